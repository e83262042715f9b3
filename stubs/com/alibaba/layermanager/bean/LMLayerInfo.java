// Stand-in for the popup layer manager SDK (outside code, not served by any registry).
package com.alibaba.layermanager.bean;

/** One layer entry of the config. */
public class LMLayerInfo {
    private final String layerId;
    private final String pluginId;
    private final String viewClass;

    public LMLayerInfo(String layerId, String pluginId, String viewClass) {
        this.layerId = layerId;
        this.pluginId = pluginId;
        this.viewClass = viewClass;
    }

    public String getLayerId() {
        return layerId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getViewClass() {
        return viewClass;
    }
}
