/*
 * Callback contract for recording start and stop, input volume and recognition results.
 */
package com.yunos.tvhelper.asr.biz.main.jni;

public interface AsrListener {
    void onVoiceVolume(int volume);

    void onRecognizingResult(int finish, RecogResult recogResult);

    void onStartRecording();

    void onStopRecording();
}
