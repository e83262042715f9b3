/*
 * Callable-style task that returns a value of type V without declaring checked exceptions.
 */
package com.youku.arch.v2;

public interface UncheckedCallable<V> {

    V call();

}
