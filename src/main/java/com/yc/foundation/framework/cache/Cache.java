package com.yc.foundation.framework.cache;

/**
 * 本地缓存层
 *
 */

public interface Cache {

    /**
     * 获取缓存数据
     */
    <T> T get(CacheKey createKey);

    /**
     * 将请求结果写入到特定的key值
     */
    void put(CacheKey createKey, Object values);

    /**
     * 清除缓存数据
     */
    void clear(CacheKey createKey);

    /**
     * 清除所有缓存数据
     */
    void clearAll();
}
