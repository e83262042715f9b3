package com.youku.player2;

import com.youku.player2.util.PlayerPreferences;

/**
 * The user's video quality choices, kept in the player preferences: the chosen quality code (-1
 * when none was chosen), whether quality switches by itself, and the adaptive-bitrate preference
 * on 4G networks.
 */
public class VideoQualityPrefs {
    private static final String KEY_VIDEO_QUALITY = "video_quality";
    private static final String KEY_AUTO_SWITCH = "video_quality_auto_switch";
    private static final String KEY_4G_ABR_MODE = "abr_res_pref_4g";

    public static int getVideoQuality() {
        return PlayerPreferences.getPreferenceStore().getInt(KEY_VIDEO_QUALITY, -1);
    }

    public static void setVideoQuality(int quality) {
        PlayerPreferences.savePreference(KEY_VIDEO_QUALITY, quality);
    }

    public static void setAutoSwitchQuality(boolean autoSwitch) {
        PlayerPreferences.getPreferenceEditor().putBoolean(KEY_AUTO_SWITCH, autoSwitch).apply();
    }

    /** The 4G adaptive-bitrate preference sent with play requests; "" when none is set. */
    public static String get4gAbrMode() {
        return PlayerPreferences.getPreference(KEY_4G_ABR_MODE, "");
    }
}
