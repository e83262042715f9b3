/*
 * Records each seek as "start#end" progress pairs joined by ";". The pairs are posted as seekinfo
 * when the play session ends. onSeekStart stores the starting progress, and onSeekComplete pairs
 * it with the end progress from the event and resets the start to -1. onVVEnd posts the text and
 * then clears both the builder and the pending start; the cache handler copies the text without
 * clearing.
 */
package com.youku.oneplayerbase.plugin.playertracker;

import com.youku.helper.Logger2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.phone.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class PlayerTrackerSeekPlugin extends AbsPlugin {
    /**
     * Accumulates the pairs for the current session. Example: seeks from 1000 to 5000 and from
     * 8000 to 2000 give "1000#5000;8000#2000".
     */
    private StringBuilder seekInfoBuilder = new StringBuilder();
    /**
     * 上一次seek起点的播放位置进度
     */
    private int mLastSeekStartTime = -1;

    public PlayerTrackerSeekPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
        this.mPlayerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_start", threadMode = ThreadMode.POSTING, priority = 1, sticky = true)
    public void onSeekStart(Event event) {
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerSeekPlugin", "onSeekStart->" + mPlayerContext.getPlayer().getInfoProxy().getProgress());
        }
        // The progress is read from the player's info proxy, so the player must exist when this
        // event arrives.
        mLastSeekStartTime = mPlayerContext.getPlayer().getInfoProxy().getProgress();
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_stop", threadMode = ThreadMode.POSTING, priority = 1, sticky = true)
    public void onSeekComplete(Event event) {
        // -1 means no seek is pending, so a stop without a matching start is ignored.
        if (mLastSeekStartTime == -1) {
            return;
        }
        int seekEndProgress = -1;
        try {
            // If the data is not a map or "progress" is missing, the cast fails. seekEndProgress
            // then stays -1 and the check below drops the pair, while the start stays pending.
            seekEndProgress = (int) ((Map) event.data).get("progress");
        } catch (Throwable throwable) {
            if (AppInfoProvider2.isDebuggable()) {
                throwable.printStackTrace();
            }
        }
        if (seekEndProgress < 0) {
            return;
        }

        if (AppInfoProvider2.isDebuggable()) {
            Logger2.debug("PlayerTrackerSeekPlugin", "onSeekComplete->" + " mLastSeekStartTime:" + mLastSeekStartTime + "   seekEndProgress:" + seekEndProgress);
        }

        if (seekInfoBuilder.length() > 0) {
            seekInfoBuilder.append(";");
        }
        seekInfoBuilder.append(mLastSeekStartTime).append("#").append(seekEndProgress);
        // 置空
        mLastSeekStartTime = -1;
    }

    @Subscribe(eventType = "kubus://analytics/notification/on_vv_end")
    public void onVVEnd(Event event) {
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerSeekPlugin", "onVVEnd");
        }

        Map<String, String> params = new HashMap<>();
        String seekInfo = seekInfoBuilder.toString();
        params.put("seekinfo", seekInfo);
        // Posts the text before the clearing below. A seek that started but never stopped is
        // discarded by the reset of the pending start.
        PlayerTrackerHelper.postVVArgs(mPlayerContext, params);
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerSeekPlugin", "onVVEnd->FormatInfo " + seekInfoBuilder);
        }

        //清空
        seekInfoBuilder.setLength(0);
        // 置空
        mLastSeekStartTime = -1;
    }

    // 把seek信息写入缓存的VV结束参数
    @Subscribe(eventType = "kubus://analytics/notification/update_cache_vv_end_args")
    public void onUpdateCacheVVEndArgs(Event event) {
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerSeekPlugin", "cache VVEnd");
        }
        // Only map data is filled. Nothing is cleared here, so onVVEnd still reports the same
        // seeks later.
        if (event.data instanceof Map) {
            Map data = (Map) event.data;
            String seekInfo = seekInfoBuilder.toString();
            data.put("seekinfo", seekInfo);
        }
    }

}
