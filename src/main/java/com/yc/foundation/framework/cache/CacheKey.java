/*
 * Describes one cache entry: its key, storage kind, an optional memory cache and the value's type.
 * Reads and writes do not touch storage directly; each call looks up ICacheService through
 * ServiceManager and passes this key to it, doing nothing when no service is registered. The
 * storage-kind checks compare cacheType for equality with CacheConstant values.
 */
package com.yc.foundation.framework.cache;

import android.annotation.SuppressLint;

import com.yc.foundation.framework.service.ServiceManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;

/**
 * 缓存键
 *
 */
public class CacheKey<T> {

    /**
     * Source retention means this marker is dropped at compile time and is not visible at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @SuppressLint("UniqueConstants")
    public @interface CacheType {

    }

    /**
     * 缓存实现的类型
     */
    @CacheType
    public int cacheType = CacheConstant.TYPE_FILE;

    /**
     * 缓存的键名
     */
    public String key;
    /**
     * 非默认的内存缓存
     */
    public MCache memoryCache;
    /**
     * 数据类型，Java泛型擦除，无法获取具体类型 只有在特殊场景下需要使用到
     */
    public Type valueType;

    /**
     * 将请求结果写入到特定的key值
     *
     * @param values 要写入的数据
     */
    public void write(T values) {
        // The service is looked up on every call rather than stored, so which service handles the
        // write depends on the registry at that moment.
        ICacheService cacheService =
            ServiceManager.getService(ICacheService.class);
        if (cacheService == null) {
            return;
        }
        cacheService.writeCache(this, values);
    }

    /**
     * 获取缓存数据
     *
     * @return 缓存数据，无缓存服务时为空
     */
    public T get() {
        // If the resolved service is FrameworkServiceImpl, its readCache always returns null, so
        // this returns null even after write.
        ICacheService cacheService =
            ServiceManager.getService(ICacheService.class);
        if (cacheService == null) {
            return null;
        }
        return cacheService.readCache(this);
    }

    /**
     * 属性类型是文件型
     */
    public boolean isFileCache() {
        // This is an equality test, not a bit test; for example, TYPE_FILE is 2 and
        // TYPE_MEMORY_AND_FILE is 8, so a combined value such as 2|1 = 3 returns false.
        return cacheType == CacheConstant.TYPE_FILE || cacheType == CacheConstant.TYPE_MEMORY_AND_FILE;
    }

    /**
     * 属性是否是SharedPreferences型
     */
    public boolean isSharedCache() {
        // TYPE_SHARED is 4, so only exactly 4 matches; a value such as 4|1 = 5 returns false.
        return cacheType == CacheConstant.TYPE_SHARED;
    }
}
