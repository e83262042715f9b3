/*
 * Tracks one video view per playback and reports its start and end through AnalyticsTracker. A new
 * request or replay creates a VVInfo. The start is sent when real playback begins, or with a
 * negative play code when the view fails, is replaced during an ad, or is torn down first. The end
 * is sent on completion, destroy, forced end or the next request, once a start was sent. Play time
 * is summed from a monotonic millisecond clock into cacheVVPlayTime, and two screen-mode histories
 * ride on the end report. The handlers share vvInfo, so the order events arrive in decides what is
 * sent.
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

import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTTracker;
import com.youku.analytics.AnalyticsTracker;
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

/**
 * Life cycle of vvInfo: it is null until a request or replay creates one, and isSend12002 turns
 * true in sendVVStart. sendVVEnd, a start with a code other than 200, or a second sendVVStart sets
 * the field back to null. Methods that report copy the field into a local first, because the
 * report itself may replace it.
 */
public class PlayerTrackerPlugin2 extends AbsPlugin implements IPlayerTrackerPlugin {

    /**
     * Both values are parsed with Integer.parseInt and used as the analytics event id when
     * playtrigger is not "100". A custom trigger instead sends id 19999 and adds the suffix
     * "_12002" or "_12003" to its tag.
     */
    static final String DEFAULT_VV_END = "12003";
    static final String DEFAULT_VV_START = "12002";
    static final String EVENT_ADD_SCREEN_STATUS = "kubus://player/notification/on_add_screen_status";
    static final String EVENT_PLAYER_START = "kubus://player/notification/on_player_start";
    static final String EVENT_PLAYER_PAUSE = "kubus://player/notification/on_player_pause";
    static final String EVENT_PLAYER_RELEASE = "kubus://player/notification/on_player_release";
    static final String EVENT_PLAYER_DESTROY = "kubus://player/notification/on_player_destroy";
    static final String EVENT_PLAYER_COMPLETE = "kubus://player/notification/on_player_completion";
    static final String EVENT_PLAYER_REPLAY = "kubus://player/notification/on_player_replay";
    static final String EVENT_PLAYER_INFO = "kubus://player/notification/on_player_info";
    static final String EVENT_PLAYER_ERROR = "kubus://player/notification/on_player_error";
    static final String EVENT_PLAYER_ERROR_V2 = "kubus://player/notification/on_error";
    static final String EVENT_UT_SOURCE = "kubus://analytics/notification/on_update_vv_source";
    static final String EVENT_UT_START_ARGS = "kubus://analytics/notification/on_update_vv_start_args";
    static final String EVENT_UT_END_ARGS = "kubus://analytics/notification/on_update_vv_end_args";
    static final String EVENT_ON_NEW_REQUEST = "kubus://player/notification/on_new_request";
    static final String EVENT_ON_REAL_VIDEO_START = "kubus://player/notification/on_real_video_start";
    static final String EVENT_ON_GET_YOUKU_VIDEO_INFO_SUCCESS = "kubus://player/notification/on_get_youku_video_info_success";
    static final String EVENT_ON_GET_VIDEO_INFO_FAILED = "kubus://player/notification/on_get_video_info_failed";
    private static final String EVENT_AD_PLAYER_START = "kubus://player/notification/on_ad_play_start";

    private static final String EVENT_ON_MID_AD_PLAY_START = "kubus://player/notification/on_mid_ad_play_start";
    private static final String EVENT_ON_MID_AD_PLAY_END = "kubus://player/notification/on_mid_ad_play_end";
    private static final String EVENT_ON_SCREEN_MODE_CHANGED = "kubus://player/notification/on_screen_mode_changed";
    private static final String EVENT_FORCE_VV_END = "kubus://analytics/notification/on_force_vv_end";
    private static final String EVENT_PLAYER_RESET_SCREEN_STATUS = "kubus://player/notification/on_reset_screen_status";

    /**
     * vvSourceArgs is replaced wholesale by onUpdateVVSource and read by fillPageArgs for the spm,
     * scm and utparam values. utPageArgs is filled only by mReceiver. Once it is non-empty, it
     * overrides the page name and pv-* values of every later view until the next matching
     * broadcast.
     */
    private Map<String, String> vvSourceArgs = new HashMap<>();
    private Map<String, String> utPageArgs = new HashMap<>();

    /**
     * This holds milliseconds from System.nanoTime, or -1 while no play window is open.
     * markPlayStartTime opens a window, and accumulatePlayTime adds the elapsed time to
     * cacheVVPlayTime and closes it again.
     */
    private long playStartedTime = -1;
    private VVInfo vvInfo;
    /**
     * The value stays -1 until sendVVStart seeds it from ModeManager. While it is -1,
     * onScreenModeChange and onAddScreenStatus skip the V1 history.
     */
    private Integer screenStatus = -1;
    /**
     * Set at real video start from getPlayedFlag. sendVVEnd sends it once as is_initial and then
     * sets it back to -1.
     */
    private int initialFlag = -1;

    /**
     * Play time of the current view, in milliseconds. It is zeroed only by sendVVEnd, including
     * the early return when there is no view.
     */
    private long cacheVVPlayTime = 0;
    /**
     * V1 screen history. Entries look like "digit#playTimeMs#wallClockMs" and are joined by ";".
     * Each entry holds the total play time at the moment it was recorded, not the length of that
     * segment.
     */
    private StringBuffer playerInfoBuffer = new StringBuffer();

    /**
     * Sentinel for the two V2 mode fields, meaning no mode has been adopted yet.
     */
    private final int unsetValue = -999;
    private StringBuffer playerInfoV2Buffer = new StringBuffer();
    /**
     * lastPlayerInfoV2Mode is the mode of the V2 span that is still open. lastPlayerInfoPipMode
     * remembers the last of modes 0, 5 or 6, so that screen mode 3 can resume it.
     */
    private int lastPlayerInfoV2Mode = unsetValue;
    private int lastPlayerInfoPipMode = unsetValue;
    /**
     * playerInfoUpdateDuration is the total play time at the last V2 entry; the next V2 entry
     * stores the difference from it. lastScreenPlayDuration is the same marker for V1, and a V1
     * entry is only added once play time has grown past it.
     */
    private long playerInfoUpdateDuration;
    private long lastScreenPlayDuration;
    /**
     * True after video info arrives and false again on a new request or a failure.
     * resolveEndPlayCode uses it to choose -997.
     */
    private boolean videoInfoReady = false;
    private boolean wasInPictureInPicture = false;

    public PlayerTrackerPlugin2(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        // Registration lets the @Subscribe handlers below receive player events. The two helper
        // plugins are created here and get the same context and config; the quality plugin also
        // receives this instance.
        mPlayerContext.getEventBus().register(this);
        new PlayerTrackerQualityPlugin(playerContext, config, this);
        new PlayerTrackerSeekPlugin(playerContext, config);
        // The receiver is registered on the application context. onPlayerDestroy unregisters it on
        // the same context. With no context, nothing is registered.
        IntentFilter intent = new IntentFilter("action_start_session_for_ut");
        if (mPlayerContext.getContext() != null) {
            LocalBroadcastManager.getInstance(mPlayerContext.getContext().getApplicationContext()).registerReceiver(mReceiver, intent);
        }
    }

