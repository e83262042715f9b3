/*
 * Controls speech recognition: it starts with a Context and can then be stopped or cancelled.
 * ISpeechRecognizerListener objects can be added and removed to receive its events.
 */
package com.yc.sdk.business.inls;

import android.content.Context;

public interface ISpeechRecognizerService {

    //////////////////////////////////////////////////////
    ////              语音识别
    //////////////////////////////////////////////////////
    void startASR(Context context);

    void stopASR();

    void cancelASR();

    void addSpeechRecognizerListener(ISpeechRecognizerListener iSpeechRecognizerListener);

    void removeSpeechRecognizerListener(ISpeechRecognizerListener iSpeechRecognizerListener);
}
