package com.draralor.voiceRecognize;

/**
 * Stages of one voice recognition: recording starts and stops, then recognizing starts and stops.
 */
public interface RecognizeProcessListener {
    void onVoiceVolume(int volume);

    void onStartRecording();

    void onStopRecording();

    void onStartRecognizing();

    void onStopRecognizing();
}
