/*
 * Declares the statistics callbacks a player uses around plugin creation and plugin URI loading.
 * Each is split into a begin call with a timestamp and an end call with an end timestamp and
 * duration. Further hooks cover video-lifecycle commit, player destroy and an action tag, on top
 * of the event-statistic interface and an action listener.
 */
package com.youku.oneplayer;

import com.youku.kubus.IEventStatistic;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.api.listener.OnActionListener;

public interface IPluginStatistics extends IEventStatistic {

    OnActionListener getOnActionListener();

    void pluginsTotalCreatedBegin(final long timeStamp);
    void pluginsTotalCreatedEnd(final long endTimeStamp, final long duration);
    void pluginCreatedBegin(IPlugin plugin, long timeStamp);
    void pluginCreatedEnd(IPlugin plugin, long endTimeStamp, long duration);
    void loadPluginUriBegin(String uri, long timeStamp);
    void loadPluginUriEnd(String uri, long endTimeStamp, long duration);
    void commitOnVideoLifecycleComplete();
    void onPlayerDestroy();
    void setDoActionTag(String tag);
}
