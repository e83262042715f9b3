/*
 * Holds one plugin's settings as read from the XML config; ConfigXmlParser fills it through the
 * setters. Unless set, lazy flags and mEnable are false, levels are 0, downgrade and fold are
 * enabled, the fold position is "top", and the remaining references are null. setFoldLayerPosition
 * is the only setter that changes its input.
 */
package com.youku.oneplayer.config;

import android.text.TextUtils;

import java.util.List;

public class PluginConfig2 {
    private String mName;

    private String mLayerId;

    /**
     * Set from the enable param; the parser leaves it false unless the value is exactly "true".
     */
    private boolean mEnable;
    //是否延迟加载
    private boolean lazyLoad = false;
    //是否按需加载 是按照配置加载还是按照需要加载
    private boolean lazyOnDemand = false;

    /**
     * Parsed from the level or minor_level param, and 0 when neither is given.
     */
    private int mMinorLevel;

    /**
     * Parsed from the major_level or initlevel param, and 0 when neither is given.
     */
    private int mMajorLevel;
    //是否低端机降级 true 降级，false 不降级
    private boolean downgradeDeviceEnable = true;

    private String loadPriority;

    /**
     * One entry per gaiax_id param in document order, or null when the plugin had none.
     */
    private List<String> gaiaxIds;

    /**
     * The comma-separated page_mode values, or null when the plugin had no page_mode param.
     */
    private List<String> pageModes;

    private String gaiaxType;

    public List<String> getPageModes() {
        return pageModes;
    }

    public void setPageModes(List<String> pageModes) {
        this.pageModes = pageModes;
    }

    /**
     * Starts as "top"; the setter keeps it from ever becoming null or empty.
     */
    private String foldLayerPosition = FLOLD_LAYER_POSITION_TOP;
    public static final String FLOLD_LAYER_POSITION_TOP = "top";
    private boolean foldEnable = true;

    public void setGaiaxIds(List<String> gaiaxIds) {
        this.gaiaxIds = gaiaxIds;
    }

    public void setGaiaxType(String gaiaxType) {
        this.gaiaxType = gaiaxType;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getLayerId() {
        return mLayerId;
    }

    public void setLayerId(String layerId) {
        mLayerId = layerId;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean isLazyOnDemand() {
        return lazyOnDemand;
    }

    public void setLazyOnDemand(boolean lazyOnDemand) {
        this.lazyOnDemand = lazyOnDemand;
    }

    public boolean isLazyLoad() {
        return lazyLoad;
    }

    public int getMinorLevel() {
        return mMinorLevel;
    }

    public void setMinorLevel(int level) {
        mMinorLevel = level;
    }

    public int getMajorLevel() {
        return mMajorLevel;
    }

    public void setMajorLevel(int level) {
        mMajorLevel = level;
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    public boolean isDowngradeDeviceEnable() {
        return downgradeDeviceEnable;
    }

    public void setDowngradeDeviceEnable(boolean downgradeEnable) {
        this.downgradeDeviceEnable = downgradeEnable;
    }

    public String getLoadPriority() {
        return loadPriority;
    }

    public void setLoadPriority(String loadPriority) {
        this.loadPriority = loadPriority;
    }

    public String getFoldLayerPosition() {
        return foldLayerPosition;
    }

    public void setFoldLayerPosition(String foldLayerPosition) {
        // For example, null or "" gives "top", while "bottom" is stored unchanged.
        this.foldLayerPosition = TextUtils.isEmpty(foldLayerPosition) ? FLOLD_LAYER_POSITION_TOP : foldLayerPosition;
    }

    public boolean isFoldEnable() {
        return foldEnable;
    }

    public void setFoldEnable(boolean foldEnable) {
        this.foldEnable = foldEnable;
    }
}
