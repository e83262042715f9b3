/*
 * Concrete callback for pausing playback. The constructor registers it under ON_PAUSE_RESULT.
 * _execute sends pauseVideo for the stored device id, and results are only logged.
 */
package com.youku.multiscreensdk.callback;

import com.draralor.utils.Logger;
import com.youku.multiscreensdk.UpnpDMCService;

public class PauseActionCallBack extends ActionCallBack {
	private final static String TAG = PauseActionCallBack.class.getSimpleName();
	private String serviceUuid = null;

	public PauseActionCallBack() {
		ActionResultCallBack.getInstance().addActionCallBack(
				ActionResultType.ON_PAUSE_RESULT, this);
		Logger.b(TAG, "new PauseActionCallBack instance");
	}
	
	public String getServiceUuid() {
		return serviceUuid;
	}

	/**
	 * Returns this, so the id can be set and execute called in one chain.
	 */
	public PauseActionCallBack setServiceUuid(String serviceUuid) {
		this.serviceUuid = serviceUuid;
		return this;
	}

	@Override
	public void _execute() {
		if (serviceUuid == null || "".equals(serviceUuid)) {
			Logger.b(TAG, "_execute() serviceUuid is null");
		}else{
			UpnpDMCService.getInstance().pauseVideo(serviceUuid);
			Logger.b(TAG, "_execute");
		}
	}

	/**
	 * onPauseResult passes null here, so only the log line shows the outcome.
	 */
	@Override
	public void success(Object result) {
		Logger.b(TAG, "pause success");
	}
	
	@Override
	public void failure(String errorCode, String errorMsg) {
		Logger.b(TAG, "errorCode:"+errorCode+",errorMsg:"+errorMsg);
		
	}
}
