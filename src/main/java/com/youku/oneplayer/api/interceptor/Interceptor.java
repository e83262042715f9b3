/*
 * Defines a chain contract where each interceptor receives an integer action code and a mutable
 * parameter, then calls proceed to pass control on.
 */
package com.youku.oneplayer.api.interceptor;

public interface Interceptor {

    int PLAY = 0;
    int REQUEST = 1;
    int SEEK = 2;
    int ERROR = 3;
    int START = 4;

    void intercept(Chain chain);

    interface Chain {
        int getAction();

        <T> T getParam();

        <T> void setParam(T param);

        void proceed();
    }
}
