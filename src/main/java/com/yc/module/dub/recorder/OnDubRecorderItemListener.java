/*
 * Callbacks from a dub recorder item for playing, recording, making and refreshing scores.
 */
package com.yc.module.dub.recorder;

public interface OnDubRecorderItemListener {
    void playRecorder(int position);
    void recorder(int position);
    void clickMake();
    void play(int start, boolean istouch, boolean second);
    boolean refreshScore(int position);
}
