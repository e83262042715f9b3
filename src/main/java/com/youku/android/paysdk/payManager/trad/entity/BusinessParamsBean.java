/*
 * Mutable bean of seven strings and one int, each with a getter and setter that neither check nor
 * copy, so strings are null until set. The setters are independent: setting one id does not fill
 * or check contentId, itemId or id.
 */
package com.youku.android.paysdk.payManager.trad.entity;

/**
 * Business parameters of a cashier render request: the content, the channel, the activity and the scenario.
 */
public class BusinessParamsBean {

    private String contentId;
    private String itemId;
    private String channel;
    private String activityCode;
    private String scenario;
    /**
     * A field separate from contentId and itemId; nothing here ties its value to theirs.
     */
    private String id;
    /**
     * A primitive, so an unset content type reads as 0 and cannot be told apart from an explicit
     * 0.
     */
    private int contentType;
    /**
     * One string, as in Product.attributes; this bean does not parse or check it.
     */
    private String attributes;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }
}
