package com.youku.upsplayer.module;

/**
 * The anti-theft parameters of one UPS request, kept for the play statistics.
 */
public class UtAntiTheaftBean {
    public boolean isCkeyError;
    public String ccode;
    public String ckey;
    public String ckeyErrorMsg;
    public String clientid;
    public String psid;
    public String title;
    public String uid;
    public String upsClientNetip;
    public String utid;
    public int vip;
    public String vid;
    /** Which request path logged these parameters. */
    public int log_type;
}
