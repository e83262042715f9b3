package com.alibaba.aliweex;

import java.util.Map;

/**
 * Where the Weex container reads its remote switches: one value, a mode flag, or a whole group.
 */
public interface IConfigAdapter {
    String getConfig(String group, String key, String defaultValue);

    boolean checkMode(String name);

    Map<String, String> getConfigs(String group);
}
