package com.youku.antitheftchain.interfaces;

import android.content.Context;

/**
 * The parameters a play request is signed with against stolen links: the video, the client and
 * its time, and the kind of request.
 */
public class AntiTheftChainParams {
    private Context context;
    private AntiTheftChainClientType clientType = AntiTheftChainClientType.Unknown;
    private int requestType;
    private int mode;
    private String vid;
    private String ccode;
    private String clientIp;
    private String clientTs;
    private String utid;
    private String source;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AntiTheftChainClientType getClientType() {
        return clientType;
    }

    public void setClientType(AntiTheftChainClientType clientType) {
        this.clientType = clientType;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getClientTs() {
        return clientTs;
    }

    public void setClientTs(String clientTs) {
        this.clientTs = clientTs;
    }

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
