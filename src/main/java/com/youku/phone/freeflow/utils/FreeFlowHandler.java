package com.youku.phone.freeflow.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A handler of the free-flow code: a failing message is reported and does not end its thread. */
public abstract class FreeFlowHandler extends Handler {

    public FreeFlowHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            onMessage(msg);
        } catch (Throwable e) {
            FreeFlowErrorReporter.reportThrowable(e);
        }
    }

    public abstract void onMessage(Message msg);
}
