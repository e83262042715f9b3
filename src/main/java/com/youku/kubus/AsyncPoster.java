/*
 * Each enqueue adds one post and submits this runnable once more, and each run takes one post, so
 * posts and runs pair up.
 */
package com.youku.kubus;

/**
 * Delivers each queued event in its own task on the bus executor.
 */
final class AsyncPoster implements Runnable {
    private final PendingPostQueue queue = new PendingPostQueue();
    private final EventBus eventBus;

    AsyncPoster(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    void enqueue(Subscription subscription, Event event) {
        queue.enqueue(PendingPost.obtain(subscription, event));
        eventBus.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        // The executor may run several of these tasks at once, so the delivery order is not
        // guaranteed.
        PendingPost pendingPost = queue.poll();
        if (pendingPost != null) {
            eventBus.invokeSubscriber(pendingPost);
        }
    }
}
