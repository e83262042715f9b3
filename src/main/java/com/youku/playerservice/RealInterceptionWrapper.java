/*
 * Starts an interceptor chain at construction time, with outerInterceptor added as the final link
 * and an optional initial param.
 */
package com.youku.playerservice;

import java.util.ArrayList;
import java.util.List;

public class RealInterceptionWrapper<T> {

    public RealInterceptionWrapper(List<Interceptor<T>> interceptors, Interceptor<T> outerInterceptor) {
        // Copying the list keeps the caller's list unchanged when the outer interceptor is added.
        List<Interceptor<T>> interceptorList = new ArrayList<>(interceptors);
        // Because it is added last, the outer interceptor runs only after every earlier
        // interceptor has called proceed.
        interceptorList.add(outerInterceptor);
        Chain chain = new RealInterceptionChain(interceptorList, 0);
        chain.proceed();
    }

    public RealInterceptionWrapper(List<Interceptor<T>> interceptors, Interceptor<T> outerInterceptor, T param) {
        List<Interceptor<T>> interceptorList = new ArrayList<>(interceptors);
        interceptorList.add(outerInterceptor);
        Chain chain = new RealInterceptionChain(interceptorList, 0, param);
        chain.proceed();
    }
}
