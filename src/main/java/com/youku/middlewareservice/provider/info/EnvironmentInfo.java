/*
 * Tests AppInfoProvider2.getEnvType() against 0, 1 and 2; any other value makes all three checks
 * false.
 */
package com.youku.middlewareservice.provider.info;

/**
 * The server environment, from {@link AppInfoProvider2#getEnvType()}.
 */
public class EnvironmentInfo {

    public static boolean isOnline() {
        return AppInfoProvider2.getEnvType() == 0;
    }

    public static boolean isPre() {
        return AppInfoProvider2.getEnvType() == 1;
    }

    public static boolean isDaily() {
        return AppInfoProvider2.getEnvType() == 2;
    }
}
