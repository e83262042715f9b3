package com.youku.alixplayer;

/**
 * Told of the engine's play position as it advances.
 */
public interface OnCurrentPositionChangeListener {

    void onCurrentPostionChange(int position);
}
