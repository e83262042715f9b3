// Stand-in for the NLS speech SDK (speech service not rebuilt) (outside code, not served by any registry).
package com.alibaba.idst.nls.nlsclientsdk.requests.recognizer;

public interface SpeechRecognizerWithRecorderCallback {
    void onRecognizedStarted();

    void onRecognizedResultChanged(String result, int status);

    void onRecognizedCompleted(String result, int status);

    void onTaskFailed(String msg, int status);

    void onChannelClosed(String msg, int status);

    void onVoiceData(byte[] data, int size);

    void onVoiceVolume(int volume);
}
