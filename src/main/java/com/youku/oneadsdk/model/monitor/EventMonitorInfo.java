/*
 * Describes how to report one ad event: an int under T, an int under TYPE, a click URL under CU, a
 * list of ExposureInfo links under IMP and up to three text strings under TX, TX1 and TX2.
 * fastjson fills it through the matching keys on fields and accessors, and EventMonitor holds one
 * of these for each named event.
 */
package com.youku.oneadsdk.model.monitor;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

import java.util.ArrayList;

public class EventMonitorInfo implements BaseInfo {
    /**
     * T and TYPE are ints, so both read as 0 when the JSON leaves them out. A zero can therefore
     * mean either an explicit value or a missing one.
     */
    @JSONField(name = "T")
    private int mSendTime;
    @JSONField(name = "TYPE")
    private int mType;
    @JSONField(name = "CU")
    private String mClickUrl;
    /**
     * IMP is this event's own list of links, and each ExposureInfo in it has its own U, T and SDK
     * values. A T value can thus appear both here and on each link.
     */
    @JSONField(name = "IMP")
    private ArrayList<ExposureInfo> mMonitorList;

    @JSONField(name = "TX")
    private String mText;

    /**
     * TX1 and TX2 are set separately from TX, and each stays null unless its own key is present.
     */
    @JSONField(name = "TX1")
    private String mText1;
    @JSONField(name = "TX2")
    private String mText2;

    @JSONField(name = "T")
    public int getSendTime() {
        return mSendTime;
    }

    @JSONField(name = "T")
    public void setSendTime(int sendTime) {
        this.mSendTime = sendTime;
    }

    @JSONField(name = "TYPE")
    public int getType() {
        return mType;
    }

    @JSONField(name = "TYPE")
    public void setType(int type) {
        this.mType = type;
    }

    @JSONField(name = "CU")
    public String getClickUrl() {
        return mClickUrl;
    }

    @JSONField(name = "CU")
    public void setClickUrl(String clickUrl) {
        this.mClickUrl = clickUrl;
    }

    @JSONField(name = "IMP")
    public ArrayList<ExposureInfo> getMonitorList() {
        return mMonitorList;
    }

    @JSONField(name = "IMP")
    public void setMonitorList(ArrayList<ExposureInfo> monitorList) {
        this.mMonitorList = monitorList;
    }

    @JSONField(name = "TX")
    public String getText() {
        return mText;
    }

    @JSONField(name = "TX")
    public void setText(String text) {
        this.mText = text;
    }

    @JSONField(name = "TX1")
    public String getText1() {
        return mText1;
    }

    @JSONField(name = "TX1")
    public void setText1(String text1) {
        this.mText1 = text1;
    }

    @JSONField(name = "TX2")
    public String getText2() {
        return mText2;
    }

    @JSONField(name = "TX2")
    public void setText2(String text2) {
        this.mText2 = text2;
    }
}
