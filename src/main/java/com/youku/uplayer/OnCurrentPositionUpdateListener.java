package com.youku.uplayer;

/**
 * Told of the play position as it advances, with the core's extra flags.
 */
public interface OnCurrentPositionUpdateListener {

    void onCurrentPositionUpdate(int position, int extra);
}
