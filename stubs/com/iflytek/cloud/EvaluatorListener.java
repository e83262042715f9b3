// Stand-in for the iFlytek speech SDK (speech service not rebuilt) (outside code, not served by any registry).
package com.iflytek.cloud;

import android.os.Bundle;

public interface EvaluatorListener {
    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onVolumeChanged(int volume, byte[] data);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
