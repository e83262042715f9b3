/*
 * Callback for querying the playback position. The constructor registers it under
 * ON_GET_POSITIONINFO. _execute requests position info for the stored device id, and success later
 * receives the rel_time value multiplied by 1000.
 */
package com.youku.multiscreensdk.callback;

import com.draralor.utils.Logger;
import com.youku.multiscreensdk.UpnpDMCService;

public abstract class PositionActionCallBack extends ActionCallBack {
	private final static String TAG = "PositionActionCallBack";
	private String serviceUuid = null;

	public PositionActionCallBack() {
		ActionResultCallBack.getInstance()
				.addActionCallBack(ActionResultType.ON_GET_POSITIONINFO, this);
		Logger.b(TAG, "new PositionActionCallBack instance");
	}

	public String getServiceUuid() {
		return serviceUuid;
	}

	public void setServiceUuid(String serviceUuid) {
		this.serviceUuid = serviceUuid;
	}

	@Override
	public void _execute() {
		// No request is sent without an id, yet the final log still runs.
		if (serviceUuid != null && !"".equals(serviceUuid)) {
			UpnpDMCService.getInstance().getPositionInfo(serviceUuid);
		} else {
			Logger.b(TAG, "_execute() serviceUuid is null");
		}
		Logger.b(TAG, "_execute");
	}
}
