/*
 * Holds the scene ad settings that fastjson reads from JSON, falling back to each field's
 * initializer when a key is absent. Both int switches read as true only when they are exactly 1,
 * and the timing values are returned unchanged.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class SceneConfigInfo implements Serializable {

    /**
     * Default value for supported creative types
     */
    private static final List<String> DEFAULT_SUPPORT_CREATIVE_TYPE = Arrays.asList(new String[]{"1", "3"});

    /**
     * Advance time before requesting ad
     */
    @JSONField(name = "advanceRequestTime")
    private int mAdvanceRequestTime = 5;

    /**
     * Display duration of the ad
     */
    @JSONField(name = "displayDuration")
    private int mDisplayDuration = 10;

    /**
     * Whether micro animation is enabled, default is enabled
     */
    @JSONField(name = "enableMicroAnim")
    private int mEnableMicroAnim = 1;

    /**
     * Whether scene function is enabled
     */
    @JSONField(name = "enable")
    private int mEnabled = 1;

    /**
     * Supported creative ad types
     */
    @JSONField(name = "supportCreativeType")
    private List<String> mSupportCreativeType = DEFAULT_SUPPORT_CREATIVE_TYPE;

    /**
     * Any value other than 1, such as 0 or 2, turns the scene off.
     */
    public boolean getEnabled() {
        return mEnabled == 1;
    }

    public SceneConfigInfo setEnabled(int mEnabled) {
        this.mEnabled = mEnabled;
        return this;
    }

    public boolean getEnableMicroAnim() {
        return mEnableMicroAnim == 1;
    }

    /**
     * Unlike the other setters here, this one returns void, so it cannot sit inside a chain.
     */
    public void setEnableMicroAnim(final int enableMicroAnim) {
        mEnableMicroAnim = enableMicroAnim;
    }

    public int getAdvanceRequestTime() {
        return mAdvanceRequestTime;
    }

    public SceneConfigInfo setAdvanceRequestTime(int advanceRequestTime) {
        mAdvanceRequestTime = advanceRequestTime;
        return this;
    }

    public int getDisplayDuration() {
        return mDisplayDuration;
    }

    public SceneConfigInfo setDisplayDuration(int displayDuration) {
        mDisplayDuration = displayDuration;
        return this;
    }

    /**
     * May return the shared fixed-size {"1","3"} default from Arrays.asList, where add or remove
     * throws UnsupportedOperationException and writing an element changes it for every instance
     * that still holds the default.
     */
    public List<String> getSupportCreativeType() {
        return mSupportCreativeType;
    }

    public SceneConfigInfo setSupportCreativeType(List<String> supportCreativeType) {
        mSupportCreativeType = supportCreativeType;
        return this;
    }

}
