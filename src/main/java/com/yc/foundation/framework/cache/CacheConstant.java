package com.yc.foundation.framework.cache;

/**
 * 缓存实现的类型
 */
public interface CacheConstant {

    // 只会存在内存中
    int TYPE_MEMORY = 1;
    // 保存在File
    int TYPE_FILE = 1 << 1;
    // 保存在SharedPreference
    int TYPE_SHARED = 1 << 2;
    // 保存在内存+FILE中
    int TYPE_MEMORY_AND_FILE = 1 << 3;
}
