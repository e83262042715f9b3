/*
 * Holds three string arrays: playable media, recordable media and record-quality modes. The
 * no-argument constructor leaves all three null. The setters and getters store and return the
 * caller's array reference itself, so later edits to that array show through this object.
 */
package com.youku.multiscreensdk;

import com.draralor.utils.Logger;

public class PLT_DeviceCapabilities {
	private static final String TAG = "DeviceCapabilities";
	/** 播放媒体 */
	String[] play_media;

	/** 录制的媒体 */
	String[] rec_media;

	/** 录制的质量 */
	String[] rec_quality_modesStrings;

	public String[] getPlay_media() {
		return play_media;
	}

	public String[] getRec_media() {
		return rec_media;
	}

	public String[] getRec_quality_modesStrings() {
		return rec_quality_modesStrings;
	}

	public PLT_DeviceCapabilities() {
		play_media = null;
		rec_media = null;
		rec_quality_modesStrings = null;
	}

	public PLT_DeviceCapabilities(String[] play_media, String[] rec_media,
			String[] rec_quality_modesStrings) {
		super();
		this.play_media = play_media;
		this.rec_media = rec_media;
		this.rec_quality_modesStrings = rec_quality_modesStrings;
	}

	/**
	 * Only this setter logs: it notes whether the array is null and, if not, logs each element
	 * before storing it; a null array is stored as-is.
	 */
	public void setPlayMedia(String[] play_media) {
		if (play_media == null) {
			Logger.b(TAG, "the playMedia is null\n");
		} else {
			Logger.b(TAG, "the playMedia is not null\n");
			for (int i = 0; i < play_media.length; i++) {
				Logger.b(TAG, "the playMedia is" + play_media[i]);
			}
		}
		this.play_media = play_media;

	}

	public void setRecMedia(String[] rec_media) {
		this.rec_media = rec_media;
	}

	public void setRecQualityModesStrings(String[] rec_quality_modesStrings) {
		this.rec_quality_modesStrings = rec_quality_modesStrings;

	}

}
