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
    /** Set once a result or the timeout was delivered; only the first of them counts. */
    private boolean mDone;
    private Runnable mTimeoutTask;

    DlnaCb(DlnaCallbackListener owner) {
        mOwner = owner;
    }

    final void deliver(final Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runOnce(r);
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                runOnce(r);
            }
        });
    }

    private void runOnce(Runnable r) {
        if (mDone || !alive()) {
            return;
        }
        mDone = true;
        if (mTimeoutTask != null) {
            MAIN.removeCallbacks(mTimeoutTask);
        }
        r.run();
    }

    /** Calls onTimeout on the main thread when no result came within ms; call it on the main thread. */
    public void setTimeout(long ms) {
        if (mTimeoutTask != null) {
            MAIN.removeCallbacks(mTimeoutTask);
        }
        mTimeoutTask = new Runnable() {
            @Override
            public void run() {
                runOnce(new Runnable() {
                    @Override
                    public void run() {
                        onTimeout();
                    }
                });
            }
        };
        MAIN.postDelayed(mTimeoutTask, ms);
    }

    /** No result came in the time set with setTimeout. */
    protected void onTimeout() {
        Logger2.w(Logger2.tag(this), "timeout");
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
