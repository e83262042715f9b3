/*
 * Callbacks that a dubbing item list raises for playback, recording, scoring and the make action,
 * mostly keyed by item position.
 */
package com.yc.module.dub.recorder.callback;

public interface OnDubRecorderItemListener {

    void play(int position, boolean video, boolean voice);
    void recorderByParagraph();
    boolean refreshScore(int position);
    void clickMake();
    void playRecorder(int position);

    void recorder(int position);
}
