/*
 * Copies a Subscribe annotation's settings into fields beside the reflected method, so they are
 * read from the annotation only once.
 */
package com.youku.kubus;

import java.lang.reflect.Method;

/**
 * One {@link Subscribe} method of a subscriber class.
 */
final class SubscriberMethod {
    final Method method;
    final String[] eventTypes;
    final ThreadMode threadMode;
    final int priority;
    final boolean sticky;

    SubscriberMethod(Method method, Subscribe subscribe) {
        this.method = method;
        this.eventTypes = subscribe.eventType();
        this.threadMode = subscribe.threadMode();
        this.priority = subscribe.priority();
        this.sticky = subscribe.sticky();
    }
}
