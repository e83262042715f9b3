package com.fenvevo.android.util;

/**
 * Another name of {@link ExecutorUtils2}: the same thread pools.
 */
public class ThreadPoolUtils extends ExecutorUtils2 {
}
