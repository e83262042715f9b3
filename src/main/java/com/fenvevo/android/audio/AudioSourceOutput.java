/*
 * Output processor contract for receiving timestamped PCM frames and an end-of-stream signal.
 */
package com.fenvevo.android.audio;

import com.fenvevo.android.processor.OutputProcessor;

public interface AudioSourceOutput extends OutputProcessor {
    void notifyAudioFrame(long pts, byte[] data,boolean isKeyFrame);

    void signalAudioEnd(long pts);
}
