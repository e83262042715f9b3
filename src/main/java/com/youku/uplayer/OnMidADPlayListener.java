package com.youku.uplayer;

/**
 * Told when a mid-roll ad starts and ends.
 */
public interface OnMidADPlayListener {

    boolean onStartPlayMidAD(int index);

    boolean onEndPlayMidAD(int index);
}
