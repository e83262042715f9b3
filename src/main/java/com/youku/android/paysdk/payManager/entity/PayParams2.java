/*
 * Gathers page parameters in object form: a PayServiceParamsEntity, the page key and package type,
 * the page type, and the weex URL with its H5 fallback. @Keep keeps the class from being removed
 * or renamed by shrinking.
 */
package com.youku.android.paysdk.payManager.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * desc:付费页面渲染支持所有与后端通信参数汇总
 */
@Keep
public class PayParams2 implements Serializable {
    /**
     * 原生参数实体模式
     */
    private PayServiceParamsEntity serviceParamsEntity;

    /**
     * 拉取收银台配置  pagekey
     */
    private String pageKey;

    /**
     * 套餐类型
     */
    private String vipType;


    /**
     * 原生参数实体类模式
     *
     * @return
     */
    public PayServiceParamsEntity getServiceParamsEntity() {
        // Returns null until setServiceParamsEntity is called.
        return serviceParamsEntity;
    }


    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    /**
     * 原生参数实体模式
     *
     * @param serviceParamsEntity
     */
    public void setServiceParamsEntity(PayServiceParamsEntity serviceParamsEntity) {
        this.serviceParamsEntity = serviceParamsEntity;
    }

    /**
     * 当前支付页面类型
     */
    private String pageType = "";

    /**
     * 原生参数实体模式   weex参数
     */
    private String weexUrl;

    /**
     * 原生参数实体模式 weex降级时候使用的h5地址
     */
    private String weexDegradeH5Url;

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getWeexUrl() {
        return weexUrl;
    }

    public void setWeexUrl(String weexUrl) {
        this.weexUrl = weexUrl;
    }

    public String getWeexDegradeH5Url() {
        return weexDegradeH5Url;
    }

    public void setWeexDegradeH5Url(String weexDegradeH5Url) {
        this.weexDegradeH5Url = weexDegradeH5Url;
    }
}
