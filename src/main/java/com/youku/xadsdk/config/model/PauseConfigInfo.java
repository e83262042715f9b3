/*
 * Holds pause ad settings that fastjson parses by key name, each field starting at the default
 * shown. Int flags become booleans only for the value 1, and intervals and timeouts are returned
 * as raw ints with no unit handling. Some setters return this for chaining and the rest return
 * void.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class PauseConfigInfo implements Serializable {
    /**
     * A fixed-size list shared by every instance that keeps the default. Calling add or remove
     * through getSupportCreativeType throws UnsupportedOperationException, and calling set changes
     * the list for all of them.
     */
    private static final List<String> DEFAULT_SUPPORT_CREATIVE_TYPE
            = Arrays.asList("1", "3", "2");

    @JSONField(name = "enable")
    private int mEnabled = 1;

    /**
     * Defaults to 0, so portrait stays off unless the JSON sends 1.
     */
    @JSONField(name = "enablePortrait")
    private int mEnablePortrait = 0;

    @JSONField(name = "supportCreativeType")
    private List<String> mSupportCreativeType = DEFAULT_SUPPORT_CREATIVE_TYPE;

    @JSONField(name = "useHardwareDecode")
    private int mUseHardwareDecode = 0;

    /**
     * The loop and feed loop intervals are kept apart, at 110 and 60 by default, and each is set
     * by its own JSON key.
     */
    @JSONField(name = "loopRequestInterval")
    private int mLoopRequestInterval = 110;

    @JSONField(name = "feedLoopRequestInterval")
    private int mFeedLoopRequestInterval = 60;

    @JSONField(name = "enableFullScreenPauseAd")
    private int mEnableFullScreenPauseAd = 1;

    /**
     * The timeout defaults to 800 and is returned as given, with no lower or upper bound applied.
     */
    @JSONField(name = "fullScreenTimeout")
    private int mFullScreenTimeout = 800;

    /**
     * Unlike the flag in LoopConfigInfo, this enableCsjDsp flag defaults to 0, so it is off unless
     * the JSON sends 1.
     */
    @JSONField(name = "enableCsjDsp")
    private int mEnableCsjDsp = 0;

    /**
     * The VR full screen flag is separate from enableFullScreenPauseAd: it defaults to 0, while
     * that one defaults to 1.
     */
    @JSONField(name = "enableVRFullScreenPauseAd")
    private int mEnableVRFullScreenPauseAd = 0;

    public int getFeedLoopRequestInterval() {
        return mFeedLoopRequestInterval;
    }

    public void setFeedLoopRequestInterval(int feedLoopRequestInterval) {
        mFeedLoopRequestInterval = feedLoopRequestInterval;
    }

    public List<String> getSupportCreativeType() {
        return mSupportCreativeType;
    }

    public PauseConfigInfo setSupportCreativeType(List<String> creativeType) {
        mSupportCreativeType = creativeType;
        return this;
    }

    public boolean getEnabled() {
        return mEnabled == 1;
    }

    public PauseConfigInfo setEnabled(int enabled) {
        mEnabled = enabled;
        return this;
    }

    public boolean getEnablePortrait() {
        return mEnablePortrait == 1;
    }

    public PauseConfigInfo setEnablePortrait(int enablePortrait) {
        mEnablePortrait = enablePortrait;
        return this;
    }

    public boolean useHardwareDecode() {
        return mUseHardwareDecode == 1;
    }

    public PauseConfigInfo setUseHardwareDecode(int enabled) {
        mUseHardwareDecode = enabled;
        return this;
    }

    public int getLoopRequestInterval() {
        return mLoopRequestInterval;
    }

    public PauseConfigInfo setLoopRequestInterval(int interval) {
        mLoopRequestInterval = interval;
        return this;
    }

    public boolean getEnableFullScreenPauseAd() {
        return mEnableFullScreenPauseAd == 1;
    }

    public void setEnableFullScreenPauseAd(int enableFullScreenPauseAd) {
        mEnableFullScreenPauseAd = enableFullScreenPauseAd;
    }

    public boolean getEnableVRFullScreenPauseAd() {
        return mEnableVRFullScreenPauseAd == 1;
    }

    public void setEnableVRFullScreenPauseAd(int enableVRFullScreenPauseAd) {
        mEnableVRFullScreenPauseAd = enableVRFullScreenPauseAd;
    }

    public int getFullScreenTimeout() {
        return mFullScreenTimeout;
    }

    public void setFullScreenTimeout(int fullScreenTimeout) {
        mFullScreenTimeout = fullScreenTimeout;
    }

    public boolean getEnableCsjDsp() {
        return mEnableCsjDsp == 1;
    }

    public PauseConfigInfo setEnableCsjDsp(int enableCsjDsp) {
        mEnableCsjDsp = enableCsjDsp;
        return this;
    }
}
