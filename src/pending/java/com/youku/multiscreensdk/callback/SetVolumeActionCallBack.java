/*
 * Shared callback that sends a set-volume command to one UPnP service through UpnpDMCService and
 * logs the outcome. Its single, lazily created instance registers itself with ActionResultCallBack
 * under "ON_SET_VOLUME_RESULT" when it is built. Callers store the service UUID and the volume on
 * that shared instance before _execute runs.
 */
package com.youku.multiscreensdk.callback;

import com.draralor.utils.Logger;
import com.youku.multiscreensdk.UpnpDMCService;

/**
 * 设置音量操作 CallBack
 * 
 */
public class SetVolumeActionCallBack extends ActionCallBack {

	private static final String TAG = "SetVolumeActionCallBack";
	/**
	 * Volatile, so that the double-checked locking in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private static volatile SetVolumeActionCallBack singleInstance = null;

	/**
	 * 音量值，eg:0.5,0.8:
	 */
	private float volume = 0;

	/**
	 * 设置音量视频服务UUID
	 */
	private String serviceUuid = null;

	/**
	 * Private, so only getInstance creates it and just one object is registered under the result
	 * key.
	 */
	private SetVolumeActionCallBack() {
		ActionResultCallBack.getInstance().addActionCallBack(
							"ON_SET_VOLUME_RESULT", this);
		Logger.log(TAG, "single SetVolumeActionCallBack instance");
	}

	/**
	 * The first check skips the lock once the instance exists. The second check, made under the
	 * class lock, stops two racing first calls from each building and registering an instance.
	 */
	public static SetVolumeActionCallBack getInstance() {
		if (singleInstance == null) {
			synchronized (SetVolumeActionCallBack.class) {
				if (singleInstance == null) {
					singleInstance = new SetVolumeActionCallBack();
				}
			}
		}

		return singleInstance;

	}

	public String getServiceUuid() {
		return serviceUuid;
	}

	public void setServiceUuid(String serviceUuid) {
		this.serviceUuid = serviceUuid;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	@Override
	public void failure(String errorCode, String errorMsg) {
		Logger.log(TAG, "failure" + errorCode + "," + errorMsg);
	}

	@Override
	public void success(Object result) {
		Logger.log(TAG, "set volume success");
	}

	/**
	 * Sends the stored volume to the stored service. A null or empty UUID makes it log and return
	 * without calling the DMC service, so setServiceUuid must be called before this.
	 */
	@Override
	public void _execute() {
		//判断是否有为null,为null则直接返回
		if (serviceUuid == null || "".equals(serviceUuid)) {
			Logger.log(TAG, "_execute() serviceUuid is null");
			return;
		}
		UpnpDMCService.getInstance().setVolumeVideo(serviceUuid, volume);
		Logger.log(TAG, "_execute");
	}

}
