/*
 * Acts as a root plugin that registers itself on the player context's event bus when constructed
 * and reacts to player lifecycle notifications. When the real video start notification arrives, it
 * asks the plugin manager for all plugin configurations and builds a plugin from each one. It
 * caches the player on the init notification so that a pause-without-ad request can pause it. On
 * the destroy notification it unregisters from the bus, ending the registration made in the
 * constructor.
 */
package com.youku.oneplayerbase.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.PluginManager;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.playerservice.Player;

import java.util.Map;

public class RootPlugin extends AbsPlugin {
    private static transient IpChange $ipChange;

    /**
     * Read from the player context once in the constructor and reused on each start notification.
     */
    private PluginManager mPluginManager;
    /**
     * Null until the init_player notification sets it from the context.
     */
    private Player mPlayer;

    public RootPlugin(PlayerContext playerContext, PluginConfig2 cfg) {
        super(playerContext, cfg);
        mAttachToParent = true;
        mPluginManager = mPlayerContext.getPluginManager();
        mPlayerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = Integer.MAX_VALUE, threadMode = ThreadMode.MAIN)
    public void onPlayerStart(Event event) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this handler's key, the call goes to ipc$dispatch
        // with this and the event, and the body below is skipped; each handler here follows the
        // same pattern with its own key.
        if (AndroidInstantRuntime.support(ipChange, "1094")) {
            ipChange.ipc$dispatch("1094", new Object[]{this, event});
            return;
        }
        // Create every configured plugin once the real video has started
        Map<String, PluginConfig2> lazyInitPlugins = mPluginManager.getPluginConfigs();
        // Only the map's values are used and the keys are ignored; an empty map creates nothing,
        // and every arrival of the notification walks the whole map again.
        for(Map.Entry<String, PluginConfig2> entry : lazyInitPlugins.entrySet()){
            mPluginManager.createPluginFromConfig(entry.getValue());
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1059")) {
            ipChange.ipc$dispatch("1059", new Object[]{this, event});
            return;
        }
        // Undoes the register call in the constructor, so no later notifications from this bus
        // reach the plugin.
        mPlayerContext.getEventBus().unregister(this);
    }

    @Subscribe(eventType = "kubus://player/notification/init_player", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerInit(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1064")) {
            ipChange.ipc$dispatch("1064", new Object[]{this, event});
            return;
        }
        mPlayer = mPlayerContext.getPlayer();
    }
    @Subscribe(eventType = "kubus://advertisement/request/pause_no_ad", priority = 0, threadMode = ThreadMode.POSTING)
    public void pauseWithoutAd(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1113")) {
            ipChange.ipc$dispatch("1113", new Object[]{this, event});
            return;
        }
        // A pause request handled before init_player has set mPlayer finds it null and is ignored.
        if (null != mPlayer) {
            mPlayer.pause();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_plugin_disable", priority = Integer.MAX_VALUE, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPluginDisable(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1108")) {
            ipChange.ipc$dispatch("1108", new Object[]{this, event});
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_plugin_enable", priority = Integer.MAX_VALUE, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPluginEnable(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1111")) {
            ipChange.ipc$dispatch("1111", new Object[]{this, event});
        }
    }
}
