package com.youku.uplayer;

/**
 * Names the url to preload and is told how its preload goes.
 */
public interface OnPreLoadExtraListener {

    String getPreloadUrl();

    boolean isListenAllPreloadStatus();

    void onPreloadStatucChanged(int status, String msg);
}
