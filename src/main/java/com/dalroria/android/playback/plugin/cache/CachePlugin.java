/*
 * Configures the player for cached playback by installing a cache-aware request factory and a URL
 * processor that builds local playlists; both are set in the constructor.
 */
package com.dalroria.android.playback.plugin.cache;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.player2.PlayerImpl;
import com.yc.module.player.plugin.ChildAbsPlugin;

public class CachePlugin extends ChildAbsPlugin{
  // 设置缓存播放用的请求工厂和数据源处理器
  public CachePlugin(PlayerContext context, PluginConfig2 pluginConfig) {
    super(context, pluginConfig, false);
    mPlayer.setRequestFactory(new CacheVideoInfoRequestFactory(context));
    mPlayer.setDataSourceProcessor(new CacheUrlProcessor((PlayerImpl) mPlayer, mPlayer.getPlayTimeTrack()));
  }
}
