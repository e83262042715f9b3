/*
 * Logs the plugin load, creation and event timings passed to the NoOpPluginStatistics callbacks it
 * overrides, one debug line per call; other callbacks keep the base class behaviour. It does no
 * timing itself: measureTime is printed as received and timeStamp is ignored.
 */
package com.youku.oneplayer.statistics;

import android.util.Log;

import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlugin;

/**
 * Debug statistics: writes each plugin creation and event handling time of one player to logcat,
 * in one line per measure, tagged with the player context's hash.
 */
public class UnificationPluginStatisticsImpl extends NoOpPluginStatistics {

    private static final String TAG = "PluginStatistics";

    private final String playerTag;

    public UnificationPluginStatisticsImpl(PlayerContext context) {
        // identityHashCode ignores any hashCode override, giving a per-object tag such as
        // player@1a2b3c, though two contexts are not guaranteed distinct tags.
        playerTag = "player@" + Integer.toHexString(System.identityHashCode(context));
    }

    @Override
    public void loadPluginUriEnd(String uri, long timeStamp, long measureTime) {
        Log.d(TAG, playerTag + " load " + uri + " " + measureTime + "ms");
    }

    @Override
    public void pluginsTotalCreatedEnd(long timeStamp, long measureTime) {
        Log.d(TAG, playerTag + " all plugins created " + measureTime + "ms");
    }

    @Override
    public void pluginCreatedEnd(IPlugin plugin, long timeStamp, long measureTime) {
        // A null plugin or event is logged as "null" instead of throwing.
        Log.d(TAG, playerTag + " plugin " + (plugin == null ? null : plugin.getName()) + " created " + measureTime + "ms");
    }

    @Override
    public void eventHandleEnd(Event event, long timeStamp, long measureTime) {
        Log.d(TAG, playerTag + " event " + (event == null ? null : event.type) + " handled " + measureTime + "ms");
    }
}
