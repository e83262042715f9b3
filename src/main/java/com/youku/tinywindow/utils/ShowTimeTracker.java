/*
 * Sends one custom tracking event for the tiny window's display time to the live provider proxy,
 * under a fixed page and event name.
 */
package com.youku.tinywindow.utils;

import com.youku.middlewareservice.provider.live.LiveProviderProxy;

import java.util.HashMap;

public class ShowTimeTracker {

    /**
     * Both times are stored as decimal strings through concatenation, e.g. 1500 becomes "1500". A
     * null liveId is stored as a null value, which HashMap allows.
     */
    public static void trackShowTime(long startTime, long showTime, String liveId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ab", "a2h08.8176999");
        params.put("spm", "a2h08.8176999.tinywindow.showtime");
        params.put("startTime", "" + startTime);
        params.put("showTime", "" + showTime);
        params.put("liveId", liveId);
        LiveProviderProxy.trackCustom("page_youkulive", "tinywindow_showtime", params);
    }
}
