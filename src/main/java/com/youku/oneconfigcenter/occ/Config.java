/*
 * Native-backed view of one configuration: typed reads by key, its id, version and raw value, and
 * an update from a JSON string that returns an int.
 */
package com.youku.oneconfigcenter.occ;

public class Config {
    public native int getIntValue(String key);
    public native long getLongValue(String key);
    public native double getDoubleValue(String key);
    public native String getStringValue(String key);
    public native boolean getBooleanValue(String key);
    public native String getConfigId();
    public native String getConfigVersion();
    public native String getConfigValue();
    public native int updateConfigValues(String jsonStr);
}
