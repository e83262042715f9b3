/*
 * Local IOccConn implementation; the ConfigCenterManager singleton is fetched anew on each call.
 */
package com.youku.oneconfigcenter.occ.remote;

import android.content.Context;

import com.youku.oneconfigcenter.ConfigCenterManager;
import com.youku.phone.oneconfig.occ.remote.IOccUpdateListenerInterface;

import java.util.Map;

/**
 * Forwards every call to the ConfigCenterManager instance and keeps no state of its own.
 */
public class OccRemoteConnection implements IOccConn {
    @Override
    public String getConfig(String namespace, String key, String defaultValue) {
        return ConfigCenterManager.getInstance().getConfig(namespace, key, defaultValue);
    }

    /**
     * The overload is chosen by the static type of defaultValue: a literal 5 selects this int
     * version, while a boxed Integer selects the Object version, because reference widening is
     * tried before unboxing.
     */
    @Override
    public int getConfig(String namespace, String key, int defaultValue) {
        return ConfigCenterManager.getInstance().getConfig(namespace, key, defaultValue);
    }

    @Override
    public boolean getConfig(String namespace, String key, boolean defaultValue) {
        return ConfigCenterManager.getInstance().getConfig(namespace, key, defaultValue);
    }

    @Override
    public Object getConfig(String namespace, String key, Object defaultValue) {
        return ConfigCenterManager.getInstance().getConfig(namespace, key, defaultValue);
    }

    @Override
    public boolean containsNamespace(String namespace) {
        return ConfigCenterManager.getInstance().containsNamespace(namespace);
    }

    /**
     * The raw Map from the manager is returned as is.
     */
    @Override
    public Map getConfigs(String namespace) {
        return ConfigCenterManager.getInstance().getConfigs(namespace);
    }

    /**
     * Does nothing with the context; none of the delegating methods rely on this call.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void setRequestExtraInfo(String key, String value) {
        ConfigCenterManager.getInstance().setRequestExtraInfo(key, value);
    }

    /**
     * Always reports true, whatever the manager did, so the result says nothing about whether
     * registration took effect.
     */
    @Override
    public boolean registerListener(String namespace, IOccUpdateListenerInterface listener) {
        ConfigCenterManager.getInstance().registerListener(namespace, listener);
        return true;
    }

    /**
     * Likewise returns true even for a listener that was never registered.
     */
    @Override
    public boolean unregisterListener(String namespace, IOccUpdateListenerInterface listener) {
        ConfigCenterManager.getInstance().unregisterListener(namespace, listener);
        return true;
    }

    @Override
    public String[] getAllNamespaces() {
        return ConfigCenterManager.getInstance().getAllNamespaces();
    }
}
