package com.youku.oneadsdk.base.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A weak referenced handler, replace the traditional Handler to avoid the context leak issue
 */
public class WeakHandler extends Handler {

    /**
     * Weak, so pending messages do not keep the delegate reachable.
     */
    private WeakReference<IWeakHandler> handlerRef;

    public WeakHandler(IWeakHandler realHandler) {
        this.handlerRef = new WeakReference<>(realHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        super.handleMessage(msg);
        // Once the delegate has been collected, messages are dropped silently.
        IWeakHandler handler = handlerRef.get();
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }

    /**
     * @brief delegated interface.
     */
    public interface IWeakHandler {
        void handleMessage(Message msg);
    }

}
