/*
 * Serializable body for creating an order. Channel defaults to "android@yk", spm and tags to "",
 * and orderType to "1", while all other fields start null. The public orderParams field can hold a
 * second OrderCreateRequest as a sub order. OrderCreateRequestForArray.isArrayOrder either leaves
 * that sub order in place for a combined order or folds it into attributes as a JSON string.
 * OrderCreateRequestForArray.parse then moves the pair into a two-entry list.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import java.io.Serializable;
import java.util.List;

public class OrderCreateRequest implements Serializable {
    private String activityCode;
    private String payChannel;
    private List<Product> products;
    /**
     * Preset values that are sent unless a caller overwrites them through the setters.
     */
    private String channel = "android@yk";
    private String spm = "";
    private String tags = "";
    private String biz;
    private String orderType = "1";
    private String vipVersion;
    /**
     * Expected to be a JSON object string, because isArrayOrder parses it with org.json; if it is
     * not valid JSON, that step throws, and both attributes and orderParams stay unchanged.
     */
    private String attributes;
    private String subBiz;
    private String mobile;
    private String returnUrl;

    private String traceId;

    /**
     * A public field with no accessor, which callers read and write directly.
     */
    public String orderId;
    /**
     * This type refers to itself, so a sub order could carry its own orderParams, but parse and
     * isArrayOrder only handle one level.
     */
    public OrderCreateRequest orderParams;// 合单时的子订单信息

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getVipVersion() {
        return vipVersion;
    }

    public void setVipVersion(String vipVersion) {
        this.vipVersion = vipVersion;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getSubBiz() {
        return subBiz;
    }

    public void setSubBiz(String subBiz) {
        this.subBiz = subBiz;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
