package com.youku.uplayer;

/**
 * Told when a pre-roll ad starts and ends.
 */
public interface OnADPlayListener {

    boolean onStartPlayAD(int index);

    boolean onEndPlayAD(int index);
}
