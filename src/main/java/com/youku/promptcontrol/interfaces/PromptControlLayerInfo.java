package com.youku.promptcontrol.interfaces;

/**
 * A layer (dialog, toast, pop layer) that asks the prompt control for its turn to show.
 */
public class PromptControlLayerInfo {
    private final String layerId;
    private final PromptControlLayerStatusCallback callback;

    public PromptControlLayerInfo(String layerId, PromptControlLayerStatusCallback callback) {
        this.layerId = layerId;
        this.callback = callback;
    }

    public String getLayerId() {
        return layerId;
    }

    public PromptControlLayerStatusCallback getCallback() {
        return callback;
    }
}
