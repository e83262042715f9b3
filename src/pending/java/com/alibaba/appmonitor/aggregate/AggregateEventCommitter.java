/*
 * Turns buffered monitor events into UT log entries and adds them to the LogStore.
 * commitAggregateEvents builds one entry per dimension set, with the events packed as a JSON array
 * under the event type's aggregate key. commitSingleEvent wraps one event the same way under a
 * fixed event id. UTEvent, ReuseJSONArray, MonitorEvent and dimension sets come from ObjectPool
 * and are offered back once their data has been copied into the entry.
 */
package com.alibaba.appmonitor.aggregate;

import com.alibaba.analytics.core.model.LogEntry;
import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.core.store.LogStore;
import com.alibaba.appmonitor.event.EventType;
import com.alibaba.appmonitor.event.MonitorEvent;
import com.alibaba.appmonitor.event.UTEvent;
import com.alibaba.appmonitor.meta.CommonArgs;
import com.alibaba.appmonitor.meta.SdkMeta;
import com.alibaba.appmonitor.model.UTDimensionValueSet;
import com.alibaba.appmonitor.pool.ObjectPool;
import com.alibaba.appmonitor.pool.ReuseJSONArray;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * aggregate data committer
 *
 */
public class AggregateEventCommitter {

    /**
     * Consumes the map's keys and events: every dimension set and event is offered back to the
     * pool, so callers must not use them after this call.
     */
    public static void commitAggregateEvents(Map<UTDimensionValueSet, List<MonitorEvent>> events) {
        for (Map.Entry<UTDimensionValueSet, List<MonitorEvent>> entry : events.entrySet()) {
            StringBuilder arg1s=new StringBuilder();
            StringBuilder arg2s=new StringBuilder();

            UTDimensionValueSet dimensionValues = entry.getKey();
            List<MonitorEvent> value = entry.getValue();
            // An empty list or a missing event id sends nothing but still returns the dimension
            // set to the pool.
            if (value.size() ==0){
                ObjectPool.getInstance().offer(dimensionValues);
                continue;
            }

            Integer eventId = dimensionValues.getEventId();
            if (eventId == null){
                ObjectPool.getInstance().offer(dimensionValues);
                continue;
            }

            EventType eventType = EventType.getEventType(eventId);
            UTEvent utEvent = ObjectPool.getInstance().poll(UTEvent.class);
            utEvent.eventId = eventId.intValue();

            // Common args go in first, so dimension values with the same key override them;
            // commitDay is then dropped from the sent args.
            utEvent.args.putAll(CommonArgs.getArgs());

            if (dimensionValues.getMap() != null) {
                utEvent.args.putAll(dimensionValues.getMap());
            	utEvent.args.remove("commitDay");
            }
            Map<String,Object> map = new HashMap<>();
            map.put("meta", SdkMeta.getMeta());
            ReuseJSONArray reuseJSONArray =
                    ObjectPool.getInstance().poll(ReuseJSONArray.class);
            int index = 0;
            // Module and monitor point are joined in event order; events from modules m1 and m2
            // give arg1 "m1,m2".
            for(MonitorEvent event : value) {
                reuseJSONArray.add(event.toJSONObject());
                if(index == 0) {
                    arg1s.append(event.module);
                    arg2s.append(event.monitorPoint);
                } else {
                    arg1s.append(",");
                    arg1s.append(event.module);
                    arg2s.append(",");
                    arg2s.append(event.monitorPoint);
                }
                index++;
                // Safe to return the event here because its JSON object was already added to the
                // array.
                ObjectPool.getInstance().offer(event);
            }
            map.put("data", reuseJSONArray);
            // The array is serialized here, before it goes back to the pool further down.
            utEvent.args.put(eventType.getAggregateEventArgsKey(), JSON.toJSONString(map));

            String arg1 = arg1s.toString();
            String arg2 = arg2s.toString();

            // The joined strings are set both as arg entries and as the entry's arg1 and arg2
            // fields.
            utEvent.args.put(LogField.ARG1.toString(), arg1);
            utEvent.args.put(LogField.ARG2.toString(), arg2);
            utEvent.arg1 = arg1;
            utEvent.arg2 = arg2;

            sendEvent(utEvent);

            ObjectPool.getInstance().offer(reuseJSONArray);
            ObjectPool.getInstance().offer(dimensionValues);
        }
    }
    

    /**
     * Sends one event under id 6699, while the real event id travels in the payload as _event_id;
     * the dimension set stays with the caller.
     */
    public static void commitSingleEvent(UTDimensionValueSet dimensionValues, MonitorEvent event) {
        Integer eventId = dimensionValues.getEventId();
        if (eventId == null){
            return;
        }
        EventType eventType = EventType.getEventType(eventId);
        UTEvent utEvent = ObjectPool.getInstance().poll(UTEvent.class);
        utEvent.eventId = 6699;
        utEvent.arg1 = event.module;
        utEvent.arg2 = event.monitorPoint;

        utEvent.args.putAll(CommonArgs.getArgs());

        if (dimensionValues.getMap() != null){
            utEvent.args.putAll(dimensionValues.getMap());
        	utEvent.args.remove("commitDay");
        }
        Map<String,Object> map = new HashMap<>();
        map.put("meta", SdkMeta.getMeta());
        map.put("_event_id", eventId);

        ReuseJSONArray reuseJSONArray =
                ObjectPool.getInstance().poll(ReuseJSONArray.class);
        reuseJSONArray.add(event.toJSONObject());
        ObjectPool.getInstance().offer(event);
        map.put("data", reuseJSONArray);
        utEvent.args.put(eventType.getAggregateEventArgsKey(), JSON.toJSONString(map));
        // The EVENTID arg also carries 6699, matching the entry's event id.
        utEvent.args.put(LogField.EVENTID.toString(), String.valueOf(6699));
        sendEvent(utEvent);
        ObjectPool.getInstance().offer(reuseJSONArray);
    }

    /**
     * Same as sendEvent but ignores a null event.
     */
    public static void commitEvent(UTEvent utEvent) {
        if(utEvent == null) return;
        LogStore.getInstance().add(
                new LogEntry(utEvent.page,String.valueOf(utEvent.eventId),utEvent.arg1,utEvent.arg2,utEvent.arg3,utEvent.args));
        ObjectPool.getInstance().offer(utEvent);
    }

    /**
     * Builds the log entry from the event's fields, then returns the event to the pool.
     */
    public static void sendEvent(UTEvent event) {
        LogEntry nativeEvent = new LogEntry(event.page,String.valueOf(event.eventId),event.arg1,event.arg2,event.arg3,event.args);
        LogStore.getInstance().add(nativeEvent);
        ObjectPool.getInstance().offer(event);
    }
}
