package com.yc.sdk.util;

/**
 * UT exposure and click reports that carry only an spm; sent through {@link UtTracker}.
 */
public class UtUtils {
    public static void sendExposure(String pageName, String arg, String spm) {
        UtTracker.sendExposureWithSpm(pageName, arg, spm);
    }

    public static void sendClick(String pageName, String arg, String spm) {
        UtTracker.sendClickWithSpm(pageName, arg, spm);
    }
}
