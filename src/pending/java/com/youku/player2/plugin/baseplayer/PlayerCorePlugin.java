/*
 * Binds one player instance to its player context and turns bus events into player, view and
 * overlay actions for a playback page. The constructor builds the overlay controller first;
 * initPlayer then obtains or creates the player, attaches listeners and helper strategies to it,
 * and posts sticky init events carrying the player and its view. The bus registration and the
 * network receiver come after that. The subscribed methods route bitstream-list requests and
 * retries, seeks, subtitles, resize and orientation, debug overlay updates and batch preloading
 * into player calls. Interaction data loaded at real video start drives a render-middleware
 * listener that either moves the pick window center or merges per-frame render data, and
 * resetOnNewRequest clears that per-video state for each new request.
 */
package com.youku.player2.plugin.baseplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.taobao.orange.OrangeConfig;
import com.youku.ai.AiManager;
import com.youku.analytics.AnalyticsTracker;
import com.youku.analytics.utils.AnalyticsParams;
import com.youku.arch.beast.apas.Apas;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayerbase.plugin.playertracker.VVPluginFactory;
import com.youku.oneplayerbase.plugin.playererror.NetWorkBroadcastReceiver;
import com.youku.oneplayerbase.plugin.postprocess.PostProcessPlugin;
import com.youku.player.PlayerConstants;
import com.youku.player.config.PlayerConfigManager;
import com.youku.player.goplay.GoPlayHelper;
import com.youku.player.p2p.DataUsageAnalysisManager;
import com.youku.player.account.UserAuth;
import com.youku.player.util.OptionalPlayerPlugin;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.player.util.PlayerLog2;
import com.youku.player.util.PreferenceUtils;
import com.youku.player.util.SwitchUtils;
import com.youku.player.util.TaskRunner;
import com.youku.player2.AccsDownwardsStrategy;
import com.youku.player2.BeastVvTracker;
import com.youku.player2.InteractiveMoviePreloader;
import com.youku.player2.PlayerAudioFocusManager;
import com.youku.player2.PlayerImpl;
import com.youku.player2.PlayerManager;
import com.youku.player2.PreloadStrategy;
import com.youku.player2.VideoQualityManager;
import com.youku.player2.arch.util.DisplayUtils;
import com.youku.player2.cache.PreloadCacheManager;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.detect.NetworkQualityMonitor;
import com.youku.player2.detect.SpeedTestStrategy;
import com.youku.player2.plugin.baseplayer.a.AdStrategy;
import com.youku.player2.plugin.baseplayer.subtitle.SubtitleContract;
import com.youku.player2.plugin.baseplayer.subtitle.SubtitleDataPlugin;
import com.youku.player2.plugin.baseplayer.subtitle.SubtitlePresenter;
import com.youku.player2.plugin.battery.BatteryConsumeReporter;
import com.youku.player2.plugin.benefit.UserBenefitPlugin;
import com.youku.player2.plugin.datatraffic.DataTrafficPlugin;
import com.youku.player2.plugin.download.DownloadPlayStateReporter;
import com.youku.player2.plugin.lifecycle.PlayerLifecyclePlugin;
import com.youku.player2.plugin.quality.QualityPlugin;
import com.youku.player2.plugin.quality.QualityTracker;
import com.youku.player2.plugin.resize.DeviceOrientationListener;
import com.youku.player2.plugin.resize.ResizeController;
import com.youku.player2.plugin.resize.rotation.Data;
import com.youku.player2.plugin.resize.rotation.RotationDataSource;
import com.youku.player2.plugin.resume.AutoResumeStrategy;
import com.youku.player2.plugin.tunnel.TunnelStatsPlugin;
import com.youku.player2.preload.FvvPreloadStrategy;
import com.youku.player2.util.EventBusHelper;
import com.youku.player2.util.P2pSwitchUtil;
import com.youku.player2.util.PlayStartUtil;
import com.youku.player2.util.PlayerOrangeConfig;
import com.youku.player2.util.PlayerUtil;
import com.youku.player2.util.PlayerUtils3;
import com.youku.player2.util.StatisticMonitor;
import com.youku.player2.view.PlayerView;
import com.youku.playerservice.PlayEventRelay;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.RemoveBlackListener;
import com.youku.playerservice.UpsVideoInfoRequest;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.cache.CacheEntry;
import com.youku.playerservice.cache.UpsCache;
import com.youku.playerservice.constants.PlayerMode;
import com.youku.playerservice.data.MediaSegment;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamTypes;
import com.youku.playerservice.data.request.VideoRequestManager;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.player.YRenderMiddleware;
import com.youku.playerservice.statistics.param.StringParams;
import com.youku.playerservice.util.Md5Util;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.playerservice.util.PlayerServiceSwitch;
import com.youku.proto.ProtoPlugin;
import com.youku.upsplayer.IMultiVideoInfoCallBack;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.SimpleVideoInfo;
import com.youku.upsplayer.module.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 播放器核心功能实现
 */
public class PlayerCorePlugin extends AbsPlugin {

    /**
     * When this field is set and AndroidInstantRuntime.support reports the method's key, every
     * method shown passes its receiver and arguments to ipc$dispatch and returns that result
     * instead of running its own body. Each inner class shown declares its own field for the same
     * check.
     */
    private static transient IpChange $ipChange;
    private static int timeoutMs = 5000;
    public static int unsetValue = 99999;
    /**
     * Fallback entry that is merged into the core's render map when no render data exists at the
     * current time. applyDataMap compares its toString with lastRenderData, so a run of
     * consecutive misses writes it and bumps the miss count only once, until real data arrives
     * again.
     */
    private static HashMap<Integer, String> emptyInfoMap = new HashMap<Integer, String>() {
        {
            put(1, "EMPTYINFO");
        }
    };
    /**
     * Set when retryRequestBitstream starts a request and cleared by its callbacks, so a second
     * retry that arrives while one is in flight is dropped. resetOnNewRequest also clears it,
     * which makes the callbacks of a retry started for the previous video post nothing.
     */
    private boolean isRetrying;
    /**
     * String form of the last map merged into the render map. applyDataMap uses it to skip frames
     * whose data equals the previous one. It is cleared on each new request, so the first match of
     * a new video is merged rather than treated as a duplicate.
     */
    private String lastRenderData;
    private NetWorkBroadcastReceiver networkReceiver;
    private YoukuVideoInfo youkuVideoInfo;
    private AdStrategy adStrategy;
    private SubtitleContract.Presenter subtitlePresenter;
    private AutoResumeStrategy resumeListener;
    private PlayerView playerView;
    private AccsDownwardsStrategy accsStrategy;
    private FvvPreloadStrategy statListener;
    private PlayerAudioFocusManager audioFocusManager;
    private ResizeController resizeController;
    /**
     * Interaction data for the current video. initRotationData fetches it from the player, and it
     * is cleared on load failure and on a new request. The render listener copies it into a local
     * once per call and returns false while it is null, so clearing it stops per-frame work
     * without detaching the listener.
     */
    RotationDataSource rotationData;
    /**
     * Names present in the onlyYou map of the most recent frame that applyFrameCenter handled.
     * getCurrentPickList looks these names up in personMap to answer which people are currently in
     * view.
     */
    private Set<String> pickPersonNames;
    private PlayerImpl player;
    private float rotationAngle;
    /**
     * People listed by frame-center interaction data. It is filled in onRotationDataSuccess for
     * data type 0 and cleared on a new request. Both pick-list queries read it, and both answer
     * with an empty list while it is null.
     */
    private Map<String, Data.Person> personMap;
    /**
     * Allows one result event per requestBitstreamList call. It is reset before the request, and
     * whichever callback runs first sets it, so a later success or failure for the same request
     * posts nothing.
     */
    private boolean bitstreamListSent = false;
    private int retryTimeMs = 1000;
    /**
     * Session tag of the retry in flight, built from the vid followed by System.nanoTime(). A
     * retry reply counts as a success only when its PlayVideoInfo carries this same session, which
     * rejects replies to an earlier request.
     */
    private String retryVid = "";
    /**
     * Limits reportFeelingTurbo to a single report. It is set on the first report that has a
     * positive navigation time, and nothing in this class sets it back.
     */
    private boolean feelingReported = false;
    /**
     * True between a pre-ad or pre-VIP-ad start and the matching end event. Subtitle updates that
     * arrive in that window are skipped unless the player reports a real start.
     */
    private boolean isPlayingPreAd = false;
    /**
     * Read once in the constructor from a remote switch that defaults to "1". When it is false,
     * the vertical-video-show handlers leave playback param 2029 alone.
     */
    private boolean autoSurfaceEnabled = true;
    /**
     * Name chosen in the pick UI. "AI", compared case-insensitively, keeps the center computed for
     * each frame. Any other name makes applyFrameCenter use that person's entry in the frame's
     * onlyYou map when the entry exists. An empty or non-string selection is stored as "DEFAULT".
     */
    private String pickSelect = "AI";
    /**
     * Gate for the render listener: processData returns at once while it is false. It is set false
     * when rotation data is missing or fails, when the core reports info 82001, and when picking
     * is disabled. It is set true on a new request, on type-1 data success and when picking is
     * enabled.
     */
    private boolean interactionEnabled = true;
    /**
     * Lets processData log only its first call per request; resetOnNewRequest sets it back to
     * true.
     */
    private boolean firstProcessLog = true;

