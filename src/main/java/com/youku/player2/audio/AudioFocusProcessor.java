/*
 * Gains and releases general audio focus for music playback on behalf of a listener given at
 * construction. start always makes the request on the main thread: it runs it directly there, or
 * posts it to the front of the main queue from any other thread. stop cancels any such pending
 * post before abandoning focus. The AudioManager is fetched lazily on the first request and reused
 * afterwards.
 */
package com.youku.player2.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.draralor.utils.LogUtils2;

public class AudioFocusProcessor {

    private Handler handler = new Handler(Looper.getMainLooper());
    protected AudioManager.OnAudioFocusChangeListener focusListener;

    private AudioManager audioManager = null;

    public AudioFocusProcessor(AudioManager.OnAudioFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void start(final Context context) {
        if(isMainThread()) {
            requestFocus(context);
        } else {
            // Posting to the front makes the request run before other pending main-thread work,
            // and stop can still remove it if it has not run yet.
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    requestFocus(context);
                }
            });
        }
    }

    private void requestFocus(Context context) {
        ensureAudioManager(context);
        if (audioManager != null) {
            int status = audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            LogUtils2.d("AudioProcesser", "audio start " + status);
        }
    }

    public void stop(Context context) {
        LogUtils2.d("AudioProcesser", "audio stop");
        // Drops a start still queued from another thread; without this, that start could take
        // focus after stop had released it.
        handler.removeCallbacksAndMessages(null);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * audioManager stays null when context is null or the service lookup throws, and requestFocus
     * then does nothing.
     */
    private synchronized void ensureAudioManager(Context context) {
        if (audioManager == null && context != null) {
            try {
                audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            } catch (Exception e) {
                LogUtils2.e("AudioProcesser", "GET AudioManager Error: " + e);
            }
        }
    }

    private boolean isMainThread() {
        return (Looper.getMainLooper().getThread() == Thread.currentThread());
    }
}
