/*
 * Holds play page payment values as five strings: params, page key, extra data, page name and a
 * default address. All start null; here extr is a single string, not a map as in PayParams.
 */
package com.youku.android.paysdk.payManager.entity;

import java.io.Serializable;

/**
 * desc:播放页支付参数
 */
public class PlayPagePayParamsEntity implements Serializable {
    private String params;
    private String pagekey;
    /**
     * Stored and returned as text; nothing here parses it.
     */
    private String extr;
    private String pageName;
    private String defaultAddress;


    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getPagekey() {
        return pagekey;
    }

    public void setPagekey(String pagekey) {
        this.pagekey = pagekey;
    }

    public String getExtr() {
        return extr;
    }

    public void setExtr(String extr) {
        this.extr = extr;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

}
