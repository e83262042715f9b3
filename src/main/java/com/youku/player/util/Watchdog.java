package com.youku.player.util;

import android.content.Context;

import com.youku.player2.VideoQualityPrefs;

/**
 * The video quality the user has chosen, as a resolution step.
 */
public class Watchdog {

    public enum VideoQuality {
        AUTO, P540, P720, P1080, P2160
    }

    /** The chosen quality code (1 高清, 0 超清, 4 蓝光, 6 4K); any other or no choice is AUTO. */
    public static VideoQuality getVideoQuality(Context context) {
        switch (VideoQualityPrefs.getVideoQuality()) {
            case 1:
                return VideoQuality.P540;
            case 0:
                return VideoQuality.P720;
            case 4:
                return VideoQuality.P1080;
            case 6:
                return VideoQuality.P2160;
            default:
                return VideoQuality.AUTO;
        }
    }
}
