package com.youku.openplayerbase.plugin.resume;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginInfo;
import com.youku.oneplayer.plugin.AbsPlugin;

/**
 * 主要管理播放在播放中断时的策略问题的。
 */

public class ResumeStrategyPlugin extends AbsPlugin {

    public ResumeStrategyPlugin(PlayerContext playerContext, PluginInfo pluginInfo) {
        super(playerContext, pluginInfo);
        // ResumeStrategy is built only for what its constructor does; no reference is kept here.
        new ResumeStrategy(playerContext);
    }

}
