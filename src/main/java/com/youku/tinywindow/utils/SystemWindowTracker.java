/*
 * Sends tracking events for the small player shown in the system window: an exposure, a click, and
 * a click on its close button, all through the live provider proxy. All three methods build the
 * same four-key map from the live id and room id. They differ only in the spm suffix, the event
 * name, and whether track4Show or track4Click is called. Each method catches any Throwable, so a
 * tracking failure never reaches the caller.
 */
package com.youku.tinywindow.utils;

import com.youku.middlewareservice.provider.live.LiveProviderProxy;

import java.util.HashMap;
import java.util.Map;

public class SystemWindowTracker {

    public static void trackShow(String liveId, String liveName, String roomId) {
        try {
            Map<String, String> params = new HashMap<>();
            // With liveId "a", spm becomes "a.systemwindow.smallplayer". A null liveId gives
            // "null.systemwindow.smallplayer", because string concatenation turns null into the
            // text "null".
            params.put("spm", liveId + ".systemwindow.smallplayer");
            params.put("spmAB", liveId);
            params.put("spm-name", "systemwindow");
            params.put("roomid", roomId);
            LiveProviderProxy.track4Show(liveName, "systemwindow_smallplayer", params);
        } catch (Throwable e) {
        }
    }

    public static void trackClick(String liveId, String liveName, String roomId) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("spm", liveId + ".systemwindow.smallplayer");
            params.put("spmAB", liveId);
            params.put("spm-name", "systemwindow");
            params.put("roomid", roomId);
            LiveProviderProxy.track4Click(liveName, "systemwindow_smallplayer", params);
        } catch (Throwable e) {
        }
    }

    public static void trackClose(String liveId, String liveName, String roomId) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("spm", liveId + ".systemwindow.close");
            params.put("spmAB", liveId);
            params.put("spm-name", "systemwindow");
            params.put("roomid", roomId);
            LiveProviderProxy.track4Click(liveName, "systemwindow_close", params);
        } catch (Throwable e) {
        }
    }
}
