/*
 * Collects each seek during a view as start#target entries and reports them as the seekinfo
 * argument when the view ends. Player info events with what equal to -4 append the current
 * position and the arg1 target; view end sends the joined text without its trailing separator and
 * empties the buffer.
 */
package com.dalroria.android.playback.plugin.playertracker;

import com.yc.foundation.util.Logger2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;

import java.util.HashMap;
import java.util.Map;

public class PlayerTrackerSeekPlugin extends AbsPlugin {
    private static final String TAG = "PlayerTrackerSeekPlugin";
    /**
     * Holds "start#target;" entries until the next view end.
     */
    private StringBuilder seekInfo = new StringBuilder();

    public PlayerTrackerSeekPlugin(PlayerContext context, PluginConfig2 config) {
        super(context, config);
        mPlayerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_info", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerInfo(Event event) {
        Map<String, Object> mp = (Map<String, Object>) event.data;
        // The event map must hold Integer values for what, arg1 and arg2; a missing key throws on
        // unboxing.
        int what = (Integer) mp.get("what");
        int arg1 = (Integer) mp.get("arg1");
        int arg2 = (Integer) mp.get("arg2");
        if (what == -4) { // MEDIA_SEEK_TO
            int start = mPlayerContext.getPlayer().getCurrentPosition();
            // Negative values are left out but the separators still go in, so start -1 with target
            // 3000 adds "#3000;".
            if (start >= 0) {
                seekInfo.append(start);
            }
            seekInfo.append("#");
            if (arg1 >= 0) {
                seekInfo.append(arg1);
            }
            seekInfo.append(";");
            if (Logger2.DEBUG) Logger2.d(TAG, "MEDIA_SEEK_TO time start time is " + start + " end time is " + arg1);
        }
    }

    @Subscribe(eventType = "kubus://analytics/notification/on_vv_end")
    public void onVVEnd(Event event) {
        if (Logger2.DEBUG) Logger2.d(TAG, "onVVEnd");
        Map<String, String> args = new HashMap<>();
        // An empty buffer still sends seekinfo, as an empty string.
        if (seekInfo.length() <= 0) {
            args.put("seekinfo", "");
            PlayerTrackerHelper.sendVVEndArgs(mPlayerContext, args);
            return;
        }
        String formatinfo = seekInfo.toString();
        // Emptied before sending so the next view starts fresh. Example: "0#3000;5000#9000;" is
        // sent as "0#3000;5000#9000".
        seekInfo.setLength(0);
        if (formatinfo.endsWith(";")){  //截掉最后一个分号
            formatinfo=formatinfo.substring(0,formatinfo.length()-1);
        }
        args.put("seekinfo", formatinfo);
        PlayerTrackerHelper.sendVVEndArgs(mPlayerContext, args);
        if (Logger2.DEBUG) Logger2.d(TAG, "onVVEnd->FormatInfo " + formatinfo);
    }


    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().unregister(PlayerTrackerSeekPlugin.this);
        }
    }
}
