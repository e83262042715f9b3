package com.alibaba.aliweex.a;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache of WXSDKInstances.
 */
public class WXInstanceCache {

    /**
     * ConcurrentHashMap lets threads take entries without extra locking. It rejects null keys, so
     * a null key throws NullPointerException.
     */
    private Map<String, WXSDKInstance> instances;

    private WXInstanceCache() {
        instances = new ConcurrentHashMap<>();
    }

    /**
     * The holder defers creating the cache until getInstance is first called. The JVM initializes
     * the class once, so only one cache is ever created.
     */
    private static class InstanceHolder {
        private static final WXInstanceCache instance = new WXInstanceCache();
    }

    public static WXInstanceCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Get an instance from cache. It will be removed from the cache.
     * This method will call {@link WXSDKInstance#init(Context)}
     * @param key The cache key
     * @param context The context the instance is initialized with
     * @return The cached instance, null if cache is missed.
     */
    public WXSDKInstance takeInstance(String key, Context context) {
        // Removing the entry makes each cached instance single-use. A second take with the same
        // key returns null.
        WXSDKInstance instance = instances.remove(key);
        if (instance != null) {
            instance.init(context);
        }
        return instance;
    }

}
