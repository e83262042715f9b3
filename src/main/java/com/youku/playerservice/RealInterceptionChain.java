/*
 * Runs a list of interceptors one by one. Calling proceed hands the interceptor at the current
 * index a new chain that points at the next index and carries the current param. Each interceptor
 * continues the chain by calling proceed on the chain it receives.
 */
package com.youku.playerservice;

import java.util.List;

public class RealInterceptionChain<T> implements Chain<T> {

    private final List<? extends Interceptor<T>> interceptors;
    private final int mIndex;
    private T param;

    public RealInterceptionChain(List<? extends Interceptor<T>> interceptors, int mIndex) {
        this.interceptors = interceptors;
        this.mIndex = mIndex;
    }

    public RealInterceptionChain(List<? extends Interceptor<T>> interceptors, int mIndex, T param) {
        this.interceptors = interceptors;
        this.mIndex = mIndex;
        this.param = param;
    }

    @Override
    public void proceed() {
        // Calling proceed past the last interceptor throws AssertionError, so the last interceptor
        // must not call proceed.
        if (mIndex >= interceptors .size() ) throw new AssertionError();
        // The param is copied into the new chain at this moment, so setParam only reaches later
        // interceptors if it is called before proceed.
        interceptors.get(mIndex).intercept(new RealInterceptionChain<>(interceptors, mIndex + 1, param));
    }

    @Override
    public void setParam(T param) {
        this.param = param;
    }

    @Override
    public T getParam() {
        return param;
    }
}
