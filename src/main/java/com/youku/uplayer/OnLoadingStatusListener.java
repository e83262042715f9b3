package com.youku.uplayer;

/**
 * Told when the player starts and stops buffering; the end carries the core's extra data.
 */
public interface OnLoadingStatusListener {

    void onStartLoading();

    void onEndLoading(Object extra);
}
