/*
 * Classifies a media type string as audio or video by exact, null-tolerant comparison; null or any
 * other value is neither.
 */
package com.yc.module.player.frame;

import android.text.TextUtils;

public class MediaTypes {

    public static boolean isAudio(String videoType) {
        return TextUtils.equals(videoType, "audio");
    }

    public static boolean isVideo(String videoType) {
        return TextUtils.equals(videoType, "video");
    }
}
