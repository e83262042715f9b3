/*
 * Key strings under which callbacks are stored in the ActionResultCallBack map. Each result method
 * there looks up one of these keys, and each action callback class registers itself under its
 * matching key in its constructor.
 */
package com.youku.multiscreensdk.callback;

public class ActionResultType {
	/**
	 * Each value equals its own constant name, so the keys are distinct and read clearly in logs.
	 */
	public final static String ON_PLAY_RESULT = "ON_PLAY_RESULT";
	public final static String ON_PAUSE_RESULT = "ON_PAUSE_RESULT";
	public final static String ON_SEEK_RESULT = "ON_SEEK_RESULT";
	public final static String ON_STOP_RESULT = "ON_STOP_RESULT";
	public final static String ON_SET_VOLUME_RESULT = "ON_SET_VOLUME_RESULT";
	public final static String ON_GET_VOLUME_RESULT = "ON_GET_VOLUME_RESULT";
	public final static String ON_SET_VIDEOURI_RESULT = "ON_SET_VIDEOURI_RESULT";
	public final static String ON_MUTE_RESULT = "ON_MUTE_RESULT";
	public final static String ON_PREVIOUS_RESULT = "ON_PREVIOUS_RESULT";
	public final static String ON_NEXT_RESULT = "ON_NEXT_RESULT";
	public final static String ON_GET_CURRENT_TRANSPORT_ACTIONS = "ON_GET_CURRENT_TRANSPORT_ACTIONS";
	public final static String ON_GET_DEVICE_CAPABILITIES = "ON_GET_DEVICE_CAPABILITIES";
	public final static String ON_GET_MEDIAINFO = "ON_GET_MEDIAINFO";
	public final static String ON_GET_POSITIONINFO = "ON_GET_POSITIONINFO";
	public final static String ON_GET_TRANSPORTINFO = "ON_GET_TRANSPORTINFO";
	public final static String ON_GET_TRANSPORTSETTINGS = "ON_GET_TRANSPORTSETTINGS";
	public final static String ON_SERVICE_STATE_CHANGED = "ON_SERVICE_STATE_CHANGED";
}
