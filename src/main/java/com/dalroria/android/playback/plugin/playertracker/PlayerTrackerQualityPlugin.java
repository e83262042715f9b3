/*
 * Tracks which quality formats were played during one view and for how long, and reports them as
 * the formatinfo argument when the view ends. A view start clears the lists and records the
 * current format; each quality change first stores the play time at that moment, then the new
 * format, so each stored time closes the segment before it. At view end a last time is stored and
 * the two lists are joined into format#interval pairs. It also answers current-quality requests
 * from the latest recorded format.
 */
package com.dalroria.android.playback.plugin.playertracker;

import com.yc.foundation.util.Logger2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.playerservice.data.SdkVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerTrackerQualityPlugin extends AbsPlugin {
    private static final String TAG = "PlayerTrackerQualityPlugin";
    private StringBuilder formatBuilder = new StringBuilder();
    /**
     * Source of the current play time stored as each segment's end mark.
     */
    private PlayerTrackerPlugin playTimeProvider;

    /**
     * Formats in play order; holds one entry more than durations while a segment is open.
     */
    private List<Integer> qualityStates = new ArrayList<>();
    /**
     * Cumulative play-time marks, one per closed segment, so each interval is the difference of
     * neighbouring marks.
     */
    private List<Long> durations = new ArrayList<>();

    PlayerTrackerQualityPlugin(PlayerContext context, PluginConfig2 config, PlayerTrackerPlugin provider) {
        super(context, config);
        playTimeProvider = provider;
        mPlayerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = "kubus://player/notification/on_quality_change_success")
    public void onVideoQualityChangeSuccess(Event event) {
        if (Logger2.DEBUG) Logger2.d(TAG, "onVideoQualityChangeSuccess");

        // The old segment is closed before the new format is added, so the mark pairs with the
        // format that was playing up to now.
        recordPlayDuration(playTimeProvider.getCurrentPlayTime());
        addQualityStatus(getPlayerContext());
    }

    @Subscribe(eventType = "kubus://analytics/notification/on_vv_start")
    public void onVVStart(Event event) {
        if (Logger2.DEBUG) Logger2.d(TAG, "onVVStart");
        // Clearing first gives each view fresh lists and an empty builder.
        clear();
        addQualityStatus(getPlayerContext());
    }


    @Subscribe(eventType = "kubus://analytics/notification/on_vv_end")
    public void onVVEnd(Event event) {
        if (Logger2.DEBUG) Logger2.d(TAG, "onVVEnd");
        recordPlayDuration(playTimeProvider.getCurrentPlayTime());
        Map<String, String> args = new HashMap<>();
        String formatinfo = getFormatInfo();
        args.put("formatinfo", formatinfo);
        PlayerTrackerHelper.sendVVEndArgs(mPlayerContext, args);
        if (Logger2.DEBUG) Logger2.d(TAG, "onVVEnd->FormatInfo " + formatinfo);
    }


    @Subscribe(eventType = "kubus://analytics/notification/REQUEST_CURRENT_QUALITY", priority = 1, threadMode = ThreadMode.POSTING)
    public void requestCurrentQuality(Event event) {
        int quality = -1;

        // Answers with the latest recorded format, else asks the player; -1 when neither is known.
        if (qualityStates != null && qualityStates.size() > 0) {
            quality = qualityStates.get(qualityStates.size() - 1);
        } else {
            SdkVideoInfo sdkVideoInfo = mPlayerContext.getPlayer().getVideoInfo();
            if (sdkVideoInfo != null) {
                quality = sdkVideoInfo.getCurrentFormat();
            }
        }
        mPlayerContext.getEventBus().response(event, quality);

    }


    private void addQualityStatus(PlayerContext playerContext) {
        // Without a player or video info nothing is added, so the next mark finds the counts out
        // of step.
        if (playerContext != null && playerContext.getPlayer() != null && playerContext.getPlayer().getVideoInfo() != null) {
            SdkVideoInfo info = playerContext.getPlayer().getVideoInfo();
            qualityStates.add(info.getCurrentFormat());
            if (Logger2.DEBUG) {
                Logger2.d(TAG, "addQualityStatus " + info.getCurrentFormat());
            }
        }
    }


    private void recordPlayDuration(long currentPosition) {
        if (Logger2.DEBUG) {
            Logger2.d(TAG, "onPlayDurationChange " + currentPosition);
        }
        // A mark is kept only when exactly one segment is open. Example: 2 formats and 1 mark adds
        // the mark; 2 formats and 2 marks removes the second format instead.
        if (durations.size() + 1 == qualityStates.size()) {
            durations.add(currentPosition);
        } else {
            if (qualityStates.size() > 0) {  //数量对不上时删除最后一个画质记录
                qualityStates.remove(qualityStates.size() - 1);
            }
        }
    }

    private void clear() {
        if (Logger2.DEBUG) {
            Logger2.d(TAG, "clear");
        }
        // The builder is emptied only here, while getFormatInfo appends to it.
        formatBuilder.setLength(0);
        durations.clear();
        qualityStates.clear();
    }

    private String getFormatInfo() {
        if (Logger2.DEBUG) {
            Logger2.e(TAG, "getFormatInfo");
            Logger2.e(TAG, "qualityStateList is \n" + qualityStates.toString());
            Logger2.e(TAG, "durationList is \n" + durations.toString());
        }
        // Only formats that have a matching mark are written. Example: formats [1, 3] with marks
        // [5000, 12000] give "1#5000;3#7000".
        for (int i = 0; i < qualityStates.size(); i++) {
            if (i < durations.size()) {
                if (i > 0)
                    formatBuilder.append(";");
                formatBuilder.append(qualityStates.get(i)).append("#");
                long interval;
                if (i == 0) {
                    interval = durations.get(0);
                } else {
                    interval = durations.get(i) - durations.get(i - 1);
                }
                formatBuilder.append(interval);
            }
        }
        return formatBuilder.toString();
    }


    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().unregister(PlayerTrackerQualityPlugin.this);
        }
    }
}
