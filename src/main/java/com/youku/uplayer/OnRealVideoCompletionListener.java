package com.youku.uplayer;

/**
 * Told when the feature video has played to its end.
 */
public interface OnRealVideoCompletionListener {

    void onRealVideoCompletion();
}
