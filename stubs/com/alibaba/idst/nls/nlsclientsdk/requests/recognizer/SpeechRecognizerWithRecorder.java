// Stand-in for the NLS speech SDK (speech service not rebuilt) (outside code, not served by any registry).
package com.alibaba.idst.nls.nlsclientsdk.requests.recognizer;

import android.os.Handler;
import android.os.Looper;

/** Speech recognition from the microphone. The speech service is not part of this build: start() reports onTaskFailed. */
public class SpeechRecognizerWithRecorder {
    public static final int ERROR_NOT_AVAILABLE = -1;
    private final SpeechRecognizerWithRecorderCallback callback;
    private String appKey;
    private String format;
    private int sampleRate;
    private boolean intermediateResult;
    private boolean inverseTextNormalization;
    private boolean voiceDetection;
    private int maxStartSilence;
    private int maxEndSilence;

    public SpeechRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        this.callback = callback;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void enableIntermediateResult(boolean enable) {
        intermediateResult = enable;
    }

    public void setInverseTextNormalization(boolean enable) {
        inverseTextNormalization = enable;
    }

    public void enableVoiceDetection(boolean enable) {
        voiceDetection = enable;
    }

    public void setMaxStartSilence(int ms) {
        maxStartSilence = ms;
    }

    public void setMaxEndSilence(int ms) {
        maxEndSilence = ms;
    }

    public int start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTaskFailed("speech recognition service is not available", ERROR_NOT_AVAILABLE);
                }
            }
        });
        return ERROR_NOT_AVAILABLE;
    }

    /**
     * In this stub, stop does nothing and returns 0; in the real SDK it ends the recording and the
     * final text comes through onRecognizedCompleted.
     */
    public int stop() {
        return 0;
    }

    public void cancel() {
    }
}
