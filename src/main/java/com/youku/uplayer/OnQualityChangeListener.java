package com.youku.uplayer;

/**
 * Told how a quality switch went: done, or a smooth switch that failed.
 */
public interface OnQualityChangeListener {

    void onQualityChangeSuccess();

    void onQualitySmoothChangeFail();
}
