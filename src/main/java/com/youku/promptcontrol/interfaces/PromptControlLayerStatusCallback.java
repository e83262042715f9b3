package com.youku.promptcontrol.interfaces;

/**
 * What the prompt control tells a layer: onReady when it may show, onWaiting while another layer
 * shows, onFail when it cannot be queued, onRemove when it was taken away.
 */
public abstract class PromptControlLayerStatusCallback {

    public enum PromptErrorCode {
        /** The layer is already showing or waiting. */
        LAYER_ALREADY_ADDED
    }

    public abstract void onReady();

    public abstract void onWaiting();

    public abstract void onShowing();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onFail(PromptErrorCode errCode);

    /** forcePopRespectingPriority: the layer was pushed out by another and may try to open again. */
    public abstract void onRemove(boolean forcePopRespectingPriority);
}
