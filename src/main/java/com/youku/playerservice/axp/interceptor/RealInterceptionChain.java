/*
 * Runs a list of interceptors in order. Each step gives the next interceptor a new chain whose
 * index is one higher. The action and the current param are copied into that new chain when
 * proceed runs. So a setParam made before proceed reaches later interceptors, but one made after
 * it does not.
 */
package com.youku.playerservice.axp.interceptor;

import java.util.List;

public class RealInterceptionChain implements Chain {

    private final List<Interceptor> interceptors;
    private final int mIndex;
    private Object param;
    private int action;

    public RealInterceptionChain(List<Interceptor> interceptors, int action, int index, Object param) {
        this.interceptors = interceptors;
        this.action = action;
        this.mIndex = index;
        this.param = param;
    }

    @Override
    public void proceed() {
        if (mIndex >= interceptors.size()) {
            // Calling proceed when no interceptor is left fails here instead of ending quietly.
            throw new AssertionError();
        }
        // Call the next interceptor in the chain.
        Interceptor interceptor = interceptors.get(mIndex);
        RealInterceptionChain next = new RealInterceptionChain(interceptors, action, mIndex + 1, param);
        interceptor.intercept(next);
    }

    @Override
    public <T> T getParam() {
        // Unchecked cast: asking for the wrong type only fails at the caller, with a
        // ClassCastException.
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
