/*
 * Reads the saved video quality, passing 1 to the preference lookup, and stores a new one unless
 * it is -1, 9 or 3.
 */
package com.dalroria.android.playback.util;

import com.yc.sdk.business.AppPreferences;

public class PlayQualityUtils {
    public static int getQuality() {
        return AppPreferences.getVideoQuality(1);
    }

    public static void setQuality(int quality) {
        if (quality != -1 && quality != 9 && quality != 3) {
            AppPreferences.setVideoQuality(quality);
        }
    }
}
