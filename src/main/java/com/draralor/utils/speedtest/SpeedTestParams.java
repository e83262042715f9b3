/*
 * Plain mutable holder of speed-test inputs: client and device identifiers, video and impairment
 * settings, trigger type and an application Context, with no behavior of its own.
 */
package com.draralor.utils.speedtest;

import android.content.Context;

public class SpeedTestParams {
	public String mac;
	public String app_ver;
	public String brand;
	public String network;
	public String client_ip;
	public String ccode;
	public String pid;
	public String psid;
	public String client_ts;
	public int impairmentType;
	public String videoKey;
	public String videoFile;
	public String utdid;
	public String stoken;
	public String version;
	public int impairmentOrder;
	public String vvId;
	public String triggerType;
	public String videoFormat;
	public Context appContext;
}
