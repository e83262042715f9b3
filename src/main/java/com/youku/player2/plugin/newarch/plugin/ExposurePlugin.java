package com.youku.player2.plugin.newarch.plugin;

import androidx.recyclerview.widget.RecyclerView;

import com.youku.player2.arch.plugin.PlayerPluginBase;

public abstract class ExposurePlugin extends PlayerPluginBase {

    /**
     * Reads view positions, so call this on the main thread.
     */
    public void trackExposure(RecyclerView recyclerView) {
        ExposureTracker.trackExposure2(recyclerView);
    }

    protected ExposurePlugin() {
        super(null, null);
    }
}
