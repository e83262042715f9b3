/*
 * Runs a task on a Handler's looper thread and blocks the caller until the task finishes. When the
 * caller is already on that looper, the task runs directly, so the thread never waits on itself.
 * callLocked returns the task's result through a one-slot array. Both methods share await, which
 * waits on a latch that the task counts down in a finally block, so a task that throws still
 * releases the caller.
 */
package com.youku.arch.util;

import android.os.Handler;
import android.os.Looper;

import com.youku.arch.v2.UncheckedCallable;

import java.util.concurrent.CountDownLatch;

/**
 * Runs work on a handler's thread and waits for it; on that thread already it runs inline.
 */
public class HandlerUtils {

    public static boolean isCurrentThread(Handler handler) {
        // A null handler counts as a different thread.
        return handler != null && handler.getLooper() == Looper.myLooper();
    }

    public static void runLocked(Handler handler, final Runnable runnable) {
        if (isCurrentThread(handler)) {
            runnable.run();
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        boolean posted = handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    latch.countDown();
                }
            }
        });
        // If the post was rejected, the task never runs and await returns at once instead of
        // blocking.
        await(posted, latch);
    }

    public static <V> V callLocked(Handler handler, final UncheckedCallable<V> callable) {
        if (isCurrentThread(handler)) {
            return callable.call();
        }
        final Object[] result = new Object[1];
        final CountDownLatch latch = new CountDownLatch(1);
        boolean posted = handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = callable.call();
                } finally {
                    latch.countDown();
                }
            }
        });
        await(posted, latch);
        // The slot stays null when the post was rejected, when the task threw on the handler
        // thread, or when the wait was interrupted.
        return (V) result[0];
    }

    private static void await(boolean posted, CountDownLatch latch) {
        // Handler.post returns false when the looper is quitting; waiting on the latch would then
        // block forever.
        if (!posted) {
            return;
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag. The caller then returns without the task necessarily
            // having finished.
            Thread.currentThread().interrupt();
        }
    }
}
