package com.youku.alixplayer;

/**
 * Told of the ads the engine plays: start and end of each, and the countdown.
 */
public interface OnAdEventListener {

    void onAdStart(int adIndex, int adType);

    void onAdEnd(int adIndex, int adType);

    void onAdCountDown(int count);
}