    /**
     * Registered with the player through setRenderMiddlewareListener, both on type-1 data success
     * and when picking is enabled. For each frame it maps the player's timestamps to a data time.
     * Depending on the data type, it then moves the pick center or fills renderData. It copies the
     * rotation data field into a local, so each call works with one instance even if the field is
     * cleared meanwhile.
     */
    private YRenderMiddleware.YRenderMiddlewareLinstener renderListener = new YRenderMiddleware.YRenderMiddlewareLinstener() {
        private static transient IpChange $ipChange;

        @Override
        public boolean processData(byte[] data, Map<Integer, String> renderData, long... values) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "28567")) {
                return (Boolean) change.ipc$dispatch("28567", new Object[]{this, data, renderData, values});
            }
            if (firstProcessLog) {
                PlayerLog2.loge("PlayerCorePlugin", "Print ProcessData Once");
                firstProcessLog = false;
            }

            //交互数据未准备好时,不处理渲染数据,返回false
            if (!interactionEnabled) return false;

            RotationDataSource rotationData = PlayerCorePlugin.this.rotationData;
            if (rotationData == null) return false;

            // Expects at least five values: [0] presentation timestamp, [1] its divisor, [2] a
            // start time, [3] progress time and [4] progress duration. With fewer values no work
            // is done. For values {5000, 1000, 2000, 30000, 1000}, real_t = (5000 - 2000) / 1000 =
            // 3.0 and t = 30000 / 1000 = 30.0. The cut-ad check below therefore receives 30000.0.
            if (values.length >= 5) {
                double real_duration = values[1];
                long real_pts = values[0];
                long progress_time = values[3];
                long progress_duration = values[4];
                long start_time = values[2];

                double real_t = real_pts * 1.0 / real_duration;
                double t = progress_time * 1.0 / progress_duration;

                // A positive start time is subtracted before dividing, so data time is measured
                // from that start. With a zero or negative start time, the plain ratio computed
                // above is kept.
                if (start_time > 0) {
                    real_t = (real_pts - start_time) * 1.0 / real_duration;
                }

                //获取当前处理url的播放偏移start_offset
                PlayerVideoInfo info = player.getInfoProxy();
                double start_offset = 0;
                if (info != null) {
                    PlaybackStream bitStreamData = info.getCurrentBitStream();
                    if (bitStreamData != null) {
                        String type = bitStreamData.getHlsFlag();
                        // Only a current bitstream whose HLS flag is "1" shifts real_t by its
                        // start offset; for example, real_t 3.0 with offset 1.0 becomes 2.0. Other
                        // streams, or a missing info or bitstream, leave the offset at 0.
                        if ("1".equals(type)) {
                            start_offset = bitStreamData.getStartOffset();
                            real_t -= start_offset;
                        }
                    }
                }

                if (LogUtils2.DEBUG) {
                    LogUtils2.e("PlayerCorePlugin-processData", "real_pts=" + real_pts + " real_t=" + real_t
                            + " start_time=" + start_time + " hlsOffset=" + start_offset + " t=" + t);
                }

                //处于挂片广告时,不渲染效果数据
                if (youkuVideoInfo != null && youkuVideoInfo.isCutAdInTime(t * 1000)) {
                    if (LogUtils2.DEBUG) {
                        LogUtils2.e("PlayerCorePlugin-processData", "In Cut AD! progress_time=" + t);
                    }
                    return false;
                }

                // Type 0 carries a frame center and is handled by applyFrameCenter. Type 1 carries
                // render maps, which applyDataMap merges. Any other type applies nothing.
                int type = rotationData.getDataType();
                switch (type) {
                    case 0:
                        applyFrameCenter(rotationData, real_t);
                        break;
                    case 1:
                        applyDataMap(rotationData, real_t, renderData);
                        break;
                }
            }

            // Every path returns false. The only effect this has on the caller is whatever
            // applyDataMap puts into renderData.
            return false;
        }
    };

    /**
     * Attached to the player in initPlayer and removed in removePlayerListener. On success it
     * refreshes the cached video info and the tail skip. On failure it wraps the video info
     * carried by the error, so the render listener's cut-ad check still has an object to use.
     */
    private PlayEventRelay playEventListener = new PlayEventRelay() {
        private static transient IpChange $ipChange;

        @Override
        public void onGetVideoInfoSuccess(SdkVideoInfo videoState) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "28578")) {
                change.ipc$dispatch("28578", new Object[]{this, videoState});
                return;
            }
            PlayerCorePlugin.this.onGetVideoInfoSuccess(videoState);
        }

        @Override
        public void onGetVideoInfoFailed(PlayErrorInfo errorInfo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "28577")) {
                change.ipc$dispatch("28577", new Object[]{this, errorInfo});
                return;
            }
            // The error's video info replaces the cached wrapper even when a previous success had
            // set it.
            PlayerCorePlugin.this.youkuVideoInfo = new YoukuVideoInfo(errorInfo.getVideoInfo());
        }
    };

    /**
     * Passed to the player as its remove-black callback. With an activity available, the cover is
     * hidden through runOnUiThread. Without a context or activity, hideCover is called directly on
     * whichever thread invoked the callback.
     */
    private RemoveBlackListener blackListener = new RemoveBlackListener() {
        private static transient IpChange $ipChange;

        @Override
        public void removeBlackCover() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "28587")) {
                change.ipc$dispatch("28587", new Object[]{this});
                return;
            }
            if (mPlayerContext == null || mPlayerContext.getActivity() == null) {
                feedsOverlayController.hideCover();
            } else {
                mPlayerContext.getActivity().runOnUiThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28582")) {
                            change.ipc$dispatch("28582", new Object[]{this});
                            return;
                        }
                        feedsOverlayController.hideCover();
                    }
                });
            }
        }
    };

    /**
     * Handler on the main looper, so every message and posted runnable here runs on the main
     * thread, whatever thread posted it. Message 44033 ends a manual pick drag and is scheduled by
     * movePick. Message 44034 asks the bus to switch the player view type to 1, which
     * replaceTextureView handles because it subscribes to that same event.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "28550")) {
                change.ipc$dispatch("28550", new Object[]{this, message});
                return;
            }
            if (LogUtils2.DEBUG) {
                LogUtils2.d("PlayerCorePlugin", "mUiHandler handleMessage " + message);
            }
            switch (message.what) {
                case 44033:
                    //拖动结束后恢复到智能画面
                    pickTouching = false;
                    // With pickType 1, the window returns to pickCenter, the latest center from
                    // frame data. With any other pickType, only the touching flag is cleared.
                    if (1 == pickType) {
                        setPickCenterWithOffset(pickCenter);
                    }
                    break;
                case 44034: {
                    Event event = new Event("kubus://player/request/request/request_replace_player_view_type");
                    Map<String, Object> map = new HashMap<>();
                    map.put("value", 1);
                    event.data = map;
                    mPlayerContext.getEventBus().post(event);
                    break;
                }
                default:
                    break;
            }
        }
    };

    //subtitle
    private boolean subtitleCreated = false;
    /**
     * Set when the user turns subtitles off through the subtitle switch event.
     * onQualityChangeSuccess applies the off state again after a quality change.
     */
    boolean subtitleOff = false;
    /**
     * Horizontal centers in the 0..1 range. pickCenter follows the frame data, and a new drag in
     * movePick starts from it. moveCenter holds the dragged position, clamped to 0..1.
     */
    private float pickCenter = 0.5f;
    private float moveCenter = 0.5f;
    /**
     * True while the user controls the pick center, either by dragging or by choosing "DEFAULT".
     * Frame-driven center updates are skipped while it is set, and message 44033 clears it.
     */
    private boolean pickTouching = false;
    private boolean pickDisabled = false;
    /**
     * Pick mode from the pick_enable event, where 0 means off. At 0 or below,
     * setPickCenterWithOffset does nothing, and applyFrameCenter rotates through the resize
     * controller instead of moving the pick center.
     */
    private int pickMode = 0;
    /**
     * Half the visible width as a fraction of the player width, computed in updatePickWindow. A
     * value of 0 means the window has not been measured yet, and both updatePickWindow and
     * setPickCenterWithOffset stop early in that case.
     */
    float halfScreenOffset = 0;
    /**
     * Pick rectangle sent to the filter. Left and right are fractions of the player width, top and
     * bottom fractions of the player height. updatePickWindow recomputes all four.
     */
    private float pickLeft = 0;
    private float pickTop = 0;
    private float pickBottom = 0;
    private float pickRight = 0;
    /**
     * Left and right edges of the visible area as fractions of the player width; for example
     * 0.21875 and 0.78125 for a 1080-wide visible area in a 1920-wide player.
     */
    private float offsetLeft = 0;
    private float offsetRight = 0;
    private int pickMask = 0;
    private int visibleHeight = 0;
    private int visibleWidth = 0;
    /**
     * Compared with 1 to decide whether the pick window is shown and follows the frame center.
     * enablePick sets it to -1.
     */
    int pickType = -1;
    private FeedsOverlayController feedsOverlayController;
    /**
     * Main-looper handler used by the subtitle teardown paths with postAtFrontOfQueue. A reset
     * requested from another thread therefore runs ahead of other queued main-thread work.
     */
    private Handler mHandler;
    private StatisticMonitor statisticMonitor;

    //resize
    private DeviceOrientationListener orientationListener;

    /**
     * Construction order matters. The overlay controller must exist before initPlayer, which takes
     * its player view. initPlayer must finish before the bus registration, so no subscribed
     * handler can run while player is unset. Helper plugins are created only when a player config
     * exists and its mode is not 4. The network receiver is registered next, and the orientation
     * listener is built unless browse mode is active.
     */
    public PlayerCorePlugin(PlayerContext playerContext, PluginConfig2 config2) {
        super(playerContext, config2);
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("PlayerCorePlugin", "creat start");
            Log.d("PlayerCorePlugin", "creat start");
        }
        if (PlayerOrangeConfig.isOldPluginTrackEnabled()) {
            HashMap<String, String> trackMap = new HashMap<>();
            trackMap.put("stack", Log.getStackTraceString(new Throwable()));
            AnalyticsTracker.utCustomEvent("oldcorplugin", 19999, "oldplayer", "", "", trackMap);
        }
        feedsOverlayController = new FeedsOverlayController(playerContext.getContext(), playerContext.getLayerManager(), this.mLayerId);
        if (SwitchUtils.isSnEnabled()) {
            feedsOverlayController.addHint();
        }
        mAttachToParent = true;
        initPlayer();
        // Any value other than "1" turns auto-surface handling off. The default "1" keeps it on
        // when the switch is missing.
        autoSurfaceEnabled = "1".equals(OrangeConfigProxy.getInstance().getConfig("player_switch", "enable_auto_surface", "1"));
        playerContext.getEventBus().register(this);
        mHandler = new Handler(Looper.getMainLooper());
        // The helper plugins are created but not stored. Each takes the player context, and
        // PlayerStrategy also receives the player that initPlayer set.
        if (playerContext.getPlayerConfig() != null && playerContext.getPlayerConfig().getPlayerMode() != 4) {
            new PlayerStrategy(playerContext, player);
            VVPluginFactory.create(playerContext, config2);
            new ProtoPlugin(playerContext, (PluginConfig) (Object) config2);
            new DataTrafficPlugin(playerContext);
            new PostProcessPlugin(playerContext, config2);
            new BatteryConsumeReporter(playerContext);
            new UserBenefitPlugin(playerContext);
            new QualityPlugin(playerContext);
            new SubtitleDataPlugin(playerContext);
            new DownloadPlayStateReporter(playerContext);
        }
        statisticMonitor = new StatisticMonitor("page_playpage", "player_turbo");
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("PlayerCorePlugin", "creat end");
        }

        registerNetworkReceiver();

        //resize
        if (!DesignateModeProviderProxy.isBrowseMode(mContext)) {
            orientationListener = new DeviceOrientationListener(this.mContext) {
                private static transient IpChange $ipChange;

                @Override
                public void onOrientationMode(int mode) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28539")) {
                        change.ipc$dispatch("28539", new Object[]{this, mode});
                        return;
                    }
                    if (mode == 1) {
                        LogUtils2.d("DeviceOrientationEventListener", "上");
                        PlayerCorePlugin.this.resizeController.changeOrientation(4);
                    } else if (mode == 2) {
                        LogUtils2.d("DeviceOrientationEventListener", "右");
                        PlayerCorePlugin.this.resizeController.changeOrientation(3);
                    } else if (mode == 3) {
                        LogUtils2.d("DeviceOrientationEventListener", "下");
                        PlayerCorePlugin.this.resizeController.changeOrientation(2);
                    } else if (mode == 4) {
                        LogUtils2.d("DeviceOrientationEventListener", "左");
                        PlayerCorePlugin.this.resizeController.changeOrientation(1);
                    }
                }
            };
        }
    }

    @Override
    public boolean isAttached() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28632")) {
            return (Boolean) change.ipc$dispatch("28632", new Object[]{this});
        }
        // Attached means that the holder view, which initPlayer sets to the overlay controller's
        // player view, currently has a parent.
        return mHolderView.getParent() != null;
    }

    /**
     * Prepares the player config and the player, then wires the player into the context. An
     * existing config gets fresh default options, plus player settings if they are missing; a null
     * config is replaced by a new one stored in the context. A player already in the context is
     * reused and given the view; otherwise the view's initialize creates one. Listeners, helper
     * strategies, services and sticky init events follow, then the VIP property and AI manager
     * init.
     */
    private void initPlayer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28631")) {
            change.ipc$dispatch("28631", new Object[]{this});
            return;
        }
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("PlayerCorePlugin", "initPlayer start");
        }
        PlayerLog.e("playtimetrack pluginCoreplugin initPlayer ");
        System.currentTimeMillis();
        this.playerView = this.feedsOverlayController.getPlayerView();
        mHolderView = this.feedsOverlayController.getPlayerView();
        PlayerConfig playerConfig = this.mPlayerContext.getPlayerConfig();
        if (playerConfig != null) {
            // Default options are copied from a freshly built config, so an existing config picks
            // up the current defaults while keeping its other settings.
            playerConfig.setDefaultOptions(PlayerUtils3.createPlayerConfig(mContext).getDefaultOptions());
        }
        if (playerConfig == null) {
            playerConfig = PlayerUtils3.createPlayerConfig(mContext);
            this.mPlayerContext.setPlayerConfig(playerConfig);
        } else if (playerConfig.getPlayerSettings() == null) {
            playerConfig.setPlayerSettings(PlayerUtils3.createPlayerSettings(mContext));
        }
        // The player stored in the context, or the one the view creates, must be a PlayerImpl, or
        // the cast fails here.
        this.player = (PlayerImpl) this.mPlayerContext.getPlayer();
        if (this.player != null) {
            this.playerView.setPlayer(this.player);
            this.playerView.initialize(playerConfig, this.mPlayerContext.getContext());
        } else {
            this.player = (PlayerImpl) this.playerView.initialize(playerConfig, this.mPlayerContext.getContext());
        }
        // These two hooks are attached before the block below. The context's event poster is also
        // added as a play listener and a statistics listener, so bus subscribers receive player
        // events.
        this.player.addPlayEventListener(this.playEventListener);
        this.player.setRemoveBlackListener(this.blackListener);
        if (this.playerView != null && this.player != null) {
            this.mPlayerContext.setPlayer(this.player);
            this.player.addPlayEventListener(this.mPlayerContext.getEventPoster());
            this.player.addPlayStatisticListener(this.mPlayerContext.getEventPoster());
            PlayerServiceSwitch.setEnable(true);
            this.resumeListener = new AutoResumeStrategy(this.mPlayerContext);
            // The auto-resume strategy is registered both as a window focus listener and as a
            // pending-start interceptor on the player. removePlayerListener takes it off the
            // player again.
            this.mPlayerContext.getActivityCallbackManager().addWindowFocusChangeListener(this.resumeListener);
            this.player.addPendingStartInterceptor(this.resumeListener);
            this.statListener = new FvvPreloadStrategy(this.mPlayerContext, this.player, false);
            this.player.addPlayEventListener(this.statListener);
            // A VV tracker is attached only in normal player mode. It becomes the player's tracker
            // and is also added as one of its play event listeners.
            if (PlayerMode.isNormalMode(playerConfig.getPlayerMode())) {
                BeastVvTracker vvTracker = new BeastVvTracker(this.mPlayerContext, this.player, this.player.getPlayTimeTrack());
                this.player.setVvTracker(vvTracker);
                this.player.addPlayEventListener(vvTracker);
            }
            this.mPlayerContext.getActivityCallbackManager()
                    .addActivityLifeCycleListener(new PlayerLifecyclePlugin(this.player, this.mPlayerContext));
            VideoQualityManager qualityManager = new VideoQualityManager(this.mPlayerContext);
            this.mPlayerContext.setServices("video_quality_manager", qualityManager);
            // The optional plugin depends on a remote config flag equal to the string "true". The
            // speed test strategy needs namespace speed_test with a config 0 whose
            // loading_test_switch is "1"; each step is checked for null before the next.
            if ("true".equals(PlayerConfigManager.getInstance().getRemoteConfig().result.optionalPluginEnabled)) {
                new OptionalPlayerPlugin(this.mPlayerContext);
            }
            new InteractiveMoviePreloader(this.mPlayerContext);
            if (P2pSwitchUtil.isEnabled()) {
                new DataUsageAnalysisManager(this.mPlayerContext);
            }
            if (Apas.getInstance().getNamespace("speed_test") != null
                    && Apas.getInstance().getNamespace("speed_test").getConfig(0) != null
                    && "1".equals(Apas.getInstance().getNamespace("speed_test").getConfig(0)
                    .getStringValue("loading_test_switch"))) {
                new SpeedTestStrategy(this.mPlayerContext);
            }
            new NetworkQualityMonitor(this.mPlayerContext);
            new TunnelStatsPlugin(this.mPlayerContext);
            new QualityTracker(this.mPlayerContext);
            new PreloadStrategy(this.mPlayerContext, this.player.getPlayTimeTrack());
            this.mPlayerContext.setVideoView(this.playerView.getVideoView());
            // Both events are posted sticky, so plugins that subscribe after this point still
            // receive the player and the player view.
            Event initPlayerEvent = new Event("kubus://player/notification/init_player");
            initPlayerEvent.data = this.player;
            this.mPlayerContext.getEventBus().postSticky(initPlayerEvent);
            Event initViewEvent = new Event("kubus://player/notification/init_player_view");
            initViewEvent.data = this.playerView;
            this.mPlayerContext.getEventBus().postSticky(initViewEvent);
            // ResizeController and the audio focus manager are built after the video view is
            // published. replaceTextureView builds a new ResizeController when the view is
            // replaced.
            this.resizeController = new ResizeController(this.mPlayerContext, this.playerView.getVideoView());
            this.audioFocusManager = new PlayerAudioFocusManager(this.mPlayerContext);
            // Property 185 carries the VIP state as "1" or "0" at init time. Later changes to the
            // VIP state are not pushed from this class.
            if (UserAuth.isVip()) {
                this.player.addProperty(185, "1");
            } else {
                this.player.addProperty(185, "0");
            }
        }
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("PlayerCorePlugin", "initPlayer end");
        }
        // The extension gets the context only when both the player and its extension exist.
        // AiManager.init is called whether or not that happens.
        if (this.player != null && this.player.getPlayerExtension() != null) {
            this.player.getPlayerExtension().setPlayerContext(this.mPlayerContext);
        }
        AiManager.init();
    }

    /**
     * Handles type-0 data. It finds the frame for real_t and picks a center: the frame's own
     * center, or, when a person other than "AI" is selected and present in the frame's onlyYou
     * map, that person's value. A center equal to the current pickCenter is ignored. A new center
     * is stored and applied on the main thread, as a pick center in pick mode or as a rotation
     * center otherwise.
     */
    private void applyFrameCenter(RotationDataSource rotationData, double real_t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28730")) {
            change.ipc$dispatch("28730", new Object[]{this, rotationData, real_t});
            return;
        }
        Data.Frame frame = rotationData.getFrame(real_t);
        if (frame != null) {
            if (LogUtils2.DEBUG) {
                LogUtils2.e("PlayerCorePlugin-processData", "Get Data! real_t=" + real_t + " frame = " + frame.toString());
            }
            float centerPoint = frame.media.centerPoint;

            Map<String, Float> onlyYou = frame.media.onlyYou;

            if (onlyYou != null) {
                // The names of the frame's onlyYou map are kept even when the center does not
                // change, so the current pick list follows every frame that has such a map.
                pickPersonNames = onlyYou.keySet();
                if (!"AI".equalsIgnoreCase(pickSelect)) {
                    Float f = onlyYou.get(pickSelect);
                    if (f != null) {
                        centerPoint = f;
                    }
                }
            }

            if (pickCenter == centerPoint) return;//相同则不处理

            pickCenter = centerPoint;
            // The runnable reads pickCenter when it runs, not when it is posted, so a later frame
            // may already have replaced the value. In pick mode, the update applies only for
            // pickType 1 while the user is not touching. Outside pick mode, the resize controller
            // gets the rotation angle truncated to int together with the new center.
            if (pickMode > 0) {
                mUiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28569")) {
                            change.ipc$dispatch("28569", new Object[]{this});
                            return;
                        }
                        if (1 == pickType && !pickTouching) {
                            setPickCenterWithOffset(pickCenter);
                            moveCenter = pickCenter;//更新为当前算法返回的画面
                        }
                    }
                });
            } else {
                mUiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28571")) {
                            change.ipc$dispatch("28571", new Object[]{this});
                            return;
                        }
                        resizeController.setRotation((int) rotationAngle, pickCenter);
                    }
                });
            }
        } else {
            if (LogUtils2.DEBUG) {
                LogUtils2.e("PlayerCorePlugin-processData", "frame = null  real_t=" + real_t);
            }
        }
    }

    /**
     * Handles type-1 data. It gets the render map for real_t and merges it into the core's
     * renderData when its string form differs from lastRenderData; each such match bumps the match
     * counter in PlayVideoInfo. With no data or an empty map, emptyInfoMap is merged instead and
     * the miss counter bumped, once per run of misses. With a null renderData, nothing is merged
     * or counted.
     */
    private void applyDataMap(RotationDataSource rotationData, double real_t, Map<Integer, String> renderData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28733")) {
            change.ipc$dispatch("28733", new Object[]{this, rotationData, real_t, renderData});
            return;
        }
        Map<Integer, String> data = rotationData.getRenderData(real_t);
        if (data != null && data.size() > 0 && renderData != null) {
            String dataStr = data.toString();
            // Example: frames yielding {3=a}, {3=a}, {3=b} merge and count only the first and the
            // third; the second is logged as a duplicate and skipped.
            if (!TextUtils.equals(dataStr, lastRenderData)) {
                lastRenderData = dataStr;
                renderData.putAll(data);
                //记录匹配成功次数
                PlayerImpl player = PlayerCorePlugin.this.player;
                if (player != null) {
                    PlayVideoInfo playVideoInfo = player.getPlayVideoInfo();
                    incrementMatchCount(playVideoInfo);
                }

                if (LogUtils2.DEBUG) {
                    LogUtils2.e("PlayerCorePlugin-processData", "Get Data! real_t=" + real_t + " data=" + dataStr);
                }
            } else {
                if (LogUtils2.DEBUG) {
                    LogUtils2.d("PlayerCorePlugin-processData", "Get Duplicate Data! SKIP! real_t=" + real_t + " data=" + dataStr);
                }
            }
        } else {
            if (renderData != null) {
                String dataStr = emptyInfoMap.toString();
                if (!TextUtils.equals(dataStr, lastRenderData)) {
                    lastRenderData = dataStr;
                    renderData.putAll(emptyInfoMap);
                    //记录没有匹配成功次数
                    PlayerImpl player = PlayerCorePlugin.this.player;
                    if (player != null) {
                        PlayVideoInfo playVideoInfo = player.getPlayVideoInfo();
                        incrementMissCount(playVideoInfo);
                    }
                }
            }

            if (LogUtils2.DEBUG) {
                LogUtils2.d("PlayerCorePlugin-processData", "Get Data Miss! real_t=" + real_t + " data=" + data + " render_data=" + renderData);
            }
        }
    }

    @Override
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28690")) {
            change.ipc$dispatch("28690", new Object[]{this});
            return;
        }
        super.release();
    }

    /**
     * Single entry point for many bus events, matched by type string in the order below; a null
     * event is ignored. Width and height requests are answered with the live video view size. The
     * video info request is answered with the player's current wrapper. The subtitle shot request
     * is answered with null when no subtitle presenter exists.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_new_request", "kubus://player/notification/on_player_info",
            "kubus://player/request/real_video_view_width", "kubus://player/request/real_video_view_height",
            "kubus://player/notification/on_ad_play_start", "kubus://player/notification/on_pre_vipad_play_start",
            "kubus://player/notification/on_ad_play_end", "kubus://player/notification/on_pre_vipad_play_end",
            "kubus://player/notification/on_player_destroy", "kubus://player/notification/on_player_release",
            "kubus://player/notification/on_player_speed_change", "kubus://player/notification/on_player_seek_to",
            "kubus://player/notification/on_mid_ad_play_start", "kubus://player/notification/on_after_ad_play_start",
            "kubus://player/notification/on_post_vipad_play_start",
            "kubus://player/notification/on_request_bitstream_list",
            "kubus://player/notification/on_retry_request_bitstream",
            "kubus://gesture/notification/on_gesture_double_tap",
            "kubus://player/notification/on_quality_change_success", "kubus://player/request/getyouku_video_info",
            "kubus://player/notification/on_seek_stop", "kubus://player/notification/on_subtitle_update",
            "kubus://player/notification/eye_protection_mode_switch",
            "kubus://player/notification/on_subtitle_switch_changed", "kubus://player/notification/get_subtitle_shot",
            "kubus://player/notification/request_kukan_video_info_cancel",
            "kubus://player/notification/request_kukan_video_info", "kubus://flow/request/play_3g_tip_pengding_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void handleEventMessage(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28628")) {
            change.ipc$dispatch("28628", new Object[]{this, event});
            return;
        }
        if (event == null) return;
        String eventType = event.type;
        if (eventType.equals("kubus://player/notification/on_new_request")) {
            resetOnNewRequest();
        } else if (eventType.equals("kubus://player/notification/on_player_info")) {
            handlePlayerInfo(event);
        } else if (eventType.equals("kubus://player/request/real_video_view_width")) {
            this.mPlayerContext.getEventBus().response(event, Integer.valueOf(this.playerView.getVideoView().getWidth()));
        } else if (eventType.equals("kubus://player/request/real_video_view_height")) {
            this.mPlayerContext.getEventBus().response(event, Integer.valueOf(this.playerView.getVideoView().getHeight()));
        } else if (eventType.equals("kubus://player/notification/on_ad_play_start") || eventType.equals("kubus://player/notification/on_pre_vipad_play_start")) {
            // The pre-ad flag is set before handleAdPlayStart runs and cleared on the matching end
            // events, where the statistic monitor also submits.
            isPlayingPreAd = true;
            handleAdPlayStart();
        } else if (eventType.equals("kubus://player/notification/on_ad_play_end") || eventType.equals("kubus://player/notification/on_pre_vipad_play_end")) {
            isPlayingPreAd = false;
            if (statisticMonitor != null) {
                statisticMonitor.submit2();
            }
        } else if (eventType.equals("kubus://player/notification/on_player_destroy")) {
            handlePlayerDestroy(event);
            TaskRunner.disable();
        } else if (eventType.equals("kubus://player/notification/on_player_release")) {
            handlePlayerRelease();
        } else if (eventType.equals("kubus://player/notification/on_player_seek_to")) {
            handleSeekTo();
        } else if (eventType.equals("kubus://player/notification/on_player_speed_change")) {
            handleSpeedChange(event);
        } else if (eventType.equals("kubus://player/notification/on_mid_ad_play_start") || eventType.equals("kubus://player/notification/on_after_ad_play_start") || eventType.equals("kubus://player/notification/on_post_vipad_play_start")) {
            // Mid-ad, post-ad and post-VIP-ad starts only hide the cover. The pre-ad path also
            // detaches the panel and schedules the audio check.
            feedsOverlayController.hideCover();
        } else if (eventType.equals("kubus://player/notification/on_request_bitstream_list")) {
            requestBitstreamList(event);
        } else if (eventType.equals("kubus://player/notification/on_retry_request_bitstream")) {
            retryRequestBitstream(event);
        } else if (eventType.equals("kubus://player/notification/on_quality_change_success")) {
            onQualityChangeSuccess();
        } else if (eventType.equals("kubus://player/request/getyouku_video_info")) {
            this.mPlayerContext.getEventBus().response(event, this.player.getYoukuVideoInfo());
        } else if (eventType.equals("kubus://player/notification/on_seek_stop")) {
            handleSeekStop(event);
        } else if (eventType.equals("kubus://player/notification/on_subtitle_update")) {
            // Subtitle updates are handled when no pre-ad is playing, or when the player reports a
            // real start. During a pre-ad before real start, only a log line is written.
            boolean realStarted = this.player.realStarted();
            if (!this.isPlayingPreAd || realStarted) {
                LogUtils2.d("PlayerCorePlugin", "realStarted onSubtitleUpdateDelegate");
                handleSubtitleUpdate(event);
            } else {
                PlayerLog2.playLog("isPlayingPreAd, do not call onSubtitleUpdateDelegate");
            }
        } else if (eventType.equals("kubus://player/notification/eye_protection_mode_switch")) {
            onEyeModeSwitchChangedDelegate(event);
        } else if (eventType.equals("kubus://player/notification/on_subtitle_switch_changed")) {
            handleSubtitleSwitch(event);
        } else if (eventType.equals("kubus://player/notification/get_subtitle_shot")) {
            EventBus eventBus = this.mPlayerContext.getEventBus();
            SubtitleContract.Presenter presenter = this.subtitlePresenter;
            eventBus.response(event, presenter != null ? presenter.getSubtitleShot() : null);
        } else if (eventType.equals("kubus://player/notification/request_kukan_video_info_cancel")) {
            requestKukanCancel(event);
        } else if (eventType.equals("kubus://player/notification/request_kukan_video_info")) {
            requestKukanVideoInfo(event);
        } else if (eventType.equals("kubus://flow/request/play_3g_tip_pengding_start")) {
            disableFastMode();
        } else if (eventType.equals("kubus://gesture/notification/on_gesture_double_tap")) {
            // Double tap toggles playback. While playing, interactive short-video material gets a
            // pause notification on the bus instead of a direct pause. While not playing, the
            // player starts.
            if (this.player.isPlaying()) {
                if (PlayerUtil.isInteractiveShortVideoMaterial(this.mPlayerContext)) {
                    Event notifyPauseISVEvent = new Event("kubus://interact/notification/notify_pause_isv_play");
                    if (mPlayerContext != null) {
                        EventBus eventBus = mPlayerContext.getEventBus();
                        if (eventBus != null) {
                            eventBus.post(notifyPauseISVEvent, null);
                        }
                    }
                } else {
                    this.player.pause();
                }
            } else {
                this.player.start();
            }
        }
    }

    /**
     * After a quality change, the debug overlay is rebuilt when debug info is enabled, and a
     * user's earlier subtitle-off choice is applied again. The audio check is then scheduled and
     * the player is rebound to the current activity.
     */
    private void onQualityChangeSuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28684")) {
            change.ipc$dispatch("28684", new Object[]{this});
            return;
        }

        if (GoPlayHelper.isDebugInfoEnabled(this.mContext)) {
            this.feedsOverlayController.resetInfo();
            this.feedsOverlayController.updateInfo();
        }
        if (subtitleOff) {
            player.switchSubtitle(false);
        }
        resetPlayerState();
        player.bindActivity(mPlayerContext.getActivity());
    }

    /**
     * On a pre-ad start, the panel is detached, the audio check is scheduled and the cover is
     * hidden, in that order.
     */
    private void handleAdPlayStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28662")) {
            change.ipc$dispatch("28662", new Object[]{this});
            return;
        }
        player.detachPanel();
        resetPlayerState();
        feedsOverlayController.hideCover();
    }

    /**
     * Clears per-video state before a new request: the video orientation goes back to 0, and the
     * retry marker, last render data, person map and rotation data are cleared. Interaction and
     * first-call logging are re-enabled, so the next video starts with the render listener open
     * until its own data says otherwise.
     */
    private void resetOnNewRequest() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28648")) {
            change.ipc$dispatch("28648", new Object[]{this});
            return;
        }

        this.resizeController.setVideoOrientation(0);
        isRetrying = false;
        retryVid = "";
        lastRenderData = null;
        personMap = null;
        rotationData = null;
        interactionEnabled = true;
        firstProcessLog = true;
    }

    /**
     * Removes the player from the manager and submits statistics. Unregistering the network
     * receiver pairs with registerNetworkReceiver in the constructor; the receiver field is
     * nulled, so a repeated destroy skips the unregister step.
     */
    private void handlePlayerDestroy(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28642")) {
            change.ipc$dispatch("28642", new Object[]{this, event});
            return;
        }
        PlayerManager.getInstance().removePlayer(this.player);
        this.statisticMonitor.submit2();
        unregisterNetworkReceiver();
    }

    /**
     * Stops audio focus tracking when another component requests it. Nothing happens if the audio
     * focus manager was never created.
     */
    @Subscribe(eventType = {"kubus://player/notification/force_stop_audio_focus"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void forceStopAudioFocusManager(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28618")) {
            change.ipc$dispatch("28618", new Object[]{this, event});
            return;
        }
        PlayerLog2.playLog("外部强制关闭音频焦点监听");
        if (this.audioFocusManager != null) {
            LogUtils2.d("PlayerCorePlugin", "[forceStopAudioFocusManager] stopAudioFocus");
            this.audioFocusManager.stopAudioFocus();
        }
    }

    /**
     * Re-fetches video info to fill in the bitstream list, then posts one success or failure
     * event. It needs a player context, a play type other than 4 (logged as live, where the
     * video-info request is not possible) and existing video info. It requests only when that info
     * came from cache or the caller passes config "force_request", which also turns off cache use
     * for the request.
     */
    private void requestBitstreamList(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28695")) {
            change.ipc$dispatch("28695", new Object[]{this, event});
            return;
        }
        HashMap<String, String> data = (HashMap<String, String>) event.data;
        String configStr = null;
        if (data != null) {
            configStr = data.get("config");
        }
        // Example: data {config=force_request} sets forceRequest. A missing map or any other value
        // leaves it false, and then only cached video info triggers a request.
        boolean forceRequest = (configStr != null && configStr.equals("force_request")) ? true : false;
        final PlayerContext context = this.mPlayerContext;
        if (context == null) return;
        final PlayVideoInfo videoInfo = this.player.getPlayVideoInfo();

        if (videoInfo != null && videoInfo.getPlayType() == 4) {
            PlayerLog2.playLog("直播无法请求ups");
            return;
        }

        SdkVideoInfo sdkVideoInfo = this.player.getVideoInfo();
        if (sdkVideoInfo == null) {
            PlayerLog2.playLog("videoInfo 为空，无法进行request bitstream list");
            return;
        }

        if (forceRequest) {
            videoInfo.setUseCache(false);
        }

        // Reset before the request so each call can post one result. The callbacks capture
        // finalConfigStr, so the success event echoes the caller's config back.
        this.bitstreamListSent = false;
        if (sdkVideoInfo.isCached() || forceRequest) {
            LogUtils2.d("PlayerCorePlugin", "Cached video request bitstream list!");
            PlayerLog2.playLog("请求ups补全码流列表" + videoInfo.getVid());
            final String finalConfigStr = configStr;
            this.player.requestVideoInfo(videoInfo, false, new PlayerImpl.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(PlaybackStream currentBitStream, SdkVideoInfo state) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28593")) {
                        change.ipc$dispatch("28593", new Object[]{this, currentBitStream, state});
                        return;
                    }
                    if (!bitstreamListSent) {
                        bitstreamListSent = true;
                        Event event = new Event("kubus://player/notification/on_get_bitstream_list_success");
                        Map<String, Object> evtData = new HashMap<>();
                        evtData.put("config", finalConfigStr);
                        event.data = evtData;
                        context.getEventBus().post(event);
                    }
                }

                @Override
                public void onFailure(PlayErrorInfo errorInfo) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28591")) {
                        change.ipc$dispatch("28591", new Object[]{this, errorInfo});
                        return;
                    }
                    if (!bitstreamListSent) {
                        bitstreamListSent = true;
                        PlayerLog2.playLog("requestBitStreamList request bitstream failed:" + errorInfo.getErrorMsg());
                        Event failedEvt = new Event("kubus://player/notification/on_get_bitstream_list_failed");
                        failedEvt.data = errorInfo;
                        context.getEventBus().post(failedEvt);
                    }
                }
            });
        } else {
            LogUtils2.e("PlayerCorePlugin", "Vio is not cached, can't request bitstream list!");
        }
    }

    /**
     * Retries the video-info request for the current video with a fresh session and reports the
     * outcome on the bus. Only events whose extra is "try" are handled, and only when no retry is
     * already in flight. The delay in "time" is stored in retryTimeMs; a missing or non-numeric
     * value leaves the previous value in place.
     */
    private void retryRequestBitstream(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28703")) {
            change.ipc$dispatch("28703", new Object[]{this, event});
            return;
        }
        Map<String, String> data = (Map) event.data;
        if ("try".equals(data.get("extra"))) {
            if (this.isRetrying) {
                LogUtils2.d("PlayerCorePlugin", " is retry requesting,skip this request.");
                return;
            }
            try {
                this.retryTimeMs = Integer.parseInt(data.get("time"));
            } catch (NumberFormatException e) {
                LogUtils2.d("PlayerCorePlugin", "set time error");
            }
            final PlayerContext context = this.mPlayerContext;
            if (context == null) return;
            final PlayVideoInfo videoInfo = this.player.getPlayVideoInfo();
            if (videoInfo == null) return;

            if (videoInfo.getPlayType() == 4) {
                PlayerLog2.playLog("直播无法请求ups");
                return;
            }

            // The retry bypasses the player and sends a new request. Forced refresh and the retry
            // flag are set on the current PlayVideoInfo, which is tagged with retryVid as its
            // request session.
            UpsVideoInfoRequest videoInfoRequest = new UpsVideoInfoRequest(context.getContext(), context.getPlayerConfig(), null);
            videoInfo.isRetry = true;
            videoInfo.setForceRefresh(true);
            this.retryVid = videoInfo.vid + System.nanoTime();
            this.isRetrying = true;
            videoInfo.setRequestSession(this.retryVid);
            videoInfoRequest.request(videoInfo, new VideoInfoRequest.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(SdkVideoInfo sdkVideoInfo) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28599")) {
                        change.ipc$dispatch("28599", new Object[]{this, sdkVideoInfo});
                        return;
                    }
                    if (isRetrying) {
                        // A reply without info, or whose session differs from retryVid, is
                        // reported as a failure with code -99991 and the message vid session
                        // expired. A matching reply updates the current video info's bitstream
                        // from the reply and posts success. Both happen only while isRetrying is
                        // true, and the flag is cleared afterwards in both cases.
                        if (sdkVideoInfo == null || sdkVideoInfo.getPlayVideoInfo() == null || !retryVid.equals(sdkVideoInfo.getPlayVideoInfo().requestSession)) {
                            Event event = new Event("kubus://player/notification/on_retry_bitstream_failed");
                            PlayErrorInfo error = new PlayErrorInfo(sdkVideoInfo);
                            error.setErrorCode(0 - 99991);
                            error.setErrorMsg("vid session过期");
                            event.data = error;
                            context.getEventBus().post(event);
                        } else {
                            player.getVideoInfo().updateBitStream(mContext, sdkVideoInfo.getCurrentBitStream(), player.getPlayerConfig());
                            context.getEventBus().post(new Event("kubus://player/notification/on_retry_bitstream_success"));
                        }
                    }
                    isRetrying = false;
                }

                @Override
                public void onFailure(PlayErrorInfo errorInfo) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28596")) {
                        change.ipc$dispatch("28596", new Object[]{this, errorInfo});
                        return;
                    }
                    // A failure is posted only while this retry is still current. If a new request
                    // has already cleared the flag, nothing is posted.
                    if (isRetrying) {
                        Event event = new Event("kubus://player/notification/on_retry_bitstream_failed");
                        event.data = errorInfo;
                        context.getEventBus().post(event);
                        isRetrying = false;
                    }
                }

                @Override
                public void onStat(ConnectStat stat) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28598")) {
                        change.ipc$dispatch("28598", new Object[]{this, stat});
                    }
                }
            });
        }
    }

    /**
     * Handles the real-video-start notification. It loads interaction data first, then sets the
     * black background except in player mode 2, hides the cover and detaches the panel. It starts
     * an AdStrategy under the condition below, applies the stored subtitle preference and sets up
     * tail skipping. It then schedules the audio check, creates AccsDownwardsStrategy once when
     * its switch is on, and binds the activity.
     */
    @Subscribe(priority = Integer.MAX_VALUE, threadMode = ThreadMode.MAIN, eventType = {"kubus://player/notification/on_real_video_start"})
    public void onRealVideoStart(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28664")) {
            change.ipc$dispatch("28664", new Object[]{this, event});
            return;
        }
        initRotationData();
        if (LogUtils2.DEBUG) {
            LogUtils2.d("PlayerCorePlugin", "onRealVideoStart");
        }

        //视频正式开始播放时，把背景色设成黑色
        if (this.mPlayerContext.getPlayerConfig().getPlayerMode() != 2) {
            this.playerView.setBackgroundColor(-16777216);
        }

        feedsOverlayController.hideCover();

        this.player.detachPanel();

        String config = player.getPlayerConfig().getExtras().getString("playerSource");
        // AdStrategy starts only when basic info exists with a quality other than 9, the
        // playerSource extra is "1" and the player mode is 0. handlePlayerRelease releases it.
        if (player.getBasicVideoInfo() != null && player.getBasicVideoInfo().quality != 9 && "1".equals(config) && player.getPlayerConfig().getPlayerMode() == 0) {
            this.adStrategy = new AdStrategy(this.mPlayerContext);
            this.adStrategy.start();
        }

        //字幕开关
        int subSwitch = PreferenceUtils.getPreferenceInt("subtitle_switch", 1);
        // The subtitle preference defaults to 1, so subtitles are on unless the user stored
        // another value.
        boolean subtitleEnable = (subSwitch == 1);
        this.player.switchSubtitle(subtitleEnable);
        if (player.getVideoInfo() != null) {
            processVideoTail();
        }
        resetPlayerState();
        // AccsDownwardsStrategy is created at most once per plugin, when the accsDownwardsStrategy
        // switch under minset_config is "1". The default "0" leaves it off.
        if (this.accsStrategy == null && "1".equals(OrangeConfigProxy.getInstance().getConfig("minset_config", "accsDownwardsStrategy", "0"))) {
            this.accsStrategy = new AccsDownwardsStrategy(this.mPlayerContext);
        }
        player.bindActivity(mPlayerContext.getActivity());
    }

    /**
     * Reads the rotation data from the player and routes it by state. State -1 registers success
     * and failure callbacks for when loading ends; 1 handles success at once; 0 and -2 handle
     * failure at once; other states do nothing. No data at all disables interaction.
     */
    private void initRotationData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28623")) {
            change.ipc$dispatch("28623", new Object[]{this});
            return;
        }
        this.rotationData = this.player.getRotationData();
        final RotationDataSource rotationData = this.rotationData;
        if (rotationData == null) {
            this.interactionEnabled = false;
            return;
        }
        switch (rotationData.getState()) {
            case -1:
                //数据仍在加载中，等待回调
                rotationData.onSuccess(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28541")) {
                            change.ipc$dispatch("28541", new Object[]{this});
                            return;
                        }
                        // The callbacks use the captured local rather than the field, so each acts
                        // on the data source it was registered for, even if the field has since
                        // been replaced.
                        onRotationDataSuccess(rotationData);
                    }
                }).onFail(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28540")) {
                            change.ipc$dispatch("28540", new Object[]{this});
                            return;
                        }
                        onRotationDataFail(rotationData);
                    }
                });
                break;
            case 1:
                onRotationDataSuccess(rotationData);
                break;
            case -2:
            case 0:
                onRotationDataFail(rotationData);
                break;
            default:
                break;
        }
    }

    /**
     * For type 0, the person list is stored and pick-data readiness is announced on the main
     * thread; enablePick attaches the render listener for this type once picking is turned on. For
     * type 1, interaction reopens and the render listener is attached at once, since render maps
     * need no user action.
     */
    private void onRotationDataSuccess(RotationDataSource rotationData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28614")) {
            change.ipc$dispatch("28614", new Object[]{this, rotationData});
            return;
        }
        PlayerLog2.loge("PlayerCorePlugin", "getInteractionData OnSuccess");
        if (rotationData != null) {
            int type = rotationData.getDataType();
            if (type == 0) {
                this.personMap = rotationData.getPersons();
                mUiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28544")) {
                            change.ipc$dispatch("28544", new Object[]{this});
                            return;
                        }
                        if (mPlayerContext != null) {
                            Event event = new Event("kubus://player/interaction/pick_data_ready");
                            mPlayerContext.getEventBus().post(event);
                        }
                    }
                });
            } else if (type == 1) {
                this.interactionEnabled = true;
                this.player.setRenderMiddlewareListener(this.renderListener);
            }
        }
    }

    /**
     * Disables interaction and drops the field. Only type-0 data posts the failure event, on the
     * main thread.
     */
    private void onRotationDataFail(RotationDataSource rotationData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28613")) {
            change.ipc$dispatch("28613", new Object[]{this, rotationData});
            return;
        }
        PlayerLog2.loge("PlayerCorePlugin", "getInteractionData OnFail");
        this.interactionEnabled = false;
        this.rotationData = null;
        if (rotationData != null && rotationData.getDataType() == 0) {
            mUiHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28546")) {
                        change.ipc$dispatch("28546", new Object[]{this});
                        return;
                    }
                    if (mPlayerContext != null) {
                        Event event = new Event("kubus://player/notification/on_request_rotation_data_fail");
                        mPlayerContext.getEventBus().post(event);
                    }
                }
            });
        }
    }

    //跳过片尾
    private void processVideoTail() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28686")) {
            change.ipc$dispatch("28686", new Object[]{this});
            return;
        }
        // Tail skipping needs the remote switch skip_tail at its default "1", and video info that
        // is tail-skippable and has a tail time.
        String skipTail = OrangeConfig.getInstance().getConfig("youku_player_config", "skip_tail", "1");
        if (player.getVideoInfo() != null && player.getVideoInfo().isTailSkippable() && player.getVideoInfo().hasTailTime()
                && "1".equals(skipTail)) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d("PlayerCorePlugin", "processVideoTail");
            }
            // Param 151 gets the tail time plus 10000 as a string; for example, a tail time of
            // 120000 becomes "130000".
            int pDuration = player.getVideoInfo().getTailTime();
            player.setPlaybackParam(151, String.valueOf(pDuration + 10000));
        }
    }

    /**
     * Undoes per-playback UI state. It clears the debug info, re-adds the hint when the video info
     * asks for it, releases the panel, and drops the subtitle presenter and the AdStrategy. It
     * also marks subtitles as not created, so a later pick-screen-mode change does not rebuild the
     * presenter.
     */
    private void handlePlayerRelease() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28667")) {
            change.ipc$dispatch("28667", new Object[]{this});
            return;
        }
        if (GoPlayHelper.isDebugInfoEnabled(this.mContext)) {
            this.feedsOverlayController.clearInfo();
        }
        if (this.player.getVideoInfo() != null && this.player.getVideoInfo().shouldAddHint()) {
            feedsOverlayController.addHint();
        }
        this.player.releasePanel();
        if (this.subtitlePresenter != null) {
            // The presenter is reset on the main thread: directly when already on it, otherwise at
            // the front of the main queue. The posted runnable checks the field again, because the
            // presenter may have been cleared or replaced before the runnable runs.
            if (isMainThread()) {
                this.subtitlePresenter.reset();
                this.subtitlePresenter = null;
            } else {
                this.mHandler.postAtFrontOfQueue(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28548")) {
                            change.ipc$dispatch("28548", new Object[]{this});
                            return;
                        }
                        if (subtitlePresenter != null) {
                            subtitlePresenter.reset();
                            subtitlePresenter = null;
                        }
                    }
                });
            }
        }
        if (this.adStrategy != null) {
            this.adStrategy.release();
            this.adStrategy = null;
        }
        this.subtitleCreated = false;
    }

    /**
     * Compares the current thread with the main looper's thread to decide whether subtitle
     * teardown can run directly.
     */
    private boolean isMainThread() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28635")) {
            return (Boolean) change.ipc$dispatch("28635", new Object[]{this});
        }
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * A seek only resets the debug overlay's info, and only when debug info is enabled.
     */
    private void handleSeekTo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28706")) {
            change.ipc$dispatch("28706", new Object[]{this});
            return;
        }
        if (GoPlayHelper.isDebugInfoEnabled(this.mContext)) {
            this.feedsOverlayController.resetInfo();
        }
    }

    /**
     * A speed change matters only to the debug overlay. A positive count from the event data is
     * stored, and the overlay is redrawn in either case.
     */
    private void handleSpeedChange(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28677")) {
            change.ipc$dispatch("28677", new Object[]{this, event});
            return;
        }
        if (GoPlayHelper.isDebugInfoEnabled(this.mContext)) {
            Integer count = (Integer) ((Map) event.data).get("count");
            if (count.intValue() > 0) {
                this.feedsOverlayController.setSpeedCount(count);
            }
            this.feedsOverlayController.updateInfo();
        }
    }

    /**
     * Reads what, arg1 and object from the event map; the casts expect Integer values for what and
     * arg1. The what code drives timing reports, batch preload results, debug overlay fields and
     * the interaction error flag.
     */
    private void handlePlayerInfo(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28656")) {
            change.ipc$dispatch("28656", new Object[]{this, event});
            return;
        }
        Map<String, Object> data = (Map) event.data;
        int mwhat = ((Integer) data.get("what")).intValue();
        int extra = ((Integer) data.get("arg1")).intValue();
        Object backContent = data.get("object");
        reportNavStart(mwhat);
        // A batch preload result such as "v1:1;v2:0" is split on ';' and ':' into {v1=true,
        // v2=false}, with any value other than "1" counting as false. The map is then posted as
        // the kukan response.
        if (mwhat == 81004 && backContent != null) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d("PlayerCorePlugin", "MEDIA_INFO_BATCH_PRELOAD_RESULT content=" + backContent.toString());
            }
            Map<String, Boolean> videoResultMap = new HashMap<>();
            StringParams sp = new StringParams(backContent.toString(), ";", ":");
            for (Map.Entry<String, String> entry : sp.getData().entrySet()) {
                videoResultMap.put(entry.getKey(), "1".equals(entry.getValue()));
            }
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d("PlayerCorePlugin", "responseKukuanVideoInfo. vidMap.size=" + videoResultMap.size());
            }
            postKukanVideoInfo(videoResultMap);
        }
        // These branches only copy core strings into the debug overlay. Codes 1017, 2008, 1033,
        // 80005 and 2010 also redraw it; 1021 and 1034 store values without redrawing.
        if (GoPlayHelper.isDebugInfoEnabled(this.mContext)) {
            if (mwhat == 1017 && backContent != null) {
                this.feedsOverlayController.setCoreName(this.player.getPlayerConfig().isNewAlix() ? "NewAlix" : "Alix");
                this.feedsOverlayController.setVideoInfo(this.player.getVideoInfo(), backContent.toString());
                this.feedsOverlayController.updateInfo();
            }
            if (mwhat == 1021 && backContent != null) {
                this.feedsOverlayController.setVideoInfo(this.player.getVideoInfo(), backContent.toString());
            }
            if (mwhat == 2008) {
                if (backContent != null) {
                    this.feedsOverlayController.setDecodeInfo(backContent.toString());
                }
                this.feedsOverlayController.updateInfo();
            }
            if (mwhat == 1033) {
                if (backContent != null) {
                    this.feedsOverlayController.setSourceInfo(backContent.toString());
                }
                this.feedsOverlayController.updateInfo();
            }
            if (mwhat == 1034) {
                if (backContent != null) {
                    this.feedsOverlayController.setStreamInfo(backContent.toString());
                }
            }
            if (mwhat == 80005 && backContent != null) {
                this.feedsOverlayController.setExtraInfo(backContent.toString());
                this.feedsOverlayController.updateInfo();
            }
            if (mwhat == 2010) {
                // Code 2010 carries the first-frame cost in arg1. The perceived start duration is
                // read from the play time map; any error there is logged and skipped, so the cost
                // is still shown.
                int firstFrameCost = ((Integer) data.get("arg1")).intValue();
                this.feedsOverlayController.setFirstFrameCost(firstFrameCost);
                this.feedsOverlayController.updateInfo();
                try {
                    String feelFirstFrame = (String) this.player.getPlayTimeTrack().getPlayTimeMap().get("feelingStartDuration");
                    if (!TextUtils.isEmpty(feelFirstFrame)) {
                        this.feedsOverlayController.setFeelingStartDuration(feelFirstFrame);
                    }
                } catch (Exception e) {
                    LogUtils2.e("PlayerCorePlugin", "get feeling cost error:" + e);
                }
            }
        }
        //读取内核返回的互动数据错误码
        if (mwhat == 82001) {
            PlayerLog2.playLog("内核处理互动数据出错:" + extra);
            this.interactionEnabled = false;
        }
    }

    /**
     * Info codes 1011 and 3011 report start time with an ad, and 1017 without one. The navigation
     * start time comes from the intent stored under the tag "intent", or is -1 when there is no
     * intent, which reportFeelingTurbo ignores.
     */
    private void reportNavStart(int mWhat) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28610")) {
            change.ipc$dispatch("28610", new Object[]{this, mWhat});
            return;
        }
        switch (mWhat) {
            case 1011:
            case 3011:
                Intent intent = (Intent) player.getPlayVideoInfo().getTag("intent");
                reportFeelingTurbo(intent != null ? intent.getLongExtra("navStartTime", -1) : -1, true);
                break;
            case 1017:
                Intent intent2 = (Intent) player.getPlayVideoInfo().getTag("intent");
                reportFeelingTurbo(intent2 != null ? intent2.getLongExtra("navStartTime", -1) : -1, false);
                break;
        }
    }

    /**
     * Records the time from navigation start to now, in milliseconds, as turbotime, together with
     * scene type, VIP, ad and cache dimensions. For example, navTime 1000 and a current time of
     * 1800 give 800. Only the first call with a positive navTime reports.
     */
    private void reportFeelingTurbo(long navTime, boolean withAd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28687")) {
            change.ipc$dispatch("28687", new Object[]{this, navTime, withAd});
            return;
        }
        if (navTime > 0 && !this.feelingReported) {
            this.feelingReported = true;
            long startPlayTime = System.currentTimeMillis();
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d("FEELINGTURBO", "起播秒播的时间 TurboTime = " + (startPlayTime - navTime));
            }
            this.statisticMonitor.startTiming("turbotime", navTime);
            this.statisticMonitor.stopTiming("turbotime", startPlayTime);
            String condition = (String) AnalyticsParams.getPageParams().get("spm-url");
            this.statisticMonitor.setDimension("scencetype", statisticMonitor.getPageType(condition));
            this.statisticMonitor.setDimension("isvip", UserAuth.isVip() ? "1" : "0");
            this.statisticMonitor.setDimension("isadstart", withAd ? "1" : "0");
            PlayerVideoInfo info = this.player.getInfoProxy();
            this.statisticMonitor.setDimension("iscachevideo", !info.isCached() ? "0" : "1");
        }
    }

    //resize相关
    @Subscribe(eventType = {"kubus://player/notification/notify_change_video_cut_mode"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onCutModeChange(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28641")) {
            change.ipc$dispatch("28641", new Object[]{this, event});
            return;
        }
        // The cut mode is the Integer under "value" and goes straight to the resize controller.
        Map<String, Object> data = (Map) event.data;
        int mode = ((Integer) data.get("value")).intValue();
        this.resizeController.setVideoCutMode(mode);
    }

    //切换横竖屏方向
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, eventType = {"kubus://player/notification/notify_change_video_orientation"})
    public void onVideoOrientationChange(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28683")) {
            change.ipc$dispatch("28683", new Object[]{this, event});
            return;
        }
        // The orientation is given to both the player and the resize controller before the resize,
        // so both work from the same value.
        Map<String, Object> data = (Map) event.data;
        int orientation = ((Integer) data.get("value")).intValue();
        this.player.setInterfaceOrientation(orientation);
        this.resizeController.setVideoOrientation(orientation);
        this.resizeController.resize();
    }

    /**
     * When debug info is enabled, fills the debug overlay from the new video info. That includes
     * preload info in player mode 1, and clarity values when the current bitstream has a
     * controller. It then caches the player's video info wrapper for the cut-ad check and applies
     * tail skipping again.
     */
    private void onGetVideoInfoSuccess(final SdkVideoInfo videoState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28646")) {
            change.ipc$dispatch("28646", new Object[]{this, videoState});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d("PlayerCorePlugin", "onGetVideoInfoSuccess");
        }
        if (GoPlayHelper.isDebugInfoEnabled(this.mContext)) {
            this.feedsOverlayController.setCoreName(this.player.getPlayerConfig().isNewAlix() ? "NewAlix" : "Alix");
            if (this.feedsOverlayController != null) {
                this.feedsOverlayController.setVideoInfoTrace(videoState.getVideoInfoTrace());
                if (player.getPlayerConfig().getPlayerMode() == 1) {
                    this.feedsOverlayController.setPreloadInfo(videoState.getPlayVideoInfo().getString("preloadInfo"));
                }
                if (!(videoState.getCurrentBitStream() == null || videoState.getCurrentBitStream().getController() == null)) {
                    this.feedsOverlayController.setClarityInfo(String.valueOf(videoState.getCurrentBitStream().getController().startClarity), String.valueOf(videoState.getCurrentBitStream().getController().tipSwitch));
                }
                this.feedsOverlayController.updateInfo();
            }
        }
        this.youkuVideoInfo = this.player.getYoukuVideoInfo();
        processVideoTail();
    }

    /**
     * Swaps the video view for the type given in the event's value. Nothing happens before the
     * view exists, without a config, or when the view already has that type. On a swap, the player
     * returned by the view replaces the field, and the context's view and config are updated. A
     * new ResizeController is then fed the current video size and the stored screen mode, which
     * defaults to 0.
     */
    @Subscribe(eventType = {"kubus://player/request/request/request_replace_player_view_type"}, priority = 2147483647, threadMode = ThreadMode.MAIN)
    public void replaceTextureView(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28693")) {
            change.ipc$dispatch("28693", new Object[]{this, event});
            return;
        }
        PlayerLog2.loge("PlayerCorePlugin", "replaceTextureView " + event);
        if (event.data == null || this.playerView == null || this.playerView.getVideoView() == null) {
            //未初始化完成
            PlayerLog2.loge("PlayerCorePlugin", "replaceTextureView NULL RETUREN");
            return;
        }
        Map<String, Object> data = (Map) event.data;
        if (data != null) {
            int type = ((Integer) data.get("value")).intValue();
            PlayerConfig playerConfig = this.mPlayerContext.getPlayerConfig();
            PlayerLog2.loge("PlayerCorePlugin", "replaceTextureView replace to " + type);
            if (!(playerConfig == null || this.playerView.getPlayerViewType() == type)) {
                playerConfig.setPlayerViewType(type);
                this.player = (PlayerImpl) this.playerView.replaceVideoView(playerConfig, this.mPlayerContext.getContext());
                this.mPlayerContext.setVideoView(this.playerView.getVideoView());
                this.mPlayerContext.setPlayerConfig(playerConfig);
                resizeController = new ResizeController(this.mPlayerContext, this.playerView.getVideoView());
                int width = this.player.getVideoWidth();
                int height = this.player.getVideoHeight();
                resizeController.onVideoSizeChanged(null, width, height);
                resizeController.setVideoCutMode(PreferenceUtils.getPreferenceInt("screen_mode", 0));
            }
        }
    }

    /**
     * Seek-stop is ignored in DLNA mode and while an interactive novel ad is playing. Otherwise
     * the progress from the event data is used to seek: with accSeekTo for interactive material,
     * and with seekTo otherwise.
     */
    private void handleSeekStop(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28674")) {
            change.ipc$dispatch("28674", new Object[]{this, event});
            return;
        }

        //交互式广告时拖动无效
        if (ModeManager.isDlna(mPlayerContext) || EventBusHelper.requestBooleanByName(mPlayerContext, "kubus://function/notification/novel_ad_is_interact_playing")) {
            return;
        }
        Integer progress = (Integer) ((Map) event.data).get("progress");
        if (PlayerUtil.isInteractiveMaterial(mPlayerContext)) {
            this.player.accSeekTo(progress);
        } else {
            this.player.seekTo(progress);
        }
    }

    /**
     * Marks subtitles as created, builds the presenter on first use and attaches its view to the
     * overlay parent. It then enables or disables subtitles from the stored preference, which
     * defaults to 1 (on).
     */
    private void handleSubtitleUpdate(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28679")) {
            change.ipc$dispatch("28679", new Object[]{this, event});
            return;
        }
        this.subtitleCreated = true;
        int subSwitch = PreferenceUtils.getPreferenceInt("subtitle_switch", 1);
        boolean subtitleEnable = subSwitch == 1;
        if (this.subtitlePresenter == null) {
            this.subtitlePresenter = new SubtitlePresenter(this.mContext, this.mPlayerContext);
            this.subtitlePresenter.addSubtitleViewToParent(feedsOverlayController.getParent());
        }
        this.subtitlePresenter.enableSubtitle(subtitleEnable);
    }

    /**
     * A value of 1 turns eye protection on in AdStrategy; any other value turns it off. A null map
     * or a missing AdStrategy changes nothing.
     */
    private void onEyeModeSwitchChangedDelegate(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28643")) {
            change.ipc$dispatch("28643", new Object[]{this, event});
            return;
        }
        Map<String, Object> data = (Map) event.data;
        boolean isOpen = false;
        if (data != null) {
            if (((Integer) data.get("value")).intValue() == 1) {
                isOpen = true;
            }
            if (this.adStrategy != null) {
                this.adStrategy.setEyeProtectionEnabled(isOpen);
            }
        }
    }

    /**
     * Passes the Boolean under value to the player, and remembers an off choice so that a quality
     * change can apply it again.
     */
    private void handleSubtitleSwitch(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28678")) {
            change.ipc$dispatch("28678", new Object[]{this, event});
            return;
        }
        Map<String, Object> data = (Map) event.data;
        if (data != null) {
            boolean subtitleEnable = ((Boolean) data.get("value")).booleanValue();
            subtitleOff = !subtitleEnable;//缓存用户关闭的状态
            this.player.switchSubtitle(subtitleEnable);
        }
    }

    /**
     * Cancels a batch request by sending param 524 the md5 of all vids joined in list order. For
     * vids a and b the hash input is "ab", the same input requestKukanVideoInfo hashes for its
     * summary prefix.
     */
    private void requestKukanCancel(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28697")) {
            change.ipc$dispatch("28697", new Object[]{this, event});
            return;
        }
        List<String> vidList = (List) event.data;
        String contentBase = "";
        for (String vid : vidList) {
            contentBase += vid;
        }
        String content = Md5Util.md5(contentBase);
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("PlayerCorePlugin", "requestKukanVideoInfoCancel, content=" + content);
        }
        player.setPlaybackParam(524, content);
    }

    /**
     * Requests info for a list of vids. Each result is cached, registered for preload and given a
     * preload URL, and the core then receives a summary built from those URLs. An empty result
     * instead posts false for every requested vid.
     */
    private void requestKukanVideoInfo(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28699")) {
            change.ipc$dispatch("28699", new Object[]{this, event});
            return;
        }
        final List<String> vidList = (List) event.data;
        VideoRequestManager vrm = new VideoRequestManager(this.mContext, player.getPlayerConfig(), this.player.getPlayTimeTrack());
        vrm.requestMultiVideoInfo(vidList, 0, new IMultiVideoInfoCallBack() {
            private static transient IpChange $ipChange;

            @Override
            public void onGetVideoInfoResult(List<SimpleVideoInfo> videoInfos, ConnectStat connectStat) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28555")) {
                    change.ipc$dispatch("28555", new Object[]{this, videoInfos, connectStat});
                    return;
                }
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.d("PlayerCorePlugin", "kukanvideo request success! list.size=" + videoInfos.size());
                }
                Map<String, String> vidMap = new HashMap<>();
                if (videoInfos.size() == 0) {
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.d("PlayerCorePlugin", "requestKukanVideoInfo failed");
                    }
                    Map<String, Boolean> failedMap = new HashMap<>();
                    for (String vid : vidList) {
                        failedMap.put(vid, false);
                    }
                    postKukanVideoInfo(failedMap);
                    return;
                }
                // For each returned video, a minimal SdkVideoInfo with one bitstream is built from
                // the returned stream, so the cache and the preload manager receive the same shape
                // as from a normal request.
                for (SimpleVideoInfo videoInfo : videoInfos) {
                    PlayVideoInfo playVideoInfo = new PlayVideoInfo(videoInfo.getVid());
                    SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(playVideoInfo);
                    Stream stream = videoInfo.getStream();
                    StreamTypes.StreamTypeInfo streamType = StreamTypes.fromStreamType(stream.stream_type);
                    PlaybackStream bitstream = new PlaybackStream(streamType, stream);
                    bitstream.setWidth(stream.width);
                    bitstream.setHeight(stream.height);
                    bitstream.setM3u8Url(stream.m3u8_url);
                    bitstream.setAudioLang(stream.audio_lang);
                    if (stream.stream_ext != null) {
                        bitstream.setSubtitleLang(stream.stream_ext.subtitle_lang);
                        bitstream.setHlsSubtitle(stream.stream_ext.hls_subtitle);
                        bitstream.setHlsLogo(stream.stream_ext.hls_logo);
                    }
                    List<MediaSegment> segments = new ArrayList<>();
                    // Segments that are null, or that have neither a CDN nor an RTMP URL, are left
                    // out. The remaining segments keep their backup CDN list as key URIs.
                    for (Segs it : stream.segs) {
                        if (!(it == null || (it.cdn_url == null && it.rtmp_url == null))) {
                            MediaSegment seg = new MediaSegment(it.fileid, it.size, it.total_milliseconds_video, it.total_milliseconds_audio, it.cdn_url, it.rtmp_url, it.ad);
                            seg.setKeyUris(it.cdn_backup);
                            segments.add(seg);
                        }
                    }
                    bitstream.setSegments(segments);
                    sdkVideoInfo.setCurrentBitStream(bitstream);
                    playVideoInfo.storeString("bitStreamChange", "requestKukanVideoInfo");
                    sdkVideoInfo.setWatermarks(videoInfo.getWatermarks());
                    CacheEntry entry = new CacheEntry(sdkVideoInfo.getVid(), null);
                    entry.setVideoInfo(sdkVideoInfo);
                    int expire = PlayerConfigFlags.getUpsCacheExpire();
                    // Expiry is the current time plus the configured minutes converted to
                    // milliseconds; for example, a setting of 30 adds 1,800,000 ms.
                    entry.setExpireTime(System.currentTimeMillis() + ((long) (expire * 60) * 1000));
                    UpsCache.getInstance().addToFeedCache(entry);
                    YoukuVideoInfo info = new YoukuVideoInfo(sdkVideoInfo);
                    PreloadCacheManager.getInstance().addPreloadInfo(mContext, info.getSdkVideoInfo(), bitstream, info.getPreloadParam());
                    // vidMap is keyed by vid, so a vid returned twice keeps only its last URL. A
                    // null URL from buildPreloadUrl is stored as it is.
                    String url = buildPreloadUrl(info, sdkVideoInfo.getFormat(), bitstream);
                    vidMap.put(sdkVideoInfo.getVid(), url);
                }
                StringBuilder builder = new StringBuilder();
                // Summary format: the md5 of all vids concatenated, then ";", then "[vid]url"
                // entries joined by ";". For vids a and b with URLs u1 and u2 that is md5 of "ab"
                // followed by ";[a]u1;[b]u2". The hash input follows the requested vid list order,
                // as in requestKukanCancel, and the entries follow vidMap's iteration order.
                String vidAll = "";
                for (String vid : vidList) {
                    vidAll += vid;
                }
                for (Map.Entry<String, String> entry : vidMap.entrySet()) {
                    builder.append("[");
                    builder.append(entry.getKey());
                    builder.append("]");
                    builder.append(entry.getValue());
                    builder.append(";");
                }
                String content = Md5Util.md5(vidAll);
                // This branch has at least one entry in vidMap, so the builder ends with a ';'
                // that substring drops.
                content += ";" + builder.toString().substring(0, builder.toString().length() - 1);
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.d("PlayerCorePlugin", "kukanvideorequest, content=" + content);
                }
                // Param 523 receives the summary; the cancel path sends the same hash on param
                // 524.
                player.setPlaybackParam(523, content);
            }
        });
    }

    /**
     * Builds a P2P-resolved URL from the title of the first segment. It returns null when the
     * bitstream is null, has no segments, or its first segment is null. The format argument is
     * passed through to resolveP2pUrl.
     */
    private String buildPreloadUrl(YoukuVideoInfo videoInfo, int formart, PlaybackStream bitstream) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28624")) {
            return (String) change.ipc$dispatch("28624", new Object[]{this, videoInfo, formart, bitstream});
        }
        String cacheUrl = null;
        if (bitstream == null) {
            PlayerLog2.loge("preload", "preloadVideoSegItem bitStream==nul");
            return null;
        }
        List<MediaSegment> segs = bitstream.getSegments();
        if (segs != null && !segs.isEmpty()) {
            MediaSegment seg = segs.get(0);
            if (seg != null) {
                cacheUrl = PlayStartUtil.resolveP2pUrl(videoInfo, formart, seg.getTitle(), true);
            }
        }
        return cacheUrl;
    }

    /**
     * Posts a map from vid to success on the bus. It is used both for batch preload results from
     * the core and for failed batch requests.
     */
    private void postKukanVideoInfo(Map<String, Boolean> videoResultMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28702")) {
            change.ipc$dispatch("28702", new Object[]{this, videoResultMap});
            return;
        }
        Event event = new Event("kubus://player/notification/response_kukan_video_info");
        event.data = videoResultMap;
        this.mPlayerContext.getEventBus().post(event);
    }

    /**
     * Mode 1 switches the subtitle presenter to its full-screen layout and sends the full-screen
     * local broadcast. Modes 0 and 2 switch it back. A null mode or any other value does nothing.
     * The broadcast is sent even when no presenter exists.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING, eventType = {"kubus://player/notification/on_screen_mode_changed"})
    public void onScreenModeChange(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28670")) {
            change.ipc$dispatch("28670", new Object[]{this, event});
            return;
        }
        Integer mode = (Integer) event.data;
        if (mode == null) {
            return;
        }
        switch (mode.intValue()) {
            case 0:
                if (this.subtitlePresenter != null) {
                    this.subtitlePresenter.onScreenModeChange(false);
                    return;
                }
                return;
            case 1:
                if (this.subtitlePresenter != null) {
                    this.subtitlePresenter.onScreenModeChange(true);
                }
                sendFullscreenBroadcast(this.mContext);
                return;
            case 2:
                if (this.subtitlePresenter != null) {
                    this.subtitlePresenter.onScreenModeChange(false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * LocalBroadcastManager delivers the intent only to receivers registered in this app's
     * process.
     */
    private void sendFullscreenBroadcast(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28709")) {
            change.ipc$dispatch("28709", new Object[]{this, context});
            return;
        }
        Intent intent = new Intent("com.youku.phone.player.fullscreen");
        LogUtils2.d("PlayerCorePlugin", "FULLSCREEN_PIP com.youku.phone.player.fullscreen ");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Acts only when getDkEnable returns 1: mode 1 rotates the resize controller to 1 and mode 2
     * to 4; other values do nothing.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING, eventType = {"kubus://player/request/screen_mode_change"})
    public void requestScreenModeChange(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28701")) {
            change.ipc$dispatch("28701", new Object[]{this, event});
            return;
        }
        Integer mode = (Integer) event.data;
        if (getDkEnable() == 1) {
            switch (mode.intValue()) {
                case 1:
                    this.resizeController.changeOrientation(1);
                    return;
                case 2:
                    this.resizeController.changeOrientation(4);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Returns -1 in browse mode, or when the sticky enable_dk event is missing or holds no
     * Integer; otherwise returns that Integer.
     */
    public int getDkEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28622")) {
            return (Integer) change.ipc$dispatch("28622", new Object[]{this});
        }
        if (DesignateModeProviderProxy.isBrowseMode(mContext)) {
            return -1;
        }
        Event event = this.mPlayerContext.getEventBus().getStickyEvent("kubus://player/request/enable_dk");
        return (event == null || !(event.data instanceof Integer)) ? -1 : ((Integer) event.data).intValue();
    }

    /**
     * Runs when the mobile-data tip becomes pending. Param 123 is set to "0", but only when a
     * player exists.
     */
    private void disableFastMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28638")) {
            change.ipc$dispatch("28638", new Object[]{this});
            return;
        }
        if (player != null) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d("fastmode: disable");
            }
            player.setPlaybackParam(123, "0");
        }
    }

    /**
     * When the plugins-created notification arrives, the player is first flagged and then bound to
     * this context, in that order.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, eventType = {"kubus://player/notification/on_plugins_create_finish"})
    public void onPluginCreated(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28659")) {
            change.ipc$dispatch("28659", new Object[]{this, event});
            return;
        }
        this.player.setPluginCreated(true);
        this.player.bind(this.mPlayerContext);
    }

    private void unregisterNetworkReceiver() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28724")) {
            change.ipc$dispatch("28724", new Object[]{this});
            return;
        }
        // Any exception from unregisterReceiver, such as the one Android throws for a receiver
        // that is not registered, is logged and swallowed.
        try {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d(PlayerConstants.TAG_PLAYER, "unregisterNetworkReceiver ---> mNetWorkReceiver is null:" + (networkReceiver == null));
            }
            if (networkReceiver != null) {
                this.mContext.unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }
        } catch (Exception e) {
            LogUtils2.e("PlayerCorePlugin", e);
        }
    }

    /**
     * Registers at most one receiver: a non-null field skips registration, and
     * unregisterNetworkReceiver clears the field. The callback maps the connection type to
     * playback param 982: "2" for Wi-Fi, "1" for mobile, and "0" for anything else.
     */
    private void registerNetworkReceiver() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28688")) {
            change.ipc$dispatch("28688", new Object[]{this});
            return;
        }
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d(PlayerConstants.TAG_PLAYER, "registerNetworkReceiver ---> coreplugin");
        }
        if (networkReceiver == null) {
            networkReceiver = new NetWorkBroadcastReceiver();
            networkReceiver.addCallback(new NetWorkBroadcastReceiver.NetWorkCallBack() {
                private static transient IpChange $ipChange;

                @Override
                public void netWorkChange(NetWorkBroadcastReceiver.NetType type) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28560")) {
                        change.ipc$dispatch("28560", new Object[]{this, type});
                        return;
                    }
                    // Uses the context's current player and does nothing when the context has
                    // none. The player field is used only for the log tag.
                    if (mPlayerContext.getPlayer() != null) {
                        if (type == NetWorkBroadcastReceiver.NetType.WIFI) {
                            if (player != null && player.getPlayVideoInfo() != null) {
                                PlayerLog2.logWithTag(player.getPlayVideoInfo().getLogTag(), "用户网络状态--wifi");
                            }
                            mPlayerContext.getPlayer().setPlaybackParam(982, "2");
                        } else if (type == NetWorkBroadcastReceiver.NetType.MOBILE) {
                            if (player != null && player.getPlayVideoInfo() != null) {
                                PlayerLog2.logWithTag(player.getPlayVideoInfo().getLogTag(), "用户网络状态--移动网络");
                            }
                            mPlayerContext.getPlayer().setPlaybackParam(982, "1");
                        } else {
                            if (player != null && player.getPlayVideoInfo() != null) {
                                PlayerLog2.logWithTag(player.getPlayVideoInfo().getLogTag(), "用户网络状态--无网");
                            }
                            mPlayerContext.getPlayer().setPlaybackParam(982, "0");
                        }
                    }
                }
            });
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            // From SDK 34 on, the receiver is registered with RECEIVER_NOT_EXPORTED so that other
            // apps cannot send to it. Earlier versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= 34) {
                this.mContext.registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.mContext.registerReceiver(networkReceiver, filter);
            }
        }
    }

    /**
     * Detaches this plugin's hooks from the player. That covers the context's event poster as a
     * play and statistics listener, the play event and preload listeners, the resume interceptor,
     * and the remove-black and P2P listeners. It then resets the binding and releases resources.
     * The player object itself stays referenced by this plugin.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING, eventType = {"kubus://feed/notify_remove_listener"})
    public void removePlayerListener(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28692")) {
            change.ipc$dispatch("28692", new Object[]{this, event});
            return;
        }
        this.player.removePlayEventListener(this.mPlayerContext.getEventPoster());
        this.player.removePlayStatisticListener(this.mPlayerContext.getEventPoster());
        this.player.removePlayEventListener(this.playEventListener);
        this.player.removePlayEventListener(this.statListener);
        this.player.removePendingStartInterceptor(this.resumeListener);
        this.player.setRemoveBlackListener((RemoveBlackListener) null);
        this.player.setOnPlayerP2PListener(null);
        this.player.resetBindState();
        this.player.releaseResources();
    }

    /**
     * A negative or non-Integer value turns DK off in the resize controller; zero or more turns it
     * on. The view is resized in either case.
     */
    @Subscribe(eventType = {"kubus://player/request/enable_dk"}, priority = 1, threadMode = ThreadMode.POSTING)
    @SuppressLint({"NewApi"})
    public void enableDK(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28616")) {
            change.ipc$dispatch("28616", new Object[]{this, event});
            return;
        }
        Integer mode = event.data instanceof Integer ? (Integer) event.data : -1;
        if (mode.intValue() < 0) {
            this.resizeController.setDkEnabled(false);
        } else {
            this.resizeController.setDkEnabled(true);
        }
        this.resizeController.resize();
    }

    /**
     * Picking turns on only for a positive mode together with video info whose features include
     * RETARGET. The render listener is then attached, the mode stored, and the rotation angle and
     * pickType reset. Otherwise interaction and pick mode are turned off and the pick filter is
     * disabled. The resize controller is updated and resized in both cases.
     */
    @Subscribe(eventType = {"kubus://player/interaction/pick_enable"}, priority = 1, threadMode = ThreadMode.POSTING)
    @SuppressLint({"NewApi"})
    public void enablePick(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28617")) {
            change.ipc$dispatch("28617", new Object[]{this, event});
            return;
        }
        Integer mode = event.data instanceof Integer ? (Integer) event.data : -1;
        SdkVideoInfo videoInfo = this.player.getVideoInfo();
        if (mode.intValue() <= 0 || videoInfo == null || !PlayerUtil.hasVideoFeature(videoInfo, "RETARGET")) {
            this.interactionEnabled = false;
            this.pickMode = 0;
            this.resizeController.setPickEnabled(false);
            disablePickFilter();
        } else {
            this.interactionEnabled = true;
            this.player.setRenderMiddlewareListener(this.renderListener);
            this.pickMode = mode.intValue();
            this.rotationAngle = 0.0f;
            this.pickType = -1;
            this.resizeController.setPickEnabled(true);
        }

        this.resizeController.resize();
        if (LogUtils2.DEBUG) {
            LogUtils2.e("PlayerCorePlugin", "PICK_ENABLE " + mode);
        }
    }

    //关闭retarget滤镜
    private void disablePickFilter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28612")) {
            change.ipc$dispatch("28612", new Object[]{this});
            return;
        }
        // Filter 13, logged as the pick filter, receives only enable=0. With no player, nothing is
        // sent.
        if (player != null) {
            Map<String, String> params = new HashMap<>();
            params.put("enable", "0");
            if (LogUtils2.DEBUG) {
                LogUtils2.e("PlayerCorePlugin", "mPlayer.setFilter Player.FILTER_PICK, " + params);
            }
            player.setFilter(13, params);
        }
    }

    /**
     * Besides steering applyFrameCenter's choice of center, a DEFAULT choice cancels any pending
     * 44033 return to the frame center. Any other choice clears the touching flag, so frame data
     * can move the window again.
     */
    @Subscribe(eventType = {"kubus://player/interaction/pick_select"}, threadMode = ThreadMode.POSTING)
    public void onPickSelected(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28653")) {
            change.ipc$dispatch("28653", new Object[]{this, event});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.e("PlayerCorePlugin", "onPickSelected " + event.data);
        }
        String select = event.data instanceof String ? (String) event.data : null;
        this.pickSelect = TextUtils.isEmpty(select) ? "DEFAULT" : select;

        if ("DEFAULT".equalsIgnoreCase(pickSelect)) {
            mUiHandler.removeMessages(44033);
            pickTouching = true;//用户主动设置默认后，禁用算法跳动
        } else {
            pickTouching = false;
        }

        if (LogUtils2.DEBUG) {
            LogUtils2.e("PlayerCorePlugin", "PICK_SELECT mSelect=" + pickSelect);
        }
    }

    /**
     * Answers with the people in view: names from the latest frame's onlyYou map that also appear
     * in personMap, in the set's iteration order. The answer is an empty list when either
     * collection is missing.
     */
    @Subscribe(eventType = {"kubus://player/interaction/pick_target_list"}, threadMode = ThreadMode.POSTING)
    public void getCurrentPickList(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28621")) {
            change.ipc$dispatch("28621", new Object[]{this, event});
            return;
        }
        List<Data.Person> list = new ArrayList<>();
        if (!(this.pickPersonNames == null || personMap == null)) {
            for (String k : pickPersonNames) {
                Data.Person pick = personMap.get(k);

                if (pick != null) {
                    list.add(pick);
                }
            }
        }

        if (LogUtils2.DEBUG) {
            LogUtils2.e("PlayerCorePlugin", "PICK_TARGET_LIST " + list.size());
        }
        mPlayerContext.getEventBus().response(event, list);
    }

    /**
     * Answers with every person from the loaded data, or with an empty list before type-0 data has
     * loaded.
     */
    @Subscribe(eventType = {"kubus://player/interaction/pick_all_target_list"}, threadMode = ThreadMode.POSTING)
    public void getAllPickList(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28619")) {
            change.ipc$dispatch("28619", new Object[]{this, event});
            return;
        }
        List<Data.Person> list = new ArrayList<>();
        if (personMap != null) {
            list.addAll(personMap.values());
        }

        if (LogUtils2.DEBUG) {
            LogUtils2.e("PlayerCorePlugin", "PICK_ALL_TARGET_LIST " + list.size());
        }
        mPlayerContext.getEventBus().response(event, list);
    }

    /**
     * Converts the window from the event, given in screen pixels, into fractions of the measured
     * video view. It sends them to filter 13 together with the visible area, then applies the
     * current center again. The geometry is recomputed only when left, top and height are all
     * Integers; otherwise the previous values are sent again. Nothing is sent with no player, when
     * the data is not a map, or before the first successful measurement.
     */
    @Subscribe(eventType = {"kubus://player/interaction/pick_window_setting"}, threadMode = ThreadMode.POSTING)
    public void updatePickWindow(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28727")) {
            change.ipc$dispatch("28727", new Object[]{this, event});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.e("PlayerCorePlugin", "PICK_WINDOW_SETTING " + event.data);
        }
        if (player != null && event.data instanceof Map) {

            HashMap<String, String> params = new HashMap<>();
            Object value = ((Map) event.data).get("enable");
            // The window is hidden when enable is the Integer 0, or when pickType is not 1. Any
            // other enable value shows it.
            String hidden = ((value instanceof Integer) && 0 == (int) value) ? "1" : "0";
            if (1 != pickType) {
                hidden = "1";
            }

            //视频尺寸
            value = ((Map) event.data).get("left");
            Object value1 = ((Map) event.data).get("top");
            Object value2 = ((Map) event.data).get("height");

            if ((value instanceof Integer)
                    && (value1 instanceof Integer)
                    && (value2 instanceof Integer)) {

                View videoView = playerView.getVideoView();
                if (videoView == null) {
                    return;
                }

                // A missing video view, or one that is not yet measured, ends the call without
                // sending anything.
                int playerH = videoView.getMeasuredHeight();
                int playerW = videoView.getMeasuredWidth();
                if (playerH <= 0 || playerW <= 0) {
                    return;
                }

                // With an activity, height and width come from PlayerUtils3's max and min screen
                // sizes. Without one, they come from the display's reported height and width.
                int screenH = 0;
                int screenW = 0;
                if (mPlayerContext.getActivity() != null) {
                    screenH = PlayerUtils3.getMaxScreenSize(mPlayerContext.getActivity());
                    screenW = PlayerUtils3.getMinScreenSize(mPlayerContext.getActivity());
                } else {
                    screenH = DisplayUtils.getScreenHeight(mContext);
                    screenW = DisplayUtils.getScreenWidth(mContext);
                }

                // Worked example with player 1920x1080, screenW 1080 and screenH 2340:
                // halfScreenOffset = 540/1920 = 0.28125, half_gap = 420, offsetLeft = 0.21875 and
                // offsetRight = 1500/1920 = 0.78125. For left 100, top 700 and height 200:
                // pickLeft = 520/1920 ≈ 0.271, gap = 630, pickTop = 70/1080 ≈ 0.065, pickRight =
                // (100 + 200·1920/1080 + 420)/1920 ≈ 0.456, and pickBottom = 270/1080 = 0.25.
                visibleHeight = playerH;
                visibleWidth = screenW;

                halfScreenOffset = visibleWidth * 0.5f / playerW;

                float total_gap = playerW - visibleWidth;
                float half_gap = total_gap / 2;

                offsetLeft = (half_gap) * 1.0f / playerW;
                offsetRight = (playerW + visibleWidth) / 2.0f * 1.0f / playerW;

                pickLeft = (((int) value) + half_gap) * 1.0f / playerW;
                // (screenH - playerH) / 2 uses integer division before the float assignment, so an
                // odd difference loses its half pixel; for example, 1261 gives 630.
                float gap = (screenH - playerH) / 2;
                pickTop = (((int) value1 - gap)) * 1.0f / playerH;

                pickRight = (((int) value) + ((int) value2) * 1.0f * playerW / playerH + half_gap) * 1.0f / playerW;
                pickBottom = (((int) value1) - gap + ((int) value2)) * 1.0f / playerH;
            }

            // halfScreenOffset stays 0 until a measured update succeeds, so this method sends no
            // filter settings computed from an unmeasured view.
            if (0 == halfScreenOffset) {
                if (LogUtils2.DEBUG) {
                    LogUtils2.e("PlayerCorePlugin", "updatePickWindow skip,not init halfScreenOffset");
                }
                return;
            }

            // mask keeps its previous value unless the event carries an Integer for it.
            value = ((Map) event.data).get("mask");
            if (value instanceof Integer) {
                pickMask = (int) value;
            }
            params.put("enable", "1");
            params.put("hidden", hidden);
            params.put("left", String.valueOf(pickLeft));
            params.put("top", String.valueOf(pickTop));
            params.put("right", String.valueOf(pickRight));
            params.put("bottom", String.valueOf(pickBottom));
            params.put("offset_left", String.valueOf(offsetLeft));
            params.put("offset_right", String.valueOf(offsetRight));
            params.put("visible_width", String.valueOf(visibleWidth));
            params.put("visible_height", String.valueOf(visibleHeight));
            params.put("refresh", "0");
            params.put("mask", String.valueOf(pickMask));

            if (LogUtils2.DEBUG) {
                LogUtils2.e("PlayerCorePlugin", "mPlayer.setFilter Player.FILTER_PICK, " + params);
            }
            player.setFilter(13, params);

            // For pickType 1, the center applied again is the dragged position while touching and
            // the frame center otherwise. For any other type it is the middle, 0.5.
            float center;
            if (1 == pickType) {
                center = pickTouching ? moveCenter : pickCenter;
            } else {
                center = 0.5f;
            }
            setPickCenterWithOffset(center);
        }
    }

    /**
     * Moves the pick center by a Float fraction of the width; non-Float data is ignored. A new
     * drag starts from pickCenter, and the result is clamped to 0..1: for example, 0.5 + 0.2 gives
     * 0.7, and a further + 0.5 clamps to 1. Each call also posts show_control_continue on the bus.
     */
    @Subscribe(eventType = {"kubus://player/interaction/pick_move"}, threadMode = ThreadMode.POSTING)
    public void movePick(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28636")) {
            change.ipc$dispatch("28636", new Object[]{this, event});
            return;
        }

        if (LogUtils2.DEBUG) {
            LogUtils2.e("PlayerCorePlugin", "PICK_MOVE " + event.data);
        }

        if (event.data instanceof Float) {
            float offset = (float) event.data;

            if (!pickTouching) {
                moveCenter = pickCenter;
            }

            moveCenter += offset;
            if (moveCenter < 0) moveCenter = 0;
            if (moveCenter > 1) moveCenter = 1;
            pickTouching = true;
            setPickCenterWithOffset(moveCenter);

            // Removing the pending message first means only the last drag's timer can fire, so the
            // return to the frame center counts from the final movement.
            mUiHandler.removeMessages(44033);
            if (!"DEFAULT".equalsIgnoreCase(pickSelect)) {
                //用户如果没有切换成DEFAULT选项，画面3秒后自动聚焦到智能画面
                mUiHandler.sendEmptyMessageDelayed(44033, 3 * 1000);
            }
            Event showEvent = new Event("kubus://player/request/show_control_continue");
            mPlayerContext.getEventBus().post(showEvent);
        }
    }

    /**
     * Turns a center in 0..1 into the left offset of a visible window whose half width is
     * halfScreenOffset, clamped so the window stays in range. Example: halfScreenOffset 0.25
     * allows offsets 0..0.5; center 0.9 gives 0.65, clamped to 0.5, and center 0.1 gives -0.15,
     * clamped to 0. It is skipped before measurement and outside pick mode.
     */
    private void setPickCenterWithOffset(float center) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28716")) {
            change.ipc$dispatch("28716", new Object[]{this, center});
            return;
        }
        if (0 == halfScreenOffset) {
            if (LogUtils2.DEBUG) {
                LogUtils2.e("PlayerCorePlugin", "setPickCenterWithOffset return, halfScreenOffset not init");
            }
            return;
        }

        if (pickMode <= 0) {
            if (LogUtils2.DEBUG) {
                LogUtils2.e("PlayerCorePlugin", "setPickCenterWithOffset return, not pick Mode");
            }
            return;
        }

        float offset = center - halfScreenOffset;
        float scale2 = 1.0f - halfScreenOffset * 2;
        if (offset < 0) offset = 0;
        if (offset > scale2) offset = scale2;
        // The refresh flag passed to the player is true only when the player's current state is 9.
        boolean refresh = (player.getCurrentState() == 9);
        if (LogUtils2.DEBUG) {
            LogUtils2.e("PlayerCorePlugin", "setPickCenterWithOffset center=" + center + " offset=" + offset + " refresh=" + refresh);
        }
        player.setPickCenter(offset, refresh);
    }

    /**
     * Rebuilds the subtitle presenter for the new pick screen mode. The old presenter is reset on
     * the main thread. If subtitles were created during this playback, a new presenter is attached
     * with the mode.
     */
    @Subscribe(eventType = {"kubus://player/interaction/pick_screen_mode"}, threadMode = ThreadMode.POSTING)
    public void onScreenModeChanged(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28672")) {
            change.ipc$dispatch("28672", new Object[]{this, event});
            return;
        }
        if (event.data instanceof Integer) {
            int mode = (Integer) event.data;
            LogUtils2.d("PlayerCorePlugin", "onScreenModeChanged: " + mode);
            // re-new SubtitlePresenter after onScreenModeChanged
            if (subtitlePresenter != null) {
                if (isMainThread()) {
                    subtitlePresenter.reset();
                    subtitlePresenter = null;
                } else {
                    // When the reset has to be posted, the runnable clears the field only if it
                    // still holds the old presenter. Otherwise the new presenter created just
                    // below would be dropped when the posted reset runs.
                    final SubtitleContract.Presenter oldPresenter = subtitlePresenter;
                    mHandler.postAtFrontOfQueue(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "28565")) {
                                change.ipc$dispatch("28565", new Object[]{this});
                                return;
                            }
                            oldPresenter.reset();
                            if (subtitlePresenter == oldPresenter) {
                                subtitlePresenter = null;
                            }
                        }
                    });
                }
            }
            if (subtitleCreated) {
                LogUtils2.d("PlayerCorePlugin", "re-new SubtitlePresenter: " + mode);
                subtitlePresenter = new SubtitlePresenter(mContext, mPlayerContext);
                subtitlePresenter.addSubtitleViewToParent(feedsOverlayController.getParent(), mode);
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/interaction/pick_lock"}, threadMode = ThreadMode.MAIN)
    public void onPickScreenLock(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28650")) {
            change.ipc$dispatch("28650", new Object[]{this, event});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.e("PlayerCorePlugin", "onPickScreenLock " + event.data);
        }

        if (event.data instanceof Integer) {
            event.data.equals(1);
        }
    }

    /**
     * Activity start schedules the audio check and rebinds the player to the activity. Activity
     * stop cancels the audio check. Other types and null events are ignored.
     */
    @Subscribe(eventType = {"kubus://activity/notification/on_activity_start",
            "kubus://activity/notification/on_activity_stop"}, threadMode = ThreadMode.POSTING)
    public void onActivityStateChange(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28639")) {
            change.ipc$dispatch("28639", new Object[]{this, event});
            return;
        }

        if (event == null) return;

        String type = event.type;
        switch (type) {
            case "kubus://activity/notification/on_activity_start":
                resetPlayerState();
                player.bindActivity(mPlayerContext.getActivity());
                break;
            case "kubus://activity/notification/on_activity_stop":
                onActivityStop();
                break;
            default:
                break;
        }
    }

    /**
     * Counterpart of resetPlayerState: cancels the audio check that method schedules, when a
     * player exists.
     */
    private void onActivityStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28721")) {
            change.ipc$dispatch("28721", new Object[]{this});
            return;
        }
        if (player != null) {
            player.cancelAudioCheck();
        }
    }

    /**
     * Only schedules the player's audio check, and only when a player exists. It is called on real
     * start, quality change, pre-ad start and activity start.
     */
    private void resetPlayerState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28611")) {
            change.ipc$dispatch("28611", new Object[]{this});
            return;
        }
        if (this.player != null) {
            this.player.scheduleAudioCheck();
        }
    }

    /**
     * 匹配次数统计
     */
    private int incrementMatchCount(PlayVideoInfo playVideoInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28629")) {
            return (Integer) change.ipc$dispatch("28629", new Object[]{this, playVideoInfo});
        }
        // 如果playVideoInfo为null直接返回-1
        if (playVideoInfo == null) {
            return -1;
        }
        // Counts are kept in PlayVideoInfo as decimal strings under byPassDataMatchCount, so they
        // stay with that video's info. The method returns the new count, or -1 when there is no
        // info.
        int matchCount = getIntInfo(playVideoInfo, "byPassDataMatchCount");
        matchCount++;
        playVideoInfo.storeString("byPassDataMatchCount", String.valueOf(matchCount));
        return matchCount;
    }

    private int incrementMissCount(PlayVideoInfo playVideoInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28630")) {
            return (Integer) change.ipc$dispatch("28630", new Object[]{this, playVideoInfo});
        }
        // 如果playVideoInfo为null直接返回-1
        if (playVideoInfo == null) {
            return -1;
        }
        // Same scheme under byPassDataMissCount. applyDataMap calls this only when the empty
        // marker is newly written, so a run of misses adds 1.
        int missCount = getIntInfo(playVideoInfo, "byPassDataMissCount");
        missCount++;
        playVideoInfo.storeString("byPassDataMissCount", String.valueOf(missCount));
        return missCount;
    }

    /**
     * A missing key reads as "0". A stored value containing any non-digit character, such as "-1",
     * reads as 0.
     */
    private int getIntInfo(PlayVideoInfo playVideoInfo, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28620")) {
            return (Integer) change.ipc$dispatch("28620", new Object[]{this, playVideoInfo, key});
        }
        String tempString = playVideoInfo.getStringOrDefault(key, "0");
        return TextUtils.isDigitsOnly(tempString) ? Integer.parseInt(tempString) : 0;
    }

    /**
     * 竖屏视频显示时，起播前开启自动surface设置
     */
    @Subscribe(eventType = {"kubus://player/notification/on_vertical_video_show"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onVerticalVideoShow(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28681")) {
            change.ipc$dispatch("28681", new Object[]{this, event});
            return;
        }
        // When a vertical video with video_mode 1 shows before real start, param 2029 is set to
        // "1", and onVerticalVideoShowEnd sets it back to "0". Any exception from a missing or
        // mistyped value is swallowed, leaving the param unchanged.
        if (autoSurfaceEnabled) {
            try {
                Map<String, Object> dataMap = (Map<String, Object>) event.data;
                int videoMode = (int) dataMap.get("video_mode");
                if (videoMode == 1 && !this.player.realStarted()) {
                    this.player.setPlaybackParam(2029, "1");
                }
            } catch (Exception e) {
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_vertical_video_show_anim_end"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onVerticalVideoShowEnd(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28682")) {
            change.ipc$dispatch("28682", new Object[]{this, event});
            return;
        }
        // Resets param 2029 to "0" while auto surface is on, whether or not the show handler set
        // it.
        if (autoSurfaceEnabled) {
            this.player.setPlaybackParam(2029, "0");
        }
    }

    @Subscribe(eventType = {"kubus://player/request/set_render_listener"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void setOnRenderListener(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28714")) {
            change.ipc$dispatch("28714", new Object[]{this, event});
        }
    }
}
