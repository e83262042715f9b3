/*
 * Reads and writes playback quality settings in the default shared preferences of
 * AppConfig.mContext, which must be set before any call. Every method first asks
 * AndroidInstantRuntime whether $ipChange handles its id; if so, the call is dispatched there with
 * the arguments boxed in an Object array, and that result is returned instead of running the body.
 * Both setters commit synchronously and also update a static copy.
 */
package com.youku.prefs;

import android.preference.PreferenceManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.AppConfig;

public class VideoQualityPrefs {
    private static transient IpChange $ipChange;
    private static boolean autoSwitchQuality = true;
    private static int unsetQualityA = -1;
    private static int unsetQualityB = -2;
    private static int unsetQualityC = -2;
    private static int videoQuality = 3;

    public static String get4gAbrMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32632")) {
            return (String) ipChange.ipc$dispatch("32632", new Object[0]);
        }
        return PreferenceManager.getDefaultSharedPreferences(AppConfig.mContext).getString("abr_pref4g", "0");
    }

    public static int getVideoQuality() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32637")) {
            return ((Integer) ipChange.ipc$dispatch("32637", new Object[0])).intValue();
        }
        // Reads the stored quality on every call, defaulting to -1 when none was saved, and
        // overwrites the cached field, so its initial 3 is replaced even when nothing is stored.
        videoQuality = PreferenceManager.getDefaultSharedPreferences(AppConfig.mContext).getInt("video_quality", -1);
        return videoQuality;
    }

    public static void setVideoQuality(int qualityvalue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32644")) {
            ipChange.ipc$dispatch("32644", new Object[]{qualityvalue});
            return;
        }
        videoQuality = qualityvalue;
        PreferenceManager.getDefaultSharedPreferences(AppConfig.mContext).edit().putInt("video_quality", qualityvalue).commit();
    }

    public static void setAutoSwitchQuality(boolean auto) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32642")) {
            ipChange.ipc$dispatch("32642", new Object[]{auto});
            return;
        }
        autoSwitchQuality = auto;
        PreferenceManager.getDefaultSharedPreferences(AppConfig.mContext).edit().putBoolean("selectAutoSwitchQuality", auto).commit();
    }
}
