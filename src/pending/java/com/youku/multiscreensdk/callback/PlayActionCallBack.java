/*
 * Callback for starting playback at a position. The constructor registers it under ON_PLAY_RESULT.
 * _execute sends playVideo with the stored device id and position, and it sends nothing while the
 * id is null or empty.
 */
package com.youku.multiscreensdk.callback;

import com.draralor.utils.Logger;
import com.youku.multiscreensdk.UpnpDMCService;

public abstract class PlayActionCallBack extends ActionCallBack {
	private final static String TAG = PlayActionCallBack.class.getSimpleName();
	private String serviceUuid;
	/**
	 * 0 unless set, and passed to playVideo as it is.
	 */
	private int position;
	
	public PlayActionCallBack() {
		serviceUuid = null;
		position = 0;
		ActionResultCallBack.getInstance().addActionCallBack(
				ActionResultType.ON_PLAY_RESULT, this);
		Logger.b(TAG, "new PlayActionCallBack instance");
	}
	
	public String getServiceUuid() {
		return serviceUuid;
	}

	public PlayActionCallBack setServiceUuid(String serviceUuid) {
		this.serviceUuid = serviceUuid;
		return this;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Returns this so calls can chain, for example setServiceUuid(id).setPosition(30).execute().
	 */
	public PlayActionCallBack setPosition(int position) {
		this.position = position;
		return this;
	}

	@Override
	public void _execute() {
		if (serviceUuid == null || "".equals(serviceUuid)) {
			Logger.b(TAG, "_execute() serviceUuid is null");
		}else{
			UpnpDMCService.getInstance().playVideo(serviceUuid, position);
			Logger.b(TAG, "_execute");
		}
	}

	/**
	 * Empty bodies: play results are dropped unless a subclass overrides these.
	 */
	@Override
	public void success(Object result) {
	}
	
	@Override
	public void failure(String errorCode, String errorMsg) {	
	}
	
}
