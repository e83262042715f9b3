/*
 * Callback for muting the renderer. The constructor registers it under ON_MUTE_RESULT. _execute
 * sends the stored mute value to the device set through setServiceUuid, and both setters must be
 * called before execute.
 */
package com.youku.multiscreensdk.callback;

import android.util.Log;

import com.youku.multiscreensdk.UpnpDMCService;

public abstract class MuteActionCallBack extends ActionCallBack  {
	private final static String TAG = MuteActionCallBack.class.getSimpleName();
	/**
	 * Passed unchanged to muteVideo; it is 0 unless set.
	 */
	private int intMute;
	private String serviceUuid;

	public MuteActionCallBack() {
		serviceUuid = null;
		Log.d(TAG, "MuteActionCallBack() start");
		ActionResultCallBack.getInstance().addActionCallBack(
				ActionResultType.ON_MUTE_RESULT, this);
		Log.d(TAG, "MuteActionCallBack() end");
	}

	public String getServiceUuid() {
		return serviceUuid;
	}

	public void setServiceUuid(String serviceUuid) {
		this.serviceUuid = serviceUuid;
	}

	public int getIntMute() {
		return intMute;
	}

	public void setIntMute(int intMute) {
		this.intMute = intMute;
	}

	@Override
	public void _execute() {
		Log.d(TAG, "MuteActionCallBack() _execute() start");
		if (serviceUuid == null || "".equals(serviceUuid)) {
			Log.d(TAG, "_execute() serviceUuid is null");
		}else{
			UpnpDMCService.getInstance().muteVideo(serviceUuid, intMute);
			Log.d(TAG, "MuteActionCallBack() _execute() end");
		}
	}

	/**
	 * success and failure do nothing here, so mute results are consumed silently unless a subclass
	 * overrides them.
	 */
	@Override
	public void success(Object result) {

	}

	@Override
	public void failure(String errorCode, String errorMsg) {

	}
}
