/*
 * Player plugin base that reports exposure for a RecyclerView's items, with a scroll listener that
 * triggers that report when scrolling comes to rest.
 */
package com.youku.player2.plugin.newarch.plugin;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.player2.arch.plugin.PlayerPluginBase;

public abstract class ExposurePlugin extends PlayerPluginBase {

    public void trackExposure(RecyclerView recyclerView) {
        ExposureTracker.trackExposure2(recyclerView);
    }

    protected ExposurePlugin() {
        super(null, null);
    }

    public static class ExposureScrollListener extends RecyclerView.OnScrollListener {

        ExposurePlugin exposurePlugin;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 0 is RecyclerView.SCROLL_STATE_IDLE, so exposure is checked once the list stops
            // rather than on every scroll frame.
            if (0 == newState) {
                exposurePlugin.trackExposure(recyclerView);
            }
        }
    }
}
