package com.youku.playerservice;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * The DRM checks under the names the player service calls; the probing and its results are those
 * of the AXP ProvisionAuthenticator, whose members this class inherits.
 */
public class ProvisionAuthenticator extends com.youku.playerservice.axp.drm.ProvisionAuthenticator {
    private static volatile boolean widevineDisabled = false;

    /** Starts the one background probe of the device's DRM. */
    public static void authenticate() {
        checkProvision(AppInfoProvider2.getAppContext());
    }

    public static int getDrmSupport() {
        return getDrmSupportBits();
    }

    public static boolean supportsWidevineCenc() {
        return isWideVineCencSupported();
    }

    public static boolean supportsWidevineCbcs() {
        return isWideVineCbcsSupported();
    }

    public static boolean supportsCenc() {
        return isWideVineCencSupported();
    }

    public static boolean supportsCbcs() {
        return isWideVineCbcsSupported();
    }

    public static boolean isCencSupported() {
        return isWideVineCencSupported();
    }

    public static boolean isCbcsSupported() {
        return isWideVineCbcsSupported();
    }

    /** Set after errors of hard decoding; requests then ask for no Widevine DRM. */
    public static boolean isWidevineDisabled() {
        return widevineDisabled;
    }

    public static void setWidevineDisabled(boolean disabled) {
        widevineDisabled = disabled;
    }
}
