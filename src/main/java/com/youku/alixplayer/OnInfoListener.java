package com.youku.alixplayer;

/**
 * Receives the player engine's info messages: a message code with its two arguments and object.
 */
public interface OnInfoListener {

    void onInfo(int what, int arg1, int arg2, Object obj);
}
