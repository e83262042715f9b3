/*
 * Keeps, per event name, the list of Flutter event sinks that asked for it, and on request sends a
 * string to every sink stored under a name. One instance is shared, created on first use by
 * getInstance.
 */
package com.yc.module.common.flutter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ListUtil;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventSinkRegistry {
    private static transient IpChange $ipChange;
    private static volatile EventSinkRegistry instance;
    /**
     * Maps event name to its sinks in insertion order; the map and lists are plain, unsynchronized
     * collections.
     */
    private HashMap<String, List<EventChannel.EventSink>> sinksByEvent = new HashMap<>();

    public void addSink(String event, EventChannel.EventSink sink) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19525")) {
            ipChange.ipc$dispatch("19525", new Object[]{this, event, sink});
            return;
        }
        // The list is created with the first sink for a name; a sink added twice is kept twice and
        // then receives each event twice.
        List<EventChannel.EventSink> sinks = this.sinksByEvent.get(event);
        if (sinks == null) {
            sinks = new ArrayList<>();
            this.sinksByEvent.put(event, sinks);
        }
        sinks.add(sink);
    }

    public void fireEvent(String event, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19529")) {
            ipChange.ipc$dispatch("19529", new Object[]{this, event, data});
            return;
        }
        List<EventChannel.EventSink> sinks = this.sinksByEvent.get(event);
        // A name with no registered sinks is ignored silently.
        if (ListUtil.isNotEmpty(sinks)) {
            for (EventChannel.EventSink sink : sinks) {
                sink.success(data);
            }
        }
    }

    public static EventSinkRegistry getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19531")) {
            return (EventSinkRegistry) ipChange.ipc$dispatch("19531", new Object[0]);
        }
        // Double-checked locking; the volatile field ensures another thread never sees a partly
        // built instance.
        if (instance == null) {
            synchronized (EventSinkRegistry.class) {
                if (instance == null) {
                    instance = new EventSinkRegistry();
                }
            }
        }
        return instance;
    }
}
