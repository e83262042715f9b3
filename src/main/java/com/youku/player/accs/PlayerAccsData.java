/*
 * Plain record of playback and client fields. report_type starts at -1, and sid copies
 * PlayerAccsCore.sid when the object is created, so later changes to that static leave existing
 * instances unchanged.
 */
package com.youku.player.accs;

public class PlayerAccsData {
    public String appkey;
    public String area_code;
    public BufferInfo[] buffer_info;
    public String cType;
    public String ccode;
    public String cdn_ip;
    public String cdn_url;
    public String client_ip;
    public String dma_code;
    public long duration;
    public int error_code;
    public int islogin;
    public int isvip;
    public String language;
    public int media_type;
    public int network;
    public int report_type = -1;
    public String showid;
    public String sid = PlayerAccsCore.sid;
    public int stream_type;
    public String stream_types;
    public long time;
    public String utdid;
    public String ver;
    public String vid;
}
