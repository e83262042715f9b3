package com.youku.multiscreen.callback;

/** Result of a command sent to the casting device. */
public interface ActionCallback {
    void success();

    void failure(int errCode);
}
