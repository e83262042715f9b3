/*
 * Plays short sounds from raw resources through one shared SoundPool. getInstance builds a single
 * instance from the application in AppInfo2, so AppInfo2 must hold it first; the mute setting
 * picks the starting enabled state. A load request loads the resource, then plays it once loading
 * completes, with the caller's loop count and the current music volume. stop releases the pool;
 * the next load builds a new one, and while disabled, loads are ignored.
 */
package com.dalroria.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.base.ChildConfig;

import java.util.HashMap;

public class SoundPlayer {
    private static transient IpChange $ipChange;
    /**
     * Null after stop until the next load rebuilds it.
     */
    private SoundPool soundPool;
    /**
     * Maps the caller's key to the pool's sample id; cleared by stop.
     */
    private HashMap<Integer, Integer> soundIds;
    private Context context;
    /**
     * Music-stream volume, refreshed before each playback.
     */
    int streamVolume;
    /**
     * Gates only new loads; sounds already playing carry on when it turns false.
     */
    private boolean enabled = true;
    private static String manufacturer = "";
    private static volatile SoundPlayer instance;

    /**
     * Double-checked locking on a volatile field, so concurrent first calls still build one
     * instance.
     */
    public static SoundPlayer getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "756")) {
            return (SoundPlayer) change.ipc$dispatch("756", new Object[0]);
        }
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer(AppInfo2.getApplication());
                }
            }
        }
        return instance;
    }

    public SoundPlayer(Context context) {
        this.context = context;
        initSoundPool();
        // A muted child config starts the player disabled, so loads are ignored until
        // setEnabled(true).
        if (ChildConfig.getInstance().isMuted()) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }


    public void initSoundPool() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "768")) {
            change.ipc$dispatch("768", new Object[]{this});
            return;
        }
        //实例化SoundPool对象
        soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
        soundIds = new HashMap<Integer, Integer>();
        streamVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);//当前音乐流音量
    }


    /**
     * 添加音频文件
     *
     * @param resId 音频文件id 例：R.raw.01
     * @param soundId    key值，依照自己的喜好用有意义的名字
     */
    public void loadSound(int resId, int soundId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "803")) {
            change.ipc$dispatch("803", new Object[]{this, new Integer(resId), new Integer(soundId)});
            return;
        }
        // A loop of 0 plays the sound once.
        loadSoundWithDelay(resId, soundId, 0);
    }

    /**
     * Despite its name, the third argument is the loop count passed to SoundPool.play: 0 plays
     * once and -1 repeats until stopped.
     */
    public void loadSoundWithDelay(int resId, int soundId, int loop) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "817")) {
            change.ipc$dispatch("817", new Object[]{this, new Integer(resId), new Integer(soundId), new Integer(loop)});
            return;
        }
        if (!enabled) {
            return;
        }
        try {
            if (soundPool == null) {
                // After stop the pool is rebuilt here, with 10 streams instead of 100.
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
            }
            soundIds.put(soundId, soundPool.load(context, resId, 1));
            // The pool holds one listener, and each call replaces it. A completion therefore plays
            // with the loop value of the latest call, and loads of one resource are played again
            // each time.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    IpChange listenerChange = $ipChange;
                    if (AndroidInstantRuntime.support(listenerChange, "29277")) {
                        listenerChange.ipc$dispatch("29277", new Object[]{this, soundPool, new Integer(sampleId), new Integer(status)});
                        return;
                    }
                    playLoadedSound(sampleId, loop);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failed load releases the whole pool and clears the key map.
            stop();
        }
    }

    private void playLoadedSound(int sampleId, int loop) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "919")) {
            change.ipc$dispatch("919", new Object[]{this, new Integer(sampleId), new Integer(loop)});
            return;
        }
        //获取当前音量
        streamVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        // stop may have released the pool between load and completion; then nothing plays.
        if (soundPool != null) {
            soundPool.play(sampleId, streamVolume, streamVolume, 1, loop, 1f);//第一个参数为播放哪个输入流，第二个参数为左声道音量，第二个参数是右声道音量，第四个参数是优先级，第五个是否循环播放，第六个参数为播放的速度
        }
    }

    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "921")) {
            change.ipc$dispatch("921", new Object[]{this});
            return;
        }
        try {
            if (soundPool != null) {
                soundPool.release();
                // Nulled so the next load builds a fresh pool instead of using a released one.
                soundPool = null;
                if (soundIds != null) {
                    soundIds.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "920")) {
            change.ipc$dispatch("920", new Object[]{this, new Boolean(enabled)});
            return;
        }
        // Only new loads check this value.
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
