package com.youku.noveladsdk;

/**
 * Starts the novel ad sdk. The ad service is not rebuilt here: starting it only marks it started.
 */
public class AdSdkInitializer {
    private static final AdSdkInitializer sInstance = new AdSdkInitializer();
    private volatile boolean mInitialized;

    public static AdSdkInitializer getInstance() {
        return sInstance;
    }

    public void initialize() {
        mInitialized = true;
    }
}
