/*
 * Receives speech-recognition events: a start failure from missing permission, the start, changing
 * and final results tagged with an sid, volume, raw voice bytes with their valid length, task
 * failures with a status code, and a closed channel.
 */
package com.yc.sdk.business.inls;

public interface ISpeechRecognizerListener {
    //////////////////////////////////////////////////////
    ////              侦听语音识别
    //////////////////////////////////////////////////////

    void onStartFailNoPermisson();

    void onRecognizedStarted();

    void onRecognizedResultChanged(String result, int sid);

    void onVoiceVolume(int volume);

    void onVoiceData(byte[] buffer, int length);

    void onRecognizedCompleted(String result, int sid);

    void onTaskFailed(String taskId, int statusCode);

    void onChannelClosed(String taskId, int sid);

}
