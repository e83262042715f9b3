/*
 * Holds the pre-roll ad switches and limits that fastjson reads from a JSON config, with each
 * JSONField annotation naming the key and each initializer giving the value used when the key is
 * absent. Each switch is an int, and its getter reports true only when the value is exactly 1.
 * Most setters return the instance so calls can be chained. The two public Boolean fields carry no
 * JSONField annotation; their getters fill them lazily from ConfigFetcher and cache the result on
 * the instance.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.xadsdk.DebugConfig;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class PreConfigInfo implements Serializable {

    /**
     * Fixed-size list from Arrays.asList, shared by every instance that keeps the default refresh
     * keys, so add or remove on it throws UnsupportedOperationException.
     */
    private static final List<String> DEFAULT_REFRESH_KEY_LIST = Arrays.asList(new String[]{"__ykadsdk"});

    @JSONField(name = "enablePreloadLayout")
    private int mPreloadLayoutEnabled = 1;

    @JSONField(name = "enableMultiScreen")
    private int mMultiScreenEnabled = 1;

    /**
     * 预缓存素材和视频时是否检查网络类型，避免 4G 的流量
     */
    @JSONField(name = "enableDownloadPreAdFor4g")
    private int mDownloadPreAdFor4gEnabled = 1;

    @JSONField(name = "enablePreloadPreAd")
    private int mPreloadPreAdEnabled = 1;

    @JSONField(name = "enableOfflinePreAd")
    private int mOfflineAdEnabled = 1;

    @JSONField(name = "offlineAdReqTimeout")
    private int mOfflineAdReqTimeout = 300;

    @JSONField(name = "videoExpireDay")
    private int mOfflineVideoExpireDay = 10;

    @JSONField(name = "enableLive")
    private int mLiveEnabled = 1;

    /**
     * 普通广告预请求开关
     */
    @JSONField(name = "enableNormal")
    private int mNormalEnabled = 1;

    /**
     * Has no initializer, so it is 0 and getNeedClearOfflineAd is false until the JSON sets it to
     * 1; it is the only switch here that starts off.
     */
    @JSONField(name = "enableClearOfflinePreAd")
    private int mNeedClearOfflineAd;

    @JSONField(name = "countDownOpt")
    private int mCountDownOpt = 1;

    /**
     * Starts as the shared default list; setRefreshKeyList swaps the reference rather than editing
     * the list.
     */
    @JSONField(name = "refreshKey")
    private List<String> mRefreshKeyList = DEFAULT_REFRESH_KEY_LIST;

    /**
     * Null means not yet read: getEnableCsjDsp fills it on the first call and reuses it
     * afterwards, so setting it back to null forces a fresh read.
     */
    public Boolean sEnableCsjDsp;
    public Boolean sEnableUTFromPreAdUtil;

    /**
     * True only for exactly 1; for example, a JSON value of 2 reads as false.
     */
    public boolean getNormalEnabled() {
        return mNormalEnabled == 1;
    }

    public PreConfigInfo setNormalEnabled(int normalEnabled) {
        mNormalEnabled = normalEnabled;
        return this;
    }

    public boolean getLiveEnabled() {
        return mLiveEnabled == 1;
    }


    public PreConfigInfo setLiveEnabled(int liveEnabled) {
        mLiveEnabled = liveEnabled;
        return this;
    }

    public int getOfflineAdReqTimeout() {
        return mOfflineAdReqTimeout;
    }

    public PreConfigInfo setOfflineAdReqTimeout(int offlineAdReqTimeout) {
        mOfflineAdReqTimeout = offlineAdReqTimeout;
        return this;
    }

    public int getOfflineVideoExpireDay() {
        return mOfflineVideoExpireDay;
    }

    public PreConfigInfo setOfflineVideoExpireDay(int offlineVideoExpireDay) {
        mOfflineVideoExpireDay = offlineVideoExpireDay;
        return this;
    }

    public boolean getNeedClearOfflineAd() {
        return mNeedClearOfflineAd == 1;
    }

    public PreConfigInfo setNeedClearOfflineAd(int needClearOfflineAd) {
        mNeedClearOfflineAd = needClearOfflineAd;
        return this;
    }

    public boolean getOfflineAdEnabled() {
        return mOfflineAdEnabled == 1;
    }

    public PreConfigInfo setOfflineAdEnabled(int offlineAdEnabled) {
        mOfflineAdEnabled = offlineAdEnabled;
        return this;
    }

    public boolean getCountDownOpt() {
        return mCountDownOpt == 1;
    }

    public PreConfigInfo setCountDownOpt(int countDownOpt) {
        mCountDownOpt = countDownOpt;
        return this;
    }

    public boolean getPreloadPreAdEnabled() {
        return mPreloadPreAdEnabled == 1;
    }

    public PreConfigInfo setPreloadPreAdEnabled(int enabled) {
        mPreloadPreAdEnabled = enabled;
        return this;
    }

    public boolean getDownloadPreAdFor4gEnabled() {
        return mDownloadPreAdFor4gEnabled == 1;
    }


    public PreConfigInfo setDownloadPreAdFor4gEnabled(int enabled) {
        mDownloadPreAdFor4gEnabled = enabled;
        return this;
    }

    public boolean getMultiScreenEnabled() {
        return mMultiScreenEnabled == 1;
    }

    public PreConfigInfo setMultiScreenEnabled(int enabled) {
        mMultiScreenEnabled = enabled;
        return this;
    }

    public boolean getPreloadLayoutEnabled() {
        return mPreloadLayoutEnabled == 1;
    }

    public PreConfigInfo setPreloadLayoutEnabled(int enabled) {
        mPreloadLayoutEnabled = enabled;
        return this;
    }

    /**
     * Returns the stored list itself, which may be the shared fixed-size default, or null if null
     * was set.
     */
    public List<String> getRefreshKeyList() {
        return mRefreshKeyList;
    }

    public void setRefreshKeyList(List<String> refreshKeyList) {
        mRefreshKeyList = refreshKeyList;
    }

    /**
     * Reads the remote switch once, with "1" passed as the default, and only the string "1" in any
     * letter case yields true. Later calls return the cached value, but the debug log still runs
     * on every call while DebugConfig.debugLog is set.
     */
    public Boolean getEnableCsjDsp() {
        if (sEnableCsjDsp == null) {
            sEnableCsjDsp = "1".equalsIgnoreCase(ConfigFetcher.getInstance().getConfig("ad_csj_switch", "enableCsjForPreAd", "1"));
        }
        if (DebugConfig.debugLog) {
            LogUtils.d("PREConfigInfo", "enableCsjDsp: " + sEnableCsjDsp);
        }
        return sEnableCsjDsp;
    }

    /**
     * Same lazy pattern as getEnableCsjDsp, but with "0" passed as the default, so it reports
     * false unless the fetched string is "1".
     */
    public Boolean getEnableUTFromPreAdUtil() {
        if (sEnableUTFromPreAdUtil == null) {
            sEnableUTFromPreAdUtil = "1".equalsIgnoreCase(ConfigFetcher.getInstance().getConfig("ad_switch", "enableUTFromPreAdUtil", "0"));
        }
        if (DebugConfig.debugLog) {
            LogUtils.d("PREConfigInfo", "enableUTFromPreAdUtil: " + sEnableUTFromPreAdUtil);
        }
        return sEnableUTFromPreAdUtil;
    }
}
