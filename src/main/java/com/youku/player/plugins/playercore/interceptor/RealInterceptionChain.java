/*
 * Runs a list of interceptors in order, where each entry is either a new-style Interceptor or a
 * legacy playerservice Interceptor. Each interceptor gets a chain whose index points one past
 * itself, and it calls proceed() on that chain to pass control to the next entry. The action and
 * the current param are copied into every chain that is built. A param set on a chain before
 * proceed() therefore reaches all later interceptors. For example, with [A new, B legacy], action
 * 2 and param 5, A receives a chain at index 1, and B then receives a legacy chain at index 2
 * holding 5.
 */
package com.youku.player.plugins.playercore.interceptor;

import com.youku.oneplayer.api.interceptor.Interceptor;
import com.youku.playerservice.Chain;

import java.util.List;

public final class RealInterceptionChain implements Interceptor.Chain {

    private final List<Object> interceptors;
    private final int action;
    private Object param;
    private final int mIndex;

    public RealInterceptionChain(List<Object> interceptors, int action, int index, Object param) {
        this.interceptors = interceptors;
        this.action = action;
        this.mIndex = index;
        this.param = param;
    }


    @Override
    public void proceed() {
        // Guards against running past the end when the last interceptor calls proceed() on its own
        // chain.
        if (mIndex >= interceptors.size()) throw new AssertionError();
        invokeInterceptor(interceptors, action, mIndex, param);
    }

    // Dispatches to either a new-style interceptor or a legacy playerservice interceptor
    private static void invokeInterceptor(List<Object> interceptors, int action, int index, Object param) {
        Object interceptor = interceptors.get(index);
        if (interceptor instanceof Interceptor) {
            RealInterceptionChain next = new RealInterceptionChain(interceptors, action, index + 1, param);
            ((Interceptor) interceptor).intercept(next);
        } else {
            RealInterceptionChainOld<Object> next = null;
            if (action == 0) {
                next = new RealInterceptionChainOld<>(interceptors, action, index + 1, null);
            } else if (action == 2) {
                // For action 2 the param must be an Integer, because the cast unboxes it.
                next = new RealInterceptionChainOld<>(interceptors, action, index + 1, (int)param);
            } else if (action == 4) {
                next = new RealInterceptionChainOld<>(interceptors, action, index + 1, param);
            }
            ((com.youku.playerservice.Interceptor) interceptor).intercept(next);
        }
    }

    @Override
    public <T> T getParam() {
        return (T) param;
    }

    @Override
    public void setParam(Object t) {
        this.param = t;
    }

    @Override
    public int getAction() {
        return action;
    }

    /**
     * Chain handed to legacy interceptors, carrying the same list, action and next index.
     */
    public static final class RealInterceptionChainOld<T> implements Chain<T> {
        private final List<Object> interceptors;
        private int action;
        private T param;
        private final int mIndex;

        public RealInterceptionChainOld(List<Object> interceptors, int action, int index, T param) {
            this.interceptors = interceptors;
            this.action = action;
            this.mIndex = index;
            this.param = param;
        }

        @Override
        public void proceed() {
            RealInterceptionChain.invokeInterceptor(interceptors, action, mIndex, param);
        }

        @Override
        public void setParam(T t) {
            this.param = t;
        }

        @Override
        public T getParam() {
            return param;
        }
    }

}
