/*
 * Tracks each video view of a player and reports it as two analytics custom events: 12002 when a
 * view starts or fails, and 12003 when it ends. Events from the player's event bus move one VVInfo
 * record through create, start and end. The record is replaced on each new request or replay, and
 * is set to null after an end or after a start whose code is not 200. Elapsed play time is summed
 * from start, pause and ad events with a monotonic millisecond clock, and a trail of screen-mode
 * progress entries is built alongside it. Page parameters come from bus events and a local
 * broadcast, and are copied into the record when the start event is sent.
 */
package com.dalroria.android.playback.plugin.playertracker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTTracker;
import com.yc.foundation.util.Logger2;
import com.youku.analytics.AnalyticsTracker;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.uplayer.MediaPlayerProxy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PlayerTrackerPlugin extends AbsPlugin {
    /**
     * Record of the view being tracked; null between views, and every handler checks it before
     * touching it.
     */
    private VVInfo vvInfo;
    /**
     * Source parameters from the last on_update_vv_source event; the whole map is replaced each
     * time, and fillPageArgs reads it when a start event is built.
     */
    private Map<String, String> sourceParams = new HashMap<>();
    /**
     * Page parameters captured by the broadcast receiver; while non-empty they take the place of
     * the live page lookup in fillPageArgs.
     */
    private Map<String, String> pageArgs = new HashMap<>();
    /**
     * Start of the running play segment in milliseconds from System.nanoTime; -1 means no segment
     * is running.
     */
    private long playSegmentStart = -1L;
    /**
     * Screen state captured when the start event is sent; -1 until then, and onScreenModeChange
     * ignores changes while it is -1.
     */
    private Integer screenMode = -1;
    /**
     * -1 means no value is pending; sendVVEnd sends it as is_initial and resets it to -1.
     */
    private int initialFlag = -1; //0，非续播；　1，续播
    /**
     * Milliseconds played in closed segments for the current view; sendVVEnd reports it and then
     * sets it back to zero.
     */
    private long accumulatedPlayTime = 0L;
    /**
     * Play time of the last progress entry; recordPlayProgress appends an entry only when play
     * time has moved past this value.
     */
    private long lastRecordedPlayTime;
    /**
     * Progress entries for the current view, joined by ';', sent as playerinfo on end and then
     * emptied.
     */
    private StringBuilder playerInfoBuilder = new StringBuilder();
    // whether video info was fetched successfully
    private boolean videoInfoLoaded = false;


    /**
     * Refreshes pageArgs when another part of the app announces a new analytics page session for
     * this player's activity.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            String action = intent.getAction();
            switch (action) {
                case "action_start_session_for_ut":
                    String newPageName = UTPageHitHelper.getInstance().getCurrentPageName();

                    if (TextUtils.isEmpty(newPageName)){
                        return;
                    }
                    // Acts only when the broadcast names this activity's simple class name (the
                    // match ignores case) and a default tracker exists; otherwise the previous
                    // pageArgs stay.
                    if (mPlayerContext.getActivity() != null &&
                            mPlayerContext.getActivity().getClass().getSimpleName().equalsIgnoreCase(intent.getStringExtra("activityName")) &&
                            UTAnalytics.getInstance().getDefaultTracker() != null) {

                        //页面变化，再次更新数据。
                        pageArgs.clear();
                        pageArgs.put("pageName", newPageName);
                        Activity activity = mPlayerContext.getActivity();
                        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
                        pageArgs.put("pv-spm-url", tracker.getPageSpmUrl(activity));
                        Map<String, String> propreties = UTPageHitHelper.getInstance().getPageProperties(activity);
                        pageArgs.put("pv-scm", PlayerErrorUtil.getParam(propreties, "scm"));
                        pageArgs.put("pv-spm-pre", tracker.getPageSpmPre(activity));
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Registers on the event bus before the two companion plugins are built; only the quality
     * plugin receives this instance. The local receiver registered here is unregistered in
     * onPlayerDestroy.
     */
    public PlayerTrackerPlugin(PlayerContext context, PluginConfig2 config) {
        super(context, config);
        mPlayerContext.getEventBus().register(this);

        new PlayerTrackerQualityPlugin(context, config, this);
        new PlayerTrackerSeekPlugin(context, config);

        //本地广播注册
        IntentFilter intentFilter = new IntentFilter("action_start_session_for_ut");
        LocalBroadcastManager.getInstance(mPlayerContext.getContext()).registerReceiver(mReceiver, intentFilter);


    }


    @Subscribe(eventType = "kubus://analytics/notification/on_update_vv_source",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onUpdateVVSource(Event event) {
        try {
            // The payload is assumed to be a string map; a wrong type or a null payload is caught
            // below and leaves the previous sourceParams in place.
            Map<String, String> map = (Map<String, String>) event.data;
            Logger2.d("PlayerTrackerPlugin", "onUpdateVVSource spm-url=" + map.get("spm-url"));
            // Clearing first means keys missing from the new map do not carry over from the
            // previous source.
            sourceParams.clear();
            sourceParams.putAll(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_new_request",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        try {
            PlayVideoInfo playVideoInfo = this.mPlayerContext.getPlayer().getPlayVideoInfo();
            // Stamps a new session marker with the current time in milliseconds, but only when the
            // request has a statistics type; fillSessionArgs later copies it into the record.
            if (playVideoInfo != null && playVideoInfo.statistics != null && !TextUtils.isEmpty(playVideoInfo.statistics.getType())) {
                playVideoInfo.putString("LUCSessionID_new", "" + System.currentTimeMillis());
            }
            Activity activity = mPlayerContext.getActivity();
            Map<String, String> propreties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(activity);
            String spm_cnt = (String) propreties.get("spm-cnt");
            // Stores the page's spm-cnt as vvSource on the request; any failure here is only
            // printed, and the view bookkeeping below still runs.
            this.mPlayerContext.getPlayer().getPlayVideoInfo().putString("vvSource", spm_cnt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Info from the previous request is no longer valid, so resolvePlayCode treats this
        // request as not loaded until success arrives.
        this.videoInfoLoaded = false;
        if (this.vvInfo == null) {
            this.vvInfo = createVVInfo();
        } else if (isAdShowing()) {
            sendVVStart(-995);
            this.vvInfo = createVVInfo();
        } else if (vvInfo.playCodes != 200) {
            return;
        } else {
            // A started view is closed by folding in the running segment and sending the end event
            // before the new record is created.
            if (vvInfo.isSend12002) {
                accumulatePlayTime();
                sendVVEnd();
            }
            this.vvInfo = createVVInfo();
        }

    }

    @Subscribe(eventType = "kubus://player/notification/on_get_youku_video_info_success",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onGetVideoInfoSuccess(Event event) {
        // Marks info as loaded so that a view destroyed before start is reported by
        // resolvePlayCode as -997 rather than -998.
        this.videoInfoLoaded = true;
        if (this.vvInfo != null) {
            this.vvInfo.vid = this.mPlayerContext.getPlayer().getVideoInfo().getVid();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_failed",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onGetVideoInfoFailed(Event event) {
        this.videoInfoLoaded = false;
        if (this.vvInfo != null) {
            String code;
            try {
                Map<String, Object> map = (Map<String, Object>) event.data;
                PlayErrorInfo exception = (PlayErrorInfo) map.get("go_play_exception");
                int errorCode = exception.getErrorCode();

                // Non-negative codes are moved into a separate range, for example 1003 becomes
                // 21003; negative codes pass through unchanged before PlayerErrorUtil resolves
                // them.
                if (errorCode >= 0) {
                    errorCode += 20000;
                }

                code = String.valueOf(errorCode);
                code = PlayerErrorUtil.resolveErrorCode(code, exception);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while reading the error, such as a missing payload or exception
                // entry, is reported as -1.
                code = "-1";
            }
            // A non-200 code sends the start event and then sets the record to null, so a failed
            // view produces no end event.
            sendVVStart(Integer.valueOf(code));
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerRealVideoStart(Event event) {
        // The play segment starts even with no record, so time is still counted if a record
        // appears later.
        markPlayStart();
        if (this.vvInfo == null) {
            return;
        }
        // Start position in milliseconds: the saved progress when above 10 s, else the head length
        // of a clipped video, else 0.
        vvInfo.startPlayTime = getStartTime();
        // Guards against a second start event when real-start fires more than once for the same
        // record.
        if (!vvInfo.isSend12002) {
            sendVVStart(200);
        }
        initialFlag = getInitialFlag();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_replay",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerReplay(Event event) {
        // Same replacement rules as onNewRequest, but without resetting videoInfoLoaded or
        // stamping session values.
        if (this.vvInfo == null) {
            this.vvInfo = createVVInfo();
        } else if (isAdShowing()) {
            sendVVStart(-995);
            this.vvInfo = createVVInfo();
        } else if (vvInfo.playCodes != 200) {
            return;
        } else {
            if (vvInfo.isSend12002) {
                accumulatePlayTime();
                sendVVEnd();
            }
            this.vvInfo = createVVInfo();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_info",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerInfo(Event event) {
        HashMap data = (HashMap) event.data;
        int what = (int) data.get("what");
        // Info code 3200 is treated as a new view that is already playing: onNewRequest and then
        // real start, both called with a null event, which neither method reads.
        if (what == 3200) {
            onNewRequest(null);
            onPlayerRealVideoStart(null);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_error",
            "kubus://player/notification/on_error"},
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerError(Event event) {
        // The running segment is closed even when there is no record, so later time is not counted
        // twice.
        accumulatePlayTime();
        if (vvInfo == null) {
            return;
        }
        // Stays -998 if the payload or its "what" entry cannot be read, because the exception is
        // caught after this default.
        int errorCode = -998;
        try {
            Map<String, Object> map = (Map<String, Object>) event.data;
            errorCode = (int) map.get("what");
            switch (errorCode) {
                case 1:
                    // Code 1 becomes -996 only when the native player is not supported; otherwise
                    // the raw value is kept.
                    if (!MediaPlayerProxy.isUplayerSupported()) {
                        errorCode = -996;
                    }
                    break;
                case 1008:
                case 1010:
                case 1023:
                case 1111:
                case 2004:
                case 1005:
                case 1006:
                case 3001:
                case 3002:
                    if (getPlayerContext().getPlayer() != null) {
                        // These codes become -996 only for non-local playback with known video
                        // info; local playback keeps the raw code.
                        if ((getPlayerContext().getPlayer().getVideoInfo() != null)
                                && (!"local".equals(getPlayerContext().getPlayer().getVideoInfo().getPlayType()))) {
                            errorCode = -996;
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the stored code changes here; the code is sent later by onPlayerDestroy via
        // resolvePlayCode, and it stops onNewRequest or onPlayerReplay from replacing the record.
        vvInfo.playCodes = errorCode;
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_completion",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerCompletion(Event event) {
        if (vvInfo == null) {
            return;
        }
        // Completion marks the view complete and ends it only if the start event went out;
        // otherwise the record waits for destroy.
        if (vvInfo.isSend12002) {
            vvInfo.isComplete = true;
            accumulatePlayTime();
            sendVVEnd();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy",
            priority = Integer.MAX_VALUE, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerDestroy(Event event) {
        // Unregisters the receiver before the null check, so it is released even when no view is
        // being tracked.
        LocalBroadcastManager.getInstance(mPlayerContext.getContext()).unregisterReceiver(mReceiver);
        if (vvInfo == null) {
            return;
        }
        // A started view is closed with an end event; a view that never started is reported once
        // through the start event with a code derived from its state.
        if (vvInfo.isSend12002) {
            sendVVEnd();
        } else {
            sendVVStart(resolvePlayCode(vvInfo.playCodes));
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_start",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerStart(Event event) {
        // Begins a play segment; accumulatePlayTime on pause, release, mid-roll start or error
        // closes it.
        markPlayStart();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_pause",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerPause(Event event) {
        accumulatePlayTime();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_release",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerRelease(Event event) {
        accumulatePlayTime();
    }

    @Subscribe(eventType = "kubus://player/notification/on_mid_ad_play_start",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onMidADStart(Event event) {
        // Mid-roll ad time is left out by closing the segment here; onMidADEnd opens a new one.
        accumulatePlayTime();
    }

    @Subscribe(eventType = "kubus://player/notification/on_mid_ad_play_end",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onMidADEnd(Event event) {
        markPlayStart();
    }


    @Subscribe(eventType = {"kubus://analytics/notification/on_update_vv_start_args",
            "kubus://analytics/notification/on_update_vv_end_args"},
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onUpdateVVArgs(Event event) {
        try {
            Map<String, String> map = (Map<String, String>) event.data;
            // Merges caller values into the args of the pending event. sendVVStart and sendVVEnd
            // clear args before posting on_vv_start and on_vv_end, so only values merged after
            // that clear are sent. With no record, the resulting exception is caught and printed.
            vvInfo.args.putAll(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(eventType = "kubus://analytics/notification/on_force_vv_end",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onVVForceEnd(Event event) {
        if (vvInfo == null) {
            return;
        }
        // Ends the view early without closing the running segment, so only time already summed is
        // reported.
        if (vvInfo.isSend12002) {
            sendVVEnd();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        if (screenMode == -1) {
            // no screen mode recorded yet
            return;
        }

        Integer newMode = (Integer) event.data;

        if (newMode == null) {
            return;
        }
        // Logs progress under the old mode before switching, so each entry carries the mode that
        // was active while that time was played.
        recordPlayProgress(this.screenMode);
        this.screenMode = newMode;
    }

    private VVInfo createVVInfo() {
        VVInfo info = new VVInfo();
        // Takes the vid from the request; onGetVideoInfoSuccess later overwrites it with the
        // loaded video's vid.
        info.vid = mPlayerContext.getPlayer().getPlayVideoInfo().getVid();
        return info;
    }

    private void sendVVStart(int code) {
        if (vvInfo == null) {
            return;
        }
        // A record can be started once: a second call drops the record without sending anything.
        if (vvInfo.isSend12002) {
            vvInfo = null;
            return;
        }
        // args is rebuilt for each event, while sourceArgs keeps the values gathered here so the
        // end event can reuse them.
        vvInfo.args.clear();
        Event event = new Event("kubus://analytics/notification/on_vv_start");
        getPlayerContext().getEventBus().post(event);
        vvInfo.args.put("play_codes", "" + code);
        // The fill methods write into sourceArgs, which is merged into args below; those values
        // replace any same-named keys already in args.
        fillPlayArgs();
        fillSessionArgs();
        fillPageArgs();

        vvInfo.args.put("video_format", "" + getCurrentQuality());

        if (vvInfo.sourceArgs != null) {
            vvInfo.args.putAll(vvInfo.sourceArgs);
        }

        vvInfo.sessionId = getSessionId();
        vvInfo.args.put("vpmid", vvInfo.sessionId);
        // When playtrigger is "-1" nothing is sent, but the record is still marked started, so the
        // matching end event is also suppressed.
        if (!isPlayTriggerNegative()) {
            AnalyticsTracker.utCustomEvent(vvInfo.pageName,
                    12002,
                    vvInfo.vid,
                    vvInfo.sessionId,
                    "",
                    vvInfo.args);
        }
        vvInfo.isSend12002 = true;
        vvInfo.playCodes = code;
        // Fixing the screen state here turns on onScreenModeChange and sets the mode of the first
        // progress entry.
        screenMode = ModeManager.getCurrentScreenState(mPlayerContext);
        // Only a successful start keeps the record for a later end event; error starts end the
        // view here.
        if (code != 200) {
            vvInfo = null;
        }
    }

    @NonNull
    private String getSessionId() {
        String id = null;
        PlayVideoInfo playVideoInfo = this.mPlayerContext.getPlayer().getPlayVideoInfo();
        if (playVideoInfo != null) {
            id = playVideoInfo.getString("vvId");
        }
        if (TextUtils.isEmpty(id)) {
            id = "default_" + IdGenerator.getId();
        }
        return id;
    }

    /**
     * Expects a started record; each caller checks that vvInfo is non-null and marked started
     * before calling.
     */
    private void sendVVEnd() {
        vvInfo.args.clear();
        Event event = new Event("kubus://analytics/notification/on_vv_end");
        getPlayerContext().getEventBus().post(event);
        SdkVideoInfo videoInfo = this.mPlayerContext.getPlayer().getVideoInfo();
        if (videoInfo != null) {
            // The end position is taken from current progress only if nothing has set it yet.
            if (vvInfo.endPlayTime == 0) {
                vvInfo.endPlayTime = videoInfo.getProgress();
            }

            // The duration is turned into text with ".00" added, for example 3600 becomes
            // "3600.00".
            vvInfo.args.put("video_time", String.valueOf(videoInfo.getDuration() + ".00"));

            if (videoInfo.hasDolbyTrack()) {
                String dolbyStreamType = videoInfo.getDolbyStreamType();
                if (!TextUtils.isEmpty(dolbyStreamType) && dolbyStreamType.startsWith("mp4hd3v2")) {
                    // Every occurrence of the "mp4hd3v2" text is removed, not only a leading one.
                    dolbyStreamType = dolbyStreamType.replace("mp4hd3v2", "");
                }
                vvInfo.args.put("dolby_stream_type", dolbyStreamType);
            }
        }

        vvInfo.args.put("startplaytime", "" + vvInfo.startPlayTime);
        vvInfo.args.put("end_play_time", "" + vvInfo.endPlayTime);
        this.fillPlayArgs();
        vvInfo.args.put("video_format", "" + getCurrentQuality());
        vvInfo.args.put("complete", vvInfo.isComplete ? "1" : "0");
        vvInfo.args.put("play_codes", "200");
        // A final progress entry is added while the record is still marked started, so the trail
        // covers play time up to now.
        recordPlayProgress(this.screenMode);
        vvInfo.args.put("playerinfo", playerInfoBuilder.toString());
        playerInfoBuilder.setLength(0);

        if (initialFlag != -1) {
            vvInfo.args.put("is_initial", "" + initialFlag);
            initialFlag = -1;
        }

        if (vvInfo.sourceArgs != null) {
            vvInfo.args.putAll(vvInfo.sourceArgs);
        }
        vvInfo.args.put("vpmid", vvInfo.sessionId);

        if (!isPlayTriggerNegative()) {
            // 12003字段的单位转换 毫秒转成秒 单位是 s [12003 小数点后面精确到2位]
            String playerInfo = String.format(Locale.CHINA, "%.2f", Math.min(accumulatedPlayTime / 1000.0f, 60 * 1000));
            AnalyticsTracker.utCustomEvent(vvInfo.pageName,
                    12003,
                    vvInfo.vid,
                    vvInfo.sessionId,
                    playerInfo,
                    vvInfo.args);
        }
        //将累加的播放时长清零
        accumulatedPlayTime = 0L;
        // Resetting both counters keeps the next view's progress trail from being compared against
        // this view's play time.
        lastRecordedPlayTime = 0L;

        vvInfo = null;
    }

    /**
     * 给start和end的描述中增加播放场景和播放器类型的参数
     */
    private void fillPlayArgs() {
        // Writes only video-scene fields into sourceArgs; both start and end events call it, so
        // values can change between them.
        fillVideoArgs();
    }

    /**
     * 填充video不同播放场景的参数
     */
    private void fillVideoArgs() {
        SdkVideoInfo videoInfo = this.mPlayerContext.getPlayer().getVideoInfo();
        if (videoInfo == null) {
            return;
        }
        // The check reads args but the write goes to sourceArgs. At start, args was just cleared,
        // so playtrigger defaults to 1 from the video extras.
        if (!vvInfo.args.containsKey("playtrigger")) {
            vvInfo.sourceArgs.put("playtrigger", "" + videoInfo.getExtras().getInt("playtrigger", 1));
        }
        // A cached video is always reported as "local", whatever its own play type.
        vvInfo.sourceArgs.put("play_types", videoInfo.isCached() ? "local" : videoInfo.getPlayType());
        vvInfo.sourceArgs.put("psid", videoInfo.getUpsPsid());
        if (!TextUtils.isEmpty(videoInfo.getPlaylistId())) {
            vvInfo.sourceArgs.put("playlistid", videoInfo.getPlaylistId());
        }
    }


    private void fillSessionArgs() {
        PlayVideoInfo playVideoInfo = this.mPlayerContext.getPlayer().getPlayVideoInfo();
        if (playVideoInfo == null) {
            return;
        }
        if (playVideoInfo.statistics != null) {
            // Each session field is set once per record: a key already in sourceArgs is kept, and
            // empty values are skipped.
            if (!vvInfo.sourceArgs.containsKey("vvreason") && !TextUtils.isEmpty(playVideoInfo.statistics.getType())) {
                vvInfo.sourceArgs.put("vvreason", playVideoInfo.statistics.getType());
            }
            if (!vvInfo.sourceArgs.containsKey("LUCSessionID") && !TextUtils.isEmpty(playVideoInfo.statistics.getLucSessionId())) {
                vvInfo.sourceArgs.put("LUCSessionID", playVideoInfo.statistics.getLucSessionId());
            }
            if (!vvInfo.sourceArgs.containsKey("LUCSessionID_new") && !TextUtils.isEmpty(playVideoInfo.getString("LUCSessionID_new", ""))) {
                vvInfo.sourceArgs.put("LUCSessionID_new", playVideoInfo.getString("LUCSessionID_new"));
            }
        }
    }

    private void fillPageArgs() {
        if (vvInfo == null) {
            return;
        }
        vvInfo.sourceArgs.put("spm-url", PlayerErrorUtil.getParam(sourceParams, "spm-url"));
        vvInfo.sourceArgs.put("track_info", PlayerErrorUtil.getParam(sourceParams, "track_info"));
        vvInfo.sourceArgs.put("scm", PlayerErrorUtil.getParam(sourceParams, "scm"));
        vvInfo.sourceArgs.put("scg_id", sourceParams.get("scg_id"));
        vvInfo.sourceArgs.put("utparam-url", PlayerErrorUtil.getParam(sourceParams, "utparam-url"));
        // utparam-pre is always sent empty, and op_plugin is always "1".
        vvInfo.sourceArgs.put("utparam-pre", "");
        vvInfo.sourceArgs.put("op_plugin", "1");
        // With no broadcast-captured page, the page name and pv- fields are read live from the
        // analytics helper; otherwise the captured values are used.
        if (pageArgs.isEmpty()) {
            vvInfo.pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            if (mPlayerContext.getActivity() != null &&
                    UTAnalytics.getInstance().getDefaultTracker() != null) {
                Activity activity = mPlayerContext.getActivity();
                UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
                vvInfo.sourceArgs.put("pv-spm-url", tracker.getPageSpmUrl(activity));
                Map<String, String> propreties = UTPageHitHelper.getInstance().getPageProperties(activity);
                vvInfo.sourceArgs.put("pv-scm", PlayerErrorUtil.getParam(propreties, "scm"));
                vvInfo.sourceArgs.put("pv-spm-pre", tracker.getPageSpmPre(mPlayerContext.getActivity()));
            }
        } else {
            vvInfo.pageName = pageArgs.get("pageName");
            vvInfo.sourceArgs.putAll(pageArgs);
            // pageName is used as the event page, not as a parameter, so it is removed after the
            // copy.
            vvInfo.sourceArgs.remove("pageName");
        }
    }

    private void markPlayStart() {
        // Uses nanoTime converted to milliseconds so clock changes on the device do not skew the
        // measured play time.
        playSegmentStart = System.nanoTime() / 1000000L;
    }


    private void accumulatePlayTime() {
        // No running segment (-1) means nothing to add, so repeated pause-type events do not count
        // time twice.
        if (playSegmentStart <= 0) {
            return;
        }
        // The progress entry is written before the segment closes, so it includes the segment's
        // time.
        recordPlayProgress(this.screenMode);
        long currentTime = System.nanoTime() / 1000000L;
        long playDuration = Math.max(currentTime - playSegmentStart, 0L);
        this.accumulatedPlayTime += playDuration;
        playSegmentStart = -1;
    }

    /**
     * Priority order: ad showing gives -995, an earlier -996 is kept, loaded info gives -997,
     * otherwise -998.
     */
    private int resolvePlayCode(int code) {
        if (isAdShowing()) {  //广告正在播放时发-995
            return -995;
        } else if (code == -996) {
            return -996;
        } else if (videoInfoLoaded) {
            return -997;
        } else {
            return -998;
        }
    }


    /**
     * 记录播放进度
     */
    private void recordPlayProgress(int mode) {
        // Entries are logged only between a successful start and the end of a view.
        if (vvInfo == null || !vvInfo.isSend12002) {
            return;
        }

        long currentPlayTime = getCurrentPlayTime();
        // Skips zero and non-increasing play times, so two mode changes with no play between them
        // add one entry.
        if (currentPlayTime <= 0 || currentPlayTime <= lastRecordedPlayTime) {
            return;
        }
        if (playerInfoBuilder.length() > 0) {
            playerInfoBuilder.append(";");
        }
        // Modes 2 and 1 are both written as "2", mode 0 as "1", and any other value, including -1,
        // as "3".
        switch (mode) {
            case 2:
                playerInfoBuilder.append("2");
                break;
            case 1:
                playerInfoBuilder.append("2");
                break;
            case 0:
                playerInfoBuilder.append("1");
                break;
            default:
                playerInfoBuilder.append("3");
                break;
        }
        // Entry format is mode#playMs#epochMs, for example mode 0 after 4500 ms of play gives
        // "1#4500#" followed by the current time in milliseconds.
        playerInfoBuilder.append("#")
                .append(currentPlayTime)
                .append("#")
                .append(System.currentTimeMillis());
        lastRecordedPlayTime = currentPlayTime;
    }

    /**
     * 获取当前播放时长
     */
    long getCurrentPlayTime() {
        // Total is closed segments plus the running segment, if any; with accumulatedPlayTime 3000
        // and a segment begun 1500 ms ago, the result is 4500.
        long currentTime = System.nanoTime() / 1000000L;
        long currentPlayDuration = Math.max(currentTime - playSegmentStart, 0L);
        long totalPlayDuration = accumulatedPlayTime;
        if (playSegmentStart != -1) {
            totalPlayDuration += currentPlayDuration;
        }
        return totalPlayDuration;
    }

    /**
     * playtrigger 是否为 -1（为 -1 时不上报）
     */
    private boolean isPlayTriggerNegative() {
        if (vvInfo == null) {
            return false;
        }
        // Reads args, not sourceArgs, so it sees playtrigger only after sourceArgs has been merged
        // into args.
        String trigger = vvInfo.args.get("playtrigger");
        return "-1".equalsIgnoreCase(trigger);
    }

    private boolean isAdShowing() {
        Event event = new Event("kubus://advertisement/request/is_ad_showing");
        try {
            // Any failure, missing handler or non-200 response counts as no ad showing.
            Response response = mPlayerContext.getEventBus().request(event);
            if(response.code == 200){
                return (boolean)response.body;
            }
        } catch (Exception e) {
            Log.e("PlayerTrackerPlugin", "exception message : " + e.getMessage());
        }
        return false;
    }

    /**
     * 获取当前清晰度
     */
    private int getCurrentQuality() {
        Event event = new Event("kubus://analytics/notification/REQUEST_CURRENT_QUALITY");
        try {
            // Returns -1 when the quality request fails or is not answered with 200.
            Response response = mPlayerContext.getEventBus().request(event);
            if(response.code == 200){
                return (int)response.body;
            }
        } catch (Exception e) {
            Log.e("PlayerTrackerPlugin", "exception message : " + e.getMessage());
        }
        return -1;
    }

    /**
     * 是否是续播
     *
     * @return 0，非续播；　1，续播
     */
    private int getInitialFlag() {
        if (mPlayerContext == null || mPlayerContext.getPlayer() == null || mPlayerContext.getPlayer().getVideoInfo() == null) {
            return -1;
        }

        SdkVideoInfo videoInfo = mPlayerContext.getPlayer().getVideoInfo();

        // Progress above 10 s means a resumed view; this uses the same thresholds as getStartTime,
        // so the flag matches the reported start time.
        if (videoInfo.getProgress() > 10 * 1000) {
            return 1;
        }

        // A clipped video with a positive head length is also counted as resumed.
        if (videoInfo.isClipped() && videoInfo.hasDvdHead() && videoInfo.getDvdHead() > 0) {
            return 1;
        }

        return 0;
    }

    private int getStartTime() {
        // Returns -1 when player or video info is missing; that value is sent as startplaytime.
        if (mPlayerContext == null || mPlayerContext.getPlayer() == null || mPlayerContext.getPlayer().getVideoInfo() == null) {
            return -1;
        }

        SdkVideoInfo videoInfo = mPlayerContext.getPlayer().getVideoInfo();

        if (videoInfo.getProgress() > 10 * 1000) {             //大于10s，认为是续播
            return videoInfo.getProgress();
        }

        if (videoInfo.isClipped() && videoInfo.hasDvdHead() && videoInfo.getDvdHead() > 0) {
            return videoInfo.getDvdHead();
        }

        return 0;
    }


    /**
     * A second subscriber to the destroy event, with a lower priority value than onPlayerDestroy,
     * removes this plugin from the bus; the receiver is handled there.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_destroy",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().unregister(this);
        }
    }

}
