/*
 * Bound state that delivers events and plugin requests straight to a held PlayerContext. After
 * detachContext, both operations return without effect.
 */
package com.youku.player2.bindState;

import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;

import java.util.Map;

/**
 * 保存playercontext,进行对上层的通信
 */
public class PlayerContextState implements IInteractiveToContextState {
    PlayerContext mPlayerContext;

    public PlayerContextState(PlayerContext playerContext) {
        mPlayerContext = playerContext;
    }

    @Override
    public void activePlugin(String pluginName) {
        if (mPlayerContext == null) {
            return;
        }
        // Looks up the config by plugin name in the plugin manager and creates the plugin from it;
        // an unknown name is only logged.
        PluginConfig2 config = mPlayerContext.getPluginManager().getPluginConfigs().get(pluginName);
        if (config != null) {
            mPlayerContext.getPluginManager().createPluginFromConfig(config);
        } else {
            LogUtils2.e("Bridge", "未找到 " + pluginName);
        }
    }

    @Override
    public void postEvent(Event event) {
        if (mPlayerContext == null) {
            return;
        }
        // active_plugin events carry the plugin name in a Map under "name", as built by
        // EventBridge and UnboundContextState.
        if ("kubus://player/notification/active_plugin".equals(event.type)) {
            // 先创建插件再发消息
            Map map = (Map) event.data;
            activePlugin((String) map.get("name"));
        }
        // Only the video-info success event is posted sticky; every other event, active_plugin
        // included, is posted normally.
        if ("kubus://player/notification/on_get_youku_video_info_success".equals(event.type)) {
            mPlayerContext.getEventBus().postSticky(event);
        } else {
            mPlayerContext.getEventBus().post(event);
        }

    }

    @Override
    public STATE getState() {
        return STATE.BIND;
    }

    /**
     * Once cleared, activePlugin and postEvent return at their null check.
     */
    public void detachContext() {
        this.mPlayerContext = null;
    }

}
