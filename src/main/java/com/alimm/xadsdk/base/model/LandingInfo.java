/*
 * Holds an ad's landing target, filled by fastjson from the open_type, url and mini_app keys, and
 * judges whether it can be opened. getLanding prefers the URL and falls back to the mini-app's
 * text form, while isValid picks its test by open type.
 */
package com.alimm.xadsdk.base.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 广告落地页信息
 */
public class LandingInfo implements BaseInfo {
    private static final int OPEN_TYPE_MINI_APP = 21;

    @JSONField(name = "open_type")
    private int mType;

    /**
     * 落地页链接
     */
    @JSONField(name = "url")
    private String mUrl;

    @JSONField(name = "mini_app")
    private MiniAppInfo miniApp;

    public MiniAppInfo getMiniApp() {
        return miniApp;
    }

    public void setMiniApp(MiniAppInfo miniApp) {
        this.miniApp = miniApp;
    }

    public LandingInfo() {}

    public LandingInfo(int type, String url) {
        mType = type;
        mUrl = url;
    }

    public int getType() {
        return mType;
    }

    public LandingInfo setType(int type) {
        mType = type;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public LandingInfo setUrl(String url) {
        mUrl = url;
        return this;
    }

    /**
     * Returns an empty string, never null, when neither is set; a non-empty URL wins even when the
     * open type is the mini-app one.
     */
    public String getLanding() {
        if(!TextUtils.isEmpty(mUrl)) return mUrl;
        if(null!=miniApp) return miniApp.toString();
        return "";
    }

    /**
     * With the mini-app type, a non-empty URL does not help: a missing or invalid mini-app makes
     * the whole landing invalid.
     */
    public boolean isValid() {
        if (mType == OPEN_TYPE_MINI_APP) {
            return miniApp != null && miniApp.isValid();
        }
        return !TextUtils.isEmpty(mUrl);
    }

    @Override
    public String toString() {
        return "LandingInfo{" +
                "mType=" + mType +
                ", mUrl='" + mUrl + '\'' +
                ", miniApp=" + miniApp +
                '}';
    }

}
