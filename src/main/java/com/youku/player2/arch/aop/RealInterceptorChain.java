/*
 * Runs a list of interceptors by index: each process call gives the interceptor at this index a
 * new chain one step further on, so an interceptor continues the pipeline by calling process on
 * the chain it receives.
 */
package com.youku.player2.arch.aop;

import java.util.List;

public class RealInterceptorChain<T, R> implements Chain<T, R> {

    private final List<? extends Interceptor<T, R>> mInterceptors;
    private int mIndex;

    private T mData;

    public RealInterceptorChain(List<? extends Interceptor<T, R>> interceptors, int index, T data) {
        mInterceptors = interceptors;
        mIndex = index;
        mData = data;
    }

    @Override
    public R process() {
        // With two interceptors, interceptor 0 gets a chain at index 1 and interceptor 1 gets one
        // at index 2, whose process returns null here.
        if (mIndex < 0 || mInterceptors == null || mIndex >= mInterceptors.size()) {
            return null;
        }
        Interceptor<T, R> interceptor = mInterceptors.get(mIndex);
        // The next chain copies mData at this moment, so setData called before process changes
        // what later interceptors see.
        return interceptor.intercept(new RealInterceptorChain<>(mInterceptors, mIndex + 1, mData));
    }

    @Override
    public T getData() {
        return mData;
    }

    @Override
    public void setData(T data) {
        mData = data;
    }

}
