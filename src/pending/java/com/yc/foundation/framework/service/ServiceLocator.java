package com.yc.foundation.framework.service;

/**
 * The service lookup under the name that part of the callers use; ServiceManager does the lookup.
 */
public class ServiceLocator {

    public static <T> T getService(Class<T> clazz) {
        return ServiceManager.getService(clazz);
    }

    public static <T> T get(Class<T> clazz) {
        return ServiceManager.getService(clazz);
    }
}
