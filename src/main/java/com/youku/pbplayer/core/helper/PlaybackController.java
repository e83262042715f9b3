package com.youku.pbplayer.core.helper;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one sound file of a picture book at a time (page reading, background music). Going to
 * the background pauses it; coming back resumes what was playing then.
 */
public class PlaybackController {
    private static final String TAG = "PbPlaybackController";

    private final Context mContext;
    private final MediaPlayer.OnCompletionListener mCompletionListener;
    private MediaPlayer mPlayer;
    private String mCurrentPath;
    private float mVolume = 1.0f;
    private boolean mPausedInBackground;

    public PlaybackController(Context context, MediaPlayer.OnCompletionListener completionListener) {
        mContext = context;
        mCompletionListener = completionListener;
    }

    /**
     * Stops what is playing and plays the file at path, looping it if asked. A file that cannot
     * be played leaves nothing playing (isPlaying is false).
     */
    public synchronized void play(String path, boolean loop) {
        end();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            player.setDataSource(path);
            player.setLooping(loop);
            player.setVolume(mVolume, mVolume);
            if (mCompletionListener != null) {
                player.setOnCompletionListener(mCompletionListener);
            }
            player.prepare();
            player.start();
            mPlayer = player;
            mCurrentPath = path;
        } catch (Exception e) {
            Log.e(TAG, "play " + path + " failed: " + e);
            player.release();
        }
    }

    public synchronized boolean isPlaying() {
        try {
            return mPlayer != null && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Position in the current file, in ms; 0 when nothing is loaded. */
    public synchronized int getCurrentPosition() {
        try {
            return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** The file being played; null after end(). */
    public synchronized String getCurrentPath() {
        return mPlayer != null ? mCurrentPath : null;
    }

    /** Volume from 0 to 1, kept for the files played later too. */
    public synchronized void setVolume(float volume) {
        mVolume = volume;
        if (mPlayer != null) {
            mPlayer.setVolume(volume, volume);
        }
    }

    public synchronized float getVolume() {
        return mVolume;
    }

    /** Stops and releases the current file. */
    public synchronized void end() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mPlayer.release();
            mPlayer = null;
        }
        mCurrentPath = null;
        mPausedInBackground = false;
    }

    public synchronized void onEnterBackground() {
        if (isPlaying()) {
            mPlayer.pause();
            mPausedInBackground = true;
        }
    }

    public synchronized void onEnterForeground() {
        if (mPausedInBackground && mPlayer != null) {
            mPlayer.start();
        }
        mPausedInBackground = false;
    }
}
