/*
 * Abstract base for callbacks that ask a UPnP service for its transport state. Each instance
 * registers under "ON_GET_TRANSPORTINFO" when built, and result handling is left to subclasses.
 * The chained setServiceUuid has to supply a UUID before _execute.
 */
package com.youku.multiscreensdk.callback;

import com.draralor.utils.Logger;
import com.youku.multiscreensdk.UpnpDMCService;

/**
 * 获取设备状态 CallBack
 * 
 */
public abstract class TransportInfoActionCallBack extends ActionCallBack {

	private static final String TAG = TransportInfoActionCallBack.class.getSimpleName();

	/**
	 * 获取TV状态服务 UUID
	 */
	private String serviceUuid = null;

	public TransportInfoActionCallBack() {
		ActionResultCallBack.getInstance().addActionCallBack(
				"ON_GET_TRANSPORTINFO", this);
		Logger.log(TAG, "new TransportInfoActionCallBack instance");

	}

	public String getServiceUuid() {
		return serviceUuid;
	}

	public TransportInfoActionCallBack setServiceUuid(String serviceUuid) {
		this.serviceUuid = serviceUuid;
		return this;
	}

	/**
	 * Queries only when the UUID is non-empty, and logs "_execute" in both branches.
	 */
	@Override
	public void _execute() {
		if(serviceUuid != null && !"".equals(serviceUuid) ){
			UpnpDMCService.getInstance().getTransportInfo(serviceUuid);
		}else{
			Logger.log(TAG, "_execute() serviceUuid is null");
		}
		
		Logger.log(TAG, "_execute");
	}
}
