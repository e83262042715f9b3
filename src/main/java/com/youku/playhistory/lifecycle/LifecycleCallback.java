package com.youku.playhistory.lifecycle;

/**
 * Common type of the callbacks AppLifecycleObserver.addCallback takes.
 */
public interface LifecycleCallback {
}
