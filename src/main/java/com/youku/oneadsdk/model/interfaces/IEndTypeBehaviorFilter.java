/*
 * Read-only view of exposure and click intervals and counts, with shake and overturn
 * sensitivities.
 */
package com.youku.oneadsdk.model.interfaces;

public interface IEndTypeBehaviorFilter {
    int getExposeIntervalInSeconds();

    int getClickIntervalInSeconds();

    int getExposeTimes();

    int getClickTimes();

    int getShakeSensitivity();

    int getOverturnSensitivity();

    boolean isClickAfterExp();
}
