package com.youku.uplayer;

/**
 * Receives the player core's info messages: code, two arguments, object and the time of the
 * event.
 */
public interface OnInfoListener {

    void onInfo(int what, int arg1, int arg2, Object obj, long touchTime);
}
