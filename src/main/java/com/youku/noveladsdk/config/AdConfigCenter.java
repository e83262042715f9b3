package com.youku.noveladsdk.config;

/**
 * Remote switches of the novel ad sdk. No remote config is served here: each key answers with
 * the default its caller passes.
 */
public class AdConfigCenter {

    public static String getOrangeString(String key, String defaultValue) {
        return defaultValue;
    }
}
