/*
 * Plays short effects through a SoundPool and looping background music through a MediaPlayer, from
 * a single instance created on the first getInstance call. An effect is loaded on its first
 * request and played from onLoadComplete, and later requests reuse the stored sample id.
 * Background music asks for audio focus before starting and gives it up when stopped.
 * reduceBgVolume and resumeBgVolume fade the music through one shared ValueAnimator, and each play
 * path first rereads the mute setting from ChildConfig.
 */
package com.dalroria.android.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.animation.LinearInterpolator;

import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.base.ChildConfig;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public class GameSoundManager implements AudioManager.OnAudioFocusChangeListener, SoundPool.OnLoadCompleteListener {
    /**
     * Maps the effect names accepted by play(String) to raw resource ids.
     */
    public static final Map<String, Integer> soundIds;

    static {
        soundIds = new HashMap<String, Integer>();
        soundIds.put("press_item", R.raw.child_press_icon);
        soundIds.put("get_coins", R.raw.child_get_star);
    }

    private static GameSoundManager instance = null;

    private SoundPool soundPool;
    /**
     * Maps a raw resource id to the sample id that SoundPool.load returned for it.
     */
    private SparseIntArray soundStreamIds;
    /**
     * Sample ids whose load has finished, whatever its status.
     */
    private SparseBooleanArray loadedSounds;
    private boolean soundEnabled = true;
    private AudioManager mAudioManager = null;
    /**
     * Sample id to play as soon as its load completes, or -1; a newer request replaces an older
     * one.
     */
    private int pendingSoundId = -1;
    private int audioFocusState = AudioManager.AUDIOFOCUS_NONE;
    private boolean bgVolumeReduced = false;
    private MediaPlayer mMediaPlayer = null;
    private ValueAnimator volumeAnimator;
    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            try {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    float val = (float) animation.getAnimatedValue();
                    mMediaPlayer.setVolume(val, val);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private GameSoundManager() {
        initSoundPool();
    }

    public static GameSoundManager getInstance() {
        if (null == instance) {
            instance = new GameSoundManager();
        }
        return instance;
    }

    private Context getContext() {
        return AppInfo2.getApplication();
    }

    private void initSoundPool() {
        soundStreamIds = new SparseIntArray();
        loadedSounds = new SparseBooleanArray();
        // Allows up to 20 effects to sound at once on the music stream.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 100);
        soundPool.setOnLoadCompleteListener(this);
    }

    private AudioManager getAudioManager() {
        if (getContext() != null && mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    private void loadSound(int resId, boolean play) {
        if (!soundEnabled) return;
        if (getContext() == null) return;
        try {
            int streamId = soundPool.load(getContext(), resId, 1);
            if (play) {
                pendingSoundId = streamId;
            }
            // Storing the sample id makes later play calls reuse it instead of loading again.
            soundStreamIds.put(resId, streamId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        loadedSounds.put(sampleId, true);
        // Status 0 means the load succeeded; only the pending sample is played, and other finished
        // loads are just recorded.
        if (pendingSoundId == sampleId && status == 0) {
            playLoadedSound(sampleId);
            pendingSoundId = -1;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Kept so that the next playBackgroundMusic call asks for focus again once it has been
        // lost.
        audioFocusState = focusChange;
    }

    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }

    public void play(int soundId) {
        setSoundEnabled(!ChildConfig.getInstance().isMuted());
        if (!soundEnabled) return;
        // soundId is a raw resource id. Example: the first call loads it and marks it pending, and
        // onLoadComplete plays it; a call while it is still loading only marks it pending; later
        // calls play it at once.
        int streamId = soundStreamIds.get(soundId, -1);
        if (streamId == -1) {
            loadSound(soundId, true);
        } else {
            if (!loadedSounds.get(streamId)) {
                pendingSoundId = streamId;
            } else {
                playLoadedSound(streamId);
            }
        }
    }

    public void play(String name) {
        Integer soundId = soundIds.get(name);
        if (soundId == null) return;
        play(soundId.intValue());
    }

    private void playLoadedSound(int streamId) {
        setSoundEnabled(!ChildConfig.getInstance().isMuted());
        if (!soundEnabled) return;
        // Full volume on both channels, priority 1, no loop, normal rate.
        soundPool.play(streamId, 1f, 1f, 1, 0, 1f);
    }

    public void playBackgroundMusic() {
        setSoundEnabled(!ChildConfig.getInstance().isMuted());
        if (!soundEnabled) return;
        if (getContext() == null) return;
        try {
            // Focus is requested only when it is not already held, and nothing plays unless it is
            // granted.
            if (audioFocusState != AudioManager.AUDIOFOCUS_GAIN) {
                if (getAudioManager() != null) {
                    audioFocusState = getAudioManager().requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
                if (audioFocusState != AudioManager.AUDIOFOCUS_GAIN) {
                    return;
                }
            }
            if (mMediaPlayer != null) {
                // A running player is left alone; a stopped one is released and replaced by a
                // fresh looping player, which starts at full volume.
                if (mMediaPlayer.isPlaying()) return;
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }

            mMediaPlayer = MediaPlayer.create(getContext(), R.raw.child_background_music);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopBackgroundMusic() {
        try {
            if (volumeAnimator != null) {
                volumeAnimator.cancel();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(this);
            }
            // Resetting the state makes the next playBackgroundMusic call request focus again.
            audioFocusState = AudioManager.AUDIOFOCUS_NONE;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ValueAnimator getVolumeAnimator() {
        if (volumeAnimator == null) {
            // Fades from full to one tenth volume in 200 ms; the update listener applies each
            // value only while the player is playing.
            volumeAnimator = ValueAnimator.ofFloat(1f, 0.1f);
            volumeAnimator.setDuration(200);
            volumeAnimator.setInterpolator(new LinearInterpolator());
            volumeAnimator.addUpdateListener(mAnimatorUpdateListener);
        }
        return volumeAnimator;
    }

    public void reduceBgVolume() {
        // The flag makes reduce and resume alternate: reduce runs the fade forward, resume
        // reverses it back to full, and repeated calls of either one are ignored.
        if (bgVolumeReduced)
            return;
        bgVolumeReduced = true;
        getVolumeAnimator().start();
    }

    public void resumeBgVolume() {
        if (!bgVolumeReduced)
            return;
        bgVolumeReduced = false;
        getVolumeAnimator().reverse();
    }
}
