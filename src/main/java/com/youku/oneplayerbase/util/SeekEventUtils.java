/*
 * Posts seek notifications on a kubus EventBus when seeking starts, changes or stops. Each of the
 * three methods builds an Event for its own path and attaches a map with the progress value and
 * whether the seek came from a gesture, then posts it. The three differ only in the event path, so
 * subscribers tell the phases apart by path and read the same two keys.
 */
package com.youku.oneplayerbase.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SeekEventUtils {
    private static transient IpChange $ipChange;

    public static void sendSeekChanged(EventBus eventBus, int progress, boolean isGesture) {
        if (AndroidInstantRuntime.support($ipChange, "11778")) {
            $ipChange.ipc$dispatch("11778", new Object[]{eventBus, Integer.valueOf(progress), Boolean.valueOf(isGesture)});
            return;
        }
        Event event = new Event("kubus://player/notification/on_seek_changed");
        // A capacity of 4 holds both entries without resizing under the default 0.75 load factor.
        Map hashMap = new HashMap(4);
        hashMap.put("progress", Integer.valueOf(progress));
        hashMap.put("is_gesture", Boolean.valueOf(isGesture));
        event.data = hashMap;
        // eventBus is dereferenced with no null check, so callers must pass a live bus.
        eventBus.post(event);
    }

    public static void sendSeekStop(EventBus eventBus, int progress, boolean isGesture) {
        if (AndroidInstantRuntime.support($ipChange, "11787")) {
            $ipChange.ipc$dispatch("11787", new Object[]{eventBus, Integer.valueOf(progress), Boolean.valueOf(isGesture)});
            return;
        }
        // Same payload keys as sendSeekChanged; only the path differs.
        Event event = new Event("kubus://player/notification/on_seek_stop");
        Map hashMap = new HashMap(4);
        hashMap.put("progress", Integer.valueOf(progress));
        hashMap.put("is_gesture", Boolean.valueOf(isGesture));
        event.data = hashMap;
        eventBus.post(event);
    }

    public static void sendSeekStart(EventBus eventBus, int progress, boolean isGesture) {
        if (AndroidInstantRuntime.support($ipChange, "11784")) {
            $ipChange.ipc$dispatch("11784", new Object[]{eventBus, Integer.valueOf(progress), Boolean.valueOf(isGesture)});
            return;
        }
        // Listeners receive progress and is_gesture here just as for the change and stop events.
        Event event = new Event("kubus://player/notification/on_seek_start");
        Map hashMap = new HashMap(4);
        hashMap.put("progress", Integer.valueOf(progress));
        hashMap.put("is_gesture", Boolean.valueOf(isGesture));
        event.data = hashMap;
        eventBus.post(event);
    }
}
