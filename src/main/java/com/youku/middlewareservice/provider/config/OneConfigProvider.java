/*
 * Declares typed reads that take a default, whole-namespace reads, and listener registration per
 * namespace. The update listener extends Android's IInterface but supplies a default asBinder, so
 * a listener needs to implement only onConfigUpdate.
 */
package com.youku.middlewareservice.provider.config;

import android.os.IBinder;
import android.os.IInterface;

import java.util.Map;

/**
 * Remote configuration by namespace and key, and listeners told when a namespace changes.
 */
public interface OneConfigProvider {

    String getConfig(String namespace, String key, String defaultValue);

    int getConfig(String namespace, String key, int defaultValue);

    boolean getConfig(String namespace, String key, boolean defaultValue);

    Object getConfig(String namespace, String key, Object defaultValue);

    boolean containsNamespace(String namespace);

    Map getConfigs(String namespace);

    String[] getAllNamespaces();

    String getCurrentOccVersion();

    boolean registerListener(String namespace, IUpdateListenerInterface listener);

    boolean unregisterListener(String namespace, IUpdateListenerInterface listener);

    /**
     * Told that a key of a namespace changed.
     */
    interface IUpdateListenerInterface extends IInterface {
        void onConfigUpdate(String namespace, String key, String version);

        @Override
        default IBinder asBinder() {
            // Returning null here means a listener object carries no Binder of its own.
            return null;
        }
    }
}
