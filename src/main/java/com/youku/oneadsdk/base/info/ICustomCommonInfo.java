/*
 * Declares one generic key lookup that returns an untyped value.
 */
package com.youku.oneadsdk.base.info;

public interface ICustomCommonInfo {
    /**
     * 获取所需字段通用方法
     */
    Object getProperty(String key);
}
