/*
 * Value object for a media description: track count, duration, current and next URI with their
 * metadata, play and record medium, and write status. Fields are set only through the
 * nine-argument constructor and read through getters. The no-argument constructor leaves the ints
 * at 0 and the strings null, and no setter can fill them later.
 */
package com.youku.multiscreensdk;

/**
 * 媒体类
 * 
 * 
 */

public class PLT_MediaInfo {
	/** 磁道数 */
	private int num_tracks;

	/** 播放时间 */
	private int media_duration;

	/** 当前的URI */
	private String cur_uri;

	/** 当前的元数据 */
	private String cur_metadata;

	/** 下一个URI */
	private String next_uri;

	/** 下一个元数据 */
	private String next_metadata;

	/** PlayMedium */
	private String play_medium;

	/** Rec Medium */
	private String rec_medium;

	/** 写的状态 */
	private String write_status;

	/**
	 * Parameters follow field declaration order, with the two ints first and then seven strings,
	 * so swapped string arguments are not caught by the compiler.
	 */
	public PLT_MediaInfo(int num_tracks, int media_duration, String cur_uri,
			String cur_metadata, String next_uri, String next_metadata,
			String play_medium, String rec_medium, String write_status) {
		super();
		this.num_tracks = num_tracks;
		this.media_duration = media_duration;
		this.cur_uri = cur_uri;
		this.cur_metadata = cur_metadata;
		this.next_uri = next_uri;
		this.next_metadata = next_metadata;
		this.play_medium = play_medium;
		this.rec_medium = rec_medium;
		this.write_status = write_status;
	}

	public PLT_MediaInfo() {

	}

	public int getNum_tracks() {
		return num_tracks;
	}

	public int getMedia_duration() {
		return media_duration;
	}

	public String getCur_uri() {
		return cur_uri;
	}

	public String getCur_metadata() {
		return cur_metadata;
	}

	public String getNext_uri() {
		return next_uri;
	}

	public String getNext_metadata() {
		return next_metadata;
	}

	public String getPlay_medium() {
		return play_medium;
	}

	public String getRec_medium() {
		return rec_medium;
	}

	public String getWrite_status() {
		return write_status;
	}
}