    /**
     * Clearing before putAll keeps keys from the previous source from leaking into the next view.
     * If event.data is null, putAll throws after the clear and the map stays empty.
     */
    @Subscribe(eventType = EVENT_UT_SOURCE, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onUpdateVVSource(Event event) {
        try {
            Map<String, String> data = (Map<String, String>) event.data;
            vvSourceArgs.clear();
            vvSourceArgs.putAll(data);
            if (AppInfoProvider2.isDebuggable()) {
                // The stack trace of a throwaway exception is logged only to show which caller
                // posted the update.
                Log.d("PlayerTrackerWith1999", "onUpdateVVSource mLastMap " + vvSourceArgs + " " + Log.getStackTraceString(new RuntimeException()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ends the previous view, if one is open, and starts a new VVInfo. The early branches decide
     * whether the old view gets a start report, an end report or nothing.
     */
    @Subscribe(eventType = EVENT_ON_NEW_REQUEST, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        try {
            PlayVideoInfo playVideoInfo = mPlayerContext.getPlayer().getPlayVideoInfo();
            if (playVideoInfo != null && playVideoInfo.statistics != null) {
                if (!TextUtils.isEmpty(playVideoInfo.statistics.getType())) {
                    // The millisecond timestamp becomes LUCSessionID. fillVVReasonArgs later
                    // copies it into sourceArgs, and only when a statistics type is present.
                    playVideoInfo.putString("LUCSessionID", "" + System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Previously cached views are handed to CacheVVManager before this view's state is reset.
        if (CacheVVConfig.isEnabled()) {
            CacheVVManager.sendCacheVVs();
        }
        lastScreenPlayDuration = 0;
        videoInfoReady = false;

        if (vvInfo == null) {//first play, just create
            vvInfo = createVVInfo();
            notifyCacheVV(CacheVVType.START);
            resetPlayerInfo();
            return;
        }
        //when ad showing, just report vv12002 && create, don't report 12003
        if (isAdShowing()) {
            sendVVStart(-995);
            vvInfo = createVVInfo();
            notifyCacheVV(CacheVVType.START);
            resetPlayerInfo();
            return;
        }

        // playCodes is set by sendVVStart and overwritten by onPlayerError. Returning here keeps
        // the old vvInfo in place and creates no new one.
        if (vvInfo.playCodes != 200) {
            // 上次的状态，仍然是非正常阶段，不作处理。
            return;
        }

        //是否已经处理过上一波
        if (vvInfo.isSend12002) {
            accumulatePlayTime();
            sendVVEnd();
        }
        // clearCacheVVByInfo must run before vvInfo is replaced, because the cache key is built
        // from the current view.
        resetPlayerInfo();
        clearCacheVVByInfo();
        vvInfo = createVVInfo();
        notifyCacheVV(CacheVVType.START);
    }

    @Subscribe(eventType = EVENT_ON_GET_YOUKU_VIDEO_INFO_SUCCESS, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onGetVideoInfoSuccess(Event event) {
        // The cached start is only created if the start report is still unsent; its code is -997.
        videoInfoReady = true;
        startCacheVVSession(-997, CacheVVType.START);
    }

    //视频信息获取失败，作为vv start上报
    @Subscribe(eventType = EVENT_ON_GET_VIDEO_INFO_FAILED, priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoFailed(Event event) {
        // Unlike the other handlers, this one is delivered on the main thread. With no view, the
        // failure is ignored.
        videoInfoReady = false;
        if (vvInfo != null) {
            String ecode = "-1";
            try {
                Map<String, Object> data = (Map<String, Object>) event.data;
                PlayErrorInfo info = (PlayErrorInfo) data.get("go_play_exception");
                int errorCode = info.getErrorCode();
                // Non-negative player codes are moved into the 20000 range, so 101 becomes
                // "20101", while -3 stays "-3". The mapper may then replace the string. Missing
                // data or a failed cast falls back to "-1".
                if (errorCode >= 0) {
                    errorCode += 20000;
                }
                ecode = Integer.toString(errorCode);
                ecode = PlayerUtils3.mapErrorCodeOrDefault(ecode, info);
            } catch (Exception e) {
                e.printStackTrace();
                ecode = "-1";
            }
            // Any code other than 200 makes sendVVStart drop the view after reporting, so later
            // events for this play find vvInfo null.
            sendVVStart(Integer.valueOf(ecode));
        }
    }

    @Subscribe(eventType = EVENT_ON_REAL_VIDEO_START, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerRealVideoStart(Event event) {
        // The window opens even when there is no view, so this time is counted in cacheVVPlayTime.
        markPlayStartTime();
        if (vvInfo == null) {
            return;
        }
        // startPlayTime is read from the OP info or the SDK info depending on the config switch;
        // both pick the resume position or the skipped head, as the getters below show.
        if (PlayerOrangeConfig.isOpVideoInfoEnabled()) {
            vvInfo.startPlayTime = getStartTimeFromOP();
        } else {
            vvInfo.startPlayTime = getStartTime();
        }
        // A pre-play start is left to onPlayerStart. If this event arrives first, no start is sent
        // here.
        if (!vvInfo.isSend12002 && !isPrePlayReport()) {//未上报vvStart, 直接上报
            sendVVStart(200);
        }
        initialFlag = getPlayedFlag();
    }

    @Subscribe(eventType = EVENT_PLAYER_REPLAY, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerReplay(Event event) {
        // Mirrors onNewRequest, except that it does not reset the V2 buffer, flush cached views or
        // clear videoInfoReady.
        lastScreenPlayDuration = 0;
        if (vvInfo == null) {
            vvInfo = createVVInfo();
            notifyCacheVV(CacheVVType.START);
            return;
        }
        //when ad showing, just report vv12002 && create, don't report 12003
        if (isAdShowing()) {
            sendVVStart(-995);
            vvInfo = createVVInfo();
            notifyCacheVV(CacheVVType.START);
            return;
        }

        if (vvInfo.playCodes != 200) {
            // 上次的状态，仍然是非正常阶段，不作处理。
            return;
        }

        //是否已经处理过上一波
        if (vvInfo.isSend12002) {
            accumulatePlayTime();
            sendVVEnd();
        }
        lastScreenPlayDuration = 0;
        clearCacheVVByInfo();
        vvInfo = createVVInfo();
        notifyCacheVV(CacheVVType.START);
    }

    // what 为 3200 时，按一次新的播放重新开始统计
    @Subscribe(eventType = EVENT_PLAYER_INFO, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerInfo(Event event) {
        // An event.data that is not a map, or a missing "what" key, throws during the cast or
        // unboxing and ends the handler.
        int what;
        try {
            HashMap map = (HashMap) event.data;
            what = (int) map.get("what");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (what != 3200) {
            return;
        }
        // Both calls ignore their event argument. Together they close the current view and begin
        // timing and start reporting for a new one, as if a fresh request had begun playing.
        onNewRequest(null);
        onPlayerRealVideoStart(null);
    }

    @Subscribe(eventType = {EVENT_PLAYER_ERROR, EVENT_PLAYER_ERROR_V2}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerError(Event event) {
        //如果有未记录的播放时长，先记录下
        accumulatePlayTime();
        if (vvInfo == null) {
            return;
        }
        // -998 stays when the payload cannot be read. The switch only rewrites code 1, or the
        // listed codes, to -996.
        int errorCode = -998;
        try {
            Map<String, Object> data = (Map<String, Object>) event.data;
            errorCode = (int) data.get("what");
            switch (errorCode) {
                case 1:
                    // Code 1 becomes -996 when the native player is unsupported or the system
                    // player is forced.
                    if (!MediaPlayerProxy.isUplayerSupported() || GoPlayHelper.forceSystemPlayer) {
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
                    // The listed codes become -996 unless the current video's play type is
                    // "local". With no player or no video info, the code is kept.
                    if (getPlayerContext().getPlayer() != null && getPlayerContext().getPlayer()
                            .getVideoInfo() != null &&
                            !"local".equals(getPlayerContext().getPlayer().getVideoInfo().getPlayType())) {
                        errorCode = -996;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From here on, onNewRequest and onPlayerReplay return early, and onPlayerDestroy passes
        // this code to resolveEndPlayCode.
        vvInfo.playCodes = errorCode;
    }

    @Subscribe(eventType = EVENT_PLAYER_COMPLETE, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerCompletion(Event event) {
        if (vvInfo == null) {
            return;
        }
        // Completion only marks the view when a start was sent; sendVVEnd turns the flag into
        // complete=1.
        if (vvInfo.isSend12002) {
            vvInfo.isComplete = true;
            accumulatePlayTime();

            sendVVEnd();
        }
    }

    @Subscribe(eventType = EVENT_PLAYER_DESTROY, priority = Integer.MAX_VALUE, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerDestroy(Event event) {

        // Unregistering happens before the vvInfo check, so it runs even with no view.
        if (mPlayerContext != null && mPlayerContext.getContext() != null) {
            LocalBroadcastManager.getInstance(mPlayerContext.getContext().getApplicationContext()).unregisterReceiver(mReceiver);
        }
        if (vvInfo == null) {
            return;
        }
        // Teardown always reports something for an open view. An end is sent if the start went
        // out. Otherwise a start is sent with the code from resolveEndPlayCode, which drops the
        // view afterwards. Without a player, the view is discarded silently.
        if (vvInfo.isSend12002) {
            accumulatePlayTime();
            sendVVEnd();
        } else {
            if (mPlayerContext.getPlayer() != null) {
                sendVVStart(resolveEndPlayCode(vvInfo.playCodes));
            } else {
                //没有player不处理
                vvInfo = null;
            }
        }
    }

    @Subscribe(eventType = EVENT_PLAYER_START, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerStart(Event event) {
        // Opening the window here and again in onPlayerRealVideoStart restarts it; the time
        // between the two marks is not counted.
        markPlayStartTime();
        if (!hasPlayerVideo()) {
            return;
        }
        // 预播放时在此上报vvStart，并打上已上报标记，避免重复上报
        if (isPrePlayReport()) {
            //直接上报12002
            sendVVStart(200);
            mPlayerContext.getPlayer().getPlayVideoInfo()
                    .putString("short_video_is_preplay_report_12002", "0");
        }
    }

    @Subscribe(eventType = EVENT_PLAYER_PAUSE, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerPause(Event event) {
        // Pause, release and mid-ad start all close the play window. Mid-ad end reopens it.
        accumulatePlayTime();
    }

    @Subscribe(eventType = EVENT_PLAYER_RELEASE, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerRelease(Event event) {
        accumulatePlayTime();
    }

    @Subscribe(eventType = EVENT_ON_MID_AD_PLAY_START, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onMidADStart(Event event) {
        accumulatePlayTime();
    }

    @Subscribe(eventType = EVENT_ON_MID_AD_PLAY_END, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onMidADEnd(Event event) {
        markPlayStartTime();
    }

    @Subscribe(eventType = {EVENT_UT_START_ARGS, EVENT_UT_END_ARGS}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onUpdateVVArgs(Event event) {
        try {
            // The merge happens only while a view exists; with none, the NPE is caught and the
            // args are dropped.
            vvInfo.args.putAll((Map<? extends String, ? extends String>) event.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(eventType = EVENT_FORCE_VV_END, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onVVForceEnd(Event event) {
        if (vvInfo == null) {
            return;
        }
        // Time is banked even if no start was sent, but only a view with a start gets an end
        // report.
        accumulatePlayTime();
        if (vvInfo.isSend12002) {
            sendVVEnd();
        }
    }

    @Subscribe(eventType = EVENT_ON_SCREEN_MODE_CHANGED, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        // The V2 history is updated before the -1 check, so it tracks modes even before a start is
        // sent.
        updateScreenModeFromEvent(event);
        if (screenStatus == -1) {
            //不处理未知状态
            return;
        }

        // A non-Integer payload throws ClassCastException here, after the V2 update has already
        // run.
        Integer newMode = (Integer) event.data;
        if (newMode == null) {
            return;
        }
        boolean isValid = true;
        // While the activity stays in picture-in-picture, a change to mode 1 or 2 records nothing
        // and leaves screenStatus unchanged.
        if(wasInPictureInPicture && isInPictureInPictureMode() && newMode != 3){
            //小窗口模式下，退出小窗模式变为竖屏或横屏时，都认为最终的状态是小窗，不记录这个数据
            isValid = false;
            newMode = 3;
        }
        if(isValid){
            // The segment of the old mode is closed before the new mode is adopted, so its time is
            // credited to the mode that was showing.
            recordPlayerInfo(screenStatus);
            screenStatus = newMode;
        }
        wasInPictureInPicture = isInPictureInPictureMode();

    }

    @Subscribe(eventType = EVENT_ADD_SCREEN_STATUS, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onAddScreenStatus(Event event) {

        // The V2 history accepts any integer here; updatePlayInfoByEvent turns a negative one into
        // 1 or 2.
        updatePlayInfoByEvent(event);
        if (screenStatus == -1) {
            //不处理未知状态
            return;
        }
        Integer newMode = (Integer) event.data;
        if (newMode == null) {
            return;
        }
        // Only mode 4 adds a V1 entry, and screenStatus is not changed.
        if (newMode == 4) {
            recordPlayerInfo(newMode);
        }
    }

    private VVInfo createVVInfo() {
        // The vid is taken at creation; sendVVStart reads it again from the player.
        VVInfo info = new VVInfo();
        if (mPlayerContext.getPlayer() != null) {
            info.vid = mPlayerContext.getPlayer().getInfoProxy().getVid();
        }
        return info;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            switch (intent.getAction()) {
                case "action_start_session_for_ut":
                    final String lastPageName = UTPageHitHelper.getInstance().getCurrentPageName();
                    if (TextUtils.isEmpty(lastPageName)) {
                        return;
                    }
                    if (mPlayerContext.getActivity() != null && mPlayerContext.getActivity().getClass().getSimpleName().equalsIgnoreCase(intent.getStringExtra("activityName"))) {
                        if (UTAnalytics.getInstance().getDefaultTracker() != null) {
                            utPageArgs.clear();
                            utPageArgs.put("pageName", lastPageName);
                            Activity activity = mPlayerContext.getActivity();
                            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();

                            utPageArgs.put("pv-spm-url", tracker.getPageSpmUrl(activity));
                            utPageArgs.put("pv-scm", TrackParamUtils.getParamOrEmpty(UTPageHitHelper.getInstance().getPageProperties(activity), "scm"));
                            utPageArgs.put("pv-spm-pre", tracker.getPageSpmPre(activity));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void sendVVStart(int playCodes) {
        // The local copy stays valid after this.vvInfo is cleared below. Cached start data is
        // dropped first because a real start is about to be reported.
        final VVInfo vvInfo = this.vvInfo;
        clearCacheVVByInfo();
        if (vvInfo == null) {
            return;
        }
        // A start is sent at most once per view. A second call drops the view without sending
        // anything.
        if (vvInfo.isSend12002) {
            this.vvInfo = null;
            return;
        }
        vvInfo.args.clear();

        // The bus notification is always posted, but it carries vid and playCode only when the
        // player, its info proxy and the vid are all present.
        Event event = new Event("kubus://analytics/notification/on_vv_start");
        Player player = mPlayerContext != null ? mPlayerContext.getPlayer() : null;
        if (player != null) {
            PlayerVideoInfo vInfo = player.getInfoProxy();
            if (vInfo != null) {
                String vid = vInfo.getVid();
                if (vid != null) {
                    HashMap<String, Object> dataMap = new HashMap<String, Object>();
                    dataMap.put("vid", vid);
                    dataMap.put("playCode", playCodes);
                    event.data = dataMap;
                    if (player.getPlayVideoInfo() != null) {
                        // sendVVEnd sets this flag back to "0".
                        player.getPlayVideoInfo().putString("hasSendVVStart", "1");
                    }
                }
            }
        }
        getPlayerContext().getEventBus().post(event);
        vvInfo.args.put("play_codes", playCodes + "");
        // Order matters: the fill methods write into sourceArgs and set pageName, and only then is
        // sourceArgs merged into args.
        fillSourceArgs();
        fillVVReasonArgs();
        fillPageArgs();
        vvInfo.args.put("video_format", getVideoQuality() + "");
        if (vvInfo.sourceArgs != null) {
            vvInfo.args.putAll(vvInfo.sourceArgs);
        }
        vvInfo.vid = player != null ? player.getInfoProxy().getVid() : "";
        vvInfo.sessionId = getSessionId();
        vvInfo.args.put("vpmid", vvInfo.sessionId);
        vvInfo.args.put("pageName", vvInfo.pageName);
        vvInfo.args.put("detail_device_level", PlayerHelper.getDeviceLevelCode());

        // A skipped view still gets isSend12002 and its play code, so its end follows the same
        // path and is skipped as well.
        if (!shouldSkipVV()) {
            if (isCustomTrigger()) {
                if (!TextUtils.isEmpty(vvInfo.vid)) {
                    vvInfo.args.put("vid", vvInfo.vid);
                }
                // A missing tag is null, fails instanceof and becomes "unknown". A tag "abc" is
                // sent as "abc_12002" under event id 19999.
                String customTag = (String) (vvInfo.args == null ? null : vvInfo.args.get("custom_vv_tag"));
                if (!(customTag instanceof String)) {
                    customTag = "unknown";
                }
                AnalyticsTracker.utCustomEvent(vvInfo.pageName, 19999, customTag + "_12002", vvInfo.sessionId, "", vvInfo.args);
            } else {
                AnalyticsTracker.utCustomEvent(vvInfo.pageName, Integer.parseInt(DEFAULT_VV_START), vvInfo.vid, vvInfo.sessionId, "", vvInfo.args);
            }
        }
        vvInfo.isSend12002 = true;
        vvInfo.playCodes = playCodes;
        // Seeding screenStatus enables the V1 screen history for this view.
        screenStatus = ModeManager.getCurrentScreenState(mPlayerContext);
        if (playCodes != 200) {
            //开始异常，即停止监听，等待下一波
            this.vvInfo = null;
        }
        // Example session key: vid "v1" at time 1700 gives "v1#1700". For a failed start,
        // this.vvInfo is already null, so sendCacheVVEvent, which reads the field, caches nothing.
        if (CacheVVConfig.isPageEnabled(vvInfo.pageName)) {
            mCacheVVSession = vvInfo.getVid() + "#" + System.currentTimeMillis();
            sendCacheVVEvent(CacheVVType.START);
            mCacheVVInterval = CacheVVConfig.getInterval(vvInfo.pageName);
        }

    }

    @NonNull
    private String getSessionId() {
        // Uses the player's "vvId" when it is set. Otherwise the id is "default_" followed by a
        // generated id, so the result is never empty.
        Player player = mPlayerContext.getPlayer();
        String sessionId = null;
        if (player != null) {
            PlayVideoInfo playVideoInfo = player.getPlayVideoInfo();
            if (playVideoInfo != null) {
                sessionId = playVideoInfo.getString("vvId");
            }
        }
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = defaultSessionId();
        }
        return sessionId;
    }

    private String defaultSessionId() {
        return "default_" + IdGenerator.getId();
    }

    private void putVidInEvent(Event event, String vid) {
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("vid", vid);
        event.data = dataMap;
    }

    private void sendVVEnd() {
        // No view means no report, but the banked time is still zeroed so it cannot carry into the
        // next view.
        VVInfo vvInfo = this.vvInfo;
        if (vvInfo == null) {//啥都没有，直接返回
            cacheVVPlayTime = 0;
            return;
        }

        // Both the session-keyed copy and the info-keyed copy of the cached view are removed,
        // because the real end replaces them.
        if (CacheVVConfig.isEnabled()) {
            clearCurrentCacheVV();
            clearCacheVVByInfo();
        }

        vvInfo.args.clear();
        Event event = new Event("kubus://analytics/notification/on_vv_end");
        putVidInEvent(event, vvInfo.vid);
        getPlayerContext().getEventBus().post(event);

        int endPosition = -1;
        Player player = mPlayerContext.getPlayer();
        if (player != null) {
            final SdkVideoInfo videoInfo = mPlayerContext.getPlayer().getVideoInfo();
            if (videoInfo != null) {
                OPVideoInfo opVideoInfo = null;
                // A non-zero endPlayTime is kept. Otherwise the current progress is used, and the
                // OP path also takes the duration from the OP info.
                if (vvInfo.endPlayTime == 0) {
                    if (PlayerOrangeConfig.isOpVideoInfoEnabled()) {
                        opVideoInfo = getOPVideoInfo(mPlayerContext);
                        if (opVideoInfo != null) {
                            vvInfo.endPlayTime = opVideoInfo.getProgress();
                            endPosition = opVideoInfo.getDuration();
                        }
                    } else {
                        vvInfo.endPlayTime = videoInfo.getProgress();
                    }
                    if (AppInfoProvider2.isDebuggable() && videoInfo != null && opVideoInfo != null) {
                        Log.e("PlayerTrackerWith1999", "sam-debug: test progress, playId" + opVideoInfo.getPlayId() + "  progress:"+ opVideoInfo.getProgress() + "   old progress:"+ videoInfo.getProgress());
                    }
                }

                if (player.getPlayVideoInfo() != null) {
                    player.getPlayVideoInfo().putString("hasSendVVStart", "0");
                }

                // A missing or zero OP duration falls back to the SDK duration. For example,
                // 360000 is sent as "360000.00".
                if (endPosition <= 0) {
                    endPosition = videoInfo.getDuration();
                }
                vvInfo.args.put("video_time", endPosition + ".00");
                if (videoInfo.hasDolbyTrack()) {
                    String type = videoInfo.getDolbyStreamType();
                    // Every occurrence of the prefix is removed, so "mp4hd3v2abc" is sent as
                    // "abc". An empty type is sent as it is.
                    if (!TextUtils.isEmpty(type) && type.startsWith("mp4hd3v2")) {
                        type = type.replace("mp4hd3v2", "");
                    }
                    vvInfo.args.put("dolby_stream_type", type);
                }
            }
        }
        vvInfo.args.put("startplaytime", vvInfo.startPlayTime + "");
        vvInfo.args.put("end_play_time", vvInfo.endPlayTime + "");
        fillSourceArgs();
        vvInfo.args.put("video_format", getVideoQuality() + "");
        vvInfo.args.put("complete", vvInfo.isComplete ? "1" : "0");
        vvInfo.args.put("play_codes", "200");
        // The V1 history is sent and then emptied. flushPlayerInfo closes the open V2 span before
        // the V2 buffer is copied and reset; the V2 mode itself is kept for the next view.
        vvInfo.args.put("playerinfo", playerInfoBuffer.toString());
        playerInfoBuffer.setLength(0);

        //v2
        flushPlayerInfo();
        vvInfo.args.put("newplayerinfo", playerInfoV2Buffer.toString());
        resetPlayerInfo();

        if (initialFlag != -1) {
            vvInfo.args.put("is_initial", initialFlag + "");
            initialFlag = -1;
        }
        // vvInfo still points to this view, so an entry for the current screen goes into the
        // emptied V1 buffer and remains there for the next report.
        recordPlayerInfo(screenStatus);
        if (vvInfo.sourceArgs != null) {
            vvInfo.args.putAll(vvInfo.sourceArgs);
        }
        vvInfo.args.put("vpmid", vvInfo.sessionId);
        vvInfo.args.put("pageName", vvInfo.pageName);
        vvInfo.args.put("detail_device_level", PlayerHelper.getDeviceLevelCode());
        if (!shouldSkipVV()) {
            // Milliseconds become seconds, capped at 60000 s. For example, 95500 ms is sent as
            // "95.50". Fixing the locale keeps the decimal separator from depending on the device
            // locale.
            float playtime = Math.min(cacheVVPlayTime / 1000f, 60 * 1000f);
            String args = String.format(Locale.CHINA, "%.2f", playtime);

            vvInfo.args.put("person_info_id", "18");
            vvInfo.args.put("person_info_detail", "");

            if (AppInfoProvider2.isDebuggable()) {
                Log.e("PlayerTrackerWith1999", "sam-debug: test send vv end" + JSONObject.toJSONString(vvInfo.args));
            }

            if (isCustomTrigger()) {
                if (!TextUtils.isEmpty(vvInfo.vid)) {
                    vvInfo.args.put("vid", vvInfo.vid);
                }
                String customTag = (String) (vvInfo.args == null ? null : vvInfo.args.get("custom_vv_tag"));
                if (!(customTag instanceof String)) {
                    customTag = "unknown";
                }
                AnalyticsTracker.utCustomEvent(vvInfo.pageName, 19999, customTag + "_12003", vvInfo.sessionId, args, vvInfo.args);
            } else {
                AnalyticsTracker.utCustomEvent(vvInfo.pageName, Integer.parseInt(DEFAULT_VV_END), vvInfo.vid, vvInfo.sessionId, args, vvInfo.args);
            }
        }
        // After the report, both the banked time and the view are cleared, so the next event
        // starts from nothing.
        cacheVVPlayTime = 0;
        this.vvInfo = null;
    }

    private void fillSourceArgs() {
        fillVideoSourceArgs();
    }

    private void fillVideoSourceArgs() {
        Player player = mPlayerContext.getPlayer();
        if (player == null) {
            return;
        }
        SdkVideoInfo videoInfo = player.getVideoInfo();
        if (videoInfo == null) {
            return;
        }
        VVInfo outVVInfo = vvInfo;
        if (outVVInfo == null) {
            return;
        }
        // playtrigger defaults to 1 when the extras lack it. The values go into sourceArgs, which
        // outlive one report and are merged into args for both the start and the end.
        if (!outVVInfo.args.containsKey("playtrigger")) {
            outVVInfo.sourceArgs.put(
                    "playtrigger",
                    videoInfo.getExtras().getInt("playtrigger", 1) + "");
        }
        outVVInfo.sourceArgs.put("play_types", getPlayType3(videoInfo));
        outVVInfo.sourceArgs.put("psid", videoInfo.getUpsPsid());

        if (!TextUtils.isEmpty(videoInfo.getPlaylistId())) {
            outVVInfo.sourceArgs.put("playlistid", videoInfo.getPlaylistId());
        }
    }

    private String getPlayType3(SdkVideoInfo videoInfo) {
        // Picks "local" or "net" from the OP cache flag or the SDK cache flag, depending on the
        // same switch used for start time.
        if (PlayerOrangeConfig.isOpVideoInfoEnabled()) {
            OPVideoInfo opVideoInfo = mPlayerContext == null ? null : getOPVideoInfo(mPlayerContext);
            boolean isCache = opVideoInfo == null ? false : opVideoInfo.hasCache();
            if (AppInfoProvider2.isDebuggable() && opVideoInfo != null && videoInfo != null) {
                Log.e("PlayerTrackerWith1999", "sam-debug: test getCachedType, playId" + opVideoInfo.getPlayId() + "  isCache:"+ opVideoInfo.hasCache() + "   old isCached:" + videoInfo.isCached());
            }
            return isCache ? "local" : "net";
        } else {
            return videoInfo != null && videoInfo.isCached() ? "local" : "net";
        }
    }

    private void fillVVReasonArgs() {
        Player player = mPlayerContext.getPlayer();
        if (player == null) {
            return;
        }
        PlayVideoInfo playVideoInfo = player.getPlayVideoInfo();
        if (playVideoInfo == null) {
            return;
        }
        if (playVideoInfo.statistics == null) {
            return;
        }
        VVInfo outVVInfo = vvInfo;
        if (outVVInfo == null) {
            return;
        }
        // Each reason value is written only the first time, so a later type on the same view does
        // not replace it.
        if (!outVVInfo.sourceArgs.containsKey("vvreason")
                && !TextUtils.isEmpty(playVideoInfo.statistics.getType()))
            outVVInfo.sourceArgs.put("vvreason", playVideoInfo.statistics.getType());

        if ( !outVVInfo.sourceArgs.containsKey("LUCSessionID")
                && !TextUtils.isEmpty(playVideoInfo.getString("LUCSessionID",""))){
            outVVInfo.sourceArgs.put("LUCSessionID", playVideoInfo.getString("LUCSessionID"));
        }
    }

    private void fillPageArgs() {
        VVInfo outVVInfo = vvInfo;
        if (outVVInfo == null) {
            return;
        }
        // scg_id is copied as-is and may be null, while the other keys come through
        // getParamOrEmpty.
        outVVInfo.sourceArgs.put("spm-url", TrackParamUtils.getParamOrEmpty(vvSourceArgs, "spm-url"));
        outVVInfo.sourceArgs.put("track_info", TrackParamUtils.getParamOrEmpty(vvSourceArgs, "track_info"));
        outVVInfo.sourceArgs.put("scm", TrackParamUtils.getParamOrEmpty(vvSourceArgs, "scm"));
        outVVInfo.sourceArgs.put("scg_id", vvSourceArgs.get("scg_id"));
        outVVInfo.sourceArgs.put("utparam-url", TrackParamUtils.getParamOrEmpty(vvSourceArgs, "utparam-url"));
        outVVInfo.sourceArgs.put("utparam-pre", "");
        outVVInfo.sourceArgs.put("op_plugin", "1");
        // With no broadcast snapshot, the page name and pv-* values come from the live UT state.
        // Otherwise the snapshot is used, and its pageName key is removed because pageName is sent
        // separately.
        if (utPageArgs.isEmpty()) {
            outVVInfo.pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            if (mPlayerContext != null && mPlayerContext.getActivity() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                Activity activity = mPlayerContext.getActivity();
                UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
                outVVInfo.sourceArgs.put("pv-spm-url", tracker.getPageSpmUrl(activity));
                outVVInfo.sourceArgs.put("pv-scm", TrackParamUtils.getParamOrEmpty(UTPageHitHelper.getInstance().getPageProperties(activity), "scm"));
                outVVInfo.sourceArgs.put("pv-spm-pre", tracker.getPageSpmPre(mPlayerContext.getActivity()));
            }
        } else {
            outVVInfo.pageName = utPageArgs.get("pageName");
            outVVInfo.sourceArgs.putAll(utPageArgs);
            outVVInfo.sourceArgs.remove("pageName");
        }
    }

    private void markPlayStartTime() {
        // Monotonic milliseconds are immune to wall-clock changes. Any window that is still open
        // is overwritten, not banked.
        playStartedTime = System.nanoTime() / 1000000;
    }

    private void accumulatePlayTime() {
        // With no window open, nothing changes, which makes repeated pause-like events harmless.
        if (playStartedTime <= 0) {
            return;
        }
        // Both histories are closed while the open window still counts toward getCurrentPlayTime.
        // In picture-in-picture, screen 1 is passed, and recordPlayerInfo maps it to 3.
        if(isInPictureInPictureMode()){
            recordPlayerInfo(1);
        } else {
            recordPlayerInfo(screenStatus);
        }
        flushPlayerInfo();

        long now = System.nanoTime() / 1000000;
        // Example: window opened at 5000 ms, now 8000 ms, banked 2000 ms. The banked time becomes
        // 5000 ms and the window closes.
        cacheVVPlayTime += Math.max(now - playStartedTime, 0);
        playStartedTime = -1;
    }

    /**
     * 未上报vvStart就结束时，决定上报的播放码
     */
    private int resolveEndPlayCode(int code) {
        // The checks run in priority order: an ad gives -995, an earlier -996 is kept, ready video
        // info gives -997, and anything else gives -998.
        if (isAdShowing()) {
            return -995;
        }

        if (code == -996) {
            return -996;
        }
        if (videoInfoReady) {
            return -997;
        }
        return -998;
    }

    private void recordPlayerInfo(int screen) {
        // V1 entries are only written for a view whose start was sent, and only when total play
        // time has grown since the last entry.
        if (vvInfo == null || !vvInfo.isSend12002) {
            return;
        }
        long currentDuration = getCurrentPlayTime();
        if (currentDuration <= 0) {
            return;
        }
        if (currentDuration <= lastScreenPlayDuration) {
            return;
        }
        if (playerInfoBuffer.length() > 0) {
            playerInfoBuffer.append(";");
        }

        // In picture-in-picture, screen 1 becomes 3, and a showing tiny window forces 4. The
        // switch then maps screen 0 to "1", screens 1 and 2 to "2", screen 3 to "5" or "0"
        // depending on the bg-pip request, screen 4 to "4", and anything else to "3".
        if (isInPictureInPictureMode() && screen == 1) {
            screen = 3;
        }
        if (TinyWindowManager.getInstance().isShowing()) {
            screen = 4;
        }
        switch (screen) {
            case 0:
                playerInfoBuffer.append("1");
                break;
            case 1:
            case 2:
                playerInfoBuffer.append("2");
                break;
            case 3:
                if (mPlayerContext != null && EventBusHelper.requestBooleanByName(mPlayerContext, "kubus://player/request/is_in_bg_pip_mode")) {
                    playerInfoBuffer.append("5");
                } else {
                    playerInfoBuffer.append("0");
                }
                break;
            case 4:
                playerInfoBuffer.append("4");
                break;
            default:
                playerInfoBuffer.append("3");
                break;
        }
        // Example entry: "2#45000#" followed by the wall-clock millis.
        playerInfoBuffer.append("#")
                .append(currentDuration)
                .append("#")
                .append(System.currentTimeMillis());
        lastScreenPlayDuration = currentDuration;
    }

    @Override
    public long getCurrentPlayTime() {
        // Banked time plus the open window. When no window is open, nowPlay is meaningless and the
        // banked time alone is returned. Example: banked 3000, window open for 1500 gives 4500.
        long nowPlay = Math.max(System.nanoTime() / 1000000 - playStartedTime, 0);
        long currentDuration = cacheVVPlayTime + nowPlay;
        if (playStartedTime == -1) {
            currentDuration = cacheVVPlayTime;
        }
        return currentDuration;
    }

    private boolean shouldSkipVV() {
        // With no view, the method returns false. A live scene, an interactive chapter or
        // playtrigger "-1" suppresses both reports.
        if (vvInfo == null) {
            return false;
        }
        if (isYkLiveScene()) {
            return true;
        }
        if (isInTinyWindow()) {
            return true;
        }
        String trigger = vvInfo.args.get("playtrigger");
        return "-1".equalsIgnoreCase(trigger);
    }

    private boolean isCustomTrigger() {
        if (vvInfo == null || vvInfo.args == null) {
            return false;
        }
        // Only playtrigger "100" sends with the custom event id.
        String trigger = vvInfo.args.get("playtrigger");
        return "100".equalsIgnoreCase(trigger);
    }

    private boolean isYkLiveScene() {
        Player player = mPlayerContext.getPlayer();
        if (player == null) {
            return false;
        }
        PlayVideoInfo playVideoInfo = player.getPlayVideoInfo();
        if (playVideoInfo == null) {
            return false;
        }
        return playVideoInfo.getBoolean("yk_live_scence", false);
    }

    private boolean isAdShowing() {
        Event event = new Event("kubus://advertisement/request/is_ad_showing");
        try {
            // A null response or a non-boolean body throws, is logged and counts as no ad; a code
            // other than 200 also gives false.
            Response response = mPlayerContext.getEventBus().request(event);
            if (response.code == 200) {
                return (boolean) response.body;
            }
        } catch (Exception e) {
            Log.e("PlayerTrackerWith1999", "exception message : " + e.getMessage());
        }
        return false;
    }

    private int getVideoQuality() {
        Event event = new Event("kubus://analytics/notification/REQUEST_CURRENT_QUALITY");
        try {
            // The current quality comes from a bus request; failures and codes other than 200 give
            // -1.
            Response response = mPlayerContext.getEventBus().request(event);
            if (response.code == 200) {
                return (int) response.body;
            }
        } catch (Exception e) {
            Log.e("PlayerTrackerWith1999", "exception message : " + e.getMessage());
        }
        return -1;
    }

    private int getPlayedFlag() {
        int isInitial = -1;
        // The flag is 1 for progress above 10000 or a clipped video with a positive head, 0
        // otherwise, and -1 without video info. It uses the same conditions as getStartTime.
        if (mPlayerContext != null && mPlayerContext.getPlayer() != null && mPlayerContext.getPlayer().getVideoInfo() != null) {
            SdkVideoInfo videoInfo = mPlayerContext.getPlayer().getVideoInfo();
            if (videoInfo.getProgress() > 10000) {
                isInitial = 1;
            } else if (videoInfo.isClipped() && videoInfo.hasDvdHead() && videoInfo.getDvdHead() > 0) {
                isInitial = 1;
            } else {
                isInitial = 0;
            }
        }
        return isInitial;
    }

    private int getStartTime() {
        int startTime = -1;
        if (mPlayerContext != null &&
                mPlayerContext.getPlayer() != null &&
                mPlayerContext.getPlayer().getVideoInfo() != null) {
            SdkVideoInfo videoInfo = mPlayerContext.getPlayer().getVideoInfo();
            // Example: progress 42000 gives 42000. Progress 5000 on a clipped video with head
            // 90000 gives 90000. Otherwise the result is 0, or -1 without video info.
            if (videoInfo.getProgress() > 10000) {
                startTime = videoInfo.getProgress();
            } else if (videoInfo.isClipped() && videoInfo.hasDvdHead() && videoInfo.getDvdHead() > 0) {
                startTime = videoInfo.getDvdHead();
            } else {
                startTime = 0;
            }
        }
        return startTime;
    }

    private int getStartTimeFromOP() {
        int startTime = -1;
        OPVideoInfo opVideoInfo = getOPVideoInfo(mPlayerContext);
        // Same rules as getStartTime, using the OP head time and skip flags; it returns -1 when
        // the OP info request fails.
        if (mPlayerContext != null && opVideoInfo != null) {
            if (opVideoInfo.getProgress() > 10000) {
                startTime = opVideoInfo.getProgress();
            } else if (opVideoInfo.isSkipHeadTail() && opVideoInfo.isHasHead() && opVideoInfo.getHeaderTime() > 0) {
                startTime = opVideoInfo.getHeaderTime();
            } else {
                startTime = 0;
            }
        }
        return startTime;
    }

    private boolean hasPlayerVideo() {
        return mPlayerContext != null
                && mPlayerContext.getPlayer() != null
                && mPlayerContext.getPlayer().getPlayVideoInfo() != null;
    }

    /**
     * 预播放且尚未上报12002时返回true
     */
    private boolean isPrePlayReport() {
        if (hasPlayerVideo()) {
            //预播放标识被约定为 short_video_is_preplay
            String isPrePlay = mPlayerContext.getPlayer().getPlayVideoInfo().getString("short_video_is_preplay");
            String isProcessed = mPlayerContext.getPlayer().getPlayVideoInfo().getString("short_video_is_preplay_report_12002");
            // Both strings must be exactly "1". After onPlayerStart writes "0", this stays false
            // for the rest of the play.
            final boolean preplay = "1".equals(isPrePlay) && "1".equals(isProcessed);
            return preplay;
        }
        return false;
    }

    private boolean isInTinyWindow() {
        // The result is whatever PlayerUtil.isInteractiveChapter reports; shouldSkipVV uses it.
        return mPlayerContext != null && PlayerUtil.isInteractiveChapter(mPlayerContext);
    }

    private boolean isInPictureInPictureMode(){
        // isInPictureInPictureMode exists from API 26, so older devices report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mPlayerContext != null && mPlayerContext.getActivity() != null) {
            return mPlayerContext.getActivity().isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * mCacheVVSession is set in sendVVStart and used as the key for cache updates and clearing.
     * The interval defaults to 10000 until a config value is read for the page.
     */
    private String mCacheVVSession;
    private int mCacheVVInterval = 10 * 1000;

    @Subscribe(eventType = {EVENT_AD_PLAYER_START}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onAdPlayerStart(Event event) {
        // Unlike most handlers here, this subscription is not sticky.
        startCacheVVSession(-995, CacheVVType.START);
    }


    @Subscribe(eventType = {"kubus://activity/notification/on_activity_pause"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityPause(Event event) {
        // For a started view, the cached view is updated with PAUSE. For a view whose start is
        // unsent, a cached start of type PAUSE is created.
        sendCacheVVEvent(CacheVVType.PAUSE);
        notifyCacheVV(CacheVVType.PAUSE);
    }

    private int mTimerCounter = 1;

    @Subscribe(eventType = {"kubus://player/notification/on_current_position_change"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onCurrentPositionChangeEvent(Event event) {
        if (!CacheVVConfig.isTimerEnabled()) {
            return;
        }
        final VVInfo vvInfo = this.vvInfo;
        if (!CacheVVConfig.isPageEnabled(vvInfo == null ? null : vvInfo.pageName)) {
            return;
        }
        // Example: an interval of 10000 gives a multiple of 20000, so TIMER is sent on every
        // 20000th position event. The max keeps the modulus at 10 or more.
        int multiple = Math.max(5, mCacheVVInterval) * 2;
        if (mTimerCounter++ % (multiple) == 0) {
            sendCacheVVEvent(CacheVVType.TIMER);
        }
        //计数器过大时重置
        if (mTimerCounter > 10000 * 1000) {
            mTimerCounter = 1;
        }
    }

    private void clearCurrentCacheVV() {
        // The session key comes from sendVVStart, while clearCacheVVByInfo asks CacheVVManager to
        // build a key from the view.
        clearCacheVV(mCacheVVSession, vvInfo);
    }

    private void clearCacheVVByInfo() {
        clearCacheVV(CacheVVManager.buildCacheKey(vvInfo), vvInfo);
    }

    private void clearCacheVV(String session, VVInfo vvInfo) {
        final VVInfo vVInfo = vvInfo;
        // Nothing happens if the page is disabled, the key is empty or there is no view.
        if (!CacheVVConfig.isPageEnabled(vVInfo == null ? null : vVInfo.pageName)) {
            return;
        }

        if (AppInfoProvider2.isDebuggable()) {
                Log.e("CacheVV", "clear cache:" + session + "  mVVInfo:" + vvInfo);
        }
        if (TextUtils.isEmpty(session) || vVInfo == null) {
            return;
        }
        CacheVVManager.clearCacheVV(session, vVInfo);
    }


    private void notifyCacheVV(CacheVVType type) {
        // A null ecode means the cached start carries no error code.
        startCacheVVSession(null, type);

    }

    /**
     * 尚未上报vvStart时，先缓存一个虚拟的vv start
     */
    private void startCacheVVSession(Integer ecode, CacheVVType type) {
        VVInfo vvInfo = this.vvInfo;
        if (vvInfo == null) {
            return;
        }
        // Only a view whose start is unsent, with the feature and vv start enabled, is cached.
        if (vvInfo.isSend12002 || !CacheVVConfig.isEnabled() || !CacheVVConfig.isVvStartEnabled()) {
            return;
        }
        if (shouldSkipVV() || isCustomTrigger()) {
            if (AppInfoProvider2.isDebuggable()) {
                Log.e("CacheVV", "skip vv start ");
            }
            return;
        }

        // The bus notification is posted before the page check, so it goes out even when the page
        // turns out to be disabled.
        postCacheVVStart();
        //页面参数可能还未填充，先手动执行一次
        if (TextUtils.isEmpty(vvInfo.pageName)) {
            fillPageArgs();
        }
        if (!CacheVVConfig.isPageEnabled(vvInfo.pageName)) {
            return;
        }

        CacheVVManager.startCacheVV(vvInfo, ecode, type);
    }

    private void sendCacheVVEvent(CacheVVType type) {
        VVInfo vvInfo = this.vvInfo;
        // Only a started view is updated, and only while its page is enabled and it is not skipped
        // or custom.
        if (vvInfo == null || !vvInfo.isSend12002) {
            //如果未开始播放，则什么都不做
            return;
        }
        if (!CacheVVConfig.isPageEnabled(vvInfo.pageName)) {
            return;
        }

        if (AppInfoProvider2.isDebuggable()) {
            Log.e("CacheVV", "cache vv event type:" + type + " playTime:" + cacheVVPlayTime + "  mCacheVVSession:" + mCacheVVSession + "  mVVInfo:" + vvInfo);
        }
        if (shouldSkipVV() || isCustomTrigger()) {
            if (AppInfoProvider2.isDebuggable()) {
                Log.e("CacheVV", "skip vv end ");
            }
            return;
        }

        if (TextUtils.isEmpty(mCacheVVSession) || vvInfo == null || cacheVVPlayTime < 0 || type == null) {
            if (AppInfoProvider2.isDebuggable()) {
                Log.e("CacheVV", "cache vv event, params check error, mCacheVVSession:" + mCacheVVSession + "  mVVInfo:" + vvInfo +
                        " playTime:" + cacheVVPlayTime + "  type:" + type);
            }
            return;
        }
        // Play time includes the open window, and the V2 string includes the open span, without
        // changing either buffer.
        long playTime = getCacheVVPlayTime();
        String newPlayerInfoStr = buildNewPlayerInfo(playTime);
        postCacheVVEnd();
        CacheVVManager.updateCacheVV(mCacheVVSession, vvInfo, playTime, newPlayerInfoStr, type);
    }

    private void postCacheVVEnd() {
        VVInfo vvInfo = this.vvInfo;
        if (vvInfo != null && mPlayerContext != null && mPlayerContext.getEventBus() != null) {
            Event event = new Event("kubus://analytics/notification/on_cache_vv_end");
            putVidInEvent(event, vvInfo.vid);
            mPlayerContext.getEventBus().post(event);
        }
    }

    private void postCacheVVStart() {
        VVInfo vvInfo = this.vvInfo;
        if (vvInfo != null && mPlayerContext != null && mPlayerContext.getEventBus() != null) {
            Event event = new Event("kubus://analytics/notification/on_cache_vv_start");
            putVidInEvent(event, vvInfo.vid);
            getPlayerContext().getEventBus().post(event);
        }
    }

    private String buildNewPlayerInfo(long totalPlayTime) {
        // Example: buffer "1#3000#t", last update at 3000, total 7000, mode 2 gives
        // "1#3000#t;2#4000#now". A non-positive difference leaves the copy unchanged.
        StringBuilder builder = new StringBuilder(playerInfoV2Buffer == null ? "" : playerInfoV2Buffer.toString());
        long newDuration = totalPlayTime - playerInfoUpdateDuration;
        if (newDuration > 0) {
            if (builder.length() > 0) {
                builder.append(";");
            }
            builder.append(lastPlayerInfoV2Mode).append("#").append(newDuration).append("#").append(System.currentTimeMillis());
        }
        return builder.toString();
    }

    private long getCacheVVPlayTime() {
        // Same result as getCurrentPlayTime, but any non-positive start value counts as no open
        // window.
        if (playStartedTime <= 0) {
            if (AppInfoProvider2.isDebuggable()) {
                Log.d("CacheVV", "get cache play time:" + cacheVVPlayTime + "   playStartedTime:" + playStartedTime);
            }
            return cacheVVPlayTime;
        }
        long now = System.nanoTime() / 1000000;
        long playTime = cacheVVPlayTime + Math.max(now - playStartedTime, 0);
        if (AppInfoProvider2.isDebuggable()) {
            Log.d("CacheVV", "get cache play time:" + playTime + "   playStartedTime:" + playStartedTime);
        }

        return playTime;
    }

    private void resetPlayerInfo() {
        //清空当前状态
        playerInfoUpdateDuration = 0;
        playerInfoV2Buffer.setLength(0);
    }


    private void updateScreenModeFromEvent(Event event) {
        Object data = event == null ? null : event.data;
        // A payload that is not an Integer, including null, is ignored.
        if (!(data instanceof Integer)) {
            return;
        }
        updatePlayInfoByScreenMode((Integer) data);
    }

    private void updatePlayInfoByScreenMode(int screenMode) {
        if (AppInfoProvider2.isDebuggable()) {
            Log.e("PlayerTrackerWith1999", "sam-debug, updatePlayInfoV2WhenScreenChanged, onePlayerScreenMode: " + screenMode);
        }
        // Screen 0 maps to 1, screens 1 and 2 map to 2, and screen 3 resumes the remembered PiP
        // mode, or 0 if none is set. Any other screen value is ignored, and no entry is added when
        // the mode is unchanged.
        int playInfoMode = 1;
        switch (screenMode) {
            case 0:
                break;
            case 1:
            case 2:
                //处于小窗类状态(0/5/6)时不记录
                if (lastPlayerInfoV2Mode == 5
                        || lastPlayerInfoV2Mode == 0
                        || lastPlayerInfoV2Mode == 6) {
                    return;
                }
                playInfoMode = 2;
                break;
            case 3:
                if (lastPlayerInfoV2Mode == 5
                        || lastPlayerInfoV2Mode == 0
                        || lastPlayerInfoV2Mode == 6) {
                    return;
                }
                playInfoMode = lastPlayerInfoPipMode;
                if (playInfoMode == unsetValue) {
                    playInfoMode = 0;
                }
                break;
            default:
                return;
        }
        if (AppInfoProvider2.isDebuggable()) {
            Log.e("PlayerTrackerWith1999", "sam-debug, updatePlayInfoV2WhenScreenChanged, playInfoMode: " + playInfoMode + "  mLastPlayerInfoV2Mode:" +
                    lastPlayerInfoV2Mode + "  onePlayerScreenMode:" + screenMode);
        }

        if (lastPlayerInfoV2Mode == playInfoMode) {
            return;
        }
        addScreenStatusV2(playInfoMode);
    }

    private void updatePlayInfoByEvent(Event event) {
        Object data = event == null ? null : event.data;
        if (!(data instanceof Integer)) {
            return;
        }
        int mode = ((Integer) data).intValue();
        if (AppInfoProvider2.isDebuggable()) {
            Log.e("PlayerTrackerWith1999", "sam-debug, updatePlayInfoV2WithEvent, mode: " + mode + "  mLastPlayerInfoV2Mode:" + lastPlayerInfoV2Mode);
        }
        // A negative mode is replaced by 1 or 2 from the current screen state. Other values, such
        // as 4, pass through as they are.
        if (mode < 0) {
            //默认情况
            if (mPlayerContext != null) {
                if (ModeManager.getCurrentScreenState(mPlayerContext) == 0) {
                    mode = 1;
                } else {
                    mode = 2;
                }
            }
        }

        addScreenStatusV2(mode);
    }

    @Subscribe(eventType = {EVENT_PLAYER_RESET_SCREEN_STATUS}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onResetScreenStatus(Event event) {
        if (mPlayerContext != null) {
            // Re-reads the screen state so the V2 mode can be corrected after an external reset.
            updatePlayInfoByScreenMode(ModeManager.getCurrentScreenState(mPlayerContext));
        }

    }

    private void flushPlayerInfo() {
        // Adding the current mode again closes the open span without changing the mode.
        addScreenStatusV2(lastPlayerInfoV2Mode);
    }

    private void addScreenStatusV2(int newMode) {
        if (AppInfoProvider2.isDebuggable()) {
            Log.e("PlayerTrackerWith1999", "sam-debug addScreenStatusV2,mode:" + newMode);
        }
        // The sentinel becomes 1 or 2 from the current screen state.
        if (newMode == unsetValue && mPlayerContext != null) {
            //默认情况
            if (ModeManager.getCurrentScreenState(mPlayerContext) == 0) {
                newMode = 1;
            } else {
                newMode = 2;
            }
            if (AppInfoProvider2.isDebuggable()) {
                Log.e("PlayerTrackerWith1999", "sam-debug addScreenStatusV2,use default mode" + newMode);
            }
        }

        // The first mode is adopted even before a start was sent. Later changes before the start
        // are dropped by the return below.
        if (lastPlayerInfoV2Mode == unsetValue) {
            updateLastPlayerInfoMode(newMode);
        }
        final VVInfo vvInfo = this.vvInfo;
        if (vvInfo == null || !vvInfo.isSend12002) {
            return;
        }
        long currentDuration = getCurrentPlayTime();


        // With no new play time and the same mode, nothing changes. A different mode is still
        // adopted below, without an entry.
        if (currentDuration <= 0 || currentDuration <= playerInfoUpdateDuration) {
            if (AppInfoProvider2.isDebuggable()) {
                Log.e("PlayerTrackerWith1999", "sam-debug currentDuration <= 0 || currentDuration <= mLastPlayerInfoV2UpdateDuration  currentDuration:" + currentDuration + "  mLastPlayerInfoV2UpdateDuration:" + playerInfoUpdateDuration +
                        "  mLastPlayerInfoV2UpdateDuration:" + playerInfoUpdateDuration + "  ");
            }
            if (lastPlayerInfoV2Mode == newMode) {
                return;
            }
        }

        // Example: empty buffer, last update 0, mode 1, total 12000, new mode 2. This appends
        // "1#12000#now", moves the update marker to 12000 and switches the mode to 2.
        long newDuration = currentDuration - playerInfoUpdateDuration;
        if (newDuration > 0) {
            if (playerInfoV2Buffer.length() > 0) {
                playerInfoV2Buffer.append(";");
            }
            playerInfoV2Buffer
                    .append(lastPlayerInfoV2Mode)
                    .append("#")
                    .append(newDuration)
                    .append("#")
                    .append(System.currentTimeMillis());
        } else {
            if (AppInfoProvider2.isDebuggable()) {
                Log.e("PlayerTrackerWith1999", "sam-debug  ignore duration:" + newDuration);
            }
        }
        playerInfoUpdateDuration = currentDuration;

        updateLastPlayerInfoMode(newMode);

        if (AppInfoProvider2.isDebuggable()) {
            Log.e("PlayerTrackerWith1999", "sam-debug addScreenStatusV2,mLastPlayerInfoMode:" + lastPlayerInfoV2Mode + " newDuration:" + newDuration +
                    " mLastPlayerInfoUpdateDuration:" + playerInfoUpdateDuration + "  " + playerInfoV2Buffer.toString());
        }

    }

    private void updateLastPlayerInfoMode(int newMode) {
        if (AppInfoProvider2.isDebuggable()) {
            Log.e("PlayerTrackerWith1999", "sam-debug updateLastPlayerInfoV2Mode: last:" + lastPlayerInfoV2Mode + " new :" + newMode);
        }

        this.lastPlayerInfoV2Mode = newMode;
        // Modes 0, 5 and 6 are remembered so that screen mode 3 can resume them.
        if (lastPlayerInfoV2Mode == 0 ||
                lastPlayerInfoV2Mode == 5 ||
                lastPlayerInfoV2Mode == 6) {
            if (AppInfoProvider2.isDebuggable()) {
                Log.e("PlayerTrackerWith1999", "sam-debug updateLastPlayerInfoV2Mode: mLastPlayerInfoPipMode:" + lastPlayerInfoPipMode + " new mode :" + newMode);
            }
            lastPlayerInfoPipMode = newMode;
        }
    }

    private OPVideoInfo getOPVideoInfo(PlayerContext playerContext) {
        if (playerContext != null) {
            try {
                // Any failure of the request, including a result that is not an OPVideoInfo,
                // yields null, and the callers fall back to other sources or defaults.
                return (OPVideoInfo) EventBusHelper.request(playerContext, new Event("kubus://player/request/get_op_video_info"));
            } catch (Exception e) {
                if (AppInfoProvider2.isDebuggable()) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
