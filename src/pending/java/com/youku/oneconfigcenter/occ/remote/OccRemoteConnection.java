package com.youku.oneconfigcenter.occ.remote;

import android.content.Context;

import com.youku.phone.oneconfig.occ.remote.IOccUpdateListenerInterface;

import java.util.Map;

/**
 * Forwards every call to the OccApiHolder instance and keeps no state of its own.
 */
public class OccRemoteConnection implements IOccConn {
    @Override
    public String getConfig(String namespace, String key, String defaultValue) {
        return OccApiHolder.getInstance().getConfig(namespace, key, defaultValue);
    }

    @Override
    public int getConfig(String namespace, String key, int defaultValue) {
        return OccApiHolder.getInstance().getConfig(namespace, key, defaultValue);
    }

    @Override
    public boolean getConfig(String namespace, String key, boolean defaultValue) {
        return OccApiHolder.getInstance().getConfig(namespace, key, defaultValue);
    }

    @Override
    public Object getConfig(String namespace, String key, Object defaultValue) {
        return OccApiHolder.getInstance().getConfig(namespace, key, defaultValue);
    }

    @Override
    public boolean containsNamespace(String namespace) {
        return OccApiHolder.getInstance().containsNamespace(namespace);
    }

    @Override
    public Map getConfigs(String namespace) {
        return OccApiHolder.getInstance().getConfigs(namespace);
    }

    /**
     * Does nothing; this class has no state that needs a context.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void setRequestExtraInfo(String key, String value) {
        OccApiHolder.getInstance().setRequestExtraInfo(key, value);
    }

    @Override
    public boolean registerListener(String namespace, IOccUpdateListenerInterface listener) {
        // Reports true whatever the holder does with the registration.
        OccApiHolder.getInstance().registerListener(namespace, listener);
        return true;
    }

    @Override
    public boolean unregisterListener(String namespace, IOccUpdateListenerInterface listener) {
        // Reports true whatever the holder does with the removal.
        OccApiHolder.getInstance().unregisterListener(namespace, listener);
        return true;
    }

    @Override
    public String[] getAllNamespaces() {
        return OccApiHolder.getInstance().getAllNamespaces();
    }
}
