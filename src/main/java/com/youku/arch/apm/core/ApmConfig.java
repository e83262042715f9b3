package com.youku.arch.apm.core;

/**
 * Implemented by com.youku.arch.apm.core.DefaultApmConfig.
 */
public interface ApmConfig {
    String getStringConf(String nameSpace, String defaultValue);
}
