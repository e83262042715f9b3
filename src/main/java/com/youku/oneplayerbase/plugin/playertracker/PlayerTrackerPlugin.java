/*
 * Tracks each playback as a view record (VVInfo) driven by player, ad, screen and activity events
 * arriving on the player event bus, and reports it through AnalyticsTracker as a start event
 * (12002) and an end event (12003). A record is created on a new request or replay. sendVVStart
 * reports it with a play code: 200 on real playback, or an ad, error or readiness code when
 * playback never started. sendVVEnd later closes a 200 record with the accumulated play time, two
 * screen-state timelines (playerInfo and newPlayerInfo) and the source and page arguments. The
 * shared state is vvInfo, the millisecond counters playTime, fixPlayTime and playStartedTime, and
 * the two timeline buffers; timeline entries are written only after a start has been sent. When
 * CacheVVConfig enables it, CacheVVManager also stores start and progress snapshots, and any left
 * unsent are flushed on the next request.
 */
package com.youku.oneplayerbase.plugin.playertracker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTTracker;
import com.youku.analytics.AnalyticsTracker;
import com.youku.detail.util.DetailUtils;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.oneplayerbase.plugin.playertracker.cachevv.CacheVVConfig;
import com.youku.oneplayerbase.plugin.playertracker.cachevv.CacheVVManager;
import com.youku.oneplayerbase.plugin.playertracker.cachevv.CacheVVType;
import com.youku.player.goplay.GoPlayHelper;
import com.youku.player2.util.EventBusHelper;
import com.youku.player2.util.PlayerHelper;
import com.youku.player2.util.PlayerOrangeConfig;
import com.youku.player2.util.PlayerUtil;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.tinywindow.TinyWindowManager;
import com.youku.uplayer.MediaPlayerProxy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PlayerTrackerPlugin extends AbsPlugin implements IPlayerTrackerPlugin {
    /**
     * Source parameters from analytics events: onUpdateVVSource replaces the whole map and
     * addVVSource merges into it; addPageArgs copies its track-param keys into each record's
     * sourceArgs.
     */
    private Map<String, String>  lastVvSourceMap                = new HashMap<>();
    /**
     * VV的基本信息
     */
    private VVInfo               vvInfo;

    /**
     * 上一次记录播放状态时的累计播放时间
     */
    private long                 lastRecordedPlayTime;

    /**
     * Page snapshot taken by mReceiver; while it is non-empty, addPageArgs uses its pageName and
     * copies its other entries instead of querying the current analytics page. Within this class
     * it is cleared and refilled only by the receiver.
     */
    protected Map<String, String> pageParams = new HashMap<>();
    /**
     * 记录当前play开始的时间
     */
    private long playStartedTime = -1;

    /**
     * 当前屏幕的状态(横竖屏，播放模式等)
     */
    private Integer screenState = -1;

    /**
     * -1 means unset; onPlayerRealVideoStart fills it from getInitialFlag, and sendVVEnd reports
     * it as is_initial and then sets it back to -1.
     */
    private int isInitial = -1;

    /**
     * 记录正常播放的累计时间
     */
    private long playTime = 0;
    /**
     * Like playTime, except accumulateFixPlayTime also adds an interval that is still open when a
     * real-video-start arrives; it is reported as newPlayTime.
     */
    private long fixPlayTime = 0;

    /**
     * 记录播放中的特殊状态
     */
    private StringBuffer playerInfo = new StringBuffer();
    /**
     * Sentinel meaning "no mode recorded yet" for lastPlayerInfoMode and lastPipPlayerInfoMode;
     * addScreenStatus swaps it for 1 or 2 depending on whether ModeManager reports screen state 0.
     */
    private final int unsetMode = -999;

    /**
     * Play time in ms (from getCurrentPlayTime) at which the last newPlayerInfo segment was
     * closed; each new segment's duration is measured from here. resetPlayerInfo sets it to 0.
     */
    private long lastInfoUpdateDuration;
    /**
     * Entries of the form "mode#durationMs#wallClockMs" joined by ';', where the duration is the
     * play time spent in the mode that was just left.
     */
    private StringBuffer newPlayerInfo = new StringBuffer();
    /**
     * 新版播放状态记录的上一次模式
     */
    private int lastPlayerInfoMode = unsetMode;
    /**
     * 上一次的小窗模式
     */
    private int lastPipPlayerInfoMode = unsetMode;

    /**
     * 标记视频信息是否请求成功
     */
    private boolean isVideoInfoReady = false;
    /**
     * Picture-in-picture state as seen at the end of the previous onScreenModeChange, used to keep
     * the recorded mode at 3 while the activity stays in PiP.
     */
    private boolean wasInPip = false;

    /**
     * Counts position-change events for the timer-driven cache write. It starts at 1 so that the
     * first modulo check does not fire.
     */
    private int timerCount = 1;
    /**
     * Key "vid#currentMillis" created when a start is sent on a cache-enabled page; cacheVVEnd
     * does nothing while it is empty.
     */
    private String mCacheVVSession = null;
    /**
     * Per-page value from CacheVVConfig, set after each cached start; onCurrentPositionChangeEvent
     * raises it to at least 5 and doubles it to get its event period.
     */
    private int mInterval = 10000;

    /**
     * Subscribes before creating the sub-plugins. The receiver registered at the end is
     * unregistered in onPlayerDestroy.
     */
    public PlayerTrackerPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);

        this.mPlayerContext.getEventBus().register(this);

        // The quality and seek sub-plugins are always created; the language and innovate ones only
        // when their config switch is on and the player source is "1". Quality and language get
        // this instance as a reference.
        new PlayerTrackerQualityPlugin(playerContext, config, this);

        String playerType = DetailUtils.getPlayerSource(playerContext);
        if (PlayerOrangeConfig.isDetailLanguageInfoPointEnabled() && "1".equals(playerType)) {
            new PlayerTrackerLanguagePlugin(playerContext, config, this);
        }

        if (PlayerOrangeConfig.isDetailInnovateVvEventEnabled() && "1".equals(playerType)) {
            new PlayerTrackerInnovatePlugin(playerContext, config);
        }

        new PlayerTrackerSeekPlugin(playerContext, config);

        // Uses the application context for LocalBroadcastManager. When the player context has no
        // Context, nothing is registered and onPlayerDestroy skips unregistering as well.
        IntentFilter localIntentFilter = new IntentFilter("action_start_session_for_ut");
        if (mPlayerContext.getContext() != null) {
            LocalBroadcastManager.getInstance(mPlayerContext.getContext().getApplicationContext())//
                    .registerReceiver(mReceiver,//
                            localIntentFilter);
        }
    }

    //记录来源
    @Subscribe(eventType = {"kubus://analytics/notification/on_update_vv_source"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onUpdateVVSource(Event event) {
        // A non-Map payload throws ClassCastException, which is caught. A null payload fails in
        // putAll after clear() has already run, so the map is left empty.
        try {
            Map map                = (Map)event.data;
            this.lastVvSourceMap.clear();
            this.lastVvSourceMap.putAll(map);
            if(AppInfoProvider2.isDebuggable()) Log.d("PlayerTrackerPlugin", "onUpdateVVSource mLastMap "+this.lastVvSourceMap+" "+Log.getStackTraceString(new RuntimeException()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    //记录来源
    @Subscribe(eventType = {"kubus://analytics/notification/on_add_vv_source"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void addVVSource(Event event) {
        try {
            // Merge only: keys already in the map keep their values unless the payload overrides
            // them. A failure leaves the map unchanged.
            Map map                = (Map)event.data;
            if(AppInfoProvider2.isDebuggable()) Log.d("PlayerTrackerPlugin", "addVVSource data："+ JSON.toJSONString(map));
            this.lastVvSourceMap.putAll(map);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 播放请求
     */
    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        // Stamps LUCSessionID with the current millis only when the request carries a non-empty
        // statistics type; addVvReasonArgs copies it into the record later. A null player throws
        // and is caught, and the request handling continues.
        try {
            PlayVideoInfo playVideoInfo = this.mPlayerContext.getPlayer().getPlayVideoInfo();
            if (playVideoInfo != null) {
                if(playVideoInfo != null && playVideoInfo.statistics != null && !TextUtils.isEmpty(playVideoInfo.statistics.getType())) {
                    playVideoInfo.putString("LUCSessionID", "" + System.currentTimeMillis());
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        //若缓存有未发送的VV，先将它发送出去
        if(CacheVVConfig.isEnabled()) {
            CacheVVManager.sendCacheVVs();
        }

        // Per-request reset: the old timeline position and the video-info readiness used by
        // resolvePlayCodes start over.
        lastRecordedPlayTime = 0;
        isVideoInfoReady = false;
        // First request: there is no previous record to close, so a record is created, its cached
        // start is triggered and the handler returns.
        if (vvInfo == null) {
            vvInfo = createVVInfo();
            triggerCacheVV(CacheVVType.START);
            resetPlayerInfo();
            return;
        }

        //广告播放时，应立刻发送VV
        if (isAdShowing()) {
            sendVVStart(-995);
            vvInfo = createVVInfo();
            triggerCacheVV(CacheVVType.START);
            resetPlayerInfo();
            return;
        }
        // playCodes becomes 200 through sendVVStart(200), and onPlayerError overwrites it with an
        // error code. Any value other than 200 makes the handler return here, so the existing
        // record is kept and no new one is created.
        if(200 != vvInfo.playCodes) {
            return;
        }

        // A started record is ended: the open play interval is closed first so that its time is
        // included in the end event.
        if (vvInfo.isSend12002) {
            accumulatePlayTime();
            sendVVEnd();
        }
        resetPlayerInfo();
        // Must run before vvInfo is replaced, because the cache key is built from the current
        // record.
        clearCacheByKey();
        vvInfo = createVVInfo();
        triggerCacheVV(CacheVVType.START);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_get_youku_video_info_success"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onGetVideoInfoSuccess(Event event) {
        // Readiness makes resolvePlayCodes return -997 if the player is destroyed before the start
        // is sent; the cached start is stored with the same code.
        isVideoInfoReady = true;
        startCacheVV(Integer.valueOf(-997), CacheVVType.START);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_get_video_info_failed"}, priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoFailed(Event event) {
        // Without a record there is nothing to report. The code defaults to "-1" when the payload
        // or the error info cannot be read.
        isVideoInfoReady = false;
        if (null != vvInfo) {
            String codes = "-1";
            try {
                Map data = (Map)event.data;
                PlayErrorInfo errorInfo = (PlayErrorInfo)data.get("go_play_exception");

                // Non-negative error codes are shifted into the 20000 range before mapping, e.g.
                // 101 becomes "20101"; negative codes pass through unchanged.
                int what = errorInfo.getErrorCode();
                if(what >= 0) {
                    what += 20000;
                }
                String typeCode = Integer.toString(what);
                codes = PlayerUtils3.mapErrorCodeOrDefault(typeCode, errorInfo);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // A code other than 200 makes sendVVStart report the record and then drop it, so the
            // next request starts a new one.
            sendVVStart(Integer.valueOf(codes));
        }
    }


    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerRealVideoStart(Event event) {
        if (AppInfoProvider2.isDebuggable()) Log.e("PlayerTrackerPlugin", "========== onPlayerRealVideoStart，playTime：" + playTime + " fixPlayTime：" + fixPlayTime + "  playStartedTime：" + playStartedTime);
        // A play interval is still open (for example one opened by onPlayerStart): it is added to
        // fixPlayTime only, and markPlayStart then restarts it. Example: start at 1000 ms, real
        // start at 1500 ms, pause at 5000 ms gives playTime 3500 and fixPlayTime 4000.
        if (playStartedTime > 0) {
            accumulateFixPlayTime();
        }
        markPlayStart();
        if (vvInfo == null) {
            return;
        }
        // The start position comes from either the OP video info or SdkVideoInfo, depending on the
        // same config switch that sendVVEnd uses for the end position.
        if (PlayerOrangeConfig.isOpVideoInfoEnabled()) {
            vvInfo.startPlayTime = getStartTimeFromOP();
        } else {
            vvInfo.startPlayTime = getStartTime();
        }

        // The start is sent here unless it was already sent or the pre-play flags show that
        // onPlayerStart will report it.
        if (!vvInfo.isSend12002) {
            if (!isPrePlayReported()) {
                sendVVStart(200);
            }
        }
        isInitial = getInitialFlag();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_start"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerStart(Event event) {
        // Opens a play interval even when there is no record.
        markPlayStart();
        if(!hasPlayVideoInfo()){
            return;
        }

        // Pre-play case: when both flags are "1", the start is sent here and the report flag is
        // set to "0"; the later real-video-start then sees isSend12002 and does not send it again.
        if (isPrePlayReported()) {
            sendVVStart(200);
            mPlayerContext.getPlayer().getPlayVideoInfo().putString("short_video_is_preplay_report_12002", "0");
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_replay"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerReplay(Event event) {
        // Same branching as onNewRequest, but lastRecordedPlayTime, isVideoInfoReady and cached
        // snapshots are left alone, and resetPlayerInfo is reached only through sendVVEnd.
        if (vvInfo == null) {
            vvInfo = createVVInfo();
            triggerCacheVV(CacheVVType.START);
            return;
        }

        //广告播放时，应立刻发送VV
        if (isAdShowing()) {
            sendVVStart(-995);
            vvInfo = createVVInfo();
            triggerCacheVV(CacheVVType.START);
            return;
        }

        if(200 != vvInfo.playCodes) {
            return;
        }

        if (vvInfo.isSend12002) {
            accumulatePlayTime();
            sendVVEnd();
        }
        clearCacheByKey();
        vvInfo = createVVInfo();
        triggerCacheVV(CacheVVType.START);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_info"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerInfo(Event event) {
        int messageCode;
        try {
            // The payload must be a map holding "what"; a missing or non-map payload ends in the
            // catch and the event is ignored.
            HashMap<String, Integer> map = (HashMap<String, Integer>) event.data;
            messageCode = map.get("what");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Message 3200 is handled as a new request immediately followed by real playback; both
        // handlers ignore their event argument, so null is passed.
        if(3200 == messageCode) {
            onNewRequest(null);
            onPlayerRealVideoStart(null);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_error", "kubus://player/notification/on_error"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerError(Event event) {
        // Closes the open play interval before anything else, even when no record exists.
        accumulatePlayTime();

        if (vvInfo == null) {
            return;
        }

        // -998 remains when the payload is not a Map.
        Integer errorType = -998;
        try {
            Map map = (Map) event.data;
            errorType = (Integer) map.get("what");
            int messageCode = errorType;
            // Code 1 becomes -996 only when the native player is unsupported. The listed codes
            // become -996 only for non-local playback with video info present. All other codes are
            // stored as they are.
            if (messageCode != 1) {
                if ((messageCode == 1008 || messageCode == 1010 || messageCode == 1023 || messageCode == 1111
                        || messageCode == 2004 || messageCode == 1005 || messageCode == 1006
                        || messageCode == 3001 || messageCode == 3002)
                        && null != getPlayerContext().getPlayer()
                        && null != getPlayerContext().getPlayer().getVideoInfo()
                        && !("local".equals(getPlayerContext().getPlayer().getVideoInfo().getPlayType()))) {
                    errorType = -996;
                }
            } else if (!MediaPlayerProxy.isUplayerSupported() || GoPlayHelper.uplayer2NoSupport) {
                errorType = -996;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The stored code makes the next request or replay return early, and onPlayerDestroy
        // passes it to resolvePlayCodes, which keeps -996.
        vvInfo.playCodes = errorType;
    }

    @Subscribe(eventType = {"kubus://analytics/notification/on_force_vv_end"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onVVForceEnd(Event event) {
        if (vvInfo == null) {
            return;
        }
        // The interval is closed even when no start was sent. In that case the record survives,
        // because only sendVVEnd clears it.
        accumulatePlayTime();
        if (vvInfo.isSend12002) {
            sendVVEnd();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_completion"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerCompletion(Event event) {
        if (vvInfo == null) {
            return;
        }
        if (vvInfo.isSend12002) {
            // Sets "complete" to "1" in the end event. A record without a sent start is left as it
            // is.
            vvInfo.isComplete = true;
            accumulatePlayTime();
            sendVVEnd();
        }
    }

    /**
     * Runs with the highest priority so the record is reported before other destroy handlers tear
     * the player down.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"}, sticky = true, priority = Integer.MAX_VALUE, threadMode = ThreadMode.POSTING)
    public void onPlayerDestroy(Event event) {
        if(mPlayerContext != null && mPlayerContext.getContext() != null){
            LocalBroadcastManager.getInstance(mPlayerContext.getContext().getApplicationContext())
                    .unregisterReceiver(mReceiver);
        }
        if (vvInfo == null) {
            return;
        }
        // A started record is ended. An unstarted one is reported with a resolved failure code
        // while the player exists, and otherwise discarded.
        if (vvInfo.isSend12002) {
            sendVVEnd();
        } else {
            if (mPlayerContext.getPlayer() != null) {
                sendVVStart(resolvePlayCodes(vvInfo.playCodes));
            } else {
                vvInfo = null;
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_release"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerRelease(Event event) {
        // Release, pause and mid-roll ad start all close the open interval so that time spent
        // stopped is not counted; onMidADEnd reopens it.
        accumulatePlayTime();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_pause"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerPause(Event event) {
        accumulatePlayTime();
    }

    //中插广告播放时暂停累计播放时间
    @Subscribe(eventType = {"kubus://player/notification/on_mid_ad_play_start"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onMidADStart(Event event) {
        accumulatePlayTime();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_mid_ad_play_end"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onMidADEnd(Event event) {
        markPlayStart();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {

        // The new-style timeline is updated first, whatever the state of the old one.
        handleScreenModeEvent(event);

        // screenState stays -1 until sendVVStart sets it, so the old-style playerInfo is not
        // touched before a start.
        if (screenState == -1) {
            return;
        }

        Integer newMode = (Integer) event.data;
        if (newMode == null) {
            return;
        }

        final boolean needAppendPlayerInfo;
        // 仍处于画中画时保持小窗状态
        if (wasInPip && isInPictureInPictureMode()
                && newMode != 3) {
            needAppendPlayerInfo = false;
            newMode = 3;
        } else {
            needAppendPlayerInfo = true;
        }

        if (needAppendPlayerInfo) {
            // Writes an entry for the mode being left, at the current play time, before switching
            // to the new mode.
            appendPlayerInfo(screenState);
            screenState = newMode;
        }
        wasInPip = isInPictureInPictureMode();
    }


    @Subscribe( eventType = { "kubus://player/notification/on_add_screen_status" }, priority = 1, sticky = true, threadMode = ThreadMode.POSTING )
    public void onAddScreenStatus(Event event) {
        // Any integer status goes to the new-style timeline; only status 4 is added to the
        // old-style one.
        handleScreenStatusEvent(event);

        if (screenState == -1) {
            return;
        }
        Integer dragonState = (Integer) event.data;

        if (dragonState != null && dragonState.intValue() == 4) {
            appendPlayerInfo(dragonState);
        }
    }

    @Subscribe(eventType = {"kubus://analytics/notification/on_update_vv_start_args", "kubus://analytics/notification/on_update_vv_end_args"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onUpdateVVArgs(Event event) {
        // sendVVStart and sendVVEnd clear args before filling them, so entries merged here are
        // seen by isVVSkipped and cache updates only until the next send. A null record ends in
        // the catch.
        try {
            Map map = (Map) event.data;
            vvInfo.args.putAll(map);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private VVInfo createVVInfo() {
        // The vid is read from the player's info proxy; without a player it stays unset until
        // sendVVStart assigns it.
        final VVInfo info = new VVInfo();
        if(mPlayerContext.getPlayer() != null) {
            info.vid = mPlayerContext.getPlayer().getInfoProxy().getVid();
        }
        return info;
    }

    @SuppressWarnings("unchecked")
    private void sendVVStart(int playCodes) {
        final VVInfo tmp = vvInfo; // 有下面的清空,要备份
        // The cached start for this record is removed because a real start is being reported now.
        clearCacheByKey();

        if (tmp == null) {
            return;
        }

        // A record whose start was already sent is dropped without a second report.
        if (tmp.isSend12002) {
            vvInfo = null;
            return;
        }
        tmp.args.clear();
        // The notification carries vid and playCode only when a vid is available. hasSendVVStart
        // is set to "1" here and back to "0" in sendVVEnd.
        Event vvStartEvent = new Event("kubus://analytics/notification/on_vv_start");
        Player player = mPlayerContext != null ? mPlayerContext.getPlayer() : null;
        PlayerVideoInfo playerVideoInfo = null;
        if (null != player) {
            playerVideoInfo = player.getInfoProxy();
            if (null != playerVideoInfo) {
                String vid = playerVideoInfo.getVid();
                if (null != vid) {
                    Map eventData = new HashMap();
                    eventData.put("vid", vid);
                    eventData.put("playCode", playCodes);
                    vvStartEvent.data = eventData;
                    if (null != player.getPlayVideoInfo()) {
                        player.getPlayVideoInfo().putString("hasSendVVStart", "1");
                    }
                }
            }
        }
        getPlayerContext().getEventBus().post(vvStartEvent);
        tmp.args.put("play_codes", "" + playCodes);
        // These helpers write into vvInfo.sourceArgs (still the same object as tmp here), which is
        // then merged into args; addPageArgs also sets pageName, which is used below.
        addSourceArgs();
        addVvReasonArgs();
        addPageArgs();
        tmp.args.put("video_format", "" + getCurrentQuality());
        if (tmp.sourceArgs != null) {
            tmp.args.putAll(tmp.sourceArgs);
        }
        tmp.vid = player != null ? player.getInfoProxy().getVid() : "";
        tmp.sessionId = getSessionId();
        tmp.args.put("vpmid", tmp.sessionId);
        tmp.args.put("pageName", tmp.pageName);
        tmp.args.put("detail_device_level", PlayerHelper.getDeviceLevelCode());

        // The flag and the code are set even when reporting is skipped, so a skipped record still
        // goes through the end logic.
        if (!isVVSkipped()) {
            AnalyticsTracker.utCustomEvent(tmp.pageName, 12002, tmp.vid, tmp.sessionId, "", tmp.args);
        }
        tmp.isSend12002 = true;
        tmp.playCodes = playCodes;
        // Initialising screenState here enables old-style entries in the screen handlers from this
        // point.
        screenState = ModeManager.getCurrentScreenState(mPlayerContext);
        // Only a 200 start keeps the record for a later end event.
        if (200 != playCodes) {
            vvInfo = null;
        }

        //判断是否需要缓存VV
        if(CacheVVConfig.isPageEnabled(tmp.pageName)) {
            // The session key has to exist before cacheVVEnd(START) runs, since cacheVVEnd returns
            // early while it is empty; when vvInfo was just dropped, cacheVVEnd returns without
            // writing anything.
            mCacheVVSession = tmp.getVid() + "#" + System.currentTimeMillis();
            cacheVVEnd(CacheVVType.START);
            mInterval = CacheVVConfig.getInterval(tmp.pageName);
        }
    }

    @NonNull
    private String getSessionId() {
        String id = null;
        Player player = mPlayerContext.getPlayer();
        if (player != null) {
            PlayVideoInfo playVideoInfo = player.getPlayVideoInfo();
            if (playVideoInfo != null) {
                id = playVideoInfo.getString("vvId");
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = "default_" + IdGenerator.getId();
        }
        return id;
    }

    private void putVidToEvent(Event event, String vid) {
        Map eventData = new HashMap();
        eventData.put("vid", vid);
        event.data = eventData;
    }

    @SuppressWarnings("unchecked")
    private void sendVVEnd() {
        // Without a record, the counters are still zeroed so the next record starts from 0.
        final VVInfo tmp = vvInfo;
        if (tmp == null) {
            playTime = 0;
            fixPlayTime = 0;
            return;
        }

        // Removes both the session snapshot and the key-based start snapshot, because the real end
        // is being reported.
        if(CacheVVConfig.isEnabled()) {
            clearCurrentCache();
            clearCacheByKey();
        }

        tmp.args.clear();

        Event vvEndEvent = new Event("kubus://analytics/notification/on_vv_end");
        putVidToEvent(vvEndEvent, tmp.vid);
        getPlayerContext().getEventBus().post(vvEndEvent);
        Player player = mPlayerContext.getPlayer();
        if(null != player){
            SdkVideoInfo tmpVideoInfo = mPlayerContext.getPlayer().getVideoInfo();
            if(null != tmpVideoInfo) {
                OPVideoInfo opVideoInfo = null;
                int videoDuration = -1;
                // An end position that is already set is kept; otherwise it is read from the OP
                // info or from SdkVideoInfo, according to the config switch.
                if(tmp.endPlayTime == 0){
                    if(PlayerOrangeConfig.isOpVideoInfoEnabled()) {
                        opVideoInfo = getOPVideoInfo(mPlayerContext);
                        if (null != opVideoInfo) {
                            tmp.endPlayTime = opVideoInfo.getProgress();
                            videoDuration = opVideoInfo.getDuration();
                        }
                    } else {
                        tmp.endPlayTime = tmpVideoInfo.getProgress();
                    }

                    if (AppInfoProvider2.isDebuggable()) {
                        if (null != tmpVideoInfo && null != opVideoInfo) {
                            Log.e("PlayerTrackerPlugin", "dana-debug: test progress, playId" + opVideoInfo.getPlayId() + "  progress:" + opVideoInfo.getProgress() + "   old progress:" + tmpVideoInfo.getProgress());
                        }
                    }

                }

                if (null != player.getPlayVideoInfo()) {
                    player.getPlayVideoInfo().putString("hasSendVVStart", "0");
                }
                //视频播放时长
                if (videoDuration <= 0) {
                    videoDuration = tmpVideoInfo.getDuration();
                }

                tmp.args.put("video_time", videoDuration + ".00");
                //从视频中获取杜比属性
                if (tmpVideoInfo.hasDolbyTrack()) {
                    String dolbyType = tmpVideoInfo.getDolbyStreamType();
                    String prefix = "mp4hd3v2";
                    // Removes the prefix, e.g. "mp4hd3v2abc" becomes "abc"; values without the
                    // prefix are reported unchanged.
                    if ((!TextUtils.isEmpty(dolbyType)) && dolbyType.startsWith(prefix)) {
                        dolbyType = dolbyType.replace(prefix, "");
                    }
                    tmp.args.put("dolby_stream_type", dolbyType);

                }
            }
        }
        tmp.args.put("startplaytime", "" + tmp.startPlayTime);
        tmp.args.put("end_play_time", "" + tmp.endPlayTime);
        addSourceArgs();
        tmp.args.put("video_format", "" + getCurrentQuality());
        tmp.args.put("complete", tmp.isComplete ? "1" : "0");
        tmp.args.put("play_codes", "200");
        // The old-style timeline is reported and emptied; lastRecordedPlayTime is kept.
        tmp.args.put("playerinfo", playerInfo.toString());
        playerInfo.setLength(0);

        //加入屏幕状态上报
        appendCurrentScreenStatus();
        tmp.args.put("newplayerinfo", newPlayerInfo.toString());

        resetPlayerInfo();

        if (isInitial != -1) {
            tmp.args.put("is_initial", "" + isInitial);
            isInitial = -1;
        }

        // Runs after playerInfo was emptied, so any entry it writes stays in the buffer for the
        // next record's end event.
        appendPlayerInfo(screenState);
        if (tmp.sourceArgs != null) {
            tmp.args.putAll(tmp.sourceArgs);
        }
        tmp.args.put("vpmid", tmp.sessionId);
        tmp.args.put("pageName", tmp.pageName);
        tmp.args.put("detail_device_level", PlayerHelper.getDeviceLevelCode());
        // The duration argument comes from playTime and newPlayTime from fixPlayTime; both
        // counters are reset below even when reporting is skipped.
        if (!isVVSkipped()) {
            String duration = formatDuration(playTime);
            tmp.args.put("newPlayTime", formatDuration(fixPlayTime));
            tmp.args.put("person_info_id", "18");
            tmp.args.put("person_info_detail", "");
            if(AppInfoProvider2.isDebuggable()) Log.e("PlayerTrackerPlugin", "========== playTime：" + playTime + " fixPlayTime：" + fixPlayTime + "  formatDuration：" +  duration);
            if(AppInfoProvider2.isDebuggable()) Log.e("PlayerTrackerPlugin", "dana-debug: test send vv end" + JSONObject.toJSONString(tmp.args));
            AnalyticsTracker.utCustomEvent(tmp.pageName, 12003, tmp.vid, tmp.sessionId, duration, tmp.args);
        }
        playTime = 0;
        fixPlayTime = 0;
        vvInfo = null;
    }

    private String formatDuration(long playTime) {
        // Converts ms to seconds with two decimals and caps the value at 60000 s; e.g. 1234 gives
        // "1.23". Locale.CHINA fixes '.' as the decimal separator.
        final float duration = Math.min(playTime / 1000.f, 60 * 1000.f);
        return String.format(Locale.CHINA, "%.2f", duration);
    }


    private void addSourceArgs() {
        addPlaybackSourceArgs();
    }

    /**
     * 来源参数
     */
    private void addPlaybackSourceArgs() {
        // Writes into vvInfo.sourceArgs and needs a player, its video info and a record.
        // playtrigger defaults to 1 when the extras lack it and is skipped when args already hold
        // it.
        Player player = mPlayerContext.getPlayer();
        if (player == null) {
            return;
        }
        SdkVideoInfo videoInfo = player.getVideoInfo();
        if (videoInfo == null) {
            return;
        }
        if (vvInfo == null) {
            return;
        }
        if (!vvInfo.args.containsKey("playtrigger")) {
            vvInfo.sourceArgs.put("playtrigger", "" + videoInfo.getExtras().getInt("playtrigger", 1));
        }
        vvInfo.sourceArgs.put("play_types", getPlayType2(videoInfo));
        vvInfo.sourceArgs.put("psid", videoInfo.getUpsPsid());
        if (!TextUtils.isEmpty(videoInfo.getPlaylistId())) {
            vvInfo.sourceArgs.put("playlistid", videoInfo.getPlaylistId());
        }
    }

    private String getPlayType2(final SdkVideoInfo tmpVideoInfo){
        // Returns "local" only for cached playback. On the OP path, missing OP info counts as not
        // cached and gives "net".
        String playType = "local";
        if(PlayerOrangeConfig.isOpVideoInfoEnabled()){
            OPVideoInfo opVideoInfo = null;
            if(mPlayerContext != null) {
                opVideoInfo = getOPVideoInfo(mPlayerContext);
            }

            boolean hasCache = false;
            if(null != opVideoInfo) {
                hasCache = opVideoInfo.hasCache();
            }

            if (AppInfoProvider2.isDebuggable()) {
                if (null != tmpVideoInfo && null != opVideoInfo) {
                    Log.e("PlayerTrackerPlugin", "dana-debug: test getCachedType, playId" + opVideoInfo.getPlayId() + "  isCache:" + opVideoInfo.hasCache() + "   old isCached:" + tmpVideoInfo.isCached());
                }
            }

            if (!hasCache) {
                playType = "net";
            }
        } else {
            boolean isCached = false;
            if(tmpVideoInfo != null) {
                isCached = tmpVideoInfo.isCached();
            }
            if (!isCached) {
                playType = "net";
            }
        }
        return playType;
    }


    @SuppressWarnings("unchecked")
    private void addVvReasonArgs(){
        Player player = mPlayerContext.getPlayer();
        if(null == player){
            return;
        }

        PlayVideoInfo playVideoInfo = player.getPlayVideoInfo();
        if(playVideoInfo == null){
            return;
        }

        if(playVideoInfo.statistics == null || vvInfo == null){
            return;
        }

        // The first value found is kept: vvreason comes from the statistics type, and LUCSessionID
        // is the stamp from onNewRequest.
        if (!vvInfo.sourceArgs.containsKey("vvreason") && !TextUtils.isEmpty(playVideoInfo.statistics.getType())) {
            vvInfo.sourceArgs.put("vvreason", playVideoInfo.statistics.getType());
        }
        if (!vvInfo.sourceArgs.containsKey("LUCSessionID") && !TextUtils.isEmpty(playVideoInfo.getString("LUCSessionID", ""))) {
            vvInfo.sourceArgs.put("LUCSessionID", playVideoInfo.getString("LUCSessionID"));
        }
    }

    @SuppressWarnings("unchecked")
    private void addPageArgs() {
        if (vvInfo == null) {
            return;
        }

        // Each tracked key is written, using an empty value when lastVvSourceMap lacks it;
        // utparam-pre is always written as empty.
        for (String key : TrackParamUtils.trackParamKeys) {
            String value = TrackParamUtils.getParamOrEmpty(lastVvSourceMap, key);
            vvInfo.sourceArgs.put(key, value);
        }

        vvInfo.sourceArgs.put("utparam-pre", "");

        vvInfo.sourceArgs.put("op_plugin", "1");
        // Without a captured snapshot, the page name and spm values come from the current
        // analytics page; with one, pageName is carried separately in vvInfo.pageName and removed
        // from sourceArgs.
        if (pageParams.isEmpty()) {
            vvInfo.pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            if (null!=mPlayerContext && mPlayerContext.getActivity() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                Activity activity = mPlayerContext.getActivity();
                UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
                vvInfo.sourceArgs.put("pv-spm-url", tracker.getPageSpmUrl(activity));
                vvInfo.sourceArgs.put("pv-scm", TrackParamUtils.getParamOrEmpty(UTPageHitHelper.getInstance().getPageProperties(activity), "scm"));
                vvInfo.sourceArgs.put("pv-spm-pre", tracker.getPageSpmPre(mPlayerContext.getActivity()));
            }
        } else {
            vvInfo.pageName = pageParams.get("pageName");
            vvInfo.sourceArgs.putAll(pageParams);
            vvInfo.sourceArgs.remove("pageName");
        }
    }

    /* 标记播放开始，并记录开始时间*/
    private void markPlayStart() {
        // Monotonic milliseconds from nanoTime, so changes to the wall clock do not distort the
        // play time.
        playStartedTime = System.nanoTime() / 1000000L;
    }

    /* 累积播放时间，并标记播放结束*/
    private void accumulatePlayTime() {
        // No open interval (-1 or 0) means there is nothing to add.
        if (playStartedTime <= 0) {
            return;
        }

        // In picture-in-picture, state 1 is passed, which appendPlayerInfo turns into 3. Both
        // timelines are written before the interval is closed, so they still include it.
        if(isInPictureInPictureMode()){
            appendPlayerInfo(1);
        } else {
            appendPlayerInfo(screenState);
        }
        appendCurrentScreenStatus();

        long now = System.nanoTime() / 1000000L;
        // Example: an interval opened at 2000 ms and closed at 9500 ms adds 7500 ms to both
        // counters and resets the start mark to -1.
        long duration = Math.max(now - playStartedTime, 0);

        playTime += duration;
        fixPlayTime += duration;
        playStartedTime = -1;
    }


    /* 累积修正播放时间，不改变播放开始标记*/
    private void accumulateFixPlayTime() {
        // No guard here: the caller checks playStartedTime > 0 and restarts the interval right
        // after.
        long now = System.nanoTime() / 1000000L;
        long duration = Math.max(now - playStartedTime, 0);
        fixPlayTime += duration;
    }

    /**
     * 广告播放时 发送vv start应该是 -995的play code
     */
    private int resolvePlayCodes(int code) {
        // Precedence: ad showing gives -995, a stored -996 stays -996, video info ready gives
        // -997, and anything else gives -998.
        if (isAdShowing()) {
            return -995;
        } else if(-996 == code){
            return -996;
        } else if (isVideoInfoReady)  {
            return -997;
        } else {
            return -998;
        }
    }

    /**
     * 播放状态记录
     *
     * @param screenState 播放状态
     */
    private void appendPlayerInfo(int screenState) {
        // Writes only after a start was sent. It skips when the cumulative play time has not grown
        // past the last entry, which keeps a position from being recorded twice.
        if (vvInfo == null || !vvInfo.isSend12002) {
            return;
        }
        final long pos = getCurrentPlayTime();
        if (pos <= 0 || pos <= lastRecordedPlayTime) {
            return;
        }

        final StringBuffer sb = playerInfo;

        if (sb.length() > 0) {
            sb.append(";");
        }

        // Picture-in-picture turns state 1 into 3, and the micro window overrides any state with
        // 4.
        if (isInPictureInPictureMode() && screenState == 1) {
            screenState = 3;
        }
        if(TinyWindowManager.getInstance().isMicroWindowMode()) {
            screenState = 4;
        }
        // States map to codes: 0 to "1", 1 and 2 to "2", 3 to "5" in background PiP and "0"
        // otherwise, 4 to "4", and any other value to "3".
        switch (screenState) {
            case 0:
                sb.append("1");
                break;
            case 1:
            case 2:
                sb.append("2");
                break;
            case 3://小窗
                if(null != mPlayerContext && EventBusHelper.requestBooleanByName(mPlayerContext, "kubus://player/request/is_in_bg_pip_mode")) {
                    sb.append("5");
                } else {
                    sb.append("0");
                }
                break;
            case 4://微型
                sb.append("4");
                break;
            default:
                sb.append("3");
                break;
        }

        // pos is cumulative play time in ms, not the video position; e.g. "2#45000#<millis>".
        sb.append("#").append(pos).append("#").append(System.currentTimeMillis());

        lastRecordedPlayTime = pos;
    }

    @Override
    public long getCurrentPlayTime() {
        // Closed time plus the open interval; with playStartedTime == -1 only the closed total is
        // returned. Example: playTime 10000 and an interval open for 3000 ms gives 13000.
        long now = System.nanoTime() / 1000000L;
        long duration = Math.max(now - playStartedTime, 0);
        duration = playTime + duration;

        if (playStartedTime == -1) {
            return playTime;
        }

        return duration;
    }

    /**
     * 是否跳过播放统计
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    private boolean isVVSkipped() {
        // No record means nothing is skipped. Live scenes, interactive chapters and a playtrigger
        // of "-1" suppress reporting; both senders merge sourceArgs into args before calling this,
        // so the playtrigger check sees the value set by addPlaybackSourceArgs.
        if (vvInfo == null) {
            return false;
        }
        if (isLiveScene()) {
            return true;
        }

        if (isInSmallWindow()) {
            return true;
        }
        if ("-1".equalsIgnoreCase((String) vvInfo.args.get("playtrigger"))) {
            return true;
        }
        return false;
    }

    /**
     * 是否直播场景
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    private boolean isLiveScene() {
        Player player = mPlayerContext.getPlayer();
        if (player == null) {
            return false;
        }
        PlayVideoInfo videoInfo = player.getPlayVideoInfo();
        if (videoInfo == null) {
            return false;
        }
        return videoInfo.getBoolean("yk_live_scence", false);
    }


    /**
     * 广告是否正在播放
     *
     * @return
     */
    private boolean isAdShowing() {
        // A synchronous bus request. A non-200 response, a failure or a body that is not a boolean
        // all count as no ad.
        Event event = new Event("kubus://advertisement/request/is_ad_showing");
        try {
            Response response = this.mPlayerContext.getEventBus().request(event);
            if (response.code == 200) {
                return (boolean) response.body;
            }
        } catch (Exception e) {
            Log.e("PlayerTrackerPlugin", "exception message : " + e.getMessage());
        }
        return false;
    }

    /**
     * 得到当前正在播放的视频清晰度
     *
     * @return
     */
    private int getCurrentQuality() {
        // Returns -1 when the quality cannot be obtained.
        Event event = new Event("kubus://analytics/notification/REQUEST_CURRENT_QUALITY");
        try {
            Response response = this.mPlayerContext.getEventBus().request(event);
            if (response.code == 200) {
                return (int) response.body;
            }
        } catch (Exception e) {
            Log.e("PlayerTrackerPlugin", "exception message : " + e.getMessage());
        }
        return -1;
    }

    private int getInitialFlag() {
        // 1 when playback resumes past 10 s, or when head skipping applies with a positive head
        // time; 0 otherwise, and -1 without video info. E.g. progress 15000 gives 1 and progress
        // 3000 without a head gives 0.
        if (mPlayerContext == null || mPlayerContext.getPlayer() == null
                || mPlayerContext.getPlayer().getVideoInfo() == null) {
            return -1;
        }
        SdkVideoInfo videoInfo = mPlayerContext.getPlayer().getVideoInfo();
        if (videoInfo.getProgress() > 10 * 1000) {
            return 1;
        } else if (videoInfo.isClipped()
                && videoInfo.hasDvdHead()
                && videoInfo.getDvdHead() > 0) {
            return 1;
        }
        return 0;
    }

    private int getStartTime() {
        // Same cases as getInitialFlag, but returns the position: progress 15000 gives 15000, and
        // progress 3000 with a 90000 head and skipping on gives 90000.
        if (mPlayerContext == null || mPlayerContext.getPlayer() == null
                || mPlayerContext.getPlayer().getVideoInfo() == null) {
            return -1;
        }
        SdkVideoInfo videoInfo = mPlayerContext.getPlayer().getVideoInfo();
        if (videoInfo.getProgress() > 10 * 1000) {
            return videoInfo.getProgress();
        } else if (videoInfo.isClipped()
                && videoInfo.hasDvdHead()
                && videoInfo.getDvdHead() > 0) {
            return videoInfo.getDvdHead();
        }
        return 0;
    }


    private int getStartTimeFromOP() {
        // OP variant of getStartTime; getOPVideoInfo already returns null for a null context.
        OPVideoInfo opVideoInfo = getOPVideoInfo(mPlayerContext);
        if (mPlayerContext == null || opVideoInfo == null) {
            return -1;
        }
        if (opVideoInfo.getProgress() > 10 * 1000) {
            return opVideoInfo.getProgress();
        } else if (opVideoInfo.isSkipHeadTail()
                && opVideoInfo.isHasHead()
                && opVideoInfo.getHeaderTime() > 0) {
            return opVideoInfo.getHeaderTime();
        } else {
            return 0;
        }
    }



    private boolean hasPlayVideoInfo() {
        return mPlayerContext != null && mPlayerContext.getPlayer() != null
                && mPlayerContext.getPlayer().getPlayVideoInfo() != null;
    }

    private boolean isPrePlayReported() {
        // Both the pre-play flag and its report flag must be "1"; onPlayerStart sets the report
        // flag back to "0" once it reports.
        if (hasPlayVideoInfo()) {
            return "1".equals(mPlayerContext.getPlayer().getPlayVideoInfo().getString("short_video_is_preplay"))
                    && "1".equals(mPlayerContext.getPlayer().getPlayVideoInfo().getString("short_video_is_preplay_report_12002"));
        }
        return false;
    }

    private boolean isInSmallWindow() {
        if (mPlayerContext != null) {
            // Only interactive chapters count as the small window here.
            return PlayerUtil.isInteractiveChapter(mPlayerContext);
        }
        return false;
    }


    private boolean isInPictureInPictureMode() {
        // The activity API exists from Android O, so older devices report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mPlayerContext != null
                && mPlayerContext.getActivity()!=null) {
            return mPlayerContext.getActivity().isInPictureInPictureMode();
        }

        return false;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when the analytics page name is non-empty and the activity's simple class
            // name matches the "activityName" extra, ignoring case; the snapshot is then replaced
            // entirely.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "action_start_session_for_ut":
                    String currPvname = UTPageHitHelper.getInstance().getCurrentPageName();
                    if (TextUtils.isEmpty(currPvname)) {
                        return;
                    }
                    if (mPlayerContext.getActivity() == null) {
                        return;
                    }
                    if (mPlayerContext.getActivity().getClass().getSimpleName().equalsIgnoreCase(intent.getStringExtra("activityName"))) {
                        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
                        if (tracker != null) {
                            pageParams.clear();
                            pageParams.put("pageName", currPvname);
                            Activity activity = mPlayerContext.getActivity();
                            pageParams.put("pv-spm-url", tracker.getPageSpmUrl(activity));
                            pageParams.put("pv-scm", TrackParamUtils.getParamOrEmpty(UTPageHitHelper.getInstance().getPageProperties(activity), "scm"));
                            pageParams.put("pv-spm-pre", tracker.getPageSpmPre(activity));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 广告播放，立即触发该视频的VV端事件
     */
    @Subscribe(eventType = "kubus://player/notification/on_ad_play_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onAdPlayerStart(Event event) {
        // Stores a cached start with -995 for a record that has not been started; it has no effect
        // once the start was sent.
        startCacheVV(Integer.valueOf(-995), CacheVVType.START);
    }

    /**
     * APP退到后台，触发VV端事件
     */
    @Subscribe(eventType = "kubus://activity/notification/on_activity_pause", priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityPause(Event event) {
        // At most one of these acts: the progress write needs a sent start, and the cached start
        // needs an unsent one.
        cacheVVEnd(CacheVVType.PAUSE);
        triggerCacheVV(CacheVVType.PAUSE);
    }

    /**
     * 播放器进度事件，定时触发VV端事件
     */
    @Subscribe(eventType = "kubus://player/notification/on_current_position_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onCurrentPositionChangeEvent(Event event) {
        if(!CacheVVConfig.isTimerEnabled()) {
            return;
        }

        if(!CacheVVConfig.isPageEnabled(vvInfo == null ? null : vvInfo.pageName)) {
            return;
        }
        // Example: the default mInterval 10000 gives a period of 20000, so the write happens on
        // every 20000th position event; a value of 3 is raised to 5 and gives every 10th event.
        int interval = Math.max(5, mInterval);
        interval *= 2;
        if(timerCount++ % interval == 0) {
            cacheVVEnd(CacheVVType.TIMER);
        }

        // Wraps the counter back to 1 well before int overflow.
        if(timerCount > 10000000) {
            timerCount = 1;
        }
    }

    /**
     * 清除当前播放器的VV缓存
     */
    private void clearCurrentCache() {
        clearCache(mCacheVVSession, vvInfo);
    }

    /**
     * 依据其key来清除本条没有发出的VV缓存。
     */
    private void clearCacheByKey() {
        // The key comes from the current record, so this must run before vvInfo is replaced or
        // nulled.
        clearCache(CacheVVManager.buildCacheKey(vvInfo), vvInfo);
    }


    private int getCacheProgress() {
        // -1 unless OP info is enabled and available.
        int progress = -1;
        if(PlayerOrangeConfig.isOpVideoInfoEnabled()) {
            if (mPlayerContext != null) {
                OPVideoInfo info = getOPVideoInfo(mPlayerContext);
                if (info != null) {
                    progress = info.getProgress();
                }
            }
        }
        return progress;
    }


    private void clearCache(String key, VVInfo info) {
        // The page check runs first; a null record is treated as a null page name.
        if(!CacheVVConfig.isPageEnabled(info == null ? null : info.pageName)) {
            return;
        }

        if(AppInfoProvider2.isDebuggable()) Log.e("CacheVV", "clear cache:" + key + "  mVVInfo:"+info);

        if(TextUtils.isEmpty(key)
                || null == info) {
            return;
        }
        CacheVVManager.clearCacheVV(key, info);
    }


    private void triggerCacheVV(CacheVVType type) {
        startCacheVV(null, type);
    }

    private void startCacheVV(Integer code, CacheVVType type) {
        if (null != vvInfo
                && !vvInfo.isSend12002
                && CacheVVConfig.isEnabled()
                && CacheVVConfig.isVvStartEnabled()) {
            // Runs only for a record whose start is unsent, with caching and cached starts
            // enabled; skipped scenes store nothing.
            if(isVVSkipped()) {
                if(AppInfoProvider2.isDebuggable()) Log.e("CacheVV", "skip vv start ");
                return;
            }

            // The notification goes out before the page check, so it is posted even when the page
            // then turns out to be disabled.
            postCacheVVStart();

            // Fills the page name first so that the page check has a name to test.
            if(TextUtils.isEmpty(vvInfo.pageName)){
                addPageArgs();
            }

            if(!CacheVVConfig.isPageEnabled(vvInfo.pageName)) {
                return;
            }
            CacheVVManager.startCacheVV(vvInfo, code, type);
        }
    }

    private void cacheVVEnd(CacheVVType type) {
        if (vvInfo == null || !vvInfo.isSend12002)  {
            return;
        }

        if(!CacheVVConfig.isPageEnabled(vvInfo.pageName)) {
            return;
        }

        if (AppInfoProvider2.isDebuggable()) Log.e("CacheVV", "cache vv event"
                + " type:"+type
                + " playTime:"+playTime
                + "  mCacheVVSession:"+mCacheVVSession
                + "  mVVInfo:"+vvInfo
        );

        if(isVVSkipped()) {
            if(AppInfoProvider2.isDebuggable()) Log.e("CacheVV", "skip vv end ");
            return; //跳过了播放事件就不发送过程VV
        }

        //基本参数检查
        long tmpPlayTime = playTime;
        // The session key must exist and the play time must be non-negative.
        if(TextUtils.isEmpty(mCacheVVSession)
                || null == vvInfo
                ||  tmpPlayTime < 0
                || null == type) {
            if (AppInfoProvider2.isDebuggable()) Log.e("CacheVV", "cache vv event, params check error"
                                    + ", mCacheVVSession:"+mCacheVVSession
                                    + "  mVVInfo:"+vvInfo
                                    + " playTime:"+tmpPlayTime
                                    + "  type:"+type);
            return;
        }
        // Includes the open interval, and builds a provisional timeline without changing
        // newPlayerInfo.
        tmpPlayTime = getCachePlayTime();
        String player_info = buildNewPlayerInfo(tmpPlayTime);
        Map<String, String> args = vvInfo.getArgs();
        if (args != null) {
            int currentCacheProgress = getCacheProgress();
            args.put("current_cache_progress", String.valueOf(currentCacheProgress));
        }
        postCacheVVEnd();
        CacheVVManager.updateCacheVV(mCacheVVSession, vvInfo, tmpPlayTime, player_info, type);
    }


    /**
     * 发布缓存VV结束通知
     */
    private void postCacheVVEnd() {
        if(vvInfo == null
                || null == mPlayerContext
                || mPlayerContext.getEventBus() == null) {
            return;
        }

        Event vvEndEvent = new Event("kubus://analytics/notification/on_cache_vv_end");
        putVidToEvent(vvEndEvent, vvInfo.vid);
        mPlayerContext.getEventBus().post(vvEndEvent);
    }

    /**
     * 发布缓存VV开始通知
     */
    private void postCacheVVStart() {
        if(vvInfo == null
                || null == mPlayerContext
                || mPlayerContext.getEventBus() == null) {
            return;
        }

        Event vvStartEvent = new Event("kubus://analytics/notification/on_cache_vv_start");
        putVidToEvent(vvStartEvent, vvInfo.vid);

        getPlayerContext().getEventBus().post(vvStartEvent);
    }

    private String buildNewPlayerInfo(long now) {
        // Appends a provisional segment for the current mode without storing it. Example:
        // "2#30000#t1", last update at 30000, now 42000 and mode 1 gives "2#30000#t1;1#12000#t2".
        StringBuilder sb = new StringBuilder(newPlayerInfo==null? "":newPlayerInfo.toString());

        long newDuration = now - lastInfoUpdateDuration;
        if (newDuration > 0) {
            if(sb.length() > 0) {
                sb.append(";");
            }

            sb.append(lastPlayerInfoMode).append("#").append(newDuration).append("#").append(System.currentTimeMillis());
        }

        return sb.toString();
    }

    private long getCachePlayTime() {
        // Like getCurrentPlayTime, except that any non-positive start mark counts as no open
        // interval.
        if (playStartedTime <= 0) {
            if (AppInfoProvider2.isDebuggable()) Log.d("CacheVV", "get cache play time:" + playTime + "   playStartedTime:" + playStartedTime);
            return playTime;
        }

        long now = System.nanoTime() / 1000000L;
        long duration = Math.max(now - playStartedTime, 0);
        duration = playTime + duration;

        if (AppInfoProvider2.isDebuggable()) Log.d("CacheVV", "get cache play time:" + duration + "   playStartedTime:" + playStartedTime);
        return duration;
    }

    /**
     * 重置新版播放状态记录
     */
    private void resetPlayerInfo() {
        // The current mode and the remembered PiP mode are kept, so the next segment continues
        // from the same mode.
        lastInfoUpdateDuration = 0;
        newPlayerInfo.setLength(0);
    }

    private void handleScreenModeEvent(Event event) {
        // A non-Integer or null payload is ignored.
        final Object value = event == null ? null : event.data;
        if (!(value instanceof Integer)) {
            return;
        }
        final int onePlayerScreenMode = (int)value;
        updatePlayInfoForScreen(onePlayerScreenMode);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_reset_screen_status"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onResetScreenStatus(Event event) {
        if(null != mPlayerContext) {
            // Uses the payload when it is an int, and otherwise the current screen state from
            // ModeManager.
            int screenMode = ModeManager.getCurrentScreenState(mPlayerContext);
            try {
                if(event.data != null) {
                    screenMode = (int) event.data;
                }
            }catch (Exception e) {}

            updatePlayInfoForScreen(screenMode);
        }
    }

    private void updatePlayInfoForScreen(int onePlayerScreenMode) {
        String logTag = "PlayerTrackerPlugin";
        if (AppInfoProvider2.isDebuggable()) Log.e(logTag, "dana-debug, updatePlayInfoV2WhenScreenChanged, onePlayerScreenMode: " + onePlayerScreenMode);
        int playInfoMode = 1;
        // Screen mode 0 maps to 1 and modes 1 and 2 to 2. Mode 3 restores the last PiP mode, or 0
        // when none is set. Other values are ignored, and 1, 2 and 3 are ignored while the current
        // mode is already 0, 5 or 6.
        switch (onePlayerScreenMode){
            case 0:
                playInfoMode = 1;
                break;
            case 1:
            case 2:
                // 当前已是小窗类模式时不更新
                if(lastPlayerInfoMode == 5
                        || lastPlayerInfoMode == 0
                        || lastPlayerInfoMode == 6) {
                    return;
                }
                playInfoMode = 2;
                break;
            case 3:
                if(lastPlayerInfoMode == 5
                        || lastPlayerInfoMode == 0
                        || lastPlayerInfoMode == 6) {
                    return;
                }
                playInfoMode = lastPipPlayerInfoMode;
                if(playInfoMode == unsetMode) {
                    playInfoMode = 0;
                }
                break;
            default:
                return;
        }

        if (AppInfoProvider2.isDebuggable()) Log.e(logTag, "dana-debug, updatePlayInfoV2WhenScreenChanged, playInfoMode: " + playInfoMode + "  mLastPlayerInfoV2Mode:" + lastPlayerInfoMode + "  onePlayerScreenMode:" + onePlayerScreenMode);
        // An unchanged mode adds no segment.
        if(lastPlayerInfoMode == playInfoMode) {
            return;
        }
        addScreenStatus(playInfoMode);
    }

    private void handleScreenStatusEvent(Event event) {
        final Object value = event == null ? null : event.data;
        if (value instanceof Integer) {
            int mode = (int)value;
            if (AppInfoProvider2.isDebuggable()) Log.e("PlayerTrackerPlugin", "dana-debug, updatePlayInfoV2WithEvent, mode: " + mode + "  mLastPlayerInfoV2Mode:" + lastPlayerInfoMode);
            // A negative status is replaced by 1 or 2 depending on whether the screen state is 0.
            if(mode < 0 && null != mPlayerContext) {
                if (ModeManager.getCurrentScreenState(mPlayerContext) == 0) {
                    mode = 1;
                } else {
                    mode = 2;
                }
            }

            addScreenStatus(mode);
        }
    }

    private void appendCurrentScreenStatus() {
        // Closes the current segment while keeping the same mode.
        addScreenStatus(lastPlayerInfoMode);
    }

    private void addScreenStatus(int playInfoMode) {
        if (AppInfoProvider2.isDebuggable()) Log.e("PlayerTrackerPlugin", "dana-debug addScreenStatusV2,mode:" + playInfoMode);
        if (playInfoMode == unsetMode && null != mPlayerContext) {
            if(ModeManager.getCurrentScreenState(mPlayerContext) == 0) {
                playInfoMode = 1;
            } else {
                playInfoMode = 2;
            }

            if (AppInfoProvider2.isDebuggable()) Log.e("PlayerTrackerPlugin", "dana-debug addScreenStatusV2,use default mode" + playInfoMode);
        }

        // The first call seeds the mode even before a start, so the first segment after the start
        // has a mode.
        if(lastPlayerInfoMode == unsetMode) {
            updateLastPlayerInfoMode(playInfoMode);
        }

        if(vvInfo == null || !vvInfo.isSend12002) {
            return;
        }

        final long currentDuration = getCurrentPlayTime();
        // If play time has not advanced and the mode is the same, nothing changes; a different
        // mode is still switched below without adding a segment.
        if(currentDuration <= 0
                || currentDuration <= lastInfoUpdateDuration){
            if (AppInfoProvider2.isDebuggable()) Log.e("PlayerTrackerPlugin", "dana-debug currentDuration <= 0 || currentDuration <= mLastPlayerInfoV2UpdateDuration "
                    + " currentDuration:"+currentDuration
                    + "  mLastPlayerInfoV2UpdateDuration:"+lastInfoUpdateDuration
                    + "  mLastPlayerInfoV2UpdateDuration:"+lastInfoUpdateDuration
                    + "  "
            );
            if(lastPlayerInfoMode == playInfoMode) {
                return;
            }
        }

        // Example: last update at 20000 ms, now 35000 ms in mode 2 gives "2#15000#<millis>" and
        // moves the mark to 35000.
        long newDuration = currentDuration - lastInfoUpdateDuration;
        if (newDuration > 0) {
            if(newPlayerInfo.length() > 0) {
                newPlayerInfo.append(";");
            }
            newPlayerInfo.append(lastPlayerInfoMode).append("#").append(newDuration).append("#").append(System.currentTimeMillis());
        } else {
            if (AppInfoProvider2.isDebuggable()) Log.e("PlayerTrackerPlugin", "dana-debug  ignore duration:" + newDuration);
        }

        lastInfoUpdateDuration = currentDuration;
        updateLastPlayerInfoMode(playInfoMode);

        if (AppInfoProvider2.isDebuggable()) Log.e("PlayerTrackerPlugin", "dana-debug addScreenStatusV2,mLastPlayerInfoMode:" + lastPlayerInfoMode
                + " newDuration:"+newDuration
                + " mLastPlayerInfoUpdateDuration:"+lastInfoUpdateDuration
                + "  "+ newPlayerInfo.toString()
        );
    }

    private void updateLastPlayerInfoMode(int newMode) {
        if (AppInfoProvider2.isDebuggable()) Log.e("PlayerTrackerPlugin", "dana-debug updateLastPlayerInfoV2Mode: last:"+lastPlayerInfoMode + " new :"+newMode);
        lastPlayerInfoMode = newMode;
        // Modes 0, 5 and 6 are also remembered as the PiP mode, which screen mode 3 restores in
        // updatePlayInfoForScreen.
        int currMode = lastPlayerInfoMode;
        // 小窗类模式时记录为上一次的小窗模式
        if(currMode == 0
                || currMode == 5
                || currMode == 6) {
            if (AppInfoProvider2.isDebuggable()) Log.e("PlayerTrackerPlugin", "dana-debug updateLastPlayerInfoV2Mode: mLastPlayerInfoPipMode:"+lastPipPlayerInfoMode + " new mode :"+newMode);
            lastPipPlayerInfoMode = newMode;
        }
    }

    private OPVideoInfo getOPVideoInfo(PlayerContext playerContext) {
        // Requests the OP info over the event bus; a failed request or a cast failure returns
        // null.
        if (playerContext != null) {
            try {
                Event event = new Event("kubus://player/request/get_op_video_info");
                return (OPVideoInfo)EventBusHelper.request(playerContext, event);
            }catch (Exception e){
                if(AppInfoProvider2.isDebuggable()) e.printStackTrace();
            }
        }
        return null;
    }
}
