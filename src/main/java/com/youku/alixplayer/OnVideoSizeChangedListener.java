package com.youku.alixplayer;

/**
 * Told when the engine learns the size of the video it decodes.
 */
public interface OnVideoSizeChangedListener {

    void onVideoSizeChange(int width, int height);
}
