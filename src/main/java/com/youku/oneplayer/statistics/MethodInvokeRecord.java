/*
 * Bundles one plugin method call's details for posting to a statistics handler.
 */
package com.youku.oneplayer.statistics;

import com.youku.kubus.Event;

import java.lang.reflect.Method;

public class MethodInvokeRecord {
    Event event;
    Method method;
    boolean mainThread;
    Throwable throwable;
    int duration;

}
