package com.yc.foundation.framework.cache;

/**
 * 数据缓存服务
 */
public interface ICacheService {

    /**
     * 获取缓存数据
     *
     * @param createKey 缓存键值
     */
    <T> T readCache(CacheKey createKey);

    /**
     * 将请求结果写入到特定的key值
     *
     * @param createKey 缓存键值
     * @param values    要写入的数据
     */
    void writeCache(CacheKey createKey, Object values);

    /**
     * 清除特定的缓存key值的数据
     */
    void clear(CacheKey createKey);

}
