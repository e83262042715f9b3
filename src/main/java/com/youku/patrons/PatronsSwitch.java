/*
 * Reads a remote config flag that decides whether Patrons may start; the eagerly created singleton
 * holds no state.
 */
package com.youku.patrons;

import com.youku.middlewareservice.provider.config.ConfigProvider;

public class PatronsSwitch {
    private static PatronsSwitch instance = new PatronsSwitch();

    public static PatronsSwitch getInstance() {
        return instance;
    }

    public boolean isSupported() {
        try {
            // A missing key falls back to "false", any thrown exception also yields false, and
            // "TRUE" matches because the comparison ignores case.
            String enable = ConfigProvider.getConfig("android_patrons_configs",
                    "android_patrons_configs_enabled", "false");
            return "true".equalsIgnoreCase(enable);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
