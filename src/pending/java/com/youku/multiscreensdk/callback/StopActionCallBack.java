/*
 * Callback that sends a stop command for one UPnP service and logs the result. A new instance is
 * created each time, and its constructor registers it under "ON_STOP_RESULT". setServiceUuid
 * returns this, so the UUID can be set in a chain before _execute.
 */
package com.youku.multiscreensdk.callback;

import com.draralor.utils.Logger;
import com.youku.multiscreensdk.UpnpDMCService;

/**
 * 停止播放操作 CallBack
 * 
 */
public class StopActionCallBack extends ActionCallBack {

	private static final String TAG = StopActionCallBack.class.getSimpleName();

	/**
	 * 停止视频服务UUID
	 */
	private String serviceUuid = null;

	public StopActionCallBack() {
		ActionResultCallBack.getInstance().addActionCallBack(
				"ON_STOP_RESULT", this);
		Logger.log(TAG, "new StopActionCallBack instance");
	}

	public String getServiceUuid() {
		return serviceUuid;
	}

	public StopActionCallBack setServiceUuid(String serviceUuid) {
		this.serviceUuid = serviceUuid;
		return this;
	}

	@Override
	public void failure(String errorCode, String errorMsg) {
		Logger.log(TAG, "errorCode:" + errorCode + ",errorMsg:" + errorMsg);
	}

	@Override
	public void success(Object result) {
		Logger.log(TAG, "stop success");
	}

	/**
	 * Only logs when the UUID is null or empty. Otherwise it asks UpnpDMCService to stop the video
	 * on that service.
	 */
	@Override
	public void _execute() {
		if (serviceUuid == null || "".equals(serviceUuid)) {
			Logger.log(TAG, "_execute() serviceUuid is null");
			return;
		}
		UpnpDMCService.getInstance().stopVideo(serviceUuid);
		Logger.log(TAG, "_execute");

	}

}
