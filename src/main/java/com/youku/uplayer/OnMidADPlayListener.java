package com.youku.uplayer;

/**
 * Told when a mid-roll ad starts loading, starts and ends.
 */
public interface OnMidADPlayListener {

    void onLoadingMidADStart();

    boolean onStartPlayMidAD(int index);

    boolean onEndPlayMidAD(int index);
}
