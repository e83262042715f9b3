package com.youku.arch.v3.view.render;

import java.util.HashMap;
import java.util.Map;

/**
 * The render plugins registered per component config file and view type.
 */
public class RenderPluginConfigCenter {

    private static final RenderPluginConfigCenter INSTANCE = new RenderPluginConfigCenter();

    private final Map<String, RenderPluginConfig> configs = new HashMap<>();

    public static RenderPluginConfigCenter getInstance() {
        return INSTANCE;
    }

    /** Registering a view type of a file again replaces its earlier config. */
    public synchronized void register(String configPath, String viewType, RenderPluginConfig config) {
        configs.put(configPath + "#" + viewType, config);
    }

    /** Null when none is registered. */
    public synchronized RenderPluginConfig getRenderPluginConfig(String configPath, String viewType) {
        return configs.get(configPath + "#" + viewType);
    }
}
