package com.youku.playerservice;

/**
 * Told when the player changes the video quality by itself.
 */
public interface OnChangeVideoQualityListener {

    void onChangeVideoQuality(int curVideoQuality, int newVideoQuality, int isGuideChange);
}
