/*
 * Holds the single executor the package posts background work to. setExecutor has to run before
 * execute or executeDelay, because both dereference the field without a null check. Passing null
 * installs a default that posts tasks in order to a dedicated "Clue" HandlerThread.
 */
package com.youku.phone.clue;

import android.os.Handler;
import android.os.HandlerThread;

final class AsyncExecutorHolder {
    private static IAsyncExecutor executor;

    static void setExecutor(IAsyncExecutor customExecutor){
        if(customExecutor == null){
            // Each call with null starts another thread. Delays go to Handler.postDelayed, so they
            // are in milliseconds.
            final HandlerThread thread = new HandlerThread("Clue");
            thread.start();
            final Handler handler = new Handler(thread.getLooper());
            executor = new IAsyncExecutor() {
                @Override
                public void execute(Runnable runnable) {
                    handler.post(runnable);
                }

                @Override
                public void executeDelay(Runnable runnable, long delay) {
                    handler.postDelayed(runnable, delay);
                }
            };
        }
        else{
            executor = customExecutor;
        }
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void executeDelay(Runnable runnable, long delay) {
        executor.executeDelay(runnable, delay);
    }
}
