/*
 * Holds ad settings that fastjson fills by the JSONField names; the field initializers supply the
 * value when a key is absent. Switches use two encodings. enable and usePost are strings where
 * only "1" means on. Shake, shake check and the two bitmap compression flags are ints that the
 * loaders treat as on only when equal to 1. Subclasses add per-scenario fields and may change
 * defaults in their constructors.
 */
package com.youku.oneadsdk.base.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class AdCloudConfigInfo implements Serializable {

    /**
     * Has no default, so the getter returns null until config or the setter supplies a list.
     */
    @JSONField(name = "supportFoldStyle")
    protected List<Integer> supportFoldStyle;

    @JSONField(name = "enable")
    protected String enable = "1";
    @JSONField(name = "usePost")
    protected String usePost = "0";
    /**
     * BaseConfigLoader also reports -1 when it has no config object; AdEmptyConfigInfo replaces
     * this default with 1500.
     */
    @JSONField(name = "requestTimeout")
    protected int requestTimeout = -1;
    /**
     * Read as a bit field, and only bit 0 is tested, by isSupportFold. For example, 3 gives true
     * and 2 gives false.
     */
    @JSONField(name = "responsiveMode")
    protected int responsiveMode = 0;
    @JSONField(name = "fastExposeTime")
    protected long fastExposeTime = -1;
    @JSONField(name = "enableShake")
    protected int enableShake = 1;
    @JSONField(name = "enableShakeCheck")
    protected int enableShakeCheck = 0;
    @JSONField(name = "brandBitmapCompress")
    protected int brandBitmapCompress = 0;
    @JSONField(name = "effectBitmapCompress")
    protected int effectBitmapCompress = 1;

    public int getBrandBitmapCompress() {
        return brandBitmapCompress;
    }

    public void setBrandBitmapCompress(int brandBitmapCompress) {
        this.brandBitmapCompress = brandBitmapCompress;
    }

    public int getEffectBitmapCompress() {
        return effectBitmapCompress;
    }

    public void setEffectBitmapCompress(int effectBitmapCompress) {
        this.effectBitmapCompress = effectBitmapCompress;
    }

    public int getEnableShake() {
        return enableShake;
    }

    public void setEnableShake(int enableShake) {
        this.enableShake = enableShake;
    }

    public int getEnableShakeCheck() {
        return enableShakeCheck;
    }

    public void setEnableShakeCheck(int enableShakeCheck) {
        this.enableShakeCheck = enableShakeCheck;
    }

    public void setFastExposeTime(long fastExposeTime) {
        this.fastExposeTime = fastExposeTime;
    }

    public long getFastExposeTime() {
        return fastExposeTime;
    }

    public void setSupportFoldStyle(List<Integer> supportFoldStyle) {
        this.supportFoldStyle = supportFoldStyle;
    }

    public List<Integer> getSupportFoldStyle() {
        return supportFoldStyle;
    }

    public static final int SUPPORT_FOLD_MASK = 1; // 支持折叠 1
    public boolean isSupportFold() {
        return (this.responsiveMode & SUPPORT_FOLD_MASK) != 0;
    }

    public void setResponsiveMode(int responsiveMode) {
        this.responsiveMode = responsiveMode;
    }
    
    public int getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public void setUsePost(String usePost) {
        this.usePost = usePost;
    }

    public boolean getUsePost() {
        // Any value other than exactly "1", including null, "true" or " 1", gives false.
        return "1".equals(usePost);
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        // Same rule as getUsePost. Setting enable to null or "0" turns the config off, and
        // LandingConfigLoader then always returns type 0.
        return "1".equals(enable);
    }

    @Override
    public String toString() {
        // Prints only enable, usePost and requestTimeout; subclasses append this string to their
        // own.
        return "AdCloudConfigInfo{" +
                "enable='" + enable + '\'' +
                ", usePost='" + usePost + '\'' +
                ", requestTimeout=" + requestTimeout +
                '}';
    }
}
