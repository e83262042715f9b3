/*
 * Plays short sounds from resources through a SoundPool: loadSound loads a resource, records its
 * sound id under the caller's key and plays it at the current music volume once loading completes.
 * Setting enabled to false makes loadSound and preload do nothing. After release, the next
 * loadSound builds a new pool.
 */
package com.draralor.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundEffectUtil {
    private Context context;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
    int streamVolume;
    public boolean enabled = true;

    public SoundEffectUtil(Context context) {
        this.context = context;
        this.initSoundPool();
    }

    public void initSoundPool() {
        this.soundPool = new SoundPool(100, 3, 100);
        this.soundIds = new HashMap<Integer, Integer>();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 获取当前音量
        this.streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Preloading still plays the sound once when it loads, since it goes through loadSound with a
     * loop count of 0.
     */
    public void preload(int r, int i) {
        this.loadSound(r, i, 0);
    }

    // 加载音效，加载完成后播放
    public void loadSound(final int r, final int i, final int loop) {
        if (enabled) {
            try {
                if (this.soundPool == null) {
                    this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
                }
                // Stores the pool's sound id under the caller's key i; a repeated key keeps only
                // the newest id.
                this.soundIds.put(i, this.soundPool.load(this.context, r, 1));
                this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool sp, int soundId, int status) {
                        SoundEffectUtil.this.playLoadedSound(soundId, loop);
                    }
                });
            } catch (Exception e) {
                // Any failure while loading releases the whole pool, dropping sounds already
                // loaded.
                e.printStackTrace();
                release();
            }
        }
    }

    private void playLoadedSound(final int soundId, final int loop) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 获取当前音量
        this.streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (this.soundPool != null) {
            this.soundPool.play(soundId, this.streamVolume, this.streamVolume, 1, loop, 1.0f);
        }
    }

    public void release() {
        try {
            if (this.soundPool != null) {
                this.soundPool.release();
                this.soundPool = null;
                if (soundIds != null) {
                    this.soundIds.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
