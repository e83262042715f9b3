package com.youku.playerservice;

/**
 * One step of an interceptor chain: proceed() hands the param on to the next interceptor.
 */
public interface Chain<T> {

    void proceed();

    void setParam(T param);

    T getParam();
}
