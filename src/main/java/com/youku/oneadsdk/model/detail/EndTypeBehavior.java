/*
 * Holds behaviour settings for an ad end type, all bound from JSON as strings: a
 * click-after-exposure flag, exposure and click intervals and counts, and shake and overturn
 * sensitivities. The IEndTypeBehaviorFilter getters turn each numeric string into an int through
 * NumberUtils.parseIntOrDefault with 0 as the fallback. Only the flag's raw text is readable,
 * through getClickAfterExp.
 */
package com.youku.oneadsdk.model.detail;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.interfaces.IEndTypeBehaviorFilter;
import com.youku.oneadsdk.utils.NumberUtils;

public class EndTypeBehavior implements IEndTypeBehaviorFilter {

    @JSONField(name = "CLK_AFT_EXP")
    private String clickAfterExp;
    @JSONField(name = "EXP_INTERVAL")
    private String exposeIntervalInSeconds;
    @JSONField(name = "CLK_INTERVAL")
    private String clickIntervalInSeconds;
    @JSONField(name = "EXP_TIMES")
    private String exposeTimes;
    @JSONField(name = "CLK_TIMES")
    private String clickTimes;
    @JSONField(name = "SHAKE_SENSITIVITY")
    private String shakeSensitivity;
    @JSONField(name = "OVERTURN_SENSITIVITY")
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
     * Returns the raw flag string; isClickAfterExp gives the boolean view of the same field.
     */
    public String getClickAfterExp() {
        return clickAfterExp;
    }

    /**
     * True only for the exact string "1", so null, "0" or "true" give false. It is excluded from
     * serialization, so only the string value is written for this property.
     */
    @Override
    @JSONField(serialize = false)
    public boolean isClickAfterExp() {
        return "1".equals(clickAfterExp);
    }

    /**
     * Parses the stored string on every call, passing 0 as the fallback to NumberUtils. Nothing is
     * cached, so a setter call takes effect on the next read.
     */
    @Override
    public int getExposeIntervalInSeconds() {
        return NumberUtils.parseIntOrDefault(exposeIntervalInSeconds, 0);
    }

    @Override
    public int getClickIntervalInSeconds() {
        return NumberUtils.parseIntOrDefault(clickIntervalInSeconds, 0);
    }

    /**
     * The count getters parse the same way, with fallback 0 and no caching.
     */
    @Override
    public int getExposeTimes() {
        return NumberUtils.parseIntOrDefault(exposeTimes, 0);
    }

    @Override
    public int getClickTimes() {
        return NumberUtils.parseIntOrDefault(clickTimes, 0);
    }

    /**
     * Sensitivities are parsed per call with fallback 0, like the intervals and counts.
     */
    @Override
    public int getShakeSensitivity() {
        return NumberUtils.parseIntOrDefault(shakeSensitivity, 0);
    }

    @Override
    public int getOverturnSensitivity() {
        return NumberUtils.parseIntOrDefault(overturnSensitivity, 0);
    }

}
