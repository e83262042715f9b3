/*
 * Gathers the values used to render the payment page: weex URL, JSON data, fallback H5 URL, source
 * page and title, a string map of cashier settings, the page key and the package type.
 * PaySchemeParams wraps one instance of it. Only FROM_PAGE, pageKey and vipType have initial
 * values.
 */
package com.youku.android.paysdk.payManager.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * desc:付费页面渲染支持所有与后端通信参数汇总
 */
public class PayParams implements Serializable {

    /**
     * 对应weex 参数
     */
    private String WEEX_URL;

    /**
     * 对应weex 参数
     */
    private String WEEX_JSON_DATA;
    /**
     * 对应weex 参数
     */
    private String WEEX_DEGRADE_H5_URL;

    /**
     * 对应weex 参数
     */
    private String FROM_PAGE = "";


    /**
     * 对应weex 参数
     */
    private String TITLE;

    /**
     * 收银台配置
     */
    private HashMap<String, String> extr;


    /**
     * 拉取收银台配置  pagekey
     */
    private String pageKey = "vip.trade.order.render.default";

    /**
     * 套餐类型
     */
    private String vipType = "";


    public String getWEEX_URL() {
        return WEEX_URL;
    }

    public void setWEEX_URL(String WEEX_URL) {
        this.WEEX_URL = WEEX_URL;
    }

    public String getWEEX_JSON_DATA() {
        return WEEX_JSON_DATA;
    }

    public void setWEEX_JSON_DATA(String WEEX_JSON_DATA) {
        this.WEEX_JSON_DATA = WEEX_JSON_DATA;
    }

    public String getWEEX_DEGRADE_H5_URL() {
        return WEEX_DEGRADE_H5_URL;
    }

    public void setWEEX_DEGRADE_H5_URL(String WEEX_DEGRADE_H5_URL) {
        this.WEEX_DEGRADE_H5_URL = WEEX_DEGRADE_H5_URL;
    }

    public String getFROM_PAGE() {
        return FROM_PAGE;
    }

    public void setFROM_PAGE(String FROM_PAGE) {
        this.FROM_PAGE = FROM_PAGE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    /**
     * Returns the same map given to setExtr, or null if none was set.
     */
    public HashMap<String, String> getExtr() {
        return extr;
    }

    public void setExtr(HashMap<String, String> extr) {
        this.extr = extr;
    }

    /**
     * Returns the default page key until a setter changes it; setting null makes it null.
     */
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
}
