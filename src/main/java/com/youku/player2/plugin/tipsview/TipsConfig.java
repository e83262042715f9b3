package com.youku.player2.plugin.tipsview;

import com.youku.player2.plugin.tipsview.widget.ITipsPresenter;
import com.youku.player2.plugin.tipsview.widget.TipsPosition;

/**
 * What one player tip is: where it shows, its id, key and level (a higher level hides a lower
 * one), the presenter that builds and drives its view, its UI config, how long it stays and how
 * often it may show. The server may override duration and frequency by the tip's id.
 */
public class TipsConfig {

    /** Longest time a tip stays, in ms. */
    public static final long MAX_DISPLAY_TIME = 60 * 1000;

    /** Per app install, per app run, per day, per n days, per video, per week, or unlimited. */
    public enum FrequencyType {
        NO_LIMIT,
        APP_INSTALL,
        APP_RUN,
        DAY,
        DAYS,
        VID_SHOW,
        WEEK
    }

    private TipsPosition position;
    private String tipsId;
    private String tipsKey;
    private int level = TipsConstants.LeftBottomTips.LEVEL.DEFAULT;
    private ITipsPresenter presenter;
    private BaseTipsUiConfig uiConfig;
    private long displayTime;
    private FrequencyType frequencyType = FrequencyType.NO_LIMIT;
    private int count;
    private int totalCount;
    private boolean ignoreServerFrequency;

    public TipsConfig setPosition(TipsPosition position) {
        this.position = position;
        return this;
    }

    public TipsPosition getPosition() {
        return position;
    }

    public TipsConfig setId(String id) {
        this.tipsId = id;
        return this;
    }

    public String getTipsId() {
        return tipsId;
    }

    /** The id the server settings and the shown-count records use. */
    public String getTipId() {
        return tipsId;
    }

    public TipsConfig setKey(String key) {
        this.tipsKey = key;
        return this;
    }

    public String getTipsKey() {
        return tipsKey;
    }

    /** The kind of tip as the tips controller knows it: its key. */
    public String getTipsType() {
        return tipsKey;
    }

    public TipsConfig setLevel(int level) {
        this.level = level;
        return this;
    }

    public int getTipsLevel() {
        return level;
    }

    public TipsConfig setPresenter(ITipsPresenter presenter) {
        this.presenter = presenter;
        return this;
    }

    public ITipsPresenter getTipsPresenter() {
        return presenter;
    }

    /** The presenter that builds the tip's view. */
    public ITipsPresenter getTipsItem() {
        return presenter;
    }

    public TipsConfig setUiConfig(BaseTipsUiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public BaseTipsUiConfig getUiConfig() {
        return uiConfig;
    }

    /** How long the tip stays, in ms. */
    public TipsConfig setDuration(long displayTime) {
        this.displayTime = displayTime;
        return this;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public TipsConfig setFrequencyType(FrequencyType frequencyType) {
        this.frequencyType = frequencyType;
        return this;
    }

    public FrequencyType getFrequencyType() {
        return frequencyType;
    }

    /** How many times the tip may show within one frequency period. */
    public TipsConfig setCount(int count) {
        this.count = count;
        return this;
    }

    public int getFrequency() {
        return count;
    }

    public TipsConfig setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    /** Set when the tip's own duration and frequency must not be replaced by server settings. */
    public TipsConfig setIgnoreServerFrequency(boolean ignore) {
        this.ignoreServerFrequency = ignore;
        return this;
    }

    public boolean isIgnoreServerFrequency() {
        return ignoreServerFrequency;
    }

    @Override
    public String toString() {
        return "TipsConfig{id=" + tipsId + ", key=" + tipsKey + ", level=" + level + ", position=" + position
                + ", displayTime=" + displayTime + ", frequencyType=" + frequencyType + "}";
    }
}
