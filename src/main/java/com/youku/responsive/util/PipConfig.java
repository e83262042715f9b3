/*
 * Reads two picture-in-picture settings through ConfigProvider and caches each in a static field
 * after the first successful read. Later config changes are therefore not seen by this process.
 */
package com.youku.responsive.util;

import android.os.Build;

import com.youku.middlewareservice.provider.config.ConfigProvider;

public class PipConfig {

    private static Boolean cachedCheckEnabled;

    public static boolean isPipActivityCheckEnabled() {
        // Below API 26 the check is off and nothing is cached, so the provider is never queried.
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        if (cachedCheckEnabled != null) {
            return cachedCheckEnabled;
        }
        // The default "1" enables the check when the key is unset. Any other value disables it.
        cachedCheckEnabled = "1".equalsIgnoreCase(ConfigProvider.getConfig(
                "pip_activity",
                "enable_pip_activity_check",
                "1"
        ));
        return cachedCheckEnabled;
    }

    private static String cachedInsetRect;

    public static String getPipInsetRect() {
        if (cachedInsetRect != null) {
            return cachedInsetRect;
        }
        // The default holds two 17-character rectangles that PipActivityUtil matches as
        // substrings.
        cachedInsetRect = ConfigProvider.getConfig(
                "pip_activity",
                "pip_inset_rect",
                "(34, 34 - 34, 34)(30, 30 - 30, 30)"
        );
        return cachedInsetRect;
    }
}
