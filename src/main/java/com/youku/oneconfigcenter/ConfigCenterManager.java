package com.youku.oneconfigcenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The config center's reading side. Its values come from the native config store, which this
 * build does not load, so no namespace is known and each read answers the default it is given.
 */
public class ConfigCenterManager {
    private static final ConfigCenterManager INSTANCE = new ConfigCenterManager();
    private Context context;

    public static ConfigCenterManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        return defaultValue;
    }

    public int getConfig(String namespace, String key, int defaultValue) {
        return defaultValue;
    }

    public boolean getConfig(String namespace, String key, boolean defaultValue) {
        return defaultValue;
    }

    public Object getConfig(String namespace, String key, Object defaultValue) {
        return defaultValue;
    }

    public Map<String, String> getConfigs(String namespace) {
        return new HashMap<>();
    }

    public boolean containsNamespace(String namespace) {
        return false;
    }

    public String[] getAllNamespaces() {
        return new String[0];
    }
}
