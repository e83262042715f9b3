package com.youku.playerservice.axp.interceptor;

/**
 * Steps into an action of the player; it calls chain.proceed() to let the action go on.
 */
public interface Interceptor {

    void intercept(Chain chain);
}
