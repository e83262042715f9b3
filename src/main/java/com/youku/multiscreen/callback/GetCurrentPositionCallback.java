package com.youku.multiscreen.callback;

/** The playing position asked of the casting device. */
public interface GetCurrentPositionCallback {
    void success(long position);

    void failure(int errCode);
}
