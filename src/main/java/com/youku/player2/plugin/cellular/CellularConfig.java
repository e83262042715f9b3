/*
 * Reads cellular-playback settings through FreeFlowConfigUtils in three ways: getString for
 * business text values, getBoolean for business flags and getSwitch for technical flags. Each
 * returns whatever the utility returns, falling back to the caller's default. The nested holder
 * classes store single flags in static fields, so each value is read once, when its holder class
 * is first initialized, and later config changes do not reach those fields. isTipToastAfterAd
 * instead queries again on every call.
 */
package com.youku.player2.plugin.cellular;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.phone.freeflow.utils.FreeFlowConfigUtils;

public final class CellularConfig {
    /**
     * When AndroidInstantRuntime.support accepts this handle for a method's id, that method passes
     * its arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    public static class StatPlayFlags {
        public static boolean STAT_PLAY_ENABLE = getSwitch("STAT_PLAY_ENABLE", true);
    }

    public static class InteractiveReplayFlags {
        public static boolean INTERACTIVE_REPLAY_ENABLE = getSwitch("INTERACTIVE_REPLAY_ENABLE", true);
    }

    public static class HostSdkWifiFlags {
        public static boolean HOST_SDK_CHECK_WIFI_ENABLE = getSwitch("HostSdkCheckWifiEnable", false);
    }

    public static class CellularAdConfig {
        /**
         * With a null default, both ad fields stay null whenever the utility falls back to the
         * default.
         */
        public static String AD_TEXT = getString("cellularInterruptAdText", null);
        public static String AD_IMAGE = getString("cellularInterruptAdImg", null);
    }

    public static class PushOrientFlags {
        public static boolean PUSH_ORIENT_TRYOUT = getBoolean("pushOrientTryout", false);
    }

    public static class PugvTipFlags {
        public static boolean TIP_TOAST_ONLY_ONCE = getBoolean("TipToastOnlyOnceOfPugv", true);
    }

    /**
     * Not cached in a holder field, so a changed TipToastAfterAd value takes effect on the next
     * call.
     */
    public static boolean isTipToastAfterAd() {
        if (AndroidInstantRuntime.support($ipChange, "551")) {
            return ((Boolean) $ipChange.ipc$dispatch("551", new Object[0])).booleanValue();
        }
        return getBoolean("TipToastAfterAd", true);
    }

    public static String getString(String key, String defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "494")) {
            return (String) $ipChange.ipc$dispatch("494", new Object[]{key, defaultValue});
        }
        return FreeFlowConfigUtils.getBusinessConfig(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "498")) {
            return ((Boolean) $ipChange.ipc$dispatch("498", new Object[]{key, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        return FreeFlowConfigUtils.getBusinessFlag(key, defaultValue);
    }

    public static boolean getSwitch(String key, boolean defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "516")) {
            return ((Boolean) $ipChange.ipc$dispatch("516", new Object[]{key, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        return FreeFlowConfigUtils.getTechnicalFlag(key, defaultValue);
    }
}
