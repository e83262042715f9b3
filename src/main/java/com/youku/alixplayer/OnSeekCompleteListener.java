package com.youku.alixplayer;

/**
 * Told when a seek of the engine has finished.
 */
public interface OnSeekCompleteListener {

    void onSeekComplete();
}
