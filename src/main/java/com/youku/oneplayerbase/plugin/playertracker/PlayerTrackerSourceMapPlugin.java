/*
 * Adds source-map updates to the page parameters inherited from PlayerTrackerPlugin. The entries
 * from each update event are merged into pageParams, replacing existing keys.
 */
package com.youku.oneplayerbase.plugin.playertracker;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;

import java.util.Map;

public class PlayerTrackerSourceMapPlugin extends PlayerTrackerPlugin {

    public PlayerTrackerSourceMapPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
    }

    @Subscribe(eventType = "kubus://player/notification/on_update_source_map", threadMode = ThreadMode.POSTING)
    public void onUpdateSourceMap(Event event) {
        try {
            // Null events and events whose data is not a map are ignored.
            if (event == null || !(event.data instanceof Map)) return;
            Map page = (Map) event.data;
            // Merges only when pageParams already holds entries, so an empty map stays empty.
            if (!pageParams.isEmpty()) {
                pageParams.putAll(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
