package com.draralor.voiceRecognize;

/**
 * Outcome of one voice recognition: onResult with code 0 and the words, or onError with one of
 * VoiceRecognizer's error codes.
 */
public interface RecognizeListener {
    void onResult(int code, String words);

    void onError(int code);
}
