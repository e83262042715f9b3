package com.youku.multiscreen.callback;

/** Asked for by the casting API; the cloud cast path does not answer it. */
public interface GetMinVolumeCallback {
}
