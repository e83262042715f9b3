package com.youku.openplayerbase.plugin.resume;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player2.plugin.resume.AutoResumeStrategy;

/**
 * 主要管理播放在播放中断时的策略问题的。
 */

public class ResumeStrategyPlugin extends AbsPlugin {

    public ResumeStrategyPlugin(PlayerContext playerContext, PluginConfig2 pluginInfo) {
        super(playerContext, pluginInfo);
        // The resume strategy is built only for what its constructor does; no reference is kept here.
        new AutoResumeStrategy(playerContext);
    }

}
