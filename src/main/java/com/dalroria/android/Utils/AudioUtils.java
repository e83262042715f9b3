/*
 * Keeps at most one MediaPlayer in a static field guarded by the class lock. playResource releases
 * any earlier player before creating the next, and each player's completion hook releases that
 * player, clearing the field only if it is still current.
 */
package com.dalroria.android.Utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays the app's short voice prompts (raw resources), one at a time: a new prompt stops the one
 * before. Nothing plays while {@link #isMuted} is set.
 */
public class AudioUtils {
    private static final String TAG = "AudioUtils";
    private static MediaPlayer mediaPlayer;

    /** Set while other audio (the floating player) owns the sound. */
    public static boolean isMuted = false;

    /** Told when a prompt has played to its end. */
    public interface onComplete {
        void onCompleted();
    }

    public static void playResource(Context context, int resId) {
        playResource(context, resId, null);
    }

    public static synchronized void playResource(Context context, int resId, final MediaPlayer.OnCompletionListener listener) {
        // Returns before stopPlayback, so a prompt already playing keeps playing.
        if (isMuted || context == null) {
            return;
        }
        stopPlayback();
        try {
            final MediaPlayer player = MediaPlayer.create(context.getApplicationContext(), resId);
            // MediaPlayer.create returns null when the resource can't be loaded; the earlier
            // prompt has already been stopped.
            if (player == null) {
                return;
            }
            // Stored before start so a later stopPlayback can release it.
            mediaPlayer = player;
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A newer prompt may already have replaced this player, so the field is
                    // cleared only on an identity match; this player is released either way.
                    releaseIfCurrent(mp);
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                }
            });
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "playResource failed: " + e);
            // Releases the player stored above if start threw.
            stopPlayback();
        }
    }

    public static void playWithCallback(Context context, int resId, final onComplete callback) {
        playResource(context, resId, callback == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                callback.onCompleted();
            }
        });
    }

    public static synchronized boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static synchronized void stopPlayback() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                // stop throws in some states, so the exception is caught and release still runs.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
        }
    }

    private static synchronized void releaseIfCurrent(MediaPlayer mp) {
        if (mp == mediaPlayer) {
            mediaPlayer = null;
        }
        mp.release();
    }
}
