/*
 * Holds the cold-start and hot-start splash settings that fastjson fills from JSON, with each
 * JSONField naming the key and each initializer giving the value used when the key is absent.
 * Switch fields are ints; most have a boolean getter that is true only for exactly 1.
 * getEnableColdClientRTB, getEnableHotClientRTB, getEnableLandscapeSplash and
 * getEnableAddGroupSource return the raw int and leave the test to the caller. Timeouts, delays,
 * counts and thresholds pass through with no range check. Most setters return the instance for
 * chaining, but the RTB, slide, effect, group-source, downloader and bid-timeout setters return
 * void.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class SplashConfigInfo implements Serializable {

    /**
     * Default value for supported creative types
     */
    private static final List<String> DEFAULT_SUPPORT_CREATIVE_TYPE = Arrays.asList(new String[]{"1", "2"});

    /**
     * This field and the next three have no initializer, so the padding starts at 0 and the two id
     * lists and the image URL start as null. Their getters can therefore return null when the JSON
     * omits those keys.
     */
    @JSONField(name = "expandClickAreaPadding")
    private int mExpandClickAreaPadding;

    /**
     * Ids of the politics creatives
     */
    @JSONField(name = "politicsCreativeIds")
    private List<String> mPoliticsCreativeIds;

    /**
     * Ids of the creatives whose video supports playing with sound
     */
    @JSONField(name = "supportVideoSoundCreativeIds")
    private List<String> mSupportVideoSoundCreativeIds;

    /**
     * The image url for the click animation
     */
    @JSONField(name = "clickAnimationImgUrl")
    private String mClickAnimationImgUrl;

    /**
     * Whether cold preroll ad is enabled
     */
    @JSONField(name = "enableCold")
    private int mColdAdEnabled = 1;

    /**
     * Cold ad request mode
     */
    @JSONField(name = "requestMode")
    private int mRequestMode = 2;

    /**
     * Realtime request timeout
     */
    @JSONField(name = "rtReqTimeout")
    private int mRtReqTimeout = 1000;

    /**
     * Cold ad bid timeout
     */
    @JSONField(name = "splashColdBidTimeout")
    private int splashColdBidTimeout = 1500;

    /**
     * Wait time for realtime request
     */
    @JSONField(name = "rtRequestWaitTime")
    private int mRtRequestWaitTime = 1800;

    /**
     * Retry times for pre-request
     */
    @JSONField(name = "preReqRetryTimes")
    private int mPreReqRetryTimes = 3;

    /**
     * Timeout for pre-request
     */
    @JSONField(name = "preReqTimeout")
    private int mPreReqTimeout = 10000;

    /**
     * The max retry times for pre-request
     */
    @JSONField(name = "preReqMaxRetryTimes")
    private int mPreReqMaxRetryTimes = 3;

    /**
     * Retry period for pre-request
     */
    @JSONField(name = "preReqRetryPeriod")
    private int mPreReqRetryPeriod = 30;

    /**
     * Whether hot preroll ad is enabled
     */
    @JSONField(name = "enableHot")
    private int mHotAdEnabled = 1;

    /**
     * Background wait time threshold for hot ad
     */
    @JSONField(name = "hotAdBgWaitTimeThreshold")
    private int mHotAdBgWaitTimeThreshold = 180;

    /**
     * The fatigue control time for Hot preroll ad
     */
    @JSONField(name = "hotAdFatigueTime")
    private int mHotAdFatigueTime = 180;

    /**
     * Supported creative ad type for preroll splash
     */
    @JSONField(name = "supportCreativeType")
    private List<String> mSupportCreativeType = DEFAULT_SUPPORT_CREATIVE_TYPE;

    /**
     * Preroll ad pre-request delaying time
     */
    @JSONField(name = "preRequestDelay")
    private int mPreReqDelay = 10000;

    /**
     * Preroll ad cache check interval
     */
    @JSONField(name = "cacheCheckInterval")
    private int mCacheCheckInterval = 7;

    /**
     * The max cache file number for preroll ad creatives downloading
     */
    @JSONField(name = "maxCacheFileNum")
    private int mMaxCacheFileNum = 80;

    /**
     * Whether head md5 check is enabled for creatives downloading
     */
    @JSONField(name = "checkHeadMd5")
    private int mCheckHeadMd5 = 1;

    /**
     * Whether prediction stat is enabled, default is 0
     */
    @JSONField(name = "enablePredict")
    private int mEnabledPredictStat = 0;

    /**
     * Delay time before playing video ad
     */
    @JSONField(name = "videoAdDelayTime")
    private int mVideoAdDelayTime = 100;

    /**
     * Hiding delay of the video
     */
    @JSONField(name = "videoHideDelay")
    private int mVideoHideDelay = 50;

    /**
     * Whether hardware decode is used, default value is 0
     */
    @JSONField(name = "useHardwareDecode")
    private int mUseHardwareDecode = 0;

    /**
     * The type of the video view
     */
    @JSONField(name = "videoViewType")
    private int mVideoViewType = 0;

    /**
     * The aspect ratio threshold for video ad
     */
    @JSONField(name = "aspectRatioThreshold")
    private int mAspectRatioThreshold = 10;

    /**
     * The aspect ratio threshold for effect ad
     */
    @JSONField(name = "effectAspectRatioThreshold")
    private int effectAspectRatioThreshold = 30;

    /**
     * Whether the assets of the realtime ad will be downloaded
     */
    @JSONField(name = "enableRtAssetDownload")
    private int mRtAssetDownloadEnabled = 0;

    /**
     * Whether click zone from server is enabled
     */
    @JSONField(name = "enableServerClickZone")
    private int mEnableServerClickZone = 0;

    /**
     * Whether expand click area is enabled
     */
    @JSONField(name = "enableExpandClickArea")
    private int mEnableExpandClickArea = 0;

    /**
     * Whether click animation is enabled
     */
    @JSONField(name = "enableClickAnimation")
    private int mEnableClickAnimation = 1;

    /**
     * 是否启用焦点样式抖动
     */
    @JSONField(name = "enableFocusStyleShake")
    private int mEnableFocusStyleShake = 0;

    /**
     * 是否添加 groupSource 参数
     */
    @JSONField(name = "enableAddGroupSource")
    private int enableAddGroupSource = 1;

    /**
     * Whether CSJ Dsp is enabled
     */
    @JSONField(name = "enableCsjDsp")
    private int mEnableCsjDsp = 0;

    /**
     * 0 表示关闭，1 表示启用，默认为 1
     */
    @JSONField(name = "enableLandscapeSplash")
    private int enableLandscapeSplash = 1;

    /**
     * Defaults to 1, so isEnableEffectRatioCheck is true unless the JSON supplies another value.
     */
    @JSONField(name = "enableEffectRatioCheck")
    private int enableEffectRatioCheck = 1;

    /**
     * Defaults to 0, so isEnableEffectHotSplash stays false until the JSON sets exactly 1.
     */
    @JSONField(name = "enableEffectHotSplash")
    private int enableEffectHotSplash = 0;

    /**
     * 默认为5000
     */
    @JSONField(name = "slideLoadTimeout")
    private int slideLoadTimeout = 5000;

    /**
     * 表示设备的级别
     */
    @JSONField(name = "slideDeviceLevel")
    private int slideDeviceLevel = 4;

    /**
     * 表示冷开屏的RTB请求是否启用，默认为0，表示关闭，1表示启用
     */
    @JSONField(name = "enableColdClientRTB")
    private int enableColdClientRTB = 0;

    /**
     * 表示热开屏的RTB请求是否启用，默认为0，表示关闭，1表示启用
     */
    @JSONField(name = "enableHotClientRTB")
    private int enableHotClientRTB = 0;

    /**
     * Returns the raw int rather than a boolean, so to match the other switches a caller must
     * compare it with 1 itself.
     */
    public int getEnableColdClientRTB() {
        return enableColdClientRTB;
    }

    public void setEnableColdClientRTB(int enableColdClientRTB) {
        this.enableColdClientRTB = enableColdClientRTB;
    }

    /**
     * Raw int like getEnableColdClientRTB, and also 0 by default, so it reads as off unless the
     * caller finds a 1 here.
     */
    public int getEnableHotClientRTB() {
        return enableHotClientRTB;
    }

    public void setEnableHotClientRTB(int enableHotClientRTB) {
        this.enableHotClientRTB = enableHotClientRTB;
    }

    /**
     * Raw int with a default of 1, so a caller testing for 1 sees landscape splash as on unless
     * the JSON sets another value.
     */
    public int getEnableLandscapeSplash() {
        return enableLandscapeSplash;
    }

    public void setEnableLandscapeSplash(int enableLandscapeSplash) {
        this.enableLandscapeSplash = enableLandscapeSplash;
    }

    /**
     * Returns the stored level as is, 4 by default; nothing here bounds it.
     */
    public int getSlideDeviceLevel() {
        return slideDeviceLevel;
    }

    public void setSlideDeviceLevel(int slideDeviceLevel) {
        this.slideDeviceLevel = slideDeviceLevel;
    }

    /**
     * Defaults to 5000 and is returned unchanged, so a zero or negative JSON value reaches the
     * caller.
     */
    public int getSlideLoadTimeout() {
        return slideLoadTimeout;
    }

    public void setSlideLoadTimeout(int slideLoadTimeout) {
        this.slideLoadTimeout = slideLoadTimeout;
    }

    public boolean isEnableEffectHotSplash() {
        return enableEffectHotSplash == 1;
    }

    public void setEnableEffectHotSplash(int enableEffectHotSplash) {
        this.enableEffectHotSplash = enableEffectHotSplash;
    }

    public boolean isEnableEffectRatioCheck() {
        return enableEffectRatioCheck == 1;
    }

    public void setEnableEffectRatioCheck(int enableEffectRatioCheck) {
        this.enableEffectRatioCheck = enableEffectRatioCheck;
    }

    /**
     * Backed by the JSON key enableCsjDsp with a default of 0. It is separate from the
     * ConfigFetcher-driven getEnableCsjDsp on PreConfigInfo, and nothing here links the two.
     */
    public boolean isEnableCsjDsp() {
        return mEnableCsjDsp == 1;
    }

    public SplashConfigInfo setEnableCsjDsp(int enableCsjDsp) {
        mEnableCsjDsp = enableCsjDsp;
        return this;
    }

    /**
     * Raw int with a default of 1, unlike the boolean getters around it.
     */
    public int getEnableAddGroupSource() {
        return enableAddGroupSource;
    }

    public void setEnableAddGroupSource(int enableAddGroupSource) {
        this.enableAddGroupSource = enableAddGroupSource;
    }

    /**
     * Defaults to 180, the same as getHotAdBgWaitTimeThreshold, but the two values come from
     * separate keys and can diverge.
     */
    public int getHotAdFatigueTime() {
        return mHotAdFatigueTime;
    }

    public SplashConfigInfo setHotAdFatigueTime(int hotAdFatigueTime) {
        mHotAdFatigueTime = hotAdFatigueTime;
        return this;
    }

    /**
     * Defaults to 3, like getPreReqMaxRetryTimes. They come from separate keys, and nothing here
     * keeps the retry count at or below the maximum.
     */
    public int getPreReqRetryTimes() {
        return mPreReqRetryTimes;
    }

    public SplashConfigInfo setPreReqRetryTimes(int preReqRetryTimes) {
        mPreReqRetryTimes = preReqRetryTimes;
        return this;
    }

    /**
     * Defaults to 10000, the same number as getPreReqDelay but read from a different key.
     */
    public int getPreReqTimeout() {
        return mPreReqTimeout;
    }

    public SplashConfigInfo setPreReqTimeout(int preReqTimeout) {
        mPreReqTimeout = preReqTimeout;
        return this;
    }

    /**
     * True only for exactly 1, so the default of 0 keeps prediction stats off.
     */
    public boolean getEnabledPredictStat() {
        return mEnabledPredictStat == 1;
    }

    public SplashConfigInfo setEnabledPredictStat(int mEnabledPredictStat) {
        this.mEnabledPredictStat = mEnabledPredictStat;
        return this;
    }

    /**
     * Defaults to 1, so the head MD5 check stays on unless the JSON sets another value.
     */
    public boolean getCheckHeadMd5() {
        return mCheckHeadMd5 == 1;
    }

    public SplashConfigInfo setCheckHeadMd5(int checkHeadMd5) {
        mCheckHeadMd5 = checkHeadMd5;
        return this;
    }

    /**
     * Defaults to 7 and is returned unchanged, with no lower bound.
     */
    public int getCacheCheckInterval() {
        return mCacheCheckInterval;
    }

    public SplashConfigInfo setCacheCheckInterval(int cacheCheckInterval) {
        mCacheCheckInterval = cacheCheckInterval;
        return this;
    }

    /**
     * Defaults to 80 and is returned unchanged, so a 0 or negative limit from the JSON reaches the
     * caller as is.
     */
    public int getMaxCacheFileNum() {
        return mMaxCacheFileNum;
    }

    public SplashConfigInfo setMaxCacheFileNum(int maxCacheFileNum) {
        mMaxCacheFileNum = maxCacheFileNum;
        return this;
    }

    public int getPreReqDelay() {
        return mPreReqDelay;
    }

    public SplashConfigInfo setPreReqDelay(int preReqDelay) {
        mPreReqDelay = preReqDelay;
        return this;
    }

    public int getHotAdBgWaitTimeThreshold() {
        return mHotAdBgWaitTimeThreshold;
    }

    public SplashConfigInfo setHotAdBgWaitTimeThreshold(int hotAdBgWaitTimeThreshold) {
        mHotAdBgWaitTimeThreshold = hotAdBgWaitTimeThreshold;
        return this;
    }

    /**
     * The hot and cold switches both default to 1, come from separate keys and are independent of
     * each other.
     */
    public boolean getHotAdEnabled() {
        return mHotAdEnabled == 1;
    }

    public SplashConfigInfo setHotAdEnabled(int hotAdEnabled) {
        mHotAdEnabled = hotAdEnabled;
        return this;
    }

    public boolean getColdAdEnabled() {
        return mColdAdEnabled == 1;
    }

    public SplashConfigInfo setColdAdEnabled(int coldAdEnabled) {
        mColdAdEnabled = coldAdEnabled;
        return this;
    }

    /**
     * Defaults to 0, so the shake stays off until the JSON sets exactly 1.
     */
    public boolean getEnableFocusStyleShake() {
        return mEnableFocusStyleShake == 1;
    }

    public SplashConfigInfo setEnableFocusStyleShake(int enableFocusStyleShake) {
        mEnableFocusStyleShake = enableFocusStyleShake;
        return this;
    }

    /**
     * Defaults to 1000 and is returned unchanged; nothing here checks it against
     * getRtRequestWaitTime, which defaults to 1800.
     */
    public int getRtReqTimeout() {
        return mRtReqTimeout;
    }

    public SplashConfigInfo setRtReqTimeout(int rtReqTimeout) {
        mRtReqTimeout = rtReqTimeout;
        return this;
    }

    /**
     * Defaults to 2, and the int is returned unchanged for callers to interpret.
     */
    public int getRequestMode() {
        return mRequestMode;
    }

    public SplashConfigInfo setRequestMode(int requestMode) {
        mRequestMode = requestMode;
        return this;
    }

    public int getRtRequestWaitTime() {
        return mRtRequestWaitTime;
    }

    public SplashConfigInfo setRtRequestWaitTime(int requestWaitTime) {
        mRtRequestWaitTime = requestWaitTime;
        return this;
    }

    /**
     * Defaults to 100, while getVideoHideDelay defaults to 50; the two are independent keys.
     */
    public int getVideoAdDelayTime() {
        return mVideoAdDelayTime;
    }

    public SplashConfigInfo setVideoAdDelayTime(int videoAdDelayTime) {
        mVideoAdDelayTime = videoAdDelayTime;
        return this;
    }

    /**
     * May return the shared fixed-size {"1","2"} default from Arrays.asList, which cannot grow or
     * shrink; writing an element would change it for every instance still holding the default.
     */
    public List<String> getSupportCreativeType() {
        return mSupportCreativeType;
    }

    public SplashConfigInfo setSupportCreativeType(List<String> supportCreativeType) {
        mSupportCreativeType = supportCreativeType;
        return this;
    }

    public int getPreReqMaxRetryTimes() {
        return mPreReqMaxRetryTimes;
    }

    public SplashConfigInfo setPreReqMaxRetryTimes(int preReqMaxRetryTimes) {
        mPreReqMaxRetryTimes = preReqMaxRetryTimes;
        return this;
    }

    /**
     * Defaults to 30 and is returned unchanged, separately from the retry counts.
     */
    public int getPreReqRetryPeriod() {
        return mPreReqRetryPeriod;
    }

    public SplashConfigInfo setPreReqRetryPeriod(int preReqRetryPeriod) {
        mPreReqRetryPeriod = preReqRetryPeriod;
        return this;
    }

    public int getVideoHideDelay() {
        return mVideoHideDelay;
    }

    public SplashConfigInfo setVideoHideDelay(int videoHideDelay) {
        mVideoHideDelay = videoHideDelay;
        return this;
    }

    /**
     * True only for 1, so the default of 0 leaves hardware decoding off.
     */
    public boolean useHardwareDecode() {
        return mUseHardwareDecode == 1;
    }

    public SplashConfigInfo setUseHardwareDecode(int mUseHardwareDecode) {
        this.mUseHardwareDecode = mUseHardwareDecode;
        return this;
    }

    /**
     * Defaults to 0 and is returned unchanged for callers to interpret.
     */
    public int getVideoViewType() {
        return mVideoViewType;
    }

    public SplashConfigInfo setVideoViewType(int mVideoViewType) {
        this.mVideoViewType = mVideoViewType;
        return this;
    }

    /**
     * Defaults to 10, while getEffectAspectRatioThreshold defaults to 30; the two thresholds come
     * from different keys.
     */
    public int getAspectRatioThreshold() {
        return mAspectRatioThreshold;
    }

    public SplashConfigInfo setAspectRatioThreshold(int mAspectRatioThreshold) {
        this.mAspectRatioThreshold = mAspectRatioThreshold;
        return this;
    }

    public int getEffectAspectRatioThreshold() {
        return effectAspectRatioThreshold;
    }

    public void setEffectAspectRatioThreshold(int effectAspectRatioThreshold) {
        this.effectAspectRatioThreshold = effectAspectRatioThreshold;
    }

    /**
     * True only for 1, and the default of 0 leaves asset download for realtime ads off.
     */
    public boolean isRtAssetDownloadEnabled() {
        return mRtAssetDownloadEnabled == 1;
    }

    public SplashConfigInfo setRtAssetDownloadEnabled(int enableRtAssetDownload) {
        mRtAssetDownloadEnabled = enableRtAssetDownload;
        return this;
    }

    /**
     * Defaults to 0, like isExpandClickAreaEnabled, so click zones from the server are ignored
     * until the JSON sets exactly 1.
     */
    public boolean isServerClickZoneEnabled() {
        return mEnableServerClickZone == 1;
    }

    public SplashConfigInfo setEnableServerClickZone(int enableServerClickZone) {
        mEnableServerClickZone = enableServerClickZone;
        return this;
    }

    public boolean isExpandClickAreaEnabled() {
        return mEnableExpandClickArea == 1;
    }

    public SplashConfigInfo setEnableExpandClickArea(int enableExpandClickArea) {
        mEnableExpandClickArea = enableExpandClickArea;
        return this;
    }

    /**
     * The only click-related switch that is on by default; server click zone and expand click area
     * both default to 0.
     */
    public boolean isClickAnimationEnabled() {
        return mEnableClickAnimation == 1;
    }

    public SplashConfigInfo setEnableClickAnimation(int enableClickAnimation) {
        mEnableClickAnimation = enableClickAnimation;
        return this;
    }

    /**
     * Returns 0 unless set, and is independent of whether isExpandClickAreaEnabled is true.
     */
    public int getExpandClickAreaPadding() {
        return mExpandClickAreaPadding;
    }

    public SplashConfigInfo setExpandClickAreaPadding(int padding) {
        mExpandClickAreaPadding = padding;
        return this;
    }

    /**
     * Null unless the JSON or setClickAnimationImgUrl supplies a URL, even though click animation
     * is on by default.
     */
    public String getClickAnimationImgUrl() {
        return mClickAnimationImgUrl;
    }

    public SplashConfigInfo setClickAnimationImgUrl(String imgUrl) {
        mClickAnimationImgUrl = imgUrl;
        return this;
    }

    /**
     * Null when the JSON has no politicsCreativeIds, so callers must check for null before
     * searching it.
     */
    public List<String> getPoliticsCreativeIds() {
        return mPoliticsCreativeIds;
    }

    public SplashConfigInfo setPoliticsCreativeIds(List<String> mPoliticsCreativeIds) {
        this.mPoliticsCreativeIds = mPoliticsCreativeIds;
        return this;
    }

    /**
     * Null when the JSON omits supportVideoSoundCreativeIds, so callers must check for null before
     * looking up an id.
     */
    public List<String> getSupportVideoSoundCreativeIds() {
        return mSupportVideoSoundCreativeIds;
    }

    public SplashConfigInfo setSupportVideoSoundCreativeIds(List<String> creativeIds) {
        mSupportVideoSoundCreativeIds = creativeIds;
        return this;
    }

    /**
     * Reads a field that is declared below the accessors; with no initializer it is 0 unless the
     * JSON sets it.
     */
    public int getCacheDownloaderType() {
        return mCacheDownloaderType;
    }

    public void setCacheDownloaderType(int cacheDownloaderType) {
        mCacheDownloaderType = cacheDownloaderType;
    }

    @JSONField(name = "cacheDownloaderType")
    private int mCacheDownloaderType;

    /**
     * Defaults to 1500 and is independent of rtReqTimeout (1000) and rtRequestWaitTime (1800).
     */
    public int getSplashColdBidTimeout() {
        return splashColdBidTimeout;
    }

    public void setSplashColdBidTimeout(int splashColdBidTimeout) {
        this.splashColdBidTimeout = splashColdBidTimeout;
    }
}
