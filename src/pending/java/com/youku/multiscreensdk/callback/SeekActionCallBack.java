/*
 * Concrete callback for seeking. The constructor registers it under ON_SEEK_RESULT. _execute sends
 * seekVideo with the stored device id and target time, and results are only logged.
 */
package com.youku.multiscreensdk.callback;

import com.draralor.utils.Logger;
import com.youku.multiscreensdk.UpnpDMCService;

public class SeekActionCallBack extends ActionCallBack {
	private final static String TAG = SeekActionCallBack.class.getSimpleName();
	private String serviceUuid = null;
	/**
	 * Passed to seekVideo as the given string; only the id is checked, so an unset time is sent as
	 * null.
	 */
	private String targetTime = null;

	public SeekActionCallBack() {
		ActionResultCallBack.getInstance()
				.addActionCallBack(ActionResultType.ON_SEEK_RESULT, this);
		Logger.b(TAG, "new SeekActionCallBack instance");
	}
	
	public String getServiceUuid() {
		return serviceUuid;
	}

	public SeekActionCallBack setServiceUuid(String serviceUuid) {
		this.serviceUuid = serviceUuid;
		return this;
	}

	public String getTargetTime() {
		return targetTime;
	}

	/**
	 * Returns this, so the id, the time and execute can be chained.
	 */
	public SeekActionCallBack setTargetTime(String targetTime) {
		this.targetTime = targetTime;
		return this;
	}
	
	@Override
	public void failure(String errorCode, String errorMsg) {
		Logger.b(TAG, "seek failed");
	}

	@Override
	public void success(Object result) {
		// onSeekResult always passes null on success, so this log runs for every successful seek.
		if(result == null){
			Logger.b(TAG, "seek success");
		}
		
	}

	@Override
	public void _execute() {
		if (serviceUuid == null || "".equals(serviceUuid)) {
			Logger.b(TAG, "_execute() serviceUuid is null");
		}else{
			UpnpDMCService.getInstance().seekVideo(serviceUuid, targetTime);
			Logger.b(TAG, "_execute seekTo:"+targetTime);
		}
	}
}
