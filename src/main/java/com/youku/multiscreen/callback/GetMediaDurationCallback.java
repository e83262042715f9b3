package com.youku.multiscreen.callback;

/** The media duration asked of the casting device. */
public interface GetMediaDurationCallback {
    void success(long duration);

    void failure(int errCode);
}
