/*
 * One pipeline step, which may read or replace the chain's data before calling process.
 */
package com.youku.player2.arch.aop;

public interface Interceptor<T, R> {

    R intercept(Chain<T, R> chain);
}
