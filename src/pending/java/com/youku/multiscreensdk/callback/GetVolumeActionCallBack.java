/*
 * Callback for reading the renderer's volume. Constructing one registers it under
 * ON_GET_VOLUME_RESULT, displacing any earlier one, and _execute asks UpnpDMCService for the
 * volume of the device set through setServiceUuid, so the id must be set first.
 */
package com.youku.multiscreensdk.callback;

import com.draralor.utils.Logger;
import com.youku.multiscreensdk.UpnpDMCService;

public abstract class GetVolumeActionCallBack extends ActionCallBack {
	private final static String TAG = GetVolumeActionCallBack.class.getSimpleName();
	private String serviceUuid = null;


	public GetVolumeActionCallBack() {
		ActionResultCallBack.getInstance().addActionCallBack(
				ActionResultType.ON_GET_VOLUME_RESULT, this);
		Logger.b(TAG, "new GetVolumeActionCallBack instance");
	}
	
	public String getServiceUuid() {
		return serviceUuid;
	}

	public void setServiceUuid(String serviceUuid) {
		this.serviceUuid = serviceUuid;
	}
	@Override
	public void _execute() {
		// Without an id nothing is sent, so no result arrives.
		if (serviceUuid != null && !"".equals(serviceUuid)) {
			UpnpDMCService.getInstance().getVolumeVideo(serviceUuid);
		} else {
			Logger.b(TAG, "_execute() serviceUuid is null");
		}
		Logger.b(TAG, "_execute");
	}
}
