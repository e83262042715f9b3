package com.eltevel.download.sdk;

import android.content.Context;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * Process-wide settings of the download SDK: the app context, the folder (under a storage root)
 * downloads go to, the SDK's preferences file, and which stream formats may be cached.
 */
public class Profile {
    public static Context context = AppInfoProvider2.getAppContext();
    public static Context appContext = context;

    /** Appended to a storage root: the app's offline data folder. */
    public static String downloadDir = "/childyouku/offlinedata/";

    public static String preferenceName = "download_sdk";

    /** HD formats may be chosen for caching. */
    public static boolean hdSupported = true;

    /** Streams may be cached in their own format rather than always as MP4 segments. */
    public static boolean supportsMultiFormat = true;
}
