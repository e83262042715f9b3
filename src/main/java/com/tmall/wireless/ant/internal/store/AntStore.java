/*
 * Contract for saving and reading back one A/B test configuration string.
 */
package com.tmall.wireless.ant.internal.store;

/**
 * 持久化工具接口
 *
 */
public interface AntStore {
    String getAbTestConfig();

    boolean saveAbTestConfig(String value);
}
