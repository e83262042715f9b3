/*
 * Recorder lifecycle hooks; recorded audio arrives as short samples, and a failure arrives as an
 * int state.
 */
package com.dalroria.android.game.recorder;

public interface RecorderCallback {
    boolean onRecorderReady();

    boolean onRecorderStart();

    void onRecorderStop();

    void onRecorded(short[] audioData);

    void onRecordedFail(int state);
}
