/*
 * Resolves a service implementation by class through the static instance, which a subclass must
 * set before getService runs.
 */
package com.draralor.service;

import android.support.annotation.NonNull;

/**
 * 服务基类，通过静态实例查找具体的服务实现
 */
public abstract class YoukuService {

    protected static YoukuService instance;

    @NonNull
    protected abstract <T> T findService(Class<T> clazz);

    @NonNull
    public static <T> T getService(Class<T> clazz){
        return instance.findService(clazz);
    }
}
