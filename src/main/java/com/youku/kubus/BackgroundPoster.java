/*
 * Keeps at most one executor task draining the queue: enqueue starts one only while
 * executorRunning is false, and the task clears the flag itself when the queue stays empty.
 */
package com.youku.kubus;

/**
 * Delivers queued events one after another on a bus thread.
 */
final class BackgroundPoster implements Runnable {
    private final PendingPostQueue queue = new PendingPostQueue();
    private final EventBus eventBus;
    private volatile boolean executorRunning;

    BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    void enqueue(Subscription subscription, Event event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        // The enqueue and flag check share this lock with the exit check in run, so a post added
        // as the task stops still starts a new task.
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!executorRunning) {
                executorRunning = true;
                eventBus.getExecutorService().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                // Waits up to a second for more posts before stopping, so a burst of posts reuses
                // one task.
                PendingPost pendingPost = queue.pollWithTimeout(1000);
                if (pendingPost == null) {
                    synchronized (this) {
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            executorRunning = false;
                            return;
                        }
                    }
                }
                eventBus.invokeSubscriber(pendingPost);
            }
        } catch (InterruptedException e) {
            // On interruption the flag is cleared, so the next enqueue starts a fresh task for any
            // posts still queued.
            executorRunning = false;
        }
    }
}
