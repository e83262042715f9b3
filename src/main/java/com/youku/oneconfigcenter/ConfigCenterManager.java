package com.youku.oneconfigcenter;

import android.content.Context;

import com.youku.oneconfigcenter.occ.Occ;
import com.youku.phone.oneconfig.occ.remote.IOccUpdateListenerInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The config center's reading side. Its values come from the native config store, which this
 * build does not load, so no namespace is known and each read answers the default it is given.
 */
public class ConfigCenterManager {
    private static final ConfigCenterManager INSTANCE = new ConfigCenterManager();
    private Context context;
    /** Listeners per namespace. No store is loaded in this build, so none is told of a change yet. */
    private final Map<String, List<IOccUpdateListenerInterface>> listeners = new ConcurrentHashMap<>();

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

    /** Extra info the config center's requests carry: kept by Occ, which sends the requests. */
    public void setRequestExtraInfo(String key, String value) {
        Occ.getInstance().setRequestExtraInfo(key, value);
    }

    public boolean registerListener(String namespace, IOccUpdateListenerInterface listener) {
        if (namespace == null || listener == null) {
            return false;
        }
        List<IOccUpdateListenerInterface> list;
        synchronized (listeners) {
            list = listeners.get(namespace);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(namespace, list);
            }
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
        return true;
    }

    public boolean unregisterListener(String namespace, IOccUpdateListenerInterface listener) {
        List<IOccUpdateListenerInterface> list = namespace == null ? null : listeners.get(namespace);
        return list != null && list.remove(listener);
    }
}
