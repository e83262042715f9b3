/*
 * Callback for fetching media info. The constructor registers it under ON_GET_MEDIAINFO, replacing
 * any earlier one. _execute then asks UpnpDMCService for media info from the device named by
 * setServiceUuid, and the result comes back through success as the media info object.
 */
package com.youku.multiscreensdk.callback;

import android.util.Log;

import com.youku.multiscreensdk.UpnpDMCService;

public abstract class MediaInfoActionCallBack extends ActionCallBack {
	private final static String TAG = MediaInfoActionCallBack.class.getSimpleName();
	private String serviceUuid = null;

	public MediaInfoActionCallBack() {
		Log.d(TAG, "MediaInfoActionCallBack() start");
		ActionResultCallBack.getInstance().addActionCallBack(
				ActionResultType.ON_GET_MEDIAINFO, this);
		Log.d(TAG, "PositionActionCallBack() end");
	}

	public String getServiceUuid() {
		return serviceUuid;
	}

	public void setServiceUuid(String serviceUuid) {
		this.serviceUuid = serviceUuid;
	}
	@Override
	public void _execute() {
		Log.d(TAG, "MediaInfoActionCallBack()  _execute() start");
		// A null or empty id sends nothing and is only logged.
		if (serviceUuid != null && !"".equals(serviceUuid)) {
			UpnpDMCService.getInstance().getMediaInfo(serviceUuid);
		} else {
			Log.d(TAG, "_execute() serviceUuid is null");
		}
		Log.d(TAG, "MediaInfoActionCallBack() _execute() end");
	}
}
