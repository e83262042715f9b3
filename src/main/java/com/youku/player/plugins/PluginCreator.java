/*
 * Builds the plugin whose kind matches the configuration's name, passing the same player context
 * and configuration to its constructor. It recognizes four names and returns null for any other
 * name.
 */
package com.youku.player.plugins;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.api.IPluginCreator;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player.plugins.effect.EffectVideoPlugin;
import com.youku.player.plugins.playercore.AxpPlayerCorePlugin;
import com.youku.player.plugins.subtitle.SubtitleEffectPlugin;
import com.youku.player.plugins.watermark.WaterMarkPlugin2;

public class PluginCreator implements IPluginCreator {
    private static transient IpChange $ipChange;

    @Override
    public IPlugin create(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        IpChange ipChange = $ipChange;
        // When the runtime reports an override for this method, the whole call goes to that
        // override and its result is returned unchanged.
        if (AndroidInstantRuntime.support(ipChange, "281")) {
            return (IPlugin) ipChange.ipc$dispatch("281", new Object[]{this, playerContext, pluginConfig});
        }
        AbsPlugin absPlugin = null;
        // A switch on a String calls equals on the value, so getName() must not return null, or a
        // NullPointerException is thrown.
        switch (pluginConfig.getName()) {
            case "player":
                absPlugin = new AxpPlayerCorePlugin(playerContext, pluginConfig);
                break;
            case "player_water_mark":
                absPlugin = new WaterMarkPlugin2(playerContext, pluginConfig);
                break;
            case "subtitle_effect":
                absPlugin = new SubtitleEffectPlugin(playerContext, pluginConfig);
                break;
            case "effect_video":
                absPlugin = new EffectVideoPlugin(playerContext, pluginConfig);
                break;
        }
        // This is still null when the name matched no case, so callers must handle a null plugin.
        return absPlugin;
    }
}
