/*
 * Mutable bean of four strings with one get and set pair each and no checks, so every field is
 * null until set. Unlike PayParamsEntity it neither implements Serializable nor extends another
 * type.
 */
package com.youku.android.paysdk.payManager.entity;

/**
 * Parameters the weex cashier page is opened with.
 */
public class PayWeexParamsEntity {

    private String activityCode;
    private String channel;
    private String biz;
    private String tags;

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
