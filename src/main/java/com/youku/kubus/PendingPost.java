/*
 * Recycles pending-post nodes, each pairing an event with its subscription and a link to the next
 * node. obtain reuses a pooled instance when one exists, and release clears a node and returns it
 * to a shared pool capped at 10000. Both methods touch the pool list only while holding its lock.
 */
package com.youku.kubus;

import java.util.ArrayList;
import java.util.List;

final class PendingPost {
    private final static List<PendingPost> pool = new ArrayList<>();

    Event event;
    Subscription subscription;
    PendingPost next;

    private PendingPost(Event event, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    static PendingPost obtain(Subscription subscription, Event event) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                // Takes the last element, so reuse is last-in first-out and no elements shift.
                PendingPost pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(event, subscription);
    }

    static void release(PendingPost pendingPost) {
        // Fields are cleared before pooling so a pooled node keeps no event or subscription alive;
        // callers must not touch the node after releasing it.
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pool) {
            // Don't let the pool grow indefinitely
            if (pool.size() < 10000) {
                pool.add(pendingPost);
            }
        }
    }
}
