/*
 * Exposes app type flags read once from BuildConfig when the singleton is created. Both boolean
 * flags default to true when BuildConfig lacks them or holds null.
 */
package com.alibaba.appnewmanufacture.sdk;

public enum AppInfoManager {
    instance;

    String multiAppType = BuildConfigReader.get("multiAppType");

    boolean isFullApp = BuildConfigReader.getOrDefault("isFullApp", true);

    boolean isMicroApp = BuildConfigReader.getOrDefault("isMicroApp", true);

    public String getAppType() {
        return multiAppType;
    }

    public boolean isFullApp() {
        return isFullApp;
    }

    public boolean isManufacturedApp() {
        // True whenever BuildConfig defines a non-null multiAppType.
        return multiAppType != null;
    }

    public boolean isMicroApp() {
        return isMicroApp;
    }
}
