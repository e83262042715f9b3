/*
 * Request model for the trade order detail call. Its shape matches the create model: API name,
 * version, the ecode and session flags with setters, a params string and a typed body. The
 * defaults are no ecode and a session required.
 */
package com.youku.paysdk.trade.order.detail;

import com.youku.android.paysdk.payManager.trad.entity.TradeOrderDetailRequestReq;

import com.youku.vip.lib.http.request.IVipRequestModel;

public class MtopAlidmeXtopTradeOrderDetailRequest implements IVipRequestModel {

	private String API_NAME = "mtop.alidme.xtop.trade.order.detail";// 服务id
	private String VERSION = "1.0";// 版本号
	private boolean NEED_ECODE = false;// 需不需要登陆态
	private boolean NEED_SESSION = true;

	/**
	 * Null by default; nothing in this class sets it, so it stays null unless a caller uses
	 * setMtopParams.
	 */
	private String mtopParams = null;

	/**
	 * Unlike the create model's body, this starts null, so setReq must be called before fields are
	 * read through getReq.
	 */
	private TradeOrderDetailRequestReq req = null;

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

	public TradeOrderDetailRequestReq getReq() {
		return req;
	}

	public void setReq(TradeOrderDetailRequestReq req) {
		this.req = req;
	}

	public String getMtopParams() {
		return mtopParams;
	}

	public void setMtopParams(String mtopParams) {
		this.mtopParams = mtopParams;
	}

}
