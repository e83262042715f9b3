package com.youku.multiscreen.callback;

/** The device's answer to a common command. */
public interface CommonCmdCallback {
    void success(String result);

    void failure(int errCode);
}
