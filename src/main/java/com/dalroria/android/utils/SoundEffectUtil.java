/*
 * Plays sound effects from raw resources with a SoundPool on the music stream. loadSfx loads a
 * resource, records its sample id under the caller's ID, and plays it as soon as loading finishes.
 * stop releases the pool and forgets loaded samples, and a later loadSfx builds a fresh pool.
 */
package com.dalroria.android.Utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * 播放音效
 */
public class SoundEffectUtil {

	int streamVolume;

	/**
	 * 开关
	 */
	public boolean soundSwitch = true;

	private SoundPool soundPool;

	private HashMap<Integer, Integer> soundPoolMap;

	private Context context;

	public SoundEffectUtil(Context context) {
		this.context = context;
		initSounds();
	}

	/**
	 * 初始化播放器
	 */
	public void initSounds() {
		// Allows up to 100 simultaneous streams. If stop has released this pool, loadSfx replaces
		// it with a 10-stream one.
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		AudioManager mgr = (AudioManager) context
				.getSystemService(android.content.Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 
	 * @param raw
	 *            音频文件资源
	 * @param ID
	 *            播放ID
	 * @param loop
	 *            循环模式  0：不循环，-1：循环
	 */
	public void loadSfx(int raw, int ID, int loop) {
		if (soundSwitch) {
			try {
				if (soundPool == null) {
					soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
				}
				// A repeated ID overwrites the earlier sample id in the map.
				soundPoolMap.put(ID, soundPool.load(context, raw, 1));
				final int loopMode = loop;
				// The listener covers the whole pool and is replaced on every call, so any load
				// that finishes after this call plays with this call's loop mode.
				soundPool
						.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

							@Override
							public void onLoadComplete(SoundPool soundPool,
									int sampleId, int status) {
								play(sampleId, loopMode);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				// 音频文件丢失的情况下，直接将播放器停掉
				stop();
			}

		}
	}

	/**
	 * 
	 * @param raw
	 *            音频文件资源
	 * @param ID 播放ID
	 */
	public void loadSfx(int raw, int ID) {
		loadSfx(raw, ID, 0);
	}

	/**
	 * 播放声音
	 * 
	 * @param sound
	 *            加载完成的音效ID
	 */
	private void play(int sound, int loop) {
		AudioManager mgr = (AudioManager) context
				.getSystemService(android.content.Context.AUDIO_SERVICE);
		// The volume is read again at every play, so it follows the current music stream level.
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (soundPool != null) {
			soundPool.play(sound, streamVolume, streamVolume, 1, loop, 1f);
		}
	}

	/**
	 * 释放播放器资源
	 */
	public void stop() {
		try {
			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
				if (soundPoolMap != null) {
					soundPoolMap.clear();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isPlaying() {
		// True once any sample has been loaded since the last stop, whether or not a sound is
		// audible.
		return soundPool != null && soundPoolMap != null
				&& soundPoolMap.size() > 0;
	}
}
