/*
 * A contract for a grouped key-value config source, with typed lookups that take a group, key and
 * default, plus refresh and init hooks.
 */
package com.youku.oneadsdk.base.config;

public interface ICloudConfig {
    public void tryRefreshConfigs();

    void onConfigInit();

    int getConfig(String group, String key, int defValue);

    long getConfig(String group, String key, long defValue);

    String getConfig(String group, String key, String defValue);

    boolean getConfig(String group, String key, boolean defValue);
}
