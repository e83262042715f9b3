/*
 * Exposes one static config field; getConfig returns null until something assigns it.
 */
package com.yc.module.common.config;

public class GlobalConfigHolder {
    public static GlobalConfigDTO config;

    public static GlobalConfigDTO getConfig() {
        return config;
    }
}
