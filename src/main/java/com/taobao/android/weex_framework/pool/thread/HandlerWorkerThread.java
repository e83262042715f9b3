/*
 * A HandlerThread that starts itself in its constructor and serves IMUSAsyncThread calls through
 * one Handler bound to its own looper, so every posted runnable runs on this thread in queue
 * order. The thread id is the slot index that the pool assigns. Once the looper is prepared, the
 * thread raises its priority on newer systems, and destroyThread ends the looper in a way that
 * depends on the API level.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.taobao.android.weex_framework.util.RunnableEx;

class HandlerWorkerThread extends HandlerThread implements IMUSAsyncThread {

    private final Handler handler;

    private int threadId;

    public HandlerWorkerThread(String name) {
        super(name);
        // start must come first, because HandlerThread.getLooper blocks until the started thread
        // has prepared its looper and returns null for a thread that was never started.
        start();
        this.handler = new Handler(getLooper());
    }

    @Override
    public int getThreadId() {
        return threadId;
    }

    @Override
    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    @Override
    public void postAtTime(Runnable runnable, Object token, long uptimeMillis) {
        handler.postAtTime(runnable, token, uptimeMillis);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    @Override
    public void release() {
        //do nothing
    }

    @Override
    protected void onLooperPrepared() {
        try {
            // Display priority is set only above API 23, and any failure to set it is ignored.
            if (Build.VERSION.SDK_INT > 23) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    @Override
    public void destroyThread() {
        // quitSafely needs API 18; on older systems quit is posted as a message, so runnables
        // already queued ahead of it still run first.
        if (Build.VERSION.SDK_INT >= 18) {
            this.quitSafely();
        } else {
            new Handler(this.getLooper()).post(new RunnableEx() {
                @Override
                public void safeRun() {
                    HandlerWorkerThread.this.quit();
                }
            });
        }
    }
}
