// Stand-in for the analytics SDK's event plugin (outside code, not served by any registry): sees each
// event of the ids it names and may add fields to it.
package com.ut.mini.module.plugin;

import java.util.Map;

public abstract class UTPlugin {

    public abstract int[] getAttentionEventIds();

    /** Whether eventId is among ids; an id of -1 stands for every event. */
    public static boolean isEventIDInRange(int[] ids, int eventId) {
        if (ids == null) {
            return false;
        }
        for (int id : ids) {
            if (id == -1 || id == eventId) {
                return true;
            }
        }
        return false;
    }

    public Map<String, String> onEventDispatch(String page, int eventId, String arg1, String arg2, String arg3) {
        return null;
    }

    public Map<String, String> onEventDispatch(String page, int eventId, String arg1, String arg2, String arg3,
            Map<String, String> args) {
        return onEventDispatch(page, eventId, arg1, arg2, arg3);
    }
}
