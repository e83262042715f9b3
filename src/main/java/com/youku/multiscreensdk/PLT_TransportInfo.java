/*
 * Holds three strings for transport state, status and speed, set once in the constructor and read
 * through getters. OTTDlnaManager.getCurrentTransportState reads cur_transport_state from an
 * instance handed to its callback and maps values such as STOPPED or PLAYING to DlnaManager state
 * constants.
 */
package com.youku.multiscreensdk;

/**
 * 传输的信息
 * 
 */

public class PLT_TransportInfo {
	/** 当前传输状态 */
	private String cur_transport_state;

	/** 当前传输状况 */
	private String cur_transport_status;

	/** 当前速度 */
	private String cur_speed;

	public PLT_TransportInfo(String cur_transport_state,
			String cur_transport_status, String cur_speed) {
		super();
		this.cur_transport_state = cur_transport_state;
		this.cur_transport_status = cur_transport_status;
		this.cur_speed = cur_speed;
	}

	/**
	 * @return cur_transport_state
	 */
	public String getCur_transport_state() {
		return cur_transport_state;
	}

	/**
	 * @return cur_transport_status
	 */
	public String getCur_transport_status() {
		return cur_transport_status;
	}

	/**
	 * @return cur_speed
	 */
	public String getCur_speed() {
		return cur_speed;
	}

}
