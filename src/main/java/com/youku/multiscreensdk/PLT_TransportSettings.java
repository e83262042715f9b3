/*
 * Stores a play mode and a record-quality mode as strings. The constructor sets them, and setters
 * replace them with the argument unchanged, null included.
 */
package com.youku.multiscreensdk;

/**
 * 传输的设置
 * 
 */

public class PLT_TransportSettings {
	/** 播放模式 */
	private String play_mode;

	/** 记录模式 */
	private String rec_quality_mode;

	public PLT_TransportSettings(String play_mode, String rec_quality_mode) {
		super();
		this.play_mode = play_mode;
		this.rec_quality_mode = rec_quality_mode;
	}

	public void setPlay_mode(String playMode) {
		play_mode = playMode;
	}

	public void setRec_quality_mode(String recQualityMode) {
		rec_quality_mode = recQualityMode;
	}
}
