// Stand-in for the iFlytek speech SDK (speech service not rebuilt) (outside code, not served by any registry).
package com.iflytek.cloud;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

/**
 * Pronunciation scoring. The speech service is not part of this build: initialization reports
 * ERROR_ENGINE_NOT_AVAILABLE and startEvaluating answers it (no score is made).
 */
public class SpeechEvaluator {
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 21001;
    private final Map<String, String> params = new HashMap<>();

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(ERROR_ENGINE_NOT_AVAILABLE);
        }
        return new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        return ERROR_ENGINE_NOT_AVAILABLE;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        return ERROR_ENGINE_NOT_AVAILABLE;
    }

    public boolean isEvaluating() {
        return false;
    }

    public void stopEvaluating() {
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}
