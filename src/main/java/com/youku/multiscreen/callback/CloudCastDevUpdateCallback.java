package com.youku.multiscreen.callback;

/** Told when the cloud cast device's information changes. */
public interface CloudCastDevUpdateCallback {
    void onUpdateCloudCastDev();
}
