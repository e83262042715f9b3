/*
 * A plain mutable holder of ad-request settings and state, made only of public fields with no
 * behavior. By default it is not enabled, has a zero ad size and no retries, and its last update
 * time is Long.MIN_VALUE.
 */
package com.zalmefen;

import android.content.Context;

import org.openad.gemo.CGSize;

public class XAdManagerContext {
	public String name;
	public String token;
	public String url;
	public Context context;
	public String appId;
	public String appKey;
	public String deviceId;
	public String networkType;
	public String carrier;
	public String region;
	public String language;
	public String pageTitle;
	public final String mode = "master";
	public int width;
	public int height;
	public int retryCount = 0;
	public String callbackUrl = null;
	public String payload = null;
	public String signature = null;
	public long lastUpdateTime = Long.MIN_VALUE;
	public int minDelay = 100;
	public int maxDelay = 200;
	public Boolean enabled = false;
	public CGSize adSize = new CGSize(0, 0);
	public int flags = 0;
	public String extraInfo = null;
	public String extraData = null;
	public int status = 0;
	
}
