package com.youku.upsplayer.module;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The show a video belongs to.
 */
public class Show {
    public String title;
    public String encodeid;
    public String[] showkind;
    public String youku_register_num;
    public String license_num;
    public int video_type;
    public boolean exclusive;
    public String show_videotype;
    public String showcategory;
    public int stage;
    public int video_pay;
    public String copyright;
    public int episode_total;
    public String show_thumburl;
    public String show_thumburl_big_jpg;
    public String show_thumburl_huge;
    public String show_vthumburl;
    public String show_vthumburl_big_jpg;
    public String show_vthumburl_huge;
    /** Subtitle features of the show, such as "st_style_open". */
    public String[] subtitle_features;
    /** The subtitle fonts of the show: each with "font_name" and "font_file_url". */
    public List<JSONObject> subtitles;
}
