package com.youku.alixplayer;

/**
 * Told whether a quality (stream) switch of the engine succeeded.
 */
public interface OnQualityChangeListener {

    void onQualityChangeSuccess();

    void onQualityChangeFailed();
}
