package com.yc.sdk.base;

/**
 * The app's identity (app key, ttid, channel) and debug flag, as {@link AppInfo2} reads them.
 */
public class AppConfig extends AppInfo2 {
    /**
     * The channel is the pid that comes with the ttid from the channel sources.
     */
    public static String getChannel() {
        return getPid();
    }
}
