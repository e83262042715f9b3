package com.youku.upsplayer.module;

import com.alibaba.fastjson.JSONObject;

/**
 * Extra info of a stream: DRM keys, subtitle, start time, play config and 6dof data.
 */
public class StreamExt {
    public String type;
    public String hls_logo;
    public String hls_subtitle;
    public String subtitle_lang;
    public String uri;
    public String copyright_key;
    public String chinaDrmExtInf;
    public String dofConfigFile;
    public String rotationAngle6dof;
    public JSONObject playconf;
    public double start_time = -1.0d;
    public int one_seg_flag;
    public int skipCnt;
    public int toned;
}
