/*
 * An IMUSHandler that borrows one worker thread from a ThreadPoolImpl when it is built and sends
 * all posting and removal to that thread. Several handlers can share one thread, because the pool
 * gives out the least-used slot. The no-argument constructor uses the shared singleton pool.
 * release must be called once per handler so that the pool's count stays balanced.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Looper;

public class ThreadPoolHandler implements IMUSHandler {

    private final IMUSAsyncThread thread;

    private final ThreadPoolImpl pool;

    public ThreadPoolHandler() {
        this.pool = ThreadPoolImpl.getInstance();
        this.thread = this.pool.acquireThread();
    }

    public ThreadPoolHandler(boolean instantCreate){
        if (instantCreate){
            // A private pool gives this handler threads of its own, and they are destroyed as soon
            // as this handler releases its thread.
            this.pool = new ThreadPoolImpl();
        }else{
            this.pool = ThreadPoolImpl.getInstance();
        }
        this.thread = this.pool.acquireThread();
    }

    @Override
    public void post(Runnable runnable) {
        this.thread.post(runnable);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        // The thread may be shared, so a null token, which Android treats as "remove everything",
        // also removes tasks posted by other handlers on the same thread.
        this.thread.removeCallbacksAndMessages(token);
    }

    @Override
    public void postAtTime(Runnable runnable, Object token, long uptimeMillis) {
        this.thread.postAtTime(runnable, token, uptimeMillis);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        this.thread.postDelayed(runnable, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        this.thread.removeCallbacks(runnable);
    }

    @Override
    public Looper getLooper() {
        return thread.getLooper();
    }

    @Override
    public void release() {
        // Drops one reference in the pool that gave out this thread; once all references are gone,
        // the pool stops every thread.
        this.pool.releaseThread(thread);
    }
}
