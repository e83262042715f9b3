package com.youku.playerservice;

/**
 * A step that may act on the chain's param and then calls chain.proceed(), or stops the chain by
 * not calling it.
 */
public interface Interceptor<T> {

    void intercept(Chain<T> chain);
}
