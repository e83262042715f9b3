/*
 * Mutable settings bean whose setters return this so calls can chain, e.g. new
 * AdSdkConfig().setLicense(license).setDebugMode(true).
 */
package com.alimm.xadsdk;

/**
 * The settings the app gives the ad sdk at start.
 */
public class AdSdkConfig {
    private int mDeviceType;
    private String mLicense;
    /**
     * HTTPS starts on. The other fields start at Java defaults: device type 0, license null and
     * debug mode off until set.
     */
    private boolean mUseHttps = true;
    private boolean mDebugMode;

    public int getDeviceType() {
        return mDeviceType;
    }

    public AdSdkConfig setDeviceType(int deviceType) {
        mDeviceType = deviceType;
        return this;
    }

    public String getLicense() {
        return mLicense;
    }

    public AdSdkConfig setLicense(String license) {
        mLicense = license;
        return this;
    }

    public boolean isUseHttps() {
        return mUseHttps;
    }

    public AdSdkConfig setUseHttps(boolean useHttps) {
        mUseHttps = useHttps;
        return this;
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public AdSdkConfig setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
        return this;
    }
}
