package com.youku.uplayer;

/**
 * Told when a seek starts.
 */
public interface OnSeekListener {

    void onSeek();
}
