/*
 * Holds general ad SDK switches and timings that fastjson reads from JSON by key name. Int flags
 * are stored as sent, and the boolean getters treat only the value 1 as true, so 0, 2 or -1 all
 * read as false. Fields start at the values shown, and those values stand whenever a key is
 * absent. Most setters return this so calls can be chained; setDisableUpdateBidList returns
 * nothing.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CommonConfigInfo implements Serializable {
    /**
     * hitTestTime defaults to 5000 and is returned as a raw int with no unit conversion.
     */
    @JSONField(name = "hitTestTime")
    private int mHitTestTime = 5000;
    @JSONField(name = "enablePreview")
    private int mEnablePreview;
    /**
     * Starts as int 0, so getNeedIpv4 reads false until the JSON sends 1.
     */
    @JSONField(name = "needIpv4")
    private int mNeedIpv4;
    @JSONField(name = "politicsDisableMethod")
    private int mPoliticsDisableMethod = 1;
    /**
     * This key string is used when the JSON gives no politicsKey. setPoliticsKey accepts null
     * without a check.
     */
    @JSONField(name = "politicsKey")
    private String mPoliticsKey = "politics_sensitive";
    @JSONField(name = "clickIntervalTime")
    private int mClickIntervalTime = 1000;
    @JSONField(name = "authType")
    private int mAuthType = 2;
    @JSONField(name = "webOrientationAlignPlayer")
    private int mWebOrientationAlignPlayer = 1;
    @JSONField(name = "enableInternalDownloader")
    private int mEnableInternalDownloader = 0;
    @JSONField(name = "popDuration")
    private int mPopDuration = 6;
    /**
     * Parsing follows the annotation name enableKuping, not the field name. If the annotation
     * stops matching the JSON key, the default 1 is left in place.
     */
    @JSONField(name = "enableKuping")
    private int mEnableWebViewKuping = 1;
    @JSONField(name = "disableUpdateBidList")
    private int mDisableUpdateBidList = 0;

    /**
     * 是否跟随播放器转屏
     */
    public int getWebOrientationAlignPlayer() {
        return mWebOrientationAlignPlayer;
    }

    public CommonConfigInfo setWebOrientationAlignPlayer(int orientation) {
        mWebOrientationAlignPlayer = orientation;
        return this;
    }

    /**
     * 认证类型
     */
    public int getAuthType() {
        return mAuthType;
    }

    public CommonConfigInfo setAuthType(int authType) {
        mAuthType = authType;
        return this;
    }

    /**
     * 点击间隔时间
     */
    public int getClickIntervalTime() {
        return mClickIntervalTime;
    }

    /**
     * The parameter shadows the field, so the assignment needs the explicit this.
     */
    public CommonConfigInfo setClickIntervalTime(int mClickIntervalTime) {
        this.mClickIntervalTime = mClickIntervalTime;
        return this;
    }

    /**
     * 敏感词key
     */
    public String getPoliticsKey() {
        return mPoliticsKey;
    }

    public CommonConfigInfo setPoliticsKey(String politicsKey) {
        mPoliticsKey = politicsKey;
        return this;
    }

    /**
     * 敏感词检测到以后关闭广告的方式
     */
    public int getPoliticsDisableMethod() {
        return mPoliticsDisableMethod;
    }

    public CommonConfigInfo setPoliticsDisableMethod(int politicsDisableMethod) {
        mPoliticsDisableMethod = politicsDisableMethod;
        return this;
    }

    /**
     * 是否请求IPv4地址。
     */
    public boolean getNeedIpv4() {
        return mNeedIpv4 == 1;
    }

    public CommonConfigInfo setNeedIpv4(int needIpv4) {
        mNeedIpv4 = needIpv4;
        return this;
    }

    public int getHitTestTime() {
        return mHitTestTime;
    }

    public CommonConfigInfo setHitTestTime(int mHitTestTime) {
        this.mHitTestTime = mHitTestTime;
        return this;
    }

    /**
     * 是否允许展示素材预览
     */
    public boolean getEnablePreview() {
        return mEnablePreview == 1;
    }

    public CommonConfigInfo setEnablePreview(int enablePreview) {
        mEnablePreview = enablePreview;
        return this;
    }

    /**
     * 是否使用内部下载器进行下载
     */
    public boolean getEnableInternalDownloader() {
        return mEnableInternalDownloader == 1;
    }

    public CommonConfigInfo setEnableInternalDownloader(int enableInternalDownloader) {
        mEnableInternalDownloader = enableInternalDownloader;
        return this;
    }

    /**
     * 浮层展示时长
     */
    public int getPopDuration() {
        return mPopDuration;
    }

    public CommonConfigInfo setPopDuration(int popDuration) {
        mPopDuration = popDuration;
        return this;
    }

    /**
     * 是否使用支持Kuping的WebView。
     */
    public boolean getEnableWebViewKuping() {
        return mEnableWebViewKuping == 1;
    }

    public CommonConfigInfo setEnableWebViewKuping(int enableWebViewKuping) {
        mEnableWebViewKuping = enableWebViewKuping;
        return this;
    }

    public boolean getDisableUpdateBidList() {
        return mDisableUpdateBidList == 1;
    }

    /**
     * Unlike the other setters here, this returns void, so it cannot be used in a call chain.
     */
    public void setDisableUpdateBidList(int disableUpdateBidList) {
        mDisableUpdateBidList = disableUpdateBidList;
    }
}
