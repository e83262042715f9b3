/*
 * Request model for the trade vod order create call. It keeps the same fields and setters as the
 * close model except secType, and types its body as TradeVodOrderCreateRequestReq. Both flags
 * default to true, so unlike the plain order create model this one reports needing ecode.
 */
package com.youku.paysdk.trade.vod.order.create;

import com.youku.android.paysdk.payManager.trad.entity.TradeVodOrderCreateRequestReq;

import com.youku.vip.lib.http.request.IVipRequestModel;

public class MtopAlidmeXtopTradeVodOrderCreateRequest implements IVipRequestModel {

	private String API_NAME = "mtop.alidme.xtop.trade.vod.order.create";// 服务id
	private String VERSION = "1.0";// 版本号
	private boolean NEED_ECODE = true;// 需不需要登陆态
	private boolean NEED_SESSION = true;

	/**
	 * Null by default and only changed through setMtopParams.
	 */
	private String mtopParams = null;

	/**
	 * Starts null, unlike the plain order create model's eagerly built body, so setReq must run
	 * before getReq is used.
	 */
	private TradeVodOrderCreateRequestReq req = null;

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

	public TradeVodOrderCreateRequestReq getReq() {
		return req;
	}

	public void setReq(TradeVodOrderCreateRequestReq req) {
		this.req = req;
	}

}
