/*
 * Request model for the member getscene call with a fixed checkstand pay again scene. It carries
 * the API name and version with setters, the scene, device and channel strings, a systemInfo
 * string and a CheckStandPayAgaintReq body. Unlike the other request models here, its two flag
 * getters are hard-coded rather than backed by fields.
 */
package com.youku.paysdk.trade.order.detail;

import com.youku.android.paysdk.payManager.trad.entity.CheckStandPayAgaintReq;

import com.youku.vip.lib.http.request.IVipRequestModel;

public class CheckStandPayAgainRequest implements IVipRequestModel {
	
	private String API_NAME = "mtop.youku.vip.xadv.member.getscene";// 服务id
	private String VERSION = "1.0";// 版本号
	/**
	 * Defaults: scene "checkstand_pay_again", device "6" and channel "default", all kept as
	 * strings with no parsing.
	 */
	private String scene = "checkstand_pay_again";
	private String systemInfo;
    private String device = "6";
    private String channel = "default";
	
	/**
	 * Null until setReq is called, so getReq can return null.
	 */
	private CheckStandPayAgaintReq req = null;

	@Override
	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	@Override
	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
	
	/**
	 * Always false; there is no field or setter to change it.
	 */
	@Override
	public boolean isNEED_ECODE() {
		return false;
	}
	
	@Override
	public boolean isNEED_SESSION() {
		return false;
	}

	public CheckStandPayAgaintReq getReq() {
		return req;
	}

	public void setReq(CheckStandPayAgaintReq req) {
		this.req = req;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getSystemInfo() {
		return systemInfo;
	}

	public void setSystemInfo(String systemInfo) {
		this.systemInfo = systemInfo;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
	
}
