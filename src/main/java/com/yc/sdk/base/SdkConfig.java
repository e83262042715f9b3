package com.yc.sdk.base;

import com.yc.sdk.SdkServiceLocator;

/**
 * Switches of the SDK. {@code active} is the flag of {@link GlobalFlags}: analytics are started.
 */
public class SdkConfig extends GlobalFlags {
    /**
     * The test network proxy may only be used in debug builds.
     */
    public static boolean isProxyAllowed() {
        return AppInfo2.isDebug();
    }

    /**
     * The slim app has no video download.
     */
    public static boolean isDownloadDisabled() {
        return SdkServiceLocator.usedForSlimApp();
    }
}
