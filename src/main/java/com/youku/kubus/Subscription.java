package com.youku.kubus;

/**
 * A registered subscriber object together with one of its methods.
 */
final class Subscription {
    final Object subscriber;
    final SubscriberMethod subscriberMethod;
    /** Cleared on unregister, so events already queued for it are dropped. */
    volatile boolean active;

    Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.active = true;
    }
}
