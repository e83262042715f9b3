/*
 * A contract for plugins that name the event ids they want and then receive the matching
 * dispatched events.
 */
package com.youku.phone.pandora.ex.plugin;

import java.util.Map;

public interface IYkUtPlugin {
    public int[] getAttentionEventIds();

    public void onEventDispatch(String page, int eventId, String arg1, String arg2, String arg3,
            Map<String, String> args);
}
