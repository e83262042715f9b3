/*
 * Declares the config-center operations that OccApiServiceStub forwards one for one to its
 * OccRemoteConnection: typed reads with a fallback value, namespace queries, per-namespace change
 * listeners, and setup through init and setRequestExtraInfo.
 */
package com.youku.oneconfigcenter.occ.remote;

import android.content.Context;

import com.youku.phone.oneconfig.occ.remote.IOccUpdateListenerInterface;

import java.util.Map;

/** A connection to the config center: reads by namespace and key, and change listeners. */
public interface IOccConn {
    /**
     * The overload is picked at compile time from the static type of defaultValue, so a boxed
     * Integer argument reaches the Object version, not the int one.
     */
    String getConfig(String namespace, String key, String defaultValue);

    int getConfig(String namespace, String key, int defaultValue);

    boolean getConfig(String namespace, String key, boolean defaultValue);

    Object getConfig(String namespace, String key, Object defaultValue);

    boolean containsNamespace(String namespace);

    Map getConfigs(String namespace);

    void init(Context context);

    void setRequestExtraInfo(String key, String value);

    boolean registerListener(String namespace, IOccUpdateListenerInterface listener);

    boolean unregisterListener(String namespace, IOccUpdateListenerInterface listener);

    String[] getAllNamespaces();
}
