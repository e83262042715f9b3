/*
 * Reads always go through Apas's current Namespace and its config at index 0, so they reflect the
 * latest updateConfigData. Binder listeners are grouped per namespace. The first registration for
 * a namespace installs one relay with Apas, and the relay passes each update to every listener in
 * that namespace's list. Later registrations only join the list.
 */
package com.youku.arch.beast.apas.remote;

import android.os.RemoteException;
import android.util.Log;

import com.youku.arch.beast.apas.Apas;
import com.youku.arch.beast.apas.Config;
import com.youku.arch.beast.apas.Namespace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads of the configuration held by Apas, by namespace and key, and listeners told when a
 * namespace changes.
 */
public class ApasServiceManager {
    private static final String TAG = "ApasServiceManager";
    private static final ApasServiceManager INSTANCE = new ApasServiceManager();

    /**
     * Binder listeners per namespace; each list is the one captured by that namespace's relay.
     */
    private final Map<String, List<IApasUpdateListenerInterface>> mListeners = new ConcurrentHashMap<>();
    /**
     * The relay installed with Apas for each namespace, one per namespace.
     */
    private final Map<String, Apas.ConfigUpdateListener> mApasListeners = new ConcurrentHashMap<>();

    public static ApasServiceManager getInstance() {
        return INSTANCE;
    }

    private Config currentConfig(String namespace) {
        Namespace ns = Apas.getInstance().getNamespace(namespace);
        // Index 0 is the config in force; null when the namespace is absent.
        return ns == null ? null : ns.getConfig(0);
    }

    public boolean containsNamespace(String namespace) {
        return currentConfig(namespace) != null;
    }

    /**
     * The default when the namespace or key is not set.
     */
    public String getConfig(String namespace, String key, String defaultValue) {
        Config config = currentConfig(namespace);
        // For example, getConfig("a", "k", "d") gives "d" when namespace "a" is unset or has no
        // "k".
        String value = config == null ? null : config.getStringValue(key);
        return value != null ? value : defaultValue;
    }

    /**
     * A copy of the namespace's values, empty when it is not set.
     */
    public Map<String, String> getConfigs(String namespace) {
        Config config = currentConfig(namespace);
        // A copy, so the caller can change it without touching the stored config.
        return config == null ? new HashMap<String, String>() : new HashMap<>(config.getValues());
    }

    /**
     * Synchronized so two first registrations for one namespace cannot each install a relay.
     */
    public synchronized boolean registerListener(final String namespace, IApasUpdateListenerInterface listener) {
        if (namespace == null || listener == null) {
            return false;
        }
        List<IApasUpdateListenerInterface> list = mListeners.get(namespace);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mListeners.put(namespace, list);
            // The relay holds the list itself, so listeners added or removed later are seen by it.
            final List<IApasUpdateListenerInterface> target = list;
            Apas.ConfigUpdateListener relay = new Apas.ConfigUpdateListener() {
                @Override
                public void onUpdateConfig(String ns, String version, String configValue) {
                    for (IApasUpdateListenerInterface l : target) {
                        // A RemoteException from one listener is logged, and the remaining
                        // listeners are still called.
                        try {
                            l.onConfigUpdate(ns, version, configValue);
                        } catch (RemoteException e) {
                            Log.e(TAG, "onConfigUpdate failed", e);
                        }
                    }
                }
            };
            mApasListeners.put(namespace, relay);
            Apas.getInstance().addConfigUpdateListener(namespace, relay);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
        return true;
    }

    public boolean unregisterListener(String namespace, IApasUpdateListenerInterface listener) {
        List<IApasUpdateListenerInterface> list = namespace == null ? null : mListeners.get(namespace);
        // The relay stays installed with Apas even when the list becomes empty; it then has nobody
        // to call.
        return list != null && list.remove(listener);
    }
}
