/*
 * Wraps the shared SpeechRecognizerManager so that one recognition runs at a time, with one fixed
 * speechListener relaying its callbacks. startRecognize stores the caller's two listeners and
 * starts the manager. The manager's callbacks then drive recording, recognizing and a final finish
 * that reports once and clears both listeners. stopRecognize ends recording but still waits for a
 * result, while cancelRecognize clears everything so nothing is reported.
 */
package com.draralor.voiceRecognize;

import android.content.Context;
import android.text.TextUtils;

import com.yc.module.simplebase.speech.SpeechRecognizerManager;
import com.yc.sdk.business.inls.ISpeechRecognizerListener;

/**
 * One voice recognition at a time, run by the app's speech recognizer: reports the stages to the
 * process listener and the recognized words (or an error code) to the result listener.
 */
public class VoiceRecognizer {

    public static final int CODE_SUCCESS = 0;
    /** Recognition failed (service or network error). */
    public static final int ERROR_RECOGNIZE = 1;
    /** Recording could not start (no permission). */
    public static final int ERROR_START = 2;
    /** Nothing was recognized. */
    public static final int ERROR_NOTHING = 4;

    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private static volatile VoiceRecognizer instance;

    private RecognizeListener listener;
    private RecognizeProcessListener processListener;
    /**
     * True from onRecognizedStarted until the first stop, so repeated stop paths report the end of
     * recording only once.
     */
    private boolean recording;

    private VoiceRecognizer() {
    }

    public static VoiceRecognizer getInstance() {
        if (instance == null) {
            synchronized (VoiceRecognizer.class) {
                if (instance == null) {
                    instance = new VoiceRecognizer();
                }
            }
        }
        return instance;
    }

    public void startRecognize(Context context, RecognizeListener listener, RecognizeProcessListener processListener) {
        SpeechRecognizerManager manager = SpeechRecognizerManager.getInstance();
        // The same speechListener object is reused, so it is taken off before the fields are
        // replaced; a recognition still running loses its listeners, and its caller hears nothing
        // more.
        manager.removeSpeechRecognizerListener(speechListener);
        this.listener = listener;
        this.processListener = processListener;
        recording = false;
        // Registered only after the new listeners are in place, so the first callbacks reach them.
        manager.setSpeechRecognizerListener(speechListener);
        manager.startASR(context);
    }

    /** Stops recording; the words recorded so far are still recognized and reported. */
    public void stopRecognize() {
        stopRecording();
        SpeechRecognizerManager.getInstance().stopASR();
    }

    /** Drops the recognition: nothing more is reported. */
    public void cancelRecognize() {
        SpeechRecognizerManager manager = SpeechRecognizerManager.getInstance();
        manager.cancelASR();
        manager.removeSpeechRecognizerListener(speechListener);
        listener = null;
        processListener = null;
        recording = false;
    }

    private void stopRecording() {
        if (recording) {
            recording = false;
            if (processListener != null) {
                processListener.onStopRecording();
                // The end of recording is also where recognizing begins, so both stages are
                // reported together.
                processListener.onStartRecognizing();
            }
        }
    }

    private void finish(int code, String words) {
        // Closing recording first keeps the stage order when the result arrives without a stop
        // call. After a permission failure recording never began, so only onStopRecognizing is
        // sent.
        stopRecording();
        RecognizeListener result = listener;
        RecognizeProcessListener process = processListener;
        SpeechRecognizerManager.getInstance().removeSpeechRecognizerListener(speechListener);
        listener = null;
        // The fields are cleared before calling out, so a listener that starts a new recognition
        // from its callback keeps its new listeners.
        processListener = null;
        if (process != null) {
            process.onStopRecognizing();
        }
        if (result != null) {
            if (code == CODE_SUCCESS) {
                result.onResult(code, words);
            } else {
                result.onError(code);
            }
        }
    }

    private final ISpeechRecognizerListener speechListener = new ISpeechRecognizerListener() {
        @Override
        public void onStartFailNoPermisson() {
            finish(ERROR_START, null);
        }

        @Override
        public void onRecognizedStarted() {
            recording = true;
            if (processListener != null) {
                processListener.onStartRecording();
            }
        }

        @Override
        public void onRecognizedResultChanged(String result, int sid) {
        }

        @Override
        public void onVoiceVolume(int volume) {
            if (processListener != null) {
                processListener.onVoiceVolume(volume);
            }
        }

        @Override
        public void onVoiceData(byte[] buffer, int length) {
        }

        @Override
        public void onRecognizedCompleted(String result, int sid) {
            String words = SpeechRecognizerManager.parseResult(result, sid);
            // A null parse counts as a recognition failure and an empty one as nothing heard; for
            // example, "" gives ERROR_NOTHING (4).
            if (words == null) {
                finish(ERROR_RECOGNIZE, null);
            } else if (TextUtils.isEmpty(words)) {
                finish(ERROR_NOTHING, null);
            } else {
                finish(CODE_SUCCESS, words);
            }
        }

        @Override
        public void onTaskFailed(String taskId, int statusCode) {
            finish(ERROR_RECOGNIZE, null);
        }

        @Override
        public void onChannelClosed(String taskId, int sid) {
        }
    };
}
