package com.youku.multiscreen.callback;

/** The volume (percent) asked of the casting device. */
public interface GetVolumeCallback {
    void success(int volume);

    void failure(int errCode);
}
