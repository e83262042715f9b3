package com.hihonor.mcs.media.video;

/**
 * Told each new SDR+ state that the video engine service reports.
 */
public interface OnSdrPlusStateChangedListener {
    void onSdrPlusStateChanged(int state);
}
