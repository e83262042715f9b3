/*
 * Callback for loading a video onto the renderer. The constructor registers it under
 * ON_SET_VIDEOURI_RESULT. The chained setters collect the device id, the url and the meta data,
 * and _execute sends them through setVideoUri only when all three are present.
 */
package com.youku.multiscreensdk.callback;

import com.draralor.utils.Logger;
import com.youku.multiscreensdk.UpnpDMCService;

public abstract class SetVideoUrlActionCallBack extends ActionCallBack {
	private final static String TAG = SetVideoUrlActionCallBack.class
			.getSimpleName();
	private String serviceUuid = null;
	private String videoUrl = null;
	private String meteData = null;

	public SetVideoUrlActionCallBack() {
		ActionResultCallBack.getInstance().addActionCallBack(
				ActionResultType.ON_SET_VIDEOURI_RESULT, this);
		Logger.b(TAG, "new SetVideoUrlActionCallBack instance");
	}

	public String getServiceUuid() {
		return serviceUuid;
	}

	public SetVideoUrlActionCallBack setServiceUuid(String serviceUuid) {
		// The id is logged as it is set, before being stored.
		Logger.b(TAG, "serviceUuid:"+serviceUuid);
		this.serviceUuid = serviceUuid;
		return this;
	}

	public SetVideoUrlActionCallBack setVideoUrl(String url) {
		this.videoUrl = url;
		return this;
	}

	public SetVideoUrlActionCallBack setVideoMeteData(String meteData) {
		this.meteData = meteData;
		return this;
	}

	@Override
	public void _execute() {
		// Each value must be non-null and non-empty. The first missing one is logged and nothing
		// is sent; for example, a set id and url with empty meta data stop at the third check.
		if (serviceUuid == null || "".equals(serviceUuid)) {
			Logger.b(TAG, "_execute() serviceUuid is null");
		}else if (videoUrl == null || "".equals(videoUrl)) {
			Logger.b(TAG, "_execute() videoUrl is null");
		}else if (meteData == null || "".equals(meteData)) {
			Logger.b(TAG, "_execute() meteData is null");
		}else{
			UpnpDMCService.getInstance().setVideoUri(serviceUuid,videoUrl , meteData);
			Logger.b(TAG, "_execute"+videoUrl+"meteData:"+meteData);
		}
	}
}
