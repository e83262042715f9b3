package com.yunos.tvhelper.youku.dlna.biz.cb;

import android.os.Handler;
import android.os.Looper;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;

/**
 * Base of the casting callbacks: a device's answer, from whatever thread it comes, reaches the
 * subclass on the main thread, unless its owner was closed or the callback canceled first.
 */
abstract class DlnaCb {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final DlnaCallbackListener mOwner;
    private volatile boolean mCanceled;

    DlnaCb(DlnaCallbackListener owner) {
        mOwner = owner;
    }

    final void deliver(final Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (alive()) {
                r.run();
            }
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (alive()) {
                    r.run();
                }
            }
        });
    }

    private boolean alive() {
        return !mCanceled && (mOwner == null || !mOwner.isClosed());
    }

    /** Drops this callback's result if it has not arrived yet. */
    public void cancel() {
        mCanceled = true;
    }

    /** The device reported an error, or did not answer. */
    public void new_failure(int errCode) {
        Logger2.w(Logger2.tag(this), "failed: " + errCode);
    }
}
