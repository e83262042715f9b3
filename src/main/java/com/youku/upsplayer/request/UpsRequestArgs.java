package com.youku.upsplayer.request;

/**
 * The arguments of one UPS request, named as the request's query parameters; unset ones are null
 * and left out of the query.
 */
public class UpsRequestArgs {
    public String app_ver;
    public String audiolang;
    public String brand;
    public String ccode;
    public String ckey;
    public String client_id;
    public String client_ip;
    public String client_ts;
    public String closeAbility;
    public String dolbyStreamType;
    public String drm_type;
    public String encryptRClient;
    public String h265;
    public String hls;
    public String key_index;
    public String language;
    public String loadFlag;
    public String mac;
    public String media_type;
    public String network;
    public String osVersion;
    public String os_ver;
    public String password;
    public String playAbility;
    public String playFlag;
    public String playSource;
    public String playerTagA;
    public String playerTagB;
    public String playlist_id;
    public String playlist_videoseq;
    public String playlogShowId;
    public String point;
    public String psad;
    public String psid;
    public String ptoken;
    public String qualityCode;
    public String region;
    public String scy;
    public String showStageSecondary;
    public String show_videoseq;
    public String showid;
    public String src;
    public String stoken;
    public String streamCapability;
    public String tokenKey;
    public String upsFlag;
    public String utid;
    public String vid;
    public String vidList;
    public String vidSrc;
    public String vvId;
    public String yktk;
    /** The quality mode asked for by default. */
    public int defaultMode;
    public boolean streamAllowed;
    /** 2 asks for the streams of the second type; else the player config's type applies. */
    public int streamType;
}
