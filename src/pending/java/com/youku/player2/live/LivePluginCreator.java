/*
 * Maps a plugin config name to a new plugin instance for the live player. Each supported name
 * builds its plugin from the shared player context and the same config object. An unknown name
 * leaves the result null, so the caller gets null back and no plugin is created.
 */
package com.youku.player2.live;

import com.youku.kubus.NoProguard;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.api.IPluginCreator;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayerbase.plugin.orientation.OrientationPlugin;
import com.youku.oneplayerbase.plugin.playerbuffer.PlayerBufferingPlugin;
import com.youku.player2.live.plugin.LivePlayerCorePlugin;
import com.youku.player2.live.plugin.requestloading.RequestLoadingPlugin2;
import com.youku.player2.live.plugin.vr.LiveVrPlugin;
import com.youku.player2.plugin.ad.AdPlugin;
import com.youku.player2.plugin.watermark.WaterMarkPlugin;

/**
 * Description: 创建各个 Plugin
 */
@NoProguard
public class LivePluginCreator implements IPluginCreator {

    @Override
    public IPlugin create(PlayerContext mPlayerContext, PluginConfig2 pluginConfig2) {
        String name = pluginConfig2.getName();
        AbsPlugin plugin = null;
        // Switching on a String throws NullPointerException if the config has no name.
        switch (name) {
            case "player":
                plugin = new LivePlayerCorePlugin(mPlayerContext, pluginConfig2);
                break;
            case "advertisement":
                // The ad plugin gets its back button hidden right after construction.
                plugin = new AdPlugin(mPlayerContext, pluginConfig2);
                ((AdPlugin) plugin).setBackButtonHidden(true);
                break;
            case "player_water_mark":
                plugin = new WaterMarkPlugin(mPlayerContext, pluginConfig2);
                break;
            case "orientation_control":
                plugin = new OrientationPlugin(mPlayerContext, pluginConfig2);
                break;
            case "player_request_loading":
                // Its constructor registers the new plugin on the context's event bus.
                plugin = new RequestLoadingPlugin2(mPlayerContext, pluginConfig2);
                break;
            case "player_vr":
                plugin = new LiveVrPlugin(mPlayerContext, pluginConfig2);

                break;
            case "player_buffering":
                plugin = new PlayerBufferingPlugin(mPlayerContext, pluginConfig2);
                break;
        }

        return plugin;
    }
}
