/*
 * Serializable body of an order create request: string fields plus a Product list, each with a
 * plain getter and setter and no checks. Only channel, spm and tags have defaults. Every other
 * field reads back as null until its setter is called.
 */
package com.youku.paysdk.trade.order.create;

import com.youku.android.paysdk.payManager.trad.entity.Product;

import java.io.Serializable;
import java.util.List;

public class OrderCreateRequest implements Serializable {

	/**
	 * Defaults to "android@yk" so an unset channel still has a value; setChannel can replace it,
	 * null included.
	 */
	private String channel = "android@yk";
	private String biz;
    private String vipVersion;
    private String traceId;
    private String attributes;
    private String activityCode;
    private String payChannel;
    private String subBiz;
    private String mobile;
    private String returnUrl;
    /**
     * Starts as an empty string rather than null, so getSpm returns non-null if never set.
     */
    private String spm = "";
    /**
     * Like spm, defaults to an empty string so getTags is non-null unless set to null.
     */
    private String tags = "";
	/**
	 * Null until setProducts is called; the setter stores the given list reference as is, so later
	 * changes to the caller's list show through getProducts.
	 */
	private List<Product> products;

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
