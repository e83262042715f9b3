/*
 * Fallback config that ignores the namespace and always returns the caller's default value.
 */
package com.youku.arch.apm.core;

public class DefaultApmConfig implements ApmConfig {
    @Override
    public String getStringConf(String nameSpace, String defaultValue) {
        return defaultValue;
    }
}
