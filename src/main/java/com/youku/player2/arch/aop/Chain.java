/*
 * Link in an interceptor pipeline: process runs the next step while data travels along.
 */
package com.youku.player2.arch.aop;

public interface Chain<T, R> {

    R process();

    T getData();

    void setData(T data);
}
