/*
 * Carries a playback position report: track number and duration, track metadata and URI, and
 * relative and absolute time and counter values. The constructor sets all eight fields once, and
 * they are exposed only through getters.
 */
package com.youku.multiscreensdk;

/**
 * 播放位置信息
 * 
 */
public class PLT_PositionInfo {
	/** 磁道号 */
	private int track;

	/** 磁道时间 */
	private int track_duration;

	/** 磁道元数据 */
	private String track_metadata;

	/** 磁道的URI */
	private String track_uri;

	/** 相对时间 */
	private int rel_time;

	/** 绝对时间 */
	private int abs_time;

	/** 相对计数 */
	private int rel_count;

	/** 绝对计数 */
	private int abs_count;

	/**
	 * Parameter order differs from field order: the six ints come first and the two strings
	 * (metadata, then URI) last, so callers must follow this signature, not the field list.
	 */
	public PLT_PositionInfo(int track, int track_duration, int rel_time,
			int abs_time, int rel_count, int abs_count,
			String track_metadata, String track_uri) {
		super();
		this.track = track;
		this.track_duration = track_duration;
		this.track_metadata = track_metadata;
		this.track_uri = track_uri;
		this.rel_time = rel_time;
		this.abs_time = abs_time;
		this.rel_count = rel_count;
		this.abs_count = abs_count;
	}

	public int getTrack() {
		return track;
	}

	public int getTrack_duration() {
		return track_duration;
	}

	public String getTrack_metadata() {
		return track_metadata;
	}

	public String getTrack_uri() {
		return track_uri;
	}

	public int getRel_time() {
		return rel_time;
	}

	public int getAbs_time() {
		return abs_time;
	}

	public int getRel_count() {
		return rel_count;
	}

	public int getAbs_count() {
		return abs_count;
	}

}
