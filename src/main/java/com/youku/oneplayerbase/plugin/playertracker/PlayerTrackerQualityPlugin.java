/*
 * Tracks video quality over one play session and reports it when the session ends. onVVStart
 * clears every list and records the opening quality. Each successful quality change first closes
 * the current segment with the tracker's play time, then records the new quality. A second pair of
 * lists records the stream types the player reports while in quality 3, each with its start time,
 * plus a -1 marker when quality 3 is left. onVVEnd closes the open segments and builds three
 * strings, formatinfo, formatzn and formatdts, then posts them; the cached VV-end handler writes
 * the same strings into a supplied map.
 */
package com.youku.oneplayerbase.plugin.playertracker;

import com.youku.helper.Logger2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.phone.AppPreferences;
import com.youku.player2.util.QualityListUtil;
import com.youku.playerservice.data.SdkVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * qualityStates and durations pair by index: durations[i] is the play time at which
 * qualityStates[i] ended. autoQualityStates and autoDurations pair the same way, except that an
 * auto entry ends at the next entry's time.
 */
public class PlayerTrackerQualityPlugin extends AbsPlugin {
    /**
     * These builders are emptied in clear() at VV start and again before each report is built.
     */
    private StringBuilder formatInfoBuilder = new StringBuilder();
    private StringBuilder formatZnBuilder = new StringBuilder();
    private StringBuilder formatDtsBuilder = new StringBuilder();

    // 新智能下播放器上报的实际码流类型
    private int streamType = -1;
    // 保存画质状态
    private List<Integer> qualityStates = new ArrayList<>();
    // 保存画质切换时的播放时长
    private List<Long> durations = new ArrayList<>();
    // 保存自动画质状态
    private List<Integer> autoQualityStates = new ArrayList<>();
    // 保存自动画质切换时的播放时长
    private List<Long> autoDurations = new ArrayList<>();
    // 上次的画质
    private int lastQuality = -1;

    // 播放器追踪接口，提供当前播放时间
    private IPlayerTrackerPlugin tracker;

    PlayerTrackerQualityPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig, IPlayerTrackerPlugin tracker) {
        super(playerContext, pluginConfig);
        this.tracker = tracker;
        this.mPlayerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = "kubus://player/notification/on_quality_change_success")
    public void onVideoQualityChangeSuccess(Event event) {
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerQualityPlugin", "onVideoQualityChangeSuccess");
        }
        // The time must be added before the new quality, so that it closes the previous quality's
        // segment. Example: the start quality is 2 and a change happens at 30000; durations
        // becomes [30000] and qualityStates becomes [2, 4].
        addPlayDuration(tracker.getCurrentPlayTime());
        addQualityStatus(getPlayerContext());
    }

    @Subscribe(eventType = "kubus://player/notification/on_change_quality_with_external_tip", threadMode = ThreadMode.POSTING)
    public void onNotifyChangeVideoQuality(Event event) {
        // The event map must hold "from_quality" as an Integer; the unboxing cast fails if the
        // value is absent.
        lastQuality = (int) ((HashMap) event.data).get("from_quality");
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerQualityPlugin", "mLastQuality " + lastQuality);
        }
        // Leaving quality 3 appends a -1 state with the current time. This ends the last reported
        // stream-type segment, and getFormatZn skips the -1 entry itself.
        if (lastQuality == 3) {
            addAutoQualityStatus(-1);
            addAutoPlayDuration(tracker.getCurrentPlayTime());
        }
    }

    @Subscribe(eventType = "kubus://analytics/notification/on_vv_start")
    public void onVVStart(Event event) {
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerQualityPlugin", "onVVStart");
        }
        // Clearing first stops the previous session's lists and builders from leaking into this
        // one; the opening quality becomes qualityStates[0].
        clear();
        addQualityStatus(getPlayerContext());
    }

    @Subscribe(eventType = "kubus://analytics/notification/on_vv_end")
    public void onVVEnd(Event event) {
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerQualityPlugin", "onVVEnd");
        }
        // Closes the last fixed-quality segment. If the player is still at quality 3, one more
        // auto time is added with no state, so getFormatZn has an end time for the last
        // stream-type entry.
        addPlayDuration(tracker.getCurrentPlayTime());
        if (mPlayerContext.getPlayer() != null && mPlayerContext.getPlayer().getInfoProxy().getQuality() == 3) {
            addAutoPlayDuration(tracker.getCurrentPlayTime());
        }
        Map<String, String> params = new HashMap<>();
        String formatinfo = getFormatInfo();
        String formatzm = getFormatZn();
        // formatdts starts from the formatzn text, so formatzn must be built first.
        String formatdts = getFormatDts(formatzm);
        params.put("formatinfo", formatinfo);
        params.put("formatzn", formatzm);
        params.put("formatdts", formatdts);
        PlayerTrackerHelper.postVVArgs(mPlayerContext, params);
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerQualityPlugin", "onVVEnd->FormatInfo \n" + formatinfo);
            Logger2.debug("PlayerTrackerQualityPlugin", "onVVEnd->formatZn \n" + formatzm);
            Logger2.debug("PlayerTrackerQualityPlugin", "onVVEnd->formatDts \n" + formatdts);
        }
    }

    // 把画质信息写入缓存的VV结束参数
    @Subscribe(eventType = "kubus://analytics/notification/update_cache_vv_end_args")
    public void onUpdateCacheVVEndArgs(Event event) {
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerQualityPlugin", "cache VVEnd");
        }
        // The handler writes into the caller's map and closes no segments, so the quality
        // currently playing has no duration yet and is left out of these strings.
        if (event.data instanceof Map) {
            Map data = (Map) event.data;
            String formatinfo = getFormatInfo();
            String formatzm = getFormatZn();
            String formatdts = getFormatDts(formatzm);
            data.put("formatinfo", formatinfo);
            data.put("formatzn", formatzm);
            data.put("formatdts", formatdts);
        }
    }

    @Subscribe(eventType = "kubus://analytics/notification/REQUEST_CURRENT_QUALITY", priority = 1, threadMode = ThreadMode.POSTING)
    public void requestCurrentQuality(Event event) {
        int quality = -1;
        // Prefers the last recorded quality. It falls back to the player's current format, and
        // then to -1 when there is no player or video info. The answer goes back to the asker
        // through the event bus response.
        if (qualityStates != null && qualityStates.size() > 0) {
            quality = qualityStates.get(qualityStates.size() - 1);
        } else {
            SdkVideoInfo sdkVideoInfo = mPlayerContext.getPlayer() != null ? mPlayerContext.getPlayer().getVideoInfo() : null;
            if (sdkVideoInfo != null) {
                quality = sdkVideoInfo.getCurrentFormat();
            }
        }
        mPlayerContext.getEventBus().response(event, Integer.valueOf(quality));
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_info", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerInfo(Event event) {
        if (event.data == null) {
            return;
        }
        Map<String, Object> data = (Map<String, Object>) event.data;
        // The map must hold "what" as an Integer. Null data has already returned above.
        int what = (int) data.get("what");

        // Only info code 2016 is handled, and its arg1 is taken as the stream type. If the cast of
        // arg1 fails, streamType is not updated and nothing is added, because the assignment comes
        // first.
        if (what == 2016) {
            try {
                streamType = (int) data.get("arg1");
                addAutoQualityStatus(streamType);
                addAutoPlayDuration(tracker.getCurrentPlayTime());
                if (AppPreferences.isDebug) {
                    Logger2.debug("PlayerTrackerQualityPlugin", "新智能 getAutoRealQuality streamtype = " + streamType +
                            ", AutoRealQualityName = " + QualityListUtil.getQualityTitle(mPlayerContext, streamType));
                }
            } catch (Exception e) {
                Logger2.error("PlayerTrackerQualityPlugin", "ON_PLAYER_INFO: data.get(ApiConstants.EventParams.ARG1) == " + data.get(
                        "arg1"));
                e.printStackTrace();
            }
        }
    }

    /**
     * 新智能，保存画质变化（新智能多个自动）
     */
    private void addAutoQualityStatus(int quality) {
        // Every caller adds a state and then its start time, so the two auto lists grow in step.
        // Only onVVEnd adds a lone trailing time, which can make autoDurations one longer.
        autoQualityStates.add(quality);
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerQualityPlugin", "addAutoQualityStatus " + quality);
        }
    }

    private void addAutoPlayDuration(long position) {
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerQualityPlugin", "onAutoPlayDurationChange " + position);
        }
        autoDurations.add(position);
    }

    /**
     * 保存画质变化
     */
    private void addQualityStatus(PlayerContext playerContext) {
        // Returns without adding when there is no player or video info. The next addPlayDuration
        // then finds the lists out of step.
        if (playerContext == null || playerContext.getPlayer() == null || playerContext.getPlayer().getVideoInfo() == null) {
            return;
        }

        SdkVideoInfo sdkVideoInfo = playerContext.getPlayer().getVideoInfo();
        qualityStates.add(sdkVideoInfo.getCurrentFormat());
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerQualityPlugin", "addQualityStatus " + sdkVideoInfo.getCurrentFormat());
        }
    }

    /**
     * 保存画质切换时的播放时长
     */
    private void addPlayDuration(long position) {
        // A time is stored only when qualityStates holds exactly one more entry than durations,
        // which means it closes the last quality. Otherwise the last quality is removed and the
        // time is dropped. Example: qualities [2, 4] with durations [] loses the 4. With no
        // qualities at all, nothing happens.
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerQualityPlugin", "onPlayDurationChange " + position);
        }
        // 保证durations和qualityStates一一对应
        if ((durations.size() + 1) == qualityStates.size()) {
            // 一一对应，无需多处理
            durations.add(position);
        } else if (qualityStates.size() > 0) {
            // 上一次留下来的不完整的画质，直接丢弃
            qualityStates.remove(qualityStates.size() - 1);
        }
    }

    /**
     * Runs only at session start. lastQuality and streamType are not reset.
     */
    private void clear() {
        if (AppPreferences.isDebug) {
            Logger2.debug("PlayerTrackerQualityPlugin", "clear");
        }
        // 清空上次的
        formatInfoBuilder.setLength(0);
        formatZnBuilder.setLength(0);
        formatDtsBuilder.setLength(0);
        durations.clear();
        qualityStates.clear();
        autoQualityStates.clear();
        autoDurations.clear();
    }

    /**
     * Builds "quality#ms" entries joined by ";". Each ms value is the gap between boundaries, and
     * the first is taken from play time 0. Example: qualities [2, 4] with durations [30000, 90000]
     * gives "2#30000;4#60000". A quality with no duration is skipped.
     */
    private String getFormatInfo() {
        if (AppPreferences.isDebug) {
            Logger2.error("PlayerTrackerQualityPlugin", "getFormatInfo");
            Logger2.error("PlayerTrackerQualityPlugin", "qualityStateList is \n" + qualityStates.toString());
            Logger2.error("PlayerTrackerQualityPlugin", "durationList is \n" + durations.toString());
        }
        // The builder is reset on every call because both onVVEnd and the cache handler build the
        // string; repeated calls give the same text.
        formatInfoBuilder.setLength(0);
        for (int i = 0; i < qualityStates.size(); i++) {
            if (i < durations.size()) {
                if (i > 0) {
                    formatInfoBuilder.append(";");
                }
                formatInfoBuilder.append(qualityStates.get(i)).append("#");
                long durationDiffValue = 0;
                try {
                    if (i == 0) {
                        durationDiffValue = durations.get(0);
                    } else {
                        durationDiffValue = durations.get(i) - durations.get(i - 1);
                    }
                } catch (Exception e) {
                    // quality 不一一对应时越界异常捕获，上报0.
                }
                formatInfoBuilder.append(durationDiffValue);
            }
        }
        return formatInfoBuilder.toString();
    }

    /**
     * 新智能
     * "formatzn":"0#76001;3#71764;3#22348"
     */
    private String getFormatZn() {
        if (AppPreferences.isDebug) {
            Logger2.error("PlayerTrackerQualityPlugin", "getFormatZn");
            Logger2.error("PlayerTrackerQualityPlugin", "autoQualityStateList is \n" + autoQualityStates.toString());
            Logger2.error("PlayerTrackerQualityPlugin", "autoDurationList is \n" + autoDurations.toString());
        }
        formatZnBuilder.setLength(0);
        // Entry i lasts from autoDurations[i] to autoDurations[i+1], so the last time only ends a
        // segment. Example: states [0, -1, 3] with times [0, 76001, 90000, 112348] give
        // "0#76001;3#22348", and the -1 entry is skipped.
        for (int i = 0; i < autoDurations.size() - 1; i++) {
            if (i < autoQualityStates.size() && autoQualityStates.get(i) != -1) {
                if (i > 0) {
                    formatZnBuilder.append(";");
                }
                formatZnBuilder.append(autoQualityStates.get(i)).append("#");
                long durationDiffValue = autoDurations.get(i + 1) - autoDurations.get(i);
                formatZnBuilder.append(durationDiffValue);
            }
        }
        return formatZnBuilder.toString();
    }

    /**
     * Appends every fixed-quality segment except those at quality 3 to formatzn, so the time spent
     * at 3 is reported only through its stream types. The separator test uses the builder length,
     * so an empty formatzn gets no leading ";". Example: formatzn "0#76001", qualities [2, 3] and
     * durations [30000, 106001] give "0#76001;2#30000".
     */
    private String getFormatDts(String formatzm) {
        if (AppPreferences.isDebug) {
            Logger2.error("PlayerTrackerQualityPlugin", "getFormatDts");
        }
        formatDtsBuilder.setLength(0);
        formatDtsBuilder.append(formatzm);
        for (int i = 0; i < qualityStates.size(); i++) {
            if (i < durations.size() && qualityStates.get(i) != 3) {
                if (formatDtsBuilder.length() > 0) {
                    formatDtsBuilder.append(";");
                }
                formatDtsBuilder.append(qualityStates.get(i)).append("#");
                long duration = 0;
                try {
                    if (i == 0) {
                        duration = durations.get(0);
                    } else {
                        duration = durations.get(i) - durations.get(i - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                formatDtsBuilder.append(duration);
            }
        }
        return formatDtsBuilder.toString();
    }
}
