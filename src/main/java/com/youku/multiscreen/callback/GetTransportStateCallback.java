package com.youku.multiscreen.callback;

/** The UPnP transport state (PLAYING, PAUSED_PLAYBACK, ...) asked of the casting device. */
public interface GetTransportStateCallback {
    void success(String state);

    void failure(int errCode);
}
