package com.youku.uplayer;

/**
 * Told when the feature video (not an ad) starts playing.
 */
public interface OnRealVideoStartListener {

    void onRealVideoStart();
}
