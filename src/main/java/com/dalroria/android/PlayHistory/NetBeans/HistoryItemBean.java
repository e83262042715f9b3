/*
 * One play history entry. The MTOP history parser fills its ids, names, thumbnails, title, point,
 * time, duration and media type, all as strings; the other fields are not set by that parser.
 */
package com.dalroria.android.PlayHistory.NetBeans;

public class HistoryItemBean {
    public String vid;
    public String title;
    public String img_hd;
    public String showid;
    public String showname;
    public String done;
    public String lastplaypoint;
    public String lang;
    public String media_type;

    public String createtime;
    public String rate;
    public String video_stage;
    public String show_videoseq;
    public int isStage;
    public Integer _id;
    public String show_thumburl;
    public String user_id;
    public String channel_id;
    public String totalTime;
    public int from_source;

}
