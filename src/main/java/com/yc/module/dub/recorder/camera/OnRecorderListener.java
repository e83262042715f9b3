/*
 * Receives camera start results and recording file results; each file callback carries the
 * recorded position.
 */
package com.yc.module.dub.recorder.camera;

public interface OnRecorderListener {

    void startCameraFinish(boolean success);
    void recorderAudioFile(String recorderFilename, int position);
    void recorderFinish(String tempFilename, String audioFilename, int position);
}
