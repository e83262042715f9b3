/*
 * Plays one clip once through a MediaPlayer. prepare loads the url or path asynchronously and
 * starts playback when it is ready. The callback hears the end of playback or any failure,
 * including an empty url. The canceled flag, set by cancel and cleared by prepare, silences the
 * start and both callbacks. release frees the player, and afterwards cancel and release do
 * nothing.
 */
package com.yc.module.player.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * Plays one audio clip (a url or file path) once: prepare() loads it and starts it when ready; the
 * callback hears when it has played to the end or failed. cancel() stops it without a callback,
 * release() frees the player.
 */
public class PlayAudioUtil {

    public interface IPlayAudioCallback {
        void onPlayAudioComplete();

        void onPlayAudioError();
    }

    private final String audioUrl;
    private final IPlayAudioCallback callback;
    private MediaPlayer mediaPlayer;
    private boolean canceled;

    public PlayAudioUtil(String audioUrl, IPlayAudioCallback callback) {
        this.audioUrl = audioUrl;
        this.callback = callback;
    }

    public void prepare() {
        // Cleared on every prepare, so a canceled instance can be prepared and heard again.
        canceled = false;
        // An empty or null url reports the error at once, inside this call.
        if (TextUtils.isEmpty(audioUrl)) {
            notifyError();
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // If cancel ran while loading, the clip never starts.
                    if (!canceled) {
                        mp.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!canceled && callback != null) {
                        callback.onPlayAudioComplete();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    notifyError();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener as well.
                    return true;
                }
            });
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Failures from setting up the player or data source are reported the same way as
            // playback errors.
            notifyError();
        }
    }

    private void notifyError() {
        if (!canceled && callback != null) {
            callback.onPlayAudioError();
        }
    }

    public void cancel() {
        canceled = true;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field makes later release and cancel calls no-ops.
            mediaPlayer = null;
        }
    }
}
