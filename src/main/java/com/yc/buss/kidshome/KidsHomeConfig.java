package com.yc.buss.kidshome;

import com.yc.sdk.base.AppInfo2;

/**
 * Settings of the kids home: its UT page name and whether the app runs as a debug build.
 */
public class KidsHomeConfig {
    public static final String PAGE_NAME = HomeUT.PAGE_NAME;

    /** Read when the class is first used, after the application has set its debug flag. */
    public static boolean isDebug = AppInfo2.isDebug();
}
