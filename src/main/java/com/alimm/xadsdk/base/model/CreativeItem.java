/*
 * Holds one creative asset as fastjson fills it from the JSON keys named in each @JSONField. Its
 * accessors store and return values unchanged. InteractionCreativeInfo keeps two of these, one for
 * its lottie zip and one for its effect video.
 */
package com.alimm.xadsdk.base.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One creative asset: its url, file name, md5 and, for videos, its length in seconds.
 */
public class CreativeItem implements BaseInfo {
    /**
     * Null when the JSON has no "url" key.
     */
    @JSONField(name = "url")
    private String mUrl;

    @JSONField(name = "name")
    private String mName;

    /**
     * Kept as the string the JSON carried; nothing here checks it against a file.
     */
    @JSONField(name = "md5")
    private String mContentMd5;

    /**
     * Parsed from the "vid" key.
     */
    @JSONField(name = "vid")
    private String mVideoId;

    /**
     * The int fields here stay 0 when their JSON key is absent.
     */
    @JSONField(name = "duration")
    private int mDuration;

    @JSONField(name = "width")
    private int mWidth;

    @JSONField(name = "height")
    private int mHeight;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getContentMd5() {
        return mContentMd5;
    }

    public void setContentMd5(String contentMd5) {
        mContentMd5 = contentMd5;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }
}
