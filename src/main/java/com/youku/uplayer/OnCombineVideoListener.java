package com.youku.uplayer;

/**
 * Told how combining video clips into one file goes.
 */
public interface OnCombineVideoListener {

    void onCombineVideoFinish();

    void onCombineProgress(int progress);

    void onCombineError(int errorCode);
}
