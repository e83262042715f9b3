/*
 * Holds string constants used as logging tags, one per playback or volume action. OTTDlnaManager
 * passes several of them as the first argument to Logger.b, so each action's success and error
 * messages can be filtered by that tag.
 */
package com.youku.multiscreensdk;

/**
 * log常量类
 * 
 * 
 */
public class LogDlna {

	public static final String DLNA_Seeking = "dlna_seeking";

	/**
	 * Each of these values repeats its field name exactly, so a log tag reads the same as the
	 * constant that produced it.
	 */
	public static final String SetVideoUrlActionCallBack = "SetVideoUrlActionCallBack"; // 设置视频地址
	public static final String PlayActionCallBack = "PlayActionCallBack"; // 播放视频

	public static final String PauseActionCallBack = "PauseActionCallBack"; // 暂停视频
	
	public static final String StopActionCallBack = "StopActionCallBack"; // 停止视频
	
	public static final String SeekActionCallBack = "SeekActionCallBack"; // 播放进度调整

	public static final String TransportInfoActionCallBack = "TransportInfoActionCallBack"; // 获取播放状态

	public static final String PositionActionCallBack = "PositionActionCallBack"; // 获取播放信息
	
	public static final String GetVolumeActionCallBack = "GetVolumeActionCallBack"; // 获取音量
	
	public static final String SetVolumeActionCallBack = "SetVolumeActionCallBack"; // 设置音量
	
	
	

}
