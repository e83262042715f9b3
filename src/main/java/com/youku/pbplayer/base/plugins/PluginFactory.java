/*
 * Maps a plugin config's name to a new plugin instance, built with the shared player context and
 * that config. The four recognized names are player, parent_tips, page_no and thumbs, and each
 * call builds a fresh plugin.
 */
package com.youku.pbplayer.base.plugins;

import com.youku.pbplayer.base.plugins.pageno.PageNumberPlugin;
import com.youku.pbplayer.base.plugins.parenttips.ParentTipsPlugin;
import com.youku.pbplayer.base.plugins.player.PlayerPlugin;
import com.youku.pbplayer.base.plugins.thumb.ThumbsPlugin;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.plugin2.PluginConfig2;
import com.youku.pbplayer.player.api.IPlugin;
import com.youku.pbplayer.player.api.IPluginCreator;
import com.youku.pbplayer.player.plugin.AbsPlugin;

/**
 * Description:  插件工厂
 */

public class PluginFactory implements IPluginCreator {

	@Override
	public IPlugin create(PbPlayerContext context, PluginConfig2 config) {
		AbsPlugin plugin = null;
		switch (config.getName()){
			case "player":
				plugin = new PlayerPlugin(context, config);
				break;
			case "parent_tips":
				plugin = new ParentTipsPlugin(context, config);
				break;
			case "page_no":
				plugin = new PageNumberPlugin(context, config);
				break;
			case "thumbs":
				plugin = new ThumbsPlugin(context, config);
				break;
		}
		// For a name outside the four cases, the switch leaves plugin at null, so callers get null
		// rather than an exception.
		return plugin;
	}
}
