package com.youku.media.arch.instruments;

import com.youku.media.arch.instruments.utils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads player config values by namespace and key through the getter of the factory that the
 * provider set with setProvider gives. Namespaces the factory names are kept cached and refreshed
 * by update callbacks; the rest are read from the getter on each call. Without a provider, every
 * read answers the caller's default.
 */
public class ConfigFetcher {

    private static final String TAG = "ConfigFetcher";

    public interface OnConfigUpdatedListener {
        void onBatchConfigsUpdate(String namespace, Map<String, String> configs);
    }

    public interface ConfigGetter {
        String getConfig(String namespace, String key, String defaultValue);

        Map<String, String> getConfigs(String namespace);

        void registerConfigUpdateListener(String[] namespaces, OnConfigUpdatedListener listener);

        void unregisterConfigUpdateListener(String[] namespaces);
    }

    private static final ConfigFetcher sInstance = new ConfigFetcher();
    private static volatile GetterFactory.Provider sProvider;

    private GetterFactory mFactory;
    private ConfigGetter mGetter;
    private ConfigGetter mDirectGetter;
    private final Map<String, Map<String, String>> mCached = new ConcurrentHashMap<>();

    private final OnConfigUpdatedListener mUpdateListener = new OnConfigUpdatedListener() {
        @Override
        public void onBatchConfigsUpdate(String namespace, Map<String, String> configs) {
            if (mCached.containsKey(namespace)) {
                mCached.put(namespace, copyOf(configs));
            }
        }
    };

    public static ConfigFetcher getInstance() {
        return sInstance;
    }

    /**
     * Sets where the getter comes from; the next read builds the factory from it, dropping the
     * cache of an earlier one.
     */
    public static void setProvider(GetterFactory.Provider provider) {
        sProvider = provider;
        sInstance.reset();
    }

    private synchronized void reset() {
        if (mGetter != null && !mCached.isEmpty()) {
            mGetter.unregisterConfigUpdateListener(mCached.keySet().toArray(new String[0]));
        }
        for (String namespace : mCached.keySet()) {
            if (mFactory != null) {
                mFactory.notifyCachedNamespaceRemoved(namespace);
            }
        }
        mCached.clear();
        mFactory = null;
        mGetter = null;
    }

    private synchronized ConfigGetter getter() {
        if (mFactory == null && sProvider != null) {
            mFactory = sProvider.getFactory();
            if (mFactory != null) {
                mGetter = mFactory.getGetter();
                if (!mFactory.skipDefaultCache()) {
                    mFactory.fillinPersistentNamespaces(this);
                }
            }
        }
        if (mGetter == null) {
            mGetter = mDirectGetter;
        }
        return mGetter;
    }

    /**
     * Reads through the given getter while no provider is set; see OrangeConfigProxy.
     */
    public synchronized void setConfigGetter(ConfigGetter getter) {
        if (mFactory == null) {
            reset();
            mDirectGetter = getter;
        }
    }

    /**
     * Keeps the namespace cached: its configs are read once now and then follow update callbacks.
     */
    public synchronized void registerGroup(String namespace) {
        ConfigGetter getter = mGetter != null ? mGetter : getter();
        if (namespace == null || getter == null || mCached.containsKey(namespace)) {
            return;
        }
        mCached.put(namespace, copyOf(getter.getConfigs(namespace)));
        getter.registerConfigUpdateListener(new String[]{namespace}, mUpdateListener);
        if (mFactory != null) {
            mFactory.notifyCachedNamespaceAdded(namespace);
        }
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        ConfigGetter getter = getter();
        if (getter == null || namespace == null || key == null) {
            return defaultValue;
        }
        Map<String, String> cached = mCached.get(namespace);
        if (cached != null) {
            String value = cached.get(key);
            return value != null ? value : defaultValue;
        }
        try {
            return getter.getConfig(namespace, key, defaultValue);
        } catch (Throwable e) {
            Logger.error(TAG, "getConfig %s %s failed: %s", namespace, key, e);
            return defaultValue;
        }
    }

    private static Map<String, String> copyOf(Map<String, String> configs) {
        Map<String, String> copy = new ConcurrentHashMap<>();
        if (configs != null) {
            for (Map.Entry<String, String> entry : configs.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    copy.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return copy;
    }
}
