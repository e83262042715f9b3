package com.youku.android.ykgodviewtracker.track;

import android.view.View;

import com.youku.android.ykgodviewtracker.constants.TrackerConfig;

import java.util.Map;

/**
 * Helpers of the view tracker: whether a view carries tracker params (the -9001 tag set by
 * YKTrackerManager) and applying the remote switches ("trackerOpen", "trackerExposureOpen";
 * "false" or "0" turns one off, a missing key leaves it as it is).
 */
public class TrackHelper {

    public static boolean hasTrackerData(View view) {
        return view != null && view.getTag(-9001) != null;
    }

    public static void updateSwitches(Map<String, String> switches) {
        if (switches == null) {
            return;
        }
        TrackerConfig.trackerOpen = readSwitch(switches.get("trackerOpen"), TrackerConfig.trackerOpen);
        TrackerConfig.trackerExposureOpen = readSwitch(switches.get("trackerExposureOpen"), TrackerConfig.trackerExposureOpen);
    }

    private static boolean readSwitch(String value, boolean current) {
        if (value == null) {
            return current;
        }
        return !("false".equalsIgnoreCase(value) || "0".equals(value));
    }
}
