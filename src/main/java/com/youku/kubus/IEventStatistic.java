package com.youku.kubus;

import java.lang.reflect.Method;

/**
 * Told by the bus when it hands an event on and when it calls each subscriber method.
 */
public interface IEventStatistic {
    void eventHandleBegin(Event event, long timeStamp);

    void eventHandleEnd(Event event, long timeStamp, long measureTime);

    void methodInvokeBegin(Event event, Object owner, Method method, ThreadMode threadMode, long timeStamp);

    void methodInvokeEnd(Event event, Object owner, Method method, ThreadMode threadMode, long timeStamp, long measureTime);

    void methodInvokeFailed(Event event, Method method, ThreadMode threadMode, Throwable throwable);
}
