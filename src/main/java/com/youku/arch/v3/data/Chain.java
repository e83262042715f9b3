package com.youku.arch.v3.data;

/**
 * One step of a chain of DataLoaders: the shared value, and the hand-over to the next loader.
 */
public interface Chain<T> {

    /** Hands the value on to the next loader; past the last loader nothing happens. */
    void proceed();

    T getParam();

    void setParam(T param);
}
