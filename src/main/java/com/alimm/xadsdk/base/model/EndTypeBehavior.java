/*
 * Holds an ad's after-play rules as the raw strings its JSON carried, and hands them to the
 * IEndTypeBehaviorFilter consumer as ints and a flag. Each int getter parses its string anew on
 * every call through NumberUtils.parseIntOrDefault, passing 0 as the default. Nothing is cached,
 * so a value set through a setter shows on the next read.
 */
package com.alimm.xadsdk.base.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.interfaces.IEndTypeBehaviorFilter;
import com.youku.oneadsdk.utils.NumberUtils;

public class EndTypeBehavior implements IEndTypeBehaviorFilter {
    /**
     * 点击后播放后帖的标志，"1" 表示开启
     */
    @JSONField(name = "clk_aft_exp")
    private String clickAfterExp;

    /**
     * 后帖曝光间隔时长，单位秒
     */
    @JSONField(name = "exp_interval")
    private String exposeIntervalInSeconds;

    /**
     * 后帖点击间隔时长，单位秒
     */
    @JSONField(name = "clk_interval")
    private String clickIntervalInSeconds;
    /**
     * 后贴展示次数
     */
    @JSONField(name = "exp_times")
    private String exposeTimes;
    /**
     * 后贴点击次数
     */
    @JSONField(name = "clk_times")
    private String clickTimes;

    /**
     * 晃动灵敏度
     */
    @JSONField(name = "shake_sensitivity")
    private String shakeSensitivity;

    /**
     * 翻转灵敏度
     */
    @JSONField(name = "overturn_sensitivity")
    private String overturnSensitivity;

    public void setClickAfterExp(String clickAfterExp) {
        this.clickAfterExp = clickAfterExp;
    }

    public void setExposeIntervalInSeconds(String exposeIntervalInSeconds) {
        this.exposeIntervalInSeconds = exposeIntervalInSeconds;
    }

    public void setClickIntervalInSeconds(String clickIntervalInSeconds) {
        this.clickIntervalInSeconds = clickIntervalInSeconds;
    }

    public void setExposeTimes(String exposeTimes) {
        this.exposeTimes = exposeTimes;
    }

    public void setClickTimes(String clickTimes) {
        this.clickTimes = clickTimes;
    }

    public void setShakeSensitivity(String shakeSensitivity) {
        this.shakeSensitivity = shakeSensitivity;
    }

    public void setOverturnSensitivity(String overturnSensitivity) {
        this.overturnSensitivity = overturnSensitivity;
    }

    /**
     * Returns the raw string and is not an interface override; isClickAfterExp gives its meaning
     * as a flag.
     */
    public String getClickAfterExp() {
        return clickAfterExp;
    }

    @Override
    public int getExposeIntervalInSeconds() {
        // Every int getter below passes the same default of 0, so callers cannot tell a stored "0"
        // from a value that fell back to the default.
        return NumberUtils.parseIntOrDefault(exposeIntervalInSeconds, 0);
    }

    @Override
    public int getClickIntervalInSeconds() {
        return NumberUtils.parseIntOrDefault(clickIntervalInSeconds, 0);
    }

    @Override
    public int getExposeTimes() {
        return NumberUtils.parseIntOrDefault(exposeTimes, 0);
    }

    @Override
    public int getClickTimes() {
        return NumberUtils.parseIntOrDefault(clickTimes, 0);
    }

    @Override
    public int getShakeSensitivity() {
        // The sensitivity values are parsed the same way as the counts and intervals, with no
        // range check here.
        return NumberUtils.parseIntOrDefault(shakeSensitivity, 0);
    }

    @Override
    public int getOverturnSensitivity() {
        return NumberUtils.parseIntOrDefault(overturnSensitivity, 0);
    }

    @Override
    public boolean isClickAfterExp() {
        // Exact string match: only "1" enables it, so "true", " 1" or a null field all give false
        // without throwing.
        return "1".equals(clickAfterExp);
    }
}
