/*
 * Serializable bean for one ad point inside a video, with its start time, type string, title and
 * description; getPointTime converts the start to milliseconds.
 */
package com.youku.xadsdk.playerad.model;

import java.io.Serializable;

/**
 * 视频中插广告点位信息 (start is in seconds, as the play info gives it).
 */
public class VideoAdItem implements Serializable {
    private double mStart;
    private String mType;
    private String mTitle;
    private String mDesc;

    public double getStart() {
        return mStart;
    }

    public void setStart(double start) {
        mStart = start;
    }

    /**
     * The point's time in milliseconds.
     */
    public long getPointTime() {
        // The cast truncates toward zero, so a start of 12.3456 s gives 12345 ms, and NaN gives 0.
        return (long) (mStart * 1000);
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }
}
