/*
 * Plays an ad video inside a PlayerContext by posting request events on its event bus, and listens
 * for player notifications that it forwards to an OnPlayEventListener and to UtTracker traces.
 * Callers are expected to run initContext with an Activity, then initPlayer, then the setters,
 * then start; pause, resume, replay, stop and release all act on that same context. The
 * reportParams map is shared state: every trace copies or sends it, addReportParams fills it, and
 * replay adds a flag that later traces keep. mStartTime is set by start and replay, and the
 * prepared and real-start traces report the milliseconds elapsed since then.
 */
package com.youku.xadsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneadsdk.base.ui.WeakHandler;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.videoinfo.OPQuality;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.player.plugins.PluginCreator;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.PlayerConfig;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.UtTracker;

import java.util.HashMap;
import java.util.Map;

public class AdAXPMediaPlayer implements WeakHandler.IWeakHandler {

    private static final String TAG = "AdAXPMediaPlayer";

    private PlayerContext mPlayerContext;
    private Activity mActivity;
    private int mAdType;
    private String mReqId;
    /**
     * Extra tracking fields sent with every trace and serialized into adBizInfo at start; nothing
     * here removes keys, so they accumulate across addReportParams and replay calls.
     */
    private final Map<String, String> reportParams = new HashMap<>(16);
    private String dataSource;
    private AdMediaPlayer.OnPlayEventListener listener;

    private boolean mMuted;
    private String playerSource;
    /**
     * Value posted with the set_gravity request; it is stored so initPlayer can apply it to a new
     * context, and setGravity posts it at once only when a context already exists.
     */
    private int gravity = 2;

    /**
     * SystemClock.elapsedRealtime at the last start or replay. For example, a request at 1000 ms
     * and prepared at 1350 ms gives time 350 in the video_prepared trace.
     */
    private long mStartTime;

    private WeakHandler handler = new WeakHandler(this);

    public void setGravity(int gravity) {
        this.gravity = gravity;

        if (mPlayerContext != null) {
            updateGravity();
        }
    }

    /**
     * Ready only when a context exists and it returns a container view, so this is false before
     * initPlayer and after release.
     */
    public boolean isInited() {
        return getPlayerView() != null && mPlayerContext != null;
    }

    public void initContext(Context context) {
        // Non-Activity contexts are ignored and leave mActivity unchanged; initPlayer dereferences
        // mActivity, so an Activity must be supplied first.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    public void initPlayer(String playerSource) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "initPlayer ");
        }
        this.playerSource = playerSource;
        PlayerConfig playerConfig = PlayerUtils3.createPlayerConfig(mActivity.getApplicationContext());

