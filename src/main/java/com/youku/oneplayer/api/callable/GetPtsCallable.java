/*
 * Narrows Callable to an Object parameter and an Integer result.
 */
package com.youku.oneplayer.api.callable;

public interface GetPtsCallable extends Callable<Object, Integer> {

  Integer call(Object param);
}
