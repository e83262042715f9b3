/*
 * Runs a list of interceptors in order, each getting a fresh chain whose index is one past its
 * own. The action and the current parameter are carried forward into that new chain.
 */
package com.youku.oneplayer.api.interceptor;

import java.util.List;

public class RealInterceptionChain implements Interceptor.Chain {

    private final int mIndex;
    private final List<Interceptor> interceptors;
    private int action;
    private Object param;

    public RealInterceptionChain(List<Interceptor> interceptors, int i, int mIndex, Object param) {
        this.interceptors = interceptors;
        this.action = i;
        this.mIndex = mIndex;
        this.param = param;
    }

    @Override
    public void proceed() {
        if (mIndex >= interceptors.size()) {
            throw new AssertionError();
        }

        // The new chain copies the parameter at call time, so a setParam made before proceed
        // reaches the next interceptor. A call from the last interceptor throws AssertionError.
        interceptors.get(mIndex).intercept(new RealInterceptionChain(interceptors, action, mIndex + 1, param));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getParam() {
        return (T) param;
    }

    @Override
    public void setParam(Object param) {
        this.param = param;
    }

    @Override
    public int getAction() {
        return action;
    }
}
