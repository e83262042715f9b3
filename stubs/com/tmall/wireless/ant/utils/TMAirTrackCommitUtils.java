// Stand-in for the experiment client's event tracker (its package holds no first-commit file); hands events to the analytics tracker.
package com.tmall.wireless.ant.utils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

/** Sends the experiment client's own events (arrival, take-up, errors) to the analytics tracker. */
public class TMAirTrackCommitUtils {
    public static void commitEvent(String eventName, Map<String, String> properties) {
        try {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
            if (properties != null) {
                builder.setProperties(properties);
            }
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Throwable e) {
            LogUtils.logException(e);
        }
    }
}
