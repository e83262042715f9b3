package com.youku.arch.v3.data.local;

/**
 * 缓存的记录
 */
class CacheRecord {
    public Long id; // 缓存id（key)
    public String retCode; // 状态码
    public String retMsg; // 提示消息
    public String content; // 内容
    public String type;// 类型
    public Long time;// 创建时间
    public Long version;
}
