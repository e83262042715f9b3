package com.youku.playerservice.axp.interceptor;

/**
 * The rest of an interception chain, as one interceptor sees it: the action under way, its
 * parameter, and the call that hands on to the next interceptor.
 */
public interface Chain {

    void proceed();

    <T> T getParam();

    void setParam(Object param);

    int getAction();
}
