/*
 * A plain holder whose field names match the keys of the UPS answer's controller object.
 */
package com.youku.upsplayer.module;

import com.alibaba.fastjson.JSONObject;

/**
 * The UPS answer's playback switches.
 */
public class Controller {
    public int startClarity;
    public String is_phone_stream;
    public int dof_degrade_mode;
    public String quick_mode;
    public int autoClarityStartLevel;
    public String tipSwitch;
    public JSONObject startClarityTips;
    public boolean dynamic_drm;
    public String clientCoreParaJsonStr;
    public boolean stream_config;
    public boolean cover_subtitle;
    public boolean has_rare_character;
    public int stream_mode;

    /**
     * Exposes stream_config through a getter. It is false when the answer omits it.
     */
    public boolean getStream_config() {
        return stream_config;
    }
}
