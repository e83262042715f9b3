/*
 * Plain holder that the caller fills field by field; create() returns a new instance whose fields
 * are all null or zero, including appContext and envType.
 */
package com.youku.arch.ntk.bean;

import android.content.Context;

/** Who asks the network toolkit, and about which play: the app, device, network and video. */
public class ReqCmdInfo {
    public Context appContext;
    public int envType;
    public String app_ver;
    public String brand;
    public String ccode;
    public String client_ip;
    public String client_ts;
    public String psid;
    public String vvId;
    public String vid;
    public String playStats;
    public String operator;
    public String mac;
    public String network;
    public String osVersion;
    public String pid;
    public String cmd;
    public String utdid;
    public String version;
    public String lastHost;
    public String isVip;
    public String ytid;

    public static ReqCmdInfo create() {
        return new ReqCmdInfo();
    }
}