        playerConfig.getExtras().putString("playerSource", playerSource);
        // Detaches this object from the previous context's bus before replacing it, so
        // notifications from an older player no longer reach the listener.
        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().unregister(this);
        }
        mPlayerContext = new PlayerContext(mActivity, playerConfig);

        mPlayerContext.put("playerSource", playerSource);
        // playerSource must be non-null, because equals is called on it here.
        if (playerSource.equals("32") || "13".equals(playerSource)) {
            mPlayerContext.put("videoViewType", 1);
        }
        // Runs after mPlayerContext is assigned, since registerBus reads that field.
        registerBus();

        // The plugin list is read from the raw resource pause_ad_player_plugins in the host
        // package, and PluginCreator builds the plugins.
        Uri uri = Uri.parse("android.resource://" + mActivity.getPackageName() + "/raw/pause_ad_player_plugins");
        mPlayerContext.setPluginConfigUri(uri);
        mPlayerContext.setDefaultCreator(new PluginCreator());
        mPlayerContext.loadPlugins();

        // Posts background colour value 0 and then the stored gravity, so a freshly created player
        // view starts with both settings applied.
        Event colorEvent = new Event("kubus://player/request/request/set_player_view_background_color");
        colorEvent.data = 0;
        mPlayerContext.getEventBus().post(colorEvent);
        updateGravity();

        // Detaches any previous container from its parent and makes it and the video view visible.
        clearPlayerView();
    }

    private void updateGravity() {
        Event triggerEvent = new Event("kubus://player/request/set_gravity");
        triggerEvent.data = gravity;
        mPlayerContext.getEventBus().post(triggerEvent);
    }

    public void clearPlayerView() {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "clearPlayerView : playerView = " + getPlayerView());
        }

        View playerView = getPlayerView();
        if (playerView != null && playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeAllViews();
            playerView.setVisibility(View.VISIBLE);
        }

        if (mPlayerContext != null && mPlayerContext.getVideoView() != null) {
            mPlayerContext.getVideoView().setVisibility(View.VISIBLE);
        }
    }

    public PlayerContext getPlayerContext() {
        return mPlayerContext;
    }

    private View getPlayerView() {
        if (mPlayerContext == null) {
            return null;
        }
        return mPlayerContext.getPlayerContainerView();
    }

    /**
     * Handles five player notifications on the main thread at priority 1; while no listener is set
     * every event returns early, so no trace is sent either.
     */
    @Subscribe(eventType = {
            "kubus://player/notification/on_player_prepared",
            "kubus://player/notification/on_real_video_start",
            "kubus://player/notification/on_player_error",
            "kubus://player/notification/on_player_complete",
            "kubus://player/notification/on_player_position_change"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event event) {
        if (event == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        switch (event.type) {
            case "kubus://player/notification/on_player_prepared":
                if (listener != null) {
                    listener.onPrepared();
                }
                LogUtils.d(TAG, "start: prepared.");
                // Works on a copy so the time key does not leak into the shared reportParams.
                Map<String, String> prepareParams = new HashMap<>(reportParams);
                prepareParams.put("time", String.valueOf(SystemClock.elapsedRealtime() - mStartTime));
                reportEvent(mAdType, "video_prepared", prepareParams);
                break;
            case "kubus://player/notification/on_real_video_start":
                if (listener != null) {
                    listener.onStart();
                }
                LogUtils.d(TAG, "start: onRealVideoStart.");
                Map<String, String> startParams = new HashMap<>(reportParams);
                startParams.put("time", String.valueOf(SystemClock.elapsedRealtime() - mStartTime));
                reportEvent(mAdType, "video_start", startParams);
                break;
            case "kubus://player/notification/on_player_error": {
                LogUtils.e(TAG, "start: onError." + event.data);
                try {
                    // The payload is expected to be a map with integer what and extra values; a
                    // different type or a missing key fails inside the try and is only printed.
                    HashMap<String, Integer> map = (HashMap) event.data;
                    if (map != null) {
                        handleError(map.get("what"), map.get("extra"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "kubus://player/notification/on_player_complete":
                if (listener != null) {
                    listener.onComplete();
                }
                LogUtils.d(TAG, "start: onComplete.");
                // Unlike prepared and start, the complete trace sends reportParams as is, without
                // a time key.
                reportEvent(mAdType, "video_complete", reportParams);
                break;
            case "kubus://player/notification/on_player_position_change":
                if (listener != null) {
                    // Position updates reach the listener only when the payload is an Integer, and
                    // they send no trace.
                    if (event.data instanceof Integer) {
                        listener.onPositionChange((int) event.data);
                    }
                }
                LogUtils.d(TAG, "start: onPositionChange =" + event.data);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the values to the listener, then traces them as error_code and error_extra on a
     * copy of reportParams.
     */
    private void handleError(int arg1, int arg2) {
        if (listener != null) {
            listener.onError(arg1, arg2);
        }
        Map<String, String> errorParams = new HashMap<>(reportParams);
        errorParams.put("error_code", String.valueOf(arg1));
        errorParams.put("error_extra", String.valueOf(arg2));
        reportEvent(mAdType, "video_error", errorParams);
    }

    private void registerBus() {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, ">>>registerBus");
        }
        // The isRegistered check prevents a double registration when initPlayer runs again on the
        // same context.
        if (mPlayerContext != null && !mPlayerContext.getEventBus().isRegistered(this)) {
            mPlayerContext.getEventBus().register(this);
        }
    }

    //广告相关数据上报
    private static void reportEvent(int adType, String action, Map<String, String> params) {
        // Every trace uses the event name xad_video_play with the ad type as text; for example,
        // adType 3 with action video_start.
        UtTracker.getInstance().sendTrace("xad_video_play", String.valueOf(adType), action, params);
    }

    /**
     * Builds adBizInfo from all reportParams, plus adType copied from ad_type and reqId when it is
     * non-empty. For example, {ad_type=7} with reqId r1 gives {ad_type=7, adType=7, reqId=r1}.
     */
    private Map<String, Object> getReportParams() {
        JSONObject updatedReportParam = new JSONObject();

        if (reportParams == null) {
            return updatedReportParam;
        }

        updatedReportParam.putAll(reportParams);

        String adType = reportParams.get("ad_type");
        if (adType != null) {
            updatedReportParam.put("adType", adType);
        }

        if (!TextUtils.isEmpty(mReqId)) {
            updatedReportParam.put("reqId", mReqId);
        }
        Log.d(TAG, "getReportParams: " + updatedReportParam);
        return updatedReportParam;
    }

    public void setOnPlayEventListener(AdMediaPlayer.OnPlayEventListener l) {
        this.listener = l;
    }

    public AdAXPMediaPlayer setDataSource(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public AdAXPMediaPlayer setMuted(boolean muted) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "setMuted: muted = " + muted);
        }
        mMuted = muted;
        if (mPlayerContext != null) {
            Event muteEvent = new Event("kubus://player/request/set_mute");
            muteEvent.data = mMuted;
            mPlayerContext.getEventBus().post(muteEvent);
        }
        return this;
    }

    public AdAXPMediaPlayer setAdType(int adType) {
        this.mAdType = adType;
        return this;
    }

    public AdAXPMediaPlayer setReqId(String reqId) {
        this.mReqId = reqId;
        return this;
    }

    public AdAXPMediaPlayer addReportParams(Map<String, String> params) {
        reportParams.putAll(params);
        // useAXP=1 is added on each call, so it appears in traces only after at least one
        // addReportParams call.
        reportParams.put("useAXP", "1");
        return this;
    }

    public boolean start() {
        if (!isInited()) {
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "start: not init! dataSource = " + dataSource);
            }
        }
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "adAXPMediaPlayer start: dataSource = " + dataSource);
        }
        // start_play is traced before the request is built, so it is sent even when the player
        // later fails.
        reportEvent(mAdType, "start_play", reportParams);

        OPVideoInfo opVideoInfo = new OPVideoInfo(OPVideoInfo.PlayType.VOD, OPVideoInfo.PlayScene.LONG_VIDEO, dataSource);

        // Marks the item as an ad, disables ads inside it and turns off history reading and
        // writing, so the ad does not touch the user's watch history.
        opVideoInfo.setDisableAd(true);
        opVideoInfo.setPlayUrl(dataSource);

        if ("34".equals(playerSource)) {
            opVideoInfo.putProperty("alphaVideo", "1");
        }
        opVideoInfo.putProperty("enterType", "pausePlay");
        opVideoInfo.putProperty("isAd", "1");
        opVideoInfo.putProperty("adBizInfo", JSON.toJSONString(getReportParams()));
        opVideoInfo.putProperty("isReadHistory", "0");
        opVideoInfo.putProperty("isWriteHistory", "0");
        Event event = null;
        // Source 13 clears the play URL and requests HD2 quality through play_video, leaving only
        // the constructor's dataSource to identify the video; every other source plays the URL
        // through play_url.
        if ("13".equals(playerSource)) {
            opVideoInfo.setPlayUrl(null);
            opVideoInfo.setRequestOPQuality(OPQuality.HD2);
            event = new Event("kubus://player/request/play_video");
        } else {
            event = new Event("kubus://player/request/play_url");
        }

        event.data = opVideoInfo;
        // Timing starts just before the post, so the prepared and start durations measure from the
        // request.
        mStartTime = SystemClock.elapsedRealtime();
        // Posted sticky, so the bus keeps the request for subscribers that register later.
        // mPlayerContext is dereferenced here, so initPlayer must have run first; the method
        // returns true in every case that gets this far.
        mPlayerContext.getEventBus().postSticky(event);

        return true;
    }

    /**
     * Each of these getters asks the player for its current OPVideoInfo on every call and returns
     * 0 when none is returned.
     */
    public long getDuration() {
        OPVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null) {
            return videoInfo.getDuration();
        }
        return 0;
    }

    public int getVideoWidth() {
        OPVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null) {
            return videoInfo.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        OPVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null) {
            return videoInfo.getVideoHeight();
        }
        return 0;
    }

    public long getCurrentPosition() {
        OPVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null) {
            return videoInfo.getCurrentPosition();
        }
        return 0;
    }

    public void pause() {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "pause: mAXPMediaPlayer = " + mPlayerContext);
        }
        if (mPlayerContext != null) {
            try {
                Event pauseEvent = new Event("kubus://player/request/pause");
                mPlayerContext.getEventBus().post(pauseEvent);
            } catch (Throwable e) {
                LogUtils.e(TAG, "pause exception.", e);
            }
        }
    }

    public void resume() {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "resume: mAXPMediaPlayer = " + mPlayerContext);
        }
        if (mPlayerContext != null) {
            try {
                Event event = new Event("kubus://player/request/start");
                mPlayerContext.getEventBus().post(event);
            } catch (Throwable e) {
                LogUtils.e(TAG, "resume exception.", e);
            }
        }
    }

    public void replay() {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "replay: mAXPMediaPlayer = " + mPlayerContext);
        }
        reportEvent(mAdType, "video_replay", reportParams);
        if (mPlayerContext != null) {
            try {
                // Reposts the mute state before the replay request, so the replay uses the last
                // value passed to setMuted.
                Event muteEvent = new Event("kubus://player/request/set_mute");
                muteEvent.data = mMuted;
                mPlayerContext.getEventBus().post(muteEvent);

                Event event = new Event("kubus://player/request/replay");
                mPlayerContext.getEventBus().post(event);

                // Resets the timer, so prepared and start traces after a replay measure from the
                // replay.
                mStartTime = SystemClock.elapsedRealtime();
                // is_replay stays in reportParams from now on, so every later trace from this
                // instance is marked as a replay.
                reportParams.put("is_replay", "1");
            } catch (Throwable e) {
                LogUtils.e(TAG, "replay exception.", e);
            }
        }
    }

    public void stop() {
        if (mPlayerContext == null) {
            return;
        }
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "stop : this = " + this);
        }
        mPlayerContext.getEventBus().post(new Event("kubus://player/request/stop"));
    }

    /**
     * Stops first only if playing, then posts release and unregisters; the two try blocks let
     * release go ahead even if the stop step throws. Clearing mPlayerContext makes later pause,
     * resume and stop calls skip, and makes isInited return false.
     */
    public void release() {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "release: mAXPMediaPlayer = " + mPlayerContext);
        }
        if (mPlayerContext != null) {
            try {
                if (isPlaying()) {
                    stop();
                }
            } catch (Throwable e) {
                LogUtils.e(TAG, "release exception.", e);
            }
            try {
                Event event = new Event("kubus://player/request/release");
                mPlayerContext.getEventBus().post(event);
                mPlayerContext.getEventBus().unregister(this);
                mPlayerContext = null;
            } catch (Throwable e) {
                LogUtils.e(TAG, "release exception.", e);
            }
        }
    }

    public boolean isPlaying() {
        OPVideoInfo opVideoInfo = getVideoInfo();
        return opVideoInfo != null && opVideoInfo.isPlaying();
    }

    public OPVideoInfo getVideoInfo() {
        // A synchronous request over the bus that returns the player's current video info;
        // isPlaying and the size, duration and position getters all rely on it.
        return (OPVideoInfo) EventRequestHelper.requestEventBody(mPlayerContext, new Event("kubus://player/request/get_op_video_info"));
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

        }
    }
}
