/*
 * Adapts ISpeechRecognizerService onto the SpeechRecognizerManager singleton, which does the
 * recognition work, and keeps no state of its own. Callers register or remove a listener, start
 * recognition with a Context, and end it with stop or cancel, each passed straight through.
 */
package com.dalroria.android.services;

import android.content.Context;

import com.yc.module.simplebase.speech.SpeechRecognizerManager;
import com.yc.sdk.business.inls.ISpeechRecognizerListener;
import com.yc.sdk.business.inls.ISpeechRecognizerService;

public class SpeechRecognizerServiceImpl implements ISpeechRecognizerService {

    @Override
    public void startASR(Context context) {
        SpeechRecognizerManager.getInstance().startASR(context);
    }

    @Override
    public void addSpeechRecognizerListener(ISpeechRecognizerListener listener) {
        // Adding maps to the manager's setSpeechRecognizerListener, so whether a second listener
        // replaces the first is decided by the manager.
        SpeechRecognizerManager.getInstance().setSpeechRecognizerListener(listener);
    }

    @Override
    public void removeSpeechRecognizerListener(ISpeechRecognizerListener listener) {
        SpeechRecognizerManager.getInstance().removeSpeechRecognizerListener(listener);
    }

    @Override
    public void stopASR() {
        SpeechRecognizerManager.getInstance().stopASR();
    }

    @Override
    public void cancelASR() {
        SpeechRecognizerManager.getInstance().cancelASR();
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches InstanceHolder, and class
     * initialization makes that creation happen once across threads. The constructor stays public,
     * so other instances can still be created.
     */
    private static final class InstanceHolder {
        private static final SpeechRecognizerServiceImpl INSTANCE = new SpeechRecognizerServiceImpl();
    }

    public static SpeechRecognizerServiceImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
