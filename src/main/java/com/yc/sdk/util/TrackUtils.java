package com.yc.sdk.util;

import java.util.Map;

/**
 * UT exposure and click reports with an spm and a track info map; sent through {@link UtTracker}.
 */
public class TrackUtils {
    public static void trackClick(String pageName, String arg, String spm, Map trackInfo) {
        UtTracker.sendClickWithTrackInfo(pageName, arg, spm, trackInfo);
    }

    public static void trackExposure(String pageName, String arg, String spm, Map trackInfo) {
        UtTracker.sendExposureWithTrackInfo(pageName, arg, spm, trackInfo);
    }
}
