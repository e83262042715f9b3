/*
 * Holds the tracking parameters of one ad as plain strings, copied from a map keyed by short query
 * names such as v, uid and sid. XAdInstance builds it from the query parameters of its first start
 * tracking URL.
 */
package com.zalmefen.vo;

import java.util.Map;

public class XAdTrackingProfile
{
	public String version;
	public String adTypeParam;
	public String contentSource;
	public String categoryAd;
	public String impressionEvent;
	public String userId;
	public String clickKey;
	public String adLevel;
	public String blockLevel;
	public String session;
	public String trackDomain;
	public String startTime;
	public String videoLength;
	public String appId;
	public String sessionId;
	public String creative;

	/**
	 * params must be non-null; a key absent from the map leaves its field null, and values are
	 * stored as given, without parsing.
	 */
	public XAdTrackingProfile(Map<String, String> params)
	{
		this.version = params.get("v");
		this.adTypeParam = params.get("at");
		this.contentSource = params.get("cs");
		this.categoryAd = params.get("ca");
		this.impressionEvent = params.get("ie");
		this.userId = params.get("uid");
		this.clickKey = params.get("ck");
		this.adLevel = params.get("al");
		this.blockLevel = params.get("bl");
		this.session = params.get("s");
		this.trackDomain = params.get("td");
		this.startTime = params.get("st");
		this.videoLength = params.get("vl");
		this.appId = params.get("ap");
		this.sessionId = params.get("sid");
		this.creative = params.get("cr");
		this.oidType = params.get("oidtype");
		this.osName = params.get("os");
		this.deviceType = params.get("dt");
		this.awareness = params.get("aw");
	}

	public String oidType;
	public String osName;
	public String deviceType;
	public String awareness;
}
