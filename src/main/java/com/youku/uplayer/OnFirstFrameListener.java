package com.youku.uplayer;

/**
 * Told when the first video frame is shown.
 */
public interface OnFirstFrameListener {

    void onFirstFrame();
}
