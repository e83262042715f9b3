package com.youku.service;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the implementation of a service interface: the class the app provides for it, made
 * once and shared, or made anew on each call when asked.
 */
public class ServiceLocator {
    private static final String TAG = "ServiceLocator";

    /** The application context, kept by the first screen that finds it unset. */
    public static Context context;

    /** Service interface name to implementing class name. */
    private static final Map<String, String> IMPLEMENTATIONS = new HashMap<>();

    static {
        IMPLEMENTATIONS.put("com.youku.service.data.IYoukuDataSource", "com.youku.service.data.YoukuDataSourceImpl");
        IMPLEMENTATIONS.put("com.youku.service.launch.ILaunch", "com.youku.service.launch.LaunchServiceImpl");
        IMPLEMENTATIONS.put("com.youku.network.IHttpRequest", "com.youku.network.YoukuHttpRequest");
    }

    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    /** The shared implementation, or null when the app has none. */
    public static <T> T getService(Class<T> service) {
        return getService(service, false);
    }

    /** With newInstance, a new implementation object on each call. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service, boolean newInstance) {
        if (service == null) {
            return null;
        }
        if (!newInstance) {
            Object cached = sServices.get(service);
            if (cached != null) {
                return (T) cached;
            }
        }
        T instance = create(service);
        if (instance != null && !newInstance) {
            Object previous = ((ConcurrentHashMap<Class<?>, Object>) sServices).putIfAbsent(service, instance);
            if (previous != null) {
                return (T) previous;
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(Class<T> service) {
        String implName = IMPLEMENTATIONS.get(service.getName());
        if (implName == null) {
            Log.w(TAG, "no implementation of " + service.getName());
            return null;
        }
        try {
            Object instance = Class.forName(implName).getDeclaredConstructor().newInstance();
            return service.isInstance(instance) ? (T) instance : null;
        } catch (Throwable e) {
            Log.e(TAG, "cannot create " + implName + ": " + e);
            return null;
        }
    }
}
