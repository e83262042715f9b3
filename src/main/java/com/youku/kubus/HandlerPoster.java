/*
 * Queues subscription and event pairs from any thread and drains them on the main looper, passing
 * each to EventBus.invokeSubscriber. The handlerActive flag, guarded by this, keeps at most one
 * drain message pending at a time.
 */
package com.youku.kubus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers queued events on the main thread.
 */
final class HandlerPoster extends Handler {
    private final PendingPostQueue queue = new PendingPostQueue();
    private final EventBus eventBus;
    private boolean handlerActive;

    HandlerPoster(EventBus eventBus) {
        super(Looper.getMainLooper());
        this.eventBus = eventBus;
    }

    void enqueue(Subscription subscription, Event event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            // Only the first enqueue after the queue has drained sends a message; later posts are
            // picked up by the drain already running.
            if (!handlerActive) {
                handlerActive = true;
                sendMessage(obtainMessage());
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        while (true) {
            PendingPost pendingPost = queue.poll();
            if (pendingPost == null) {
                synchronized (this) {
                    // Polling again under the lock closes a race: an enqueue that ran after the
                    // unlocked poll saw handlerActive still true and sent no message, so dropping
                    // out here would strand its post.
                    pendingPost = queue.poll();
                    if (pendingPost == null) {
                        handlerActive = false;
                        return;
                    }
                }
            }
            eventBus.invokeSubscriber(pendingPost);
        }
    }
}
