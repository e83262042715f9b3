/*
 * Posts seek notifications for start, progress change and stop to a kubus EventBus. Each event
 * carries the same kind of map, holding an Integer under "progress" and a Boolean under
 * "is_gesture"; only the topic string differs. Nothing here enforces an order between the three
 * posts, so callers decide the sequence that receivers see.
 */
package com.yc.module.player.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;

import java.util.HashMap;

public class SeekEventUtils {
    private static transient IpChange $ipChange;

    /**
     * Posts on the on_seek_changed topic; receivers read event.data as a HashMap keyed by progress
     * and is_gesture.
     */
    public static void postSeekChanged(EventBus eventBus, int progress, boolean fromGesture) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20795")) {
            ipChange.ipc$dispatch("20795", new Object[]{eventBus, progress, fromGesture});
            return;
        }
        Event event = new Event("kubus://player/notification/on_seek_changed");
        // Capacity 4 with the default 0.75 load factor allows 3 entries before resizing, so the
        // two keys fit.
        HashMap<String, Object> data = new HashMap<>(4);
        data.put("progress", Integer.valueOf(progress));
        data.put("is_gesture", Boolean.valueOf(fromGesture));
        event.data = data;
        eventBus.post(event);
    }

    /**
     * Same payload as the changed event, sent on the on_seek_stop topic.
     */
    public static void postSeekStop(EventBus eventBus, int progress, boolean fromGesture) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20805")) {
            ipChange.ipc$dispatch("20805", new Object[]{eventBus, progress, fromGesture});
            return;
        }
        Event event = new Event("kubus://player/notification/on_seek_stop");
        HashMap<String, Object> data = new HashMap<>(4);
        data.put("progress", Integer.valueOf(progress));
        data.put("is_gesture", Boolean.valueOf(fromGesture));
        event.data = data;
        eventBus.post(event);
    }

    /**
     * Same payload again, sent on the on_seek_start topic.
     */
    public static void postSeekStart(EventBus eventBus, int progress, boolean fromGesture) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20800")) {
            ipChange.ipc$dispatch("20800", new Object[]{eventBus, progress, fromGesture});
            return;
        }
        Event event = new Event("kubus://player/notification/on_seek_start");
        HashMap<String, Object> data = new HashMap<>(4);
        data.put("progress", Integer.valueOf(progress));
        data.put("is_gesture", Boolean.valueOf(fromGesture));
        event.data = data;
        eventBus.post(event);
    }
}
