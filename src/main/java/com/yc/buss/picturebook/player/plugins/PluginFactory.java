/*
 * Maps a plugin config's name to a picture-book player plugin. Each of the four known names builds
 * one plugin from the shared player context and config. Any other name, or a null context or
 * config, leaves the result null, so the caller gets no plugin.
 */
package com.yc.buss.picturebook.player.plugins;

import com.yc.buss.picturebook.player.plugins.audiofocus.AudioFocusPlugin;
import com.yc.buss.picturebook.player.history.PlaybackHistoryPlugin;
import com.yc.buss.picturebook.player.plugins.volumeduck.TtsVolumeDuckPlugin;
import com.yc.buss.picturebook.player.plugins.viewcount.ReadDurationPlugin;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.plugin2.PluginConfig2;
import com.youku.pbplayer.player.api.IPlugin;
import com.youku.pbplayer.player.api.IPluginCreator;

/**
 * 绘本播放器plugin工厂类
 */
public class PluginFactory implements IPluginCreator {

    @Override
    public IPlugin create(PbPlayerContext pbPlayerContext, PluginConfig2 pluginConfig) {
        IPlugin plugin = null;
        // Both arguments are passed on to every plugin constructor, so a null context or config
        // skips construction entirely.
        if (pbPlayerContext != null && pluginConfig != null) {
            final String name = pluginConfig.getName();
            switch (name) {
            case "audio_controller":
                plugin = new TtsVolumeDuckPlugin(pbPlayerContext, pluginConfig);
                break;
            case "audio_processor":
                plugin = new AudioFocusPlugin(pbPlayerContext, pluginConfig);
                break;
            case "vv":
                plugin = new ReadDurationPlugin(pbPlayerContext, pluginConfig);
                break;
            case "play_history":
                plugin = new PlaybackHistoryPlugin(pbPlayerContext, pluginConfig);
                break;
            // An unmatched name such as "subtitle" falls through here and null is returned.
            default:
                break;
            }
        }
        return plugin;
    }

}
