// Stand-in for the NLS speech SDK (speech service not rebuilt) (outside code, not served by any registry).
package com.alibaba.idst.nls.nlsclientsdk.requests.Synthesizer;

import android.os.Handler;
import android.os.Looper;

/** Text to speech. The speech service is not part of this build: start() reports onTaskFailed. */
public class SpeechSynthesizer {
    public static final int ERROR_NOT_AVAILABLE = -1;
    private final SpeechSynthesizerCallback callback;
    private String appKey;
    private String format;
    private int sampleRate;
    private String voice;
    private int volume;
    private int speechRate;
    private String text;

    public SpeechSynthesizer(SpeechSynthesizerCallback callback) {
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

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setVoiceVolume(int volume) {
        this.volume = volume;
    }

    public void setSpeechRate(int rate) {
        this.speechRate = rate;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTaskFailed("speech synthesis service is not available", ERROR_NOT_AVAILABLE);
                }
            }
        });
        return ERROR_NOT_AVAILABLE;
    }

    public void close() {
    }
}
