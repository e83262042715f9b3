/*
 * Holds the settings for the trade order create call. It carries the API name, version and two
 * flags reported through the IVipRequestModel getters, an extra params string, and an
 * OrderCreateRequest body. Every field has a setter, so a caller can change the endpoint, version
 * or flags before the object is handed on.
 */
package com.youku.paysdk.trade.order.create;

import com.youku.vip.lib.http.request.IVipRequestModel;

public class MtopAlidmeXtopTradeOrderCreateRequest implements IVipRequestModel {

	private String API_NAME = "mtop.alidme.xtop.trade.order.create";// 服务id
	private String VERSION = "1.0";// 版本号
	private boolean NEED_ECODE = false;// 需不需要登陆态
	private boolean NEED_SESSION = true;

	/**
	 * Starts null, and nothing in this class fills it.
	 */
	private String mtopParams = null;

	/**
	 * Created eagerly, unlike the req fields of the other request models here, so getReq never
	 * returns null unless setReq(null) is called; callers can fill the body in place.
	 */
	private OrderCreateRequest req = new OrderCreateRequest();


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

	@Override
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	@Override
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public String getMtopParams() {
		return mtopParams;
	}

	public void setMtopParams(String mtopParams) {
		this.mtopParams = mtopParams;
	}

	public OrderCreateRequest getReq() {
		return req;
	}

	public void setReq(OrderCreateRequest req) {
		this.req = req;
	}
}
