package com.youku.uplayer;

/**
 * Told when the player starts and ends playing a slice of the video.
 */
public interface OnSliceUpdateListener {

    void onVideoSliceStart(int sliceNum, int totalSliceNum);

    void onVideoSliceEnd(int sliceNum, int totalSliceNum);
}
