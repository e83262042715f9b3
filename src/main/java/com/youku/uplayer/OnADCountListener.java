package com.youku.uplayer;

/**
 * Told of the ad countdown.
 */
public interface OnADCountListener {

    void onCountUpdate(int count);
}
