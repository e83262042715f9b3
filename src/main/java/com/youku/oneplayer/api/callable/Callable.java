/*
 * Generic single-method contract that maps one input value to a result.
 */
package com.youku.oneplayer.api.callable;

public interface Callable<K, V> {

  V call(K call);
}
