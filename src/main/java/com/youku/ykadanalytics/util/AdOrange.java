package com.youku.ykadanalytics.util;

/**
 * Remote switches of the ad analytics module. No remote config is served here: every key reads
 * as unset (null), and callers take their defaults.
 */
public class AdOrange {
    private static final AdOrange sInstance = new AdOrange();

    public static AdOrange getInstance() {
        return sInstance;
    }

    public String getConfig(String key) {
        return null;
    }
}
