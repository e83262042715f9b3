/*
 * Receives capture output: copied PCM chunks with their start pts, then finish.
 */
package com.fenvevo.android.audio;

public interface OnAudioCapturerListener {
    void captureData(long pts, byte[] data, int end);
    void captureFinish(long pts);
}
