/*
 * Base for factories that return a service object for a class name, or null when they have none.
 */
package com.yc.foundation.framework.service;

/**
 * 按类名提供 service 实例的工厂
 */
public abstract class ServiceFactory2 {

    protected abstract Object lookupService(String serviceName);

    public boolean matchesName(String clzName, Class clazz) {
        return clzName.equals(clazz.getName());
    }

}
