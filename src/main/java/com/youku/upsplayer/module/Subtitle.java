package com.youku.upsplayer.module;

/**
 * One subtitle of a video: language, url, DRM data and the titles it holds.
 */
public class Subtitle {
    public String vid;
    public String subtitle_lang;
    public String url;
    public String drm_type;
    public String encryptR_server;
    public String copyright_key;
    public String[] subtitle_info;
}
