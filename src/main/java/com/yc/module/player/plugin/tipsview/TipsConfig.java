package com.yc.module.player.plugin.tipsview;

import com.yc.module.player.plugin.tipsview.widget.ITipsPresenter;
import com.yc.module.player.plugin.tipsview.widget.TipsPosition;

/**
 * What one player tip is: where it shows, its key and level (a higher level hides a lower one),
 * the presenter that builds and drives its view, its UI config, how long it stays and how often
 * it may show.
 */
public class TipsConfig {

    public enum FrequencyType {
        NO_LIMIT
    }

    private TipsPosition position;
    private String tipsKey;
    private String tipsId;
    private int level = TipsConstants.LeftBottomTips.LEVEL.DEFAULT;
    private ITipsPresenter presenter;
    private BaseTipsUiConfig uiConfig;
    private long displayTime;
    private FrequencyType frequencyType = FrequencyType.NO_LIMIT;

    public TipsConfig setPosition(TipsPosition position) {
        this.position = position;
        return this;
    }

    public TipsPosition getPosition() {
        return position;
    }

    public TipsConfig setKey(String key) {
        this.tipsKey = key;
        return this;
    }

    public String getTipsKey() {
        return tipsKey;
    }

    /** The id of this tip; the key when no own id was given. */
    public String getTipsId() {
        return tipsId != null ? tipsId : tipsKey;
    }

    public int getLevel() {
        return level;
    }

    public TipsConfig setTipsPresenter(ITipsPresenter presenter) {
        this.presenter = presenter;
        return this;
    }

    public ITipsPresenter getPresenter() {
        return presenter;
    }

    public ITipsPresenter getTipsHolder() {
        return presenter;
    }

    public BaseTipsUiConfig getUiConfig() {
        return uiConfig;
    }

    /** How long the tip stays, in ms; -1 keeps it until it is hidden. */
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

    @Override
    public String toString() {
        return "TipsConfig{key=" + tipsKey + ", level=" + level + ", position=" + position + "}";
    }
}
