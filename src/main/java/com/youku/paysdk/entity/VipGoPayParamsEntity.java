/*
 * Cashier request parameters that parsePayUrl turns into JSON with fastjson and URL-encodes into
 * the params query value. Most string fields carry defaults, while deviceType, products,
 * attributes and hideNavBar start as null.
 */
package com.youku.paysdk.entity;

import com.youku.vip.lib.utils.VipVersionConfig;

import java.io.Serializable;
import java.util.List;

public class VipGoPayParamsEntity implements Serializable {
    private String activityCode = "youku_app_android";

    /**
     * fastjson leaves out null fields by default, so an unset deviceType, products, attributes or
     * hideNavBar does not appear in the JSON.
     */
    private String deviceType;

    private String biz = "default";

    private String tags = "";
    /**
     * 商品列表
     */
    private List<ProductsBean> products;

    private String attributes;
    /**
     * 是否显示导航
     */
    private String hideNavBar;

    /**
     * ExternalGoPayParamsEntity inherits these defaults because it extends this class.
     */
    private String channel = "android@yk";
    /**
     * Read from VipVersionConfig each time an entity is constructed, not when the class loads.
     */
    private String vipVersion = VipVersionConfig.vipVersion;

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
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


    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    public String getHideNavBar() {
        return hideNavBar;
    }

    public void setHideNavBar(String hideNavBar) {
        this.hideNavBar = hideNavBar;
    }
}
