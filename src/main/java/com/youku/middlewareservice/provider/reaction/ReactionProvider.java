package com.youku.middlewareservice.provider.reaction;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.api.IPlugin;

/**
 * 评论互动
 */
public interface ReactionProvider {

    /**
     * 创建播放器评论插件
     */
    IPlugin createPlugin(String params, PlayerContext playerContext, PluginConfig2 config);

}
