/*
 * Builds and drives one video player on top of BasePlayerImpl. The constructor picks an event
 * bridge and a default statistics track, wires two PlayEventRelay listeners, installs config
 * getters and decode settings, and then installs the default data-source processor and request
 * factory. A play request enters through goPlay or playVideo, which may stop early for a delegated
 * session, and reaches playVideoInternal. There codec choice, ad headers, history and page
 * analytics are attached before the base class requests video info. Results come back through
 * infoRelay, onSecondVideoInfo, onMultiVideoInfo and the failure callbacks, which rebuild
 * youkuVideoInfo, apply ad, subtitle and start-point rules, and post kubus events through
 * bindState, mostly from the main thread via runOnMainThread. Separate handlers keep the screen
 * awake during playback and poll the audio output route until destroy clears them.
 */
package com.youku.player2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.alimm.xadsdk.base.model.AdInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.analytics.utils.AnalyticsParams;
import com.youku.arch.beast.apas.Apas;
import com.youku.arch.beast.apas.ApasConfigure;
import com.youku.core.config.UpsConfig;
import com.youku.core.context.AppContext;
import com.youku.kubus.Event;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.mediaplayer.IMediaPlayer;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerEventNotifier;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.phone.lifecycle.LifeCycleManager;
import com.youku.phone.lifecycle.app.OnAppBackground;
import com.youku.player.PlayerConstants;
import com.youku.player.config.PlayerConfigManager;
import com.youku.player.goplay.GoPlayHelper;
import com.youku.player.goplay.Point;
import com.youku.player.init.PlayerFileManager;
import com.youku.player.init.RemoteSoLoader;
import com.youku.player.init.TemplateLoader;
import com.youku.player.p2p.P2pManager;
import com.youku.player.util.DeviceUtils;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog2;
import com.youku.player.util.PlayerSettings;
import com.youku.player.util.TLogProxy;
import com.youku.player.util.TaskRunner;
import com.youku.player2.ad.AdPlayInfo;
import com.youku.player2.api.IVideoCache;
import com.youku.player2.audio.HeadSetManager;
import com.youku.player2.bindState.EventBridge;
import com.youku.player2.bindState.ForcePostEventBridge;
import com.youku.player2.bindState.IInteractiveToContextState;
import com.youku.player2.data.Result;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.startup.ConfigInitializer;
import com.youku.player2.multiups.MultiUpsRequest;
import com.youku.player2.plugin.ad.AdPlugin;
import com.youku.player2.plugin.ad.CacheVideoAdInterceptor;
import com.youku.player2.plugin.baseplayer.ConfigGetters;
import com.youku.player2.plugin.baseplayer.LiveToVodPlugin;
import com.youku.player2.plugin.baseplayer.PlayRequestFactory;
import com.youku.player2.plugin.baseplayer.PlayerHistoryManager;
import com.youku.player2.plugin.baseplayer.TLogEventSender;
import com.youku.player2.plugin.baseplayer.datasource.PlaylistDataSource;
import com.youku.player2.plugin.player3gTip.IPlayer3gStrategy;
import com.youku.player2.plugin.resize.rotation.RotationDataSource;
import com.youku.player2.request.LocalVideoInfoRequest;
import com.youku.player2.util.AdUtil;
import com.youku.player2.util.FileUtils2;
import com.youku.player2.util.PlayStartUtil;
import com.youku.player2.util.PlayerUtils3;
import com.youku.player2.cache.CacheWorkThread;
import com.youku.playerservice.BasePlayerImpl;
import com.youku.playerservice.Chain;
import com.youku.playerservice.IDataSourceProcessor;
import com.youku.playerservice.IPlayerProxy;
import com.youku.playerservice.IPlayerTrack;
import com.youku.playerservice.IPreloadStrategy;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.PlayEventListener;
import com.youku.playerservice.PlayEventRelay;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.RealInterceptionChain;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.cache.UpsCache;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamSelector;
import com.youku.playerservice.data.StreamTypes;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.statistics.StatisticsPlayerTrack;
import com.youku.playerservice.util.PlayLogger;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.concurrent.Callable;
import com.youku.statistics.ShortVideoTrack;
import com.youku.uplayer.OnPlayerP2PListener;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.xadsdk.playerad.AdDataHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerImpl extends BasePlayerImpl implements IInteractiveToContextState, IPlayerProxy {

    /**
     * Instant-runtime hook read at the top of every method: when AndroidInstantRuntime.support
     * accepts it for the method's id string, the call goes to ipc$dispatch with the receiver and
     * arguments, and the method body below is skipped, returning the dispatched result where the
     * method has one.
     */
    private static transient IpChange $ipChange;
    public static String TAG = "PlayerImpl";

    @Deprecated
    public static boolean legacyEnabled = true;

    static {
        // Runs once when the class loads, so debug output for every instance follows the app's
        // debuggable flag.
        setDebugEnabled(AppContext.isDebuggable());
    }

    /**
     * Static, so it is shared by all players in the process: once init or onRealVideoStart sets it
     * after PlayerFileManager reports all files ready, later players skip the file setup and the
     * JSON dump.
     */
    private static boolean playerConfigLoaded;
    public boolean extraFlag;
    protected YoukuVideoInfo youkuVideoInfo;
    /**
     * Set by goPlay and cleared by onGetVideoInfoFailed and by postVideoInfoSuccess on the main
     * thread; volatile so a write made on one thread is seen by readers on another.
     */
    private volatile boolean playPending;
    private volatile boolean pendingTimeout;
    /**
     * 预加载策略
     */
    protected IPreloadStrategy preloadStrategy;
    /**
     * Set by bind and cleared by releaseResources; every reader here null-checks it, because info
     * callbacks can arrive while no context is bound.
     */
    protected PlayerContext mPlayerContext;
    /**
     * Passed to FileUtils2.createResult when a second info response is validated in
     * onSecondVideoInfo.
     */
    private IVideoCache videoCache;
    /** The page holding the player is paused (not in picture-in-picture); set by PlayerLifecyclePlugin. */
    public boolean activityPaused;
    /** When set, layout changes of the player view do not resize the video unless the config forces it. */
    public boolean skipChangeVideoSize;
    private HeadSetManager headSetManager;
    /**
     * Chosen once in initFromConfig; postEvent, activePlugin, getState, bind, resetBindState and
     * resetHoldBridgeState all go through this one bridge.
     */
    private EventBridge bindState;
    private PlayerModule playerInitTrack;
    private CacheVideoAdInterceptor pluginController;
    private PlayerHistoryManager basePlayerPlugin;
    private ChannelSubscribeInterceptor bitStreamCallback;
    private Context mContext;
    private float videoAspectRatio;
    /**
     * Guards initPlayer so its setup runs at most once per instance; volatile so the flag is
     * visible across threads.
     */
    private volatile boolean isInited;
    private boolean mStayAwake;
    /**
     * While false, errorListener, the final step of onGetVideoInfoFailed and onStartPlayAD post
     * their own kubus events; once setPluginCreated(true) runs those posts are skipped and
     * onStartPlayAD defers to the base class instead.
     */
    private volatile boolean pluginCreated;
    private PlayEventRelay errorListener;
    private List<Event> eventList = new CopyOnWriteArrayList<>();
    /**
     * 3G播放策略
     */
    public IPlayer3gStrategy player3gStrategy;
    /**
     * 获取视频信息失败时的拦截器
     */
    private List<Interceptor<PlayErrorInfo>> interceptorList = new ArrayList<>();
    /**
     * Runs on CacheWorkThread's work looper, not the main looper (that is mMainHandler). It
     * carries only message 4353, and handling it calls updateAudioOutputInfo, which queues the
     * next 4353 itself, so once started the audio-route check repeats until cancelAudioCheck or
     * destroy removes it.
     */
    private Handler mainHandler = new Handler(CacheWorkThread.getWorkLooper()) {
        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23940")) {
                ipChange.ipc$dispatch("23940", new Object[]{this, msg});
                return;
            }
            switch (msg.what) {
                case 4353:
                    updateAudioOutputInfo();
                    break;
            }

        }
    };
    /**
     * Main-looper handler behind runOnMainThread and delayedAudioCheck; destroy drops everything
     * still queued on it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Combined with mStayAwake in updateSurfaceScreenOn: the video view is kept lit only when both
     * are true, so a caller can turn the behaviour off even while playback wants it on.
     */
    private boolean mScreenOnWhilePlaying = true;
    /**
     * Listener registered in initFromConfig and again in build; it turns playback lifecycle
     * callbacks into stayAwake changes and performs the work for the first video-info success.
     */
    private PlayEventRelay infoRelay = new PlayEventRelay() {
        @Override
        public void onGetVideoInfoSuccess(SdkVideoInfo videoInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24085")) {
                ipChange.ipc$dispatch("24085", new Object[]{this, videoInfo});
                return;
            }

            PlayerLog.traceBegin("PlayerImpl-onGetVideoInfoSuccess");
            // onSecondVideoInfo tags its info "second" before calling listeners and has already
            // done this same work itself, so the relay returns here instead of repeating it for
            // the second response.
            if (Boolean.TRUE.equals(videoInfo.getTag("second"))) {
                return;
            }
            AdUtil.sendUpsLinkEvent(videoInfo.getVideoInfo(), 0, null);
            // Rebuilt first because every later step in this method reads this field or the object
            // taken from it, including notifyPluginManagerVideoInfo, which reads it through
            // getYoukuVideoInfo when its posted runnable runs.
            youkuVideoInfo = new YoukuVideoInfo(videoInfo);
            notifyPluginManagerVideoInfo();
            PlayerImpl.this.applyAdAndSubtitleInfo(youkuVideoInfo);
            PlayerImpl.this.doAdFreeFlow(PlayerImpl.this.youkuVideoInfo);
            applyStartTimeReset(videoInfo);
            reportAdRequestEnd(youkuVideoInfo);
            postYoukuVideoInfoSuccess(youkuVideoInfo);
        }

        @Override
        public void onStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24093")) {
                ipChange.ipc$dispatch("24093", new Object[]{this});
                return;
            }

            // Start and new-request callbacks keep the screen on; pause, release, error and
            // completion below turn it off; real start turns it on again.
            stayAwake(true);
        }

        @Override
        public void onPause() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24087")) {
                ipChange.ipc$dispatch("24087", new Object[]{this});
                return;
            }

            stayAwake(false);
        }

        @Override
        public void onRelease() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24090")) {
                ipChange.ipc$dispatch("24090", new Object[]{this});
                return;
            }

            stayAwake(false);
        }

        @Override
        public boolean onError(IMediaPlayer mp, Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24082")) {
                return (boolean) ipChange.ipc$dispatch("24082", new Object[]{this, mp, msg});
            }

            stayAwake(false);
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24079")) {
                ipChange.ipc$dispatch("24079", new Object[]{this, mp});
                return;
            }

            stayAwake(false);
        }

        @Override
        public void onNewRequest(PlayVideoInfo playVideoInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24086")) {
                ipChange.ipc$dispatch("24086", new Object[]{this, playVideoInfo});
                return;
            }

            stayAwake(true);
        }

        @Override
        public void onRealVideoStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24089")) {
                ipChange.ipc$dispatch("24089", new Object[]{this});
                return;
            }

            stayAwake(true);
            // Real playback start also re-sends the current info to the plugin manager, after the
            // screen flag is updated.
            notifyPluginManagerVideoInfo();
        }
    };

    private HeadSetManager.HeadSetListener headSetListener = new HeadSetManager.HeadSetListener() {
        @Override
        public void onHeadSetState(boolean connected) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23984")) {
                ipChange.ipc$dispatch("23984", new Object[]{this, Boolean.valueOf(connected)});
                return;
            }

            // Property 81 is "1" without a wired headset and "2" with one, the same encoding init
            // uses for the first value at startup.
            String value = "1";
            if (connected) {
                value = "2";
            }
            LogUtils2.d(PlayerConstants.TAG_PLAYER, "onHeadSetState --> " + value);
            // The value goes both to the running playback via setPlaybackParam and into the
            // properties via addProperty, and then the full audio route is re-read so latency and
            // mode follow the plug change.
            setPlaybackParam(81, value);
            addProperty(81, value);
            updateAudioOutputInfo();
        }

        @Override
        public void onBlueSetStateChange() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23982")) {
                ipChange.ipc$dispatch("23982", new Object[]{this});
                return;
            }

            PlayerLog2.playLog("onBlueSetState --> ");
            // A Bluetooth change is not read at once; delayedAudioCheck re-reads the route one
            // second later on the main looper.
            delayedAudioCheck();
        }
    };
    /**
     * Registered with LifeCycleManager by registerLifeCallback on the first play call and removed
     * by stop and release; it only forwards to the inherited onBackground.
     */
    OnAppBackground appBackgroundListener = new OnAppBackground() {
        @Override
        public void onBackground() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24034")) {
                ipChange.ipc$dispatch("24034", new Object[]{this});
                return;
            }

            PlayerImpl.this.onBackground();
        }
    };
    /**
     * Set by registerLifeCallback and cleared by unregisterLifeCallback, so repeated play calls
     * register the background listener once.
     */
    boolean lifeCallbackRegistered = false;

    /**
     * Leaves every setup step undone; only the two-argument constructor runs initFromConfig and
     * initPlayer.
     */
    protected PlayerImpl() {
    }

    /**
     * Order is required: the base constructor stores the config, initFromConfig sets mContext and
     * the listeners, and initPlayer then reads both the config (applyDecodeConfig) and the context
     * (PlayerModule, HeadSetManager).
     */
    public PlayerImpl(Context context, PlayerConfig playerParams) {
        super(context, playerParams);
        initFromConfig(context, playerParams);
        initPlayer();
    }

    private void initFromConfig(Context context, PlayerConfig playerParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24195")) {
            ipChange.ipc$dispatch("24195", new Object[]{this, context, playerParams});
            return;
        }

        // mContext is assigned before setPlayerTrack(null) below, because the default track is
        // constructed with it.
        ConfigInitializer.initConfigFetcher(context);
        this.mContext = context;

        // An "isHoldBridge" extra of true selects ForcePostEventBridge, whose forced mode
        // resetHoldBridgeState later turns off; a missing or false value selects the plain
        // EventBridge.
        if (!playerParams.getExtras().getBoolean("isHoldBridge", false)) {
            this.bindState = new EventBridge();
        } else {
            this.bindState = new ForcePostEventBridge();
        }

        // Null asks the override below to build and tag the default statistics track.
        setPlayerTrack(null);
        // A media error becomes an on_player_error event carrying msg.what as "what" and msg.arg1
        // as "extra", posted only while plugins are not created; either way this relay returns
        // true.
        errorListener = new PlayEventRelay() {
            @Override
            public boolean onError(IMediaPlayer mp, Message msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24025")) {
                    return (boolean) ipChange.ipc$dispatch("24025", new Object[]{this, mp, msg});
                }

                Event event = new Event("kubus://player/notification/on_player_error");
                HashMap<String, Object> data = new HashMap<>();
                data.put("what", msg.what);
                data.put("extra", msg.arg1);
                event.data = data;
                if (!PlayerImpl.this.pluginCreated) {
                    PlayerImpl.this.postEvent(event);
                }

                return true;
            }
        };
        this.addPlayEventListener(errorListener);
        this.addPlayEventListener(infoRelay);
        setConfigCenter(new ApasConfigure());

        // P2P permission is asked of P2pManager on each isUseP2P call, so a change in its PCDN
        // setting applies to the next query.
        setOnPlayerP2PListener(new OnPlayerP2PListener() {
            @Override
            public boolean isUseP2P() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24040")) {
                    return (boolean) ipChange.ipc$dispatch("24040", new Object[]{this});
                }
                LogUtils2.d("PlayerCorePlugin", "isUseP2P");
                return P2pManager.getInstance().isPcdnAllowed();
            }
        });
    }

    @Override
    public void setPlayerTrack(IPlayerTrack playerTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24386")) {
            ipChange.ipc$dispatch("24386", new Object[]{this, playerTrack});
            return;
        }

        // A caller-supplied track is passed through unchanged and untagged; only null gets a
        // default.
        if (playerTrack == null) {
            // Config and extras are null-checked; an "is_short_video" extra equal to "1" selects
            // ShortVideoTrack, and any other value, or none, selects StatisticsPlayerTrack.
            String isShortVideo = (getPlayerConfig() != null && getPlayerConfig().getExtras()!=null) ? getPlayerConfig().getExtras().getString("is_short_video") : null;
            if ("1".equals(isShortVideo)) {
                playerTrack = new ShortVideoTrack(this.mContext, this);
            } else {
                playerTrack = new StatisticsPlayerTrack(this.mContext, this);
            }
            // The track asks for dynamic values by key; only "apsVersion" is answered, with the
            // current Apas version, and every other key yields null.
            playerTrack.setDynamicProperties(new Callable() {
                @Override
                public Object call(String key) {
                    return getDynamicValue(key);
                }

                public String getDynamicValue(String key) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24044")) {
                        return (String) ipChange.ipc$dispatch("24044", new Object[]{this, key});
                    }

                    switch (key) {
                        case "apsVersion":
                            return Apas.getInstance().getCurrentVersion();
                    }
                    return null;
                }
            });
            // The default track is stored under the "player_track" tag before the base class takes
            // it.
            setTag("player_track", playerTrack);
        }
        super.setPlayerTrack(playerTrack);
    }

    /**
     * 初始化播放器
     */
    public void initPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24273")) {
            ipChange.ipc$dispatch("24273", new Object[]{this});
            return;
        }

        // Later calls return at once; the flag is set before the work, so an exception partway
        // through leaves the rest of setup undone and it is not retried.
        if (isInited) {
            return;
        }
        isInited = true;
        long initStartTime = System.currentTimeMillis();
        // initOrange must run before applyDecodeConfig, which reads "4k_support" through the
        // config getter installed there.
        initOrange();
        this.initTrackAndPlayerInfo();
        this.applyDecodeConfig(getPlayerConfig());
        this.init();
        long stopTime = System.currentTimeMillis();
        // Elapsed wall time in milliseconds goes under PlayerInitTime, e.g. a start of 1000 and a
        // stop of 1042 record "42".
        long initTimes = stopTime - initStartTime;
        getPlayTimeTrack().getPlayTimeMap().put("PlayerInitTime", String.valueOf(initTimes));
        // Constructed with this player at the end of setup and not kept in any field here.
        new LiveToVodPlugin(this);
    }

    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24319")) {
            ipChange.ipc$dispatch("24319", new Object[]{this});
            return;
        }

        super.pause();
    }

    /**
     * 埋点初始化
     */
    private void initTrackAndPlayerInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24277")) {
            ipChange.ipc$dispatch("24277", new Object[]{this});
            return;
        }

        TLogProxy.getInstance().setEventSender(new TLogEventSender());
        // PlayerModule is built with mContext, which initFromConfig has already set; getTrack2
        // returns this instance.
        playerInitTrack = new PlayerModule(mContext);
    }

    public PlayerModule getTrack2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24257")) {
            return (PlayerModule) ipChange.ipc$dispatch("24257", new Object[]{this});
        }

        return playerInitTrack;
    }

    private void initOrange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24272")) {
            ipChange.ipc$dispatch("24272", new Object[]{this});
            return;
        }

        // The fetcher is always added to the proxy; only the getter choice and group registration
        // depend on Apas being enabled.
        ConfigFetcher fetcher = ConfigFetcher.getInstance();
        OrangeConfigProxy.getInstance().addConfigFetcher(fetcher);

        if (Apas.getInstance().apsEnabled()) {
            OrangeConfigProxy.getInstance().setConfigGetter(ConfigGetters.getApasGetter());
        } else {
            OrangeConfigProxy.getInstance().setConfigGetter(ConfigGetters.getOrangeGetter());
            // Only the non-Apas path registers these four groups with the fetcher.
            fetcher.registerGroup("network_retry_config");
            fetcher.registerGroup("youku_player_config");
            fetcher.registerGroup("youku_hls_config");
            fetcher.registerGroup("youku_vpm_config");
        }
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24271")) {
            ipChange.ipc$dispatch("24271", new Object[]{this});
            return;
        }

        // Runs once per process for all players: files are initialised here and the flag is set
        // only when they are all ready; if not, onRealVideoStart sets it later.
        if (!playerConfigLoaded) {
            PlayerFileManager.getInstance().initFiles();
            if (PlayerFileManager.getInstance().isAllReady()) {
                String jsonString = PlayerFileManager.getInstance().toJsonString();
                LogUtils2.d(TAG, "setPlayerConfig=" + jsonString);

                playerConfigLoaded = true;

            }
        }


        // Passing null makes the overrides below install the default PlaylistDataSource and
        // PlayRequestFactory.
        this.setDataSourceProcessor(null);
        this.setRequestFactory(null);

        // The manager is only created here with its listener; headset broadcasts are registered
        // later by onHeadSetConnected.
        headSetManager = new HeadSetManager(this.mContext).setListener(headSetListener);
        String value = "1";
        if (headSetManager.isWiredHeadsetOn())
            value = "2";
        this.addProperty(81, value);
    }

    @Override
    public void setDataSourceProcessor(IDataSourceProcessor dataSourceProcessor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24354")) {
            ipChange.ipc$dispatch("24354", new Object[]{this, dataSourceProcessor});
            return;
        }
        // Null falls back to a PlaylistDataSource bound to this player and its play-time track.
        if (null == dataSourceProcessor) {
            dataSourceProcessor = new PlaylistDataSource(this, this.getPlayTimeTrack());
        }
        super.setDataSourceProcessor(dataSourceProcessor);
    }

    @Override
    public void setRequestFactory(VideoInfoRequest.Factory requestFactory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24401")) {
            ipChange.ipc$dispatch("24401", new Object[]{this, requestFactory});
            return;
        }

        // Null falls back to a PlayRequestFactory built from this player's context, config and
        // play-time track.
        if (null == requestFactory) {
            requestFactory = new PlayRequestFactory(this.mContext, this, getPlayerConfig(), this.getPlayTimeTrack());
        }
        super.setRequestFactory(requestFactory);
    }

    /**
     * 获得视频信息
     */
    @Override
    public YoukuVideoInfo getYoukuVideoInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24266")) {
            return (YoukuVideoInfo) ipChange.ipc$dispatch("24266", new Object[]{this});
        }

        // Null until a first-info success, second info, multi info or info failure rebuilds it.
        return this.youkuVideoInfo;
    }

    @Override
    public void pauseWithData(Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24320")) {
            ipChange.ipc$dispatch("24320", new Object[]{this, data});
            return;
        }

        // The data argument is ignored; this only pauses, through this class's pause override.
        pause();
    }

    /**
     * 销毁播放器
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24196")) {
            ipChange.ipc$dispatch("24196", new Object[]{this});
            return;
        }

        // Removing all pending work on both handlers ends the repeating 4353 audio check and any
        // queued main-thread posts before the base class tears down.
        eventList.clear();
        mMainHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        super.destroy();
    }

    /**
     * 开始一场播放。
     */
    public void goPlay(PlayVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24269")) {
            ipChange.ipc$dispatch("24269", new Object[]{this, videoInfo});
            return;
        }

        // Unlike playVideo, goPlay calls super.playVideo directly, so it skips the delegation
        // checks and the hand-off of type 1 to the work looper.
        registerLifeCallback();
        PlayerLog2.playLog("goplay" + videoInfo.vid);
        PlayerLog.traceBegin("goplay");
        this.getPlayTimeTrack().addTrace("goplay");
        this.pendingTimeout = false;
        LogUtils2.d("detailPlay", "goplay start");
        // Play type 1 never waits; other types wait only when isPendingPlay reports true, and the
        // choice is kept both in playPending and as "pending" = "yes" or "no" on the request.
        if (videoInfo.getPlayType() == 1) {
            PlayerLog2.playLog("no pending, start player direct!");
            this.playPending = false;
            videoInfo.putString("pending", "no");
        } else {
            if (isPendingPlay()) {
                PlayerLog2.playLog("pending, start player when recieve outer play!");
                this.playPending = true;
                videoInfo.putString("pending", "yes");
            } else {
                PlayerLog2.playLog("no pending, start player direct!");
                this.playPending = false;
                videoInfo.putString("pending", "no");
            }
        }
        super.playVideo(videoInfo);
        PlayerLog.traceEnd("goplay");
    }

    @Override
    public void playVideo(PlayVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24322")) {
            ipChange.ipc$dispatch("24322", new Object[]{this, videoInfo});
            return;
        }

        registerLifeCallback();
        this.getPlayTimeTrack().addTrace("opPlay");
        // A request flagged navthenplay, or carrying the session id of the play already in
        // progress, counts as delegated: only timing and play2Ts are recorded and nothing new is
        // started.
        if (videoInfo.getBoolean("navthenplay", false) || isDelegatedBySessionId(videoInfo.getSessionId())) {
            this.getPlayTimeTrack().onStartDelegatePlayVideo();
            putTimestamp("play2Ts", System.currentTimeMillis());
            PlayerLog2.playLog("playfrom detailbase goplay then return!");
            return;
        } else if (videoInfo.getPlayType() == 4) {
            LogUtils2.d(TAG, "Live play video");
            this.getPlayTimeTrack().onStartNavPreProcess();
        } else {
            // openActivityPlay sets the activity-create time in the play-time track to -1.
            if (videoInfo.getBoolean("openActivityPlay", false)) {
                this.getPlayTimeTrack().setD_Activity_Create_time(-1);
            }
        }
        // Forced posting on a ForcePostEventBridge is turned off before each new play.
        resetHoldBridgeState();
        LogUtils2.d(TAG, "playVideo mPlayer=" + this + ", vid=" + videoInfo.getVid());
        // Type 1 is posted to the CacheWorkThread looper and starts later on that thread; every
        // other type starts on the calling thread.
        if (videoInfo.getPlayType() == 1) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24051")) {
                        ipChange.ipc$dispatch("24051", new Object[]{this});
                        return;
                    }

                    PlayerImpl.super.playVideo(videoInfo);
                }
            });
        } else {
            super.playVideo(videoInfo);
        }
    }

    private void updateSurfaceScreenOn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24428")) {
            ipChange.ipc$dispatch("24428", new Object[]{this});
            return;
        }

        // Nothing happens until a context with a video view is bound; setKeepScreenOn runs through
        // View.post so it executes on the view's UI thread.
        if (mPlayerContext != null) {
            final View videoView = mPlayerContext.getVideoView();
            if (videoView != null) {
                videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "24056")) {
                            ipChange.ipc$dispatch("24056", new Object[]{this});
                            return;
                        }

                        PlayerLog2.playLog(videoView + " updateSurfaceScreenOn mScreenOnWhilePlaying="  + mScreenOnWhilePlaying + " mStayAwake=" + mStayAwake);
                        // Both flags are read when the post runs, so if they change between
                        // posting and running, the latest values win.
                        videoView.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
                    }
                });
            }
        }
    }

    /**
     * 更新播放器是否需要保持唤醒
     */
    private void stayAwake(boolean mStayAwake) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24415")) {
            ipChange.ipc$dispatch("24415", new Object[]{this, Boolean.valueOf(mStayAwake)});
            return;
        }

        // The parameter shadows the field, so this.mStayAwake is needed to store it.
        this.mStayAwake = mStayAwake;
        PlayerLog2.playLog("stayAwake " + mStayAwake);
        updateSurfaceScreenOn();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24406")) {
            ipChange.ipc$dispatch("24406", new Object[]{this, Boolean.valueOf(screenOn)});
            return;
        }

        // The base setting is applied first; the local copy then feeds updateSurfaceScreenOn.
        super.setScreenOnWhilePlaying(screenOn);
        mScreenOnWhilePlaying = screenOn;
        PlayerLog2.playLog("setScreenOnWhilePlaying " + screenOn);
        updateSurfaceScreenOn();
    }

    protected boolean isDelegatedBySessionId(String sessionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24278")) {
            return (boolean) ipChange.ipc$dispatch("24278", new Object[]{this, sessionId});
        }

        // Only a non-empty session id equal to the request's matches; the stored id is then
        // cleared, so a given id delegates once and a repeat of the same request plays normally.
        if (currentVideoInfo != null && currentVideoInfo.getSessionId() != null && !"".equals(currentVideoInfo.getSessionId())
                && currentVideoInfo.getSessionId().equals(sessionId)) {
            currentVideoInfo.setSessionId(null);
            PlayerLog2.playLog("playfrom  goplay then return by sessionId!");
            return true;
        }
        return false;
    }

    public void setBasePlayerPlugin(PlayerHistoryManager plugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24382")) {
            ipChange.ipc$dispatch("24382", new Object[]{this, plugin});
            return;
        }

        basePlayerPlugin = plugin;
    }

    public PlayerHistoryManager getBasePlayerPlugin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24240")) {
            return (PlayerHistoryManager) ipChange.ipc$dispatch("24240", new Object[]{this});
        }

        return basePlayerPlugin;
    }

    /**
     * 真正开始播放
     * @param videoInfo 播放信息
     */
    @Override
    protected void playVideoInternal(PlayVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24323")) {
            ipChange.ipc$dispatch("24323", new Object[]{this, videoInfo});
            return;
        }

        // More than 5 recorded H265 errors, e.g. 6, forces H264 and marks the request disableH265;
        // at 5 or fewer the decode preference from the player config is used.
        if (PlayerConfigManager.getInstance().getH265ErrorCount() > 5) {
            StreamTypes.setPreferredCodec("H264");
            videoInfo.putBoolean("disableH265", true);
            PlayerLog2.keyLog(videoInfo.getUniqueKey(), "播放器h265出错五次以上，不再支持h265");
        } else {
            StreamTypes.setPreferredCodec(PlayerConfigManager.getInstance().getConfig().result.decode);
        }
        // Preferences, device score and the config's stream type are attached as request values
        // before the request is built.
        videoInfo.putString("ABRResPref4G", VideoQualityPrefs.get4gAbrMode());
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "playerimpl playVideoInternal");
        videoInfo.setLanguageCode(GoPlayHelper.getPreferredLanguage());
        videoInfo.putString("deviceScore", String.valueOf(PlayerUtils3.getDeviceScore()));
        videoInfo.putString("uspType", "" + getPlayerConfig().getStreamType());
        this.getPlayTimeTrack().addTrace("adParamter");
        // AdPlayInfo is built with 7 as its second argument and the request's "wt" value truncated
        // to int; the ad parameters derived from it replace videoInfo.headers.
        AdPlayInfo adPlayInfoUpsAD = new AdPlayInfo(videoInfo.getVid(), 7, false, videoInfo.isLocal(), videoInfo.getSource(), videoInfo.getPlaylistId(), videoInfo.getCdnUrl(), null, false, false, videoInfo.getPlayerType(), (int) videoInfo.getDouble("wt", 0));
        videoInfo.headers = AdPlugin.buildAdRequestParams(this.mContext, videoInfo, adPlayInfoUpsAD);
        this.getPlayTimeTrack().addTrace("historyRead");
        // History is applied only when a history plugin has been set and the request is not marked
        // playFirst.
        if (basePlayerPlugin != null) {
            if (!videoInfo.getBoolean("playFirst", false)) {
                basePlayerPlugin.applyPlayHistory(videoInfo);
            }
        }
        // An arouse request marked playFirst sets the player config's stream type to 2; that
        // config object persists, so later requests also read 2 as uspType.
        if (videoInfo.getBoolean("isArouse", false)) {
            if (videoInfo.getBoolean("playFirst", false)) {
                this.getPlayerConfig().setStreamType(2);
            }
        }
        this.getPlayTimeTrack().addTrace("historyReadDone");
        //初始化scm/spm-url
        Map<String, String> params = AnalyticsParams.getPageParams();
        String scm = params.get("scm");
        String spmUrl = params.get("spm-url");
        videoInfo.storeString("spm-url", spmUrl);
        videoInfo.storeString("scm", scm);
        videoInfo.putString("vvSource", spmUrl);

        // Subtitle and cronet library paths are pushed to the core before every play, then the
        // base class continues the request.
        setupSubtitleFont();
        setupCronetSo();

        super.playVideoInternal(videoInfo);
    }

    private void setupSubtitleFont() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24408")) {
            ipChange.ipc$dispatch("24408", new Object[]{this});
            return;
        }

        // Font paths are set only when wryh.ttf exists in the template font directory.
        String tfFilePath = TemplateLoader.sFontFileDir + "/wryh.ttf";
        File file = new File(tfFilePath);
        if (file.exists()) {
            setDefaultFontFilePath(tfFilePath);
            setSubtitleFontPath(TemplateLoader.sFontFileDir);
        }
        // The action is sent even when no subtitle library path is loaded, in that case with an
        // empty bundle.
        Bundle bundle = new Bundle();
        if (RemoteSoLoader.subtitleSoPath != null) {
            bundle.putString("so_path", RemoteSoLoader.subtitleSoPath);
        }
        this.doAction("setSubtitleSo", bundle);
    }

    @Override
    public boolean isPlayable(PlayVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24282")) {
            return (boolean) ipChange.ipc$dispatch("24282", new Object[]{this, videoInfo});
        }

        // Preloaded info is reused only for play types other than 1 and only when its vid equals
        // the request's.
        if (videoInfo.getPlayType() != 1 && this.preloadStrategy != null && this.preloadStrategy.getPreLoadVideoInfo() != null && this.preloadStrategy.getPreLoadVideoInfo().getVid().equals(videoInfo.vid)) {
            PlayerLog2.playLog("hit auto play preloadInfo");
            LogUtils2.d(TAG, "命中联播缓存");
            this.getPlayTimeTrack().addTrace("hitLIANBO");
            SdkVideoInfo upsVideoInfoAuto = this.preloadStrategy.getPreLoadVideoInfo();
            PlaybackStream currentPlaybackStream = upsVideoInfoAuto.getCurrentBitStream();
            // A preload without a current stream cannot be reused, so this returns false.
            if (currentPlaybackStream == null) {
                return false;
            }
            int newQuality = videoInfo.getQualityLevel();
            int oldQuality = currentPlaybackStream.getQuality();
            PlayVideoInfo oldVideoInfo = upsVideoInfoAuto.getPlayVideoInfo();
            int prevQuality = 0;
            if (oldVideoInfo != null) {
                prevQuality = oldVideoInfo.getQualityLevel();
            }
            // -1 means no requested quality, so any preload matches; otherwise the request must
            // equal the preload stream's quality or the quality it was preloaded with. Example:
            // request 4, stream 2, preloaded with 3 returns false; request 3 with the same preload
            // is accepted.
            if (newQuality != -1 && newQuality != oldQuality && newQuality != prevQuality) {
                PlayerLog2.playLog("联播清晰度不符合预期，退出联播! preQ=" + prevQuality + " curQ=" + newQuality + " curP=" + oldQuality);
                return false;
            }
            videoInfo.putString("preloadInfo", "lianbo");
            // The preload is rebound to this request, marked "preloadInfo" = "lianbo", and fed to
            // the base onGetVideoInfoSuccess before true is returned.
            upsVideoInfoAuto.setPlayVideoInfo(videoInfo);
            this.onGetVideoInfoSuccess(upsVideoInfoAuto);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24289")) {
            return (boolean) ipChange.ipc$dispatch("24289", new Object[]{this, mp, Integer.valueOf(what), Integer.valueOf(extra)});
        }

        // Unlike errorListener, this posts on_player_error on every error whether or not plugins
        // are created, then returns the base handler's result.
        Event event = new Event("kubus://player/notification/on_player_error");
        HashMap<String, Object> data = new HashMap<>();
        data.put("what", what);
        data.put("extra", extra);
        event.data = data;
        postEvent(event);

        return super.onError(mp, what, extra);
    }

    @Override
    public void onGetVideoInfoFailed(final PlayErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24299")) {
            ipChange.ipc$dispatch("24299", new Object[]{this, errorInfo});
            return;
        }

        // The after-play plugin event is posted even on failure, and the pending flag is dropped.
        postCreateAfterPlayPlugin();
        this.playPending = false;
        // youkuVideoInfo is rebuilt from the error's info so getYoukuVideoInfo still returns data
        // for the failed play.
        this.youkuVideoInfo = new YoukuVideoInfo(errorInfo.getVideoInfo());

        // A copy is used so the final interceptor appended here does not accumulate in
        // interceptorList across failures.
        List<Interceptor<PlayErrorInfo>> list = new ArrayList<>(interceptorList);
        list.add(new Interceptor<PlayErrorInfo>() {
            @Override
            public void intercept(Chain<PlayErrorInfo> chain) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24067")) {
                    ipChange.ipc$dispatch("24067", new Object[]{this, chain});
                    return;
                }

                // The final step runs on the main thread: it posts on_get_video_info_failed only
                // while plugins are not created, and always hands the chain's current
                // PlayErrorInfo to the base method.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "24060")) {
                            ipChange.ipc$dispatch("24060", new Object[]{this});
                            return;
                        }

                        Event event = new Event("kubus://player/notification/on_get_video_info_failed");
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("go_play_exception", errorInfo);
                        event.data = data;
                        if (!PlayerImpl.this.pluginCreated) {
                            PlayerImpl.this.postEvent(event);
                        }

                        PlayerImpl.super.onGetVideoInfoFailed(chain.getParam());
                    }
                });
            }
        });
        // Starts at index 0, so registered interceptors see the error before the final step.
        RealInterceptionChain<PlayErrorInfo> chain = new RealInterceptionChain<>(list, 0, errorInfo);
        chain.proceed();
    }

    @Override
    public void notifyGetVideoInfoFailed(final PlayErrorInfo errorInfo) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24285")) {
            ipChange.ipc$dispatch("24285", new Object[]{this, errorInfo});
            return;
        }

        // Both the event and the base notification run later on the main thread; here the event is
        // posted regardless of pluginCreated.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24073")) {
                    ipChange.ipc$dispatch("24073", new Object[]{this});
                    return;
                }

                Event event = new Event("kubus://player/notification/on_get_video_info_failed");
                HashMap<String, Object> data = new HashMap<>();
                data.put("go_play_exception", errorInfo);
                event.data = data;
                postEvent(event);

                PlayerImpl.super.notifyGetVideoInfoFailed(errorInfo);
            }
        });
    }

    @Override
    public void onFirstVideoInfo(VideoSourceInfo localVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24294")) {
            ipChange.ipc$dispatch("24294", new Object[]{this, localVideoInfo});
            return;
        }

        super.onFirstVideoInfo(localVideoInfo);
    }

    @Override
    public void onMultiVideoInfo(SdkVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24296")) {
            ipChange.ipc$dispatch("24296", new Object[]{this, videoInfo});
            return;
        }

        // Multi-response info replaces youkuVideoInfo and gets the start-time reset before the
        // base class handles it.
        youkuVideoInfo = new YoukuVideoInfo(videoInfo);

        applyStartTimeReset(videoInfo);
        super.onMultiVideoInfo(videoInfo);
    }

    @Override
    public void onSecondVideoInfo(SdkVideoInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24311")) {
            ipChange.ipc$dispatch("24311", new Object[]{this, info});
            return;
        }

        AdUtil.sendUpsLinkEvent(info.getVideoInfo(), 0, null);
        youkuVideoInfo = new YoukuVideoInfo(info);
        // The history start (HISTORY_SLICE_START, default 0) is shifted by PlayStartUtil against
        // the new info's points and stored as repositionAD on the response's request.
        final long start = PlayStartUtil.adjustPositionForPoints(
                new Double(getPlayVideoInfo().getDouble("HISTORY_SLICE_START", 0)).longValue(), youkuVideoInfo);
        info.getPlayVideoInfo().putDouble("repositionAD", new Double(start));

        // Base handling runs before the ad, subtitle and file checks below.
        super.onSecondVideoInfo(info);

        applyAdAndSubtitleInfo(youkuVideoInfo);

        doAdFreeFlow(youkuVideoInfo);

        // If FileUtils2 reports failure, its code and message become a PlayErrorInfo sent through
        // notifyGetVideoInfoFailed and no success is reported.
        Result result = FileUtils2.createResult(mContext, youkuVideoInfo, videoCache);
        if (!result.success) {
            final PlayErrorInfo errorInfo = new PlayErrorInfo(info);
            errorInfo.setErrorCode(result.code);
            errorInfo.setErrorMsg(result.msg);
            notifyGetVideoInfoFailed(errorInfo);
            return;
        } else {
            applyStartTimeReset(info);
            reportAdRequestEnd(youkuVideoInfo);

            // Tagged before listeners run so infoRelay recognises the second response and returns
            // early.
            info.putTag("second", Boolean.TRUE);
            for (PlayEventListener playEventListener : getVariableGroup().getPlayEventListeners()) {
                // PlayerEventNotifier instances are not called with the second response.
                if (!(playEventListener instanceof PlayerEventNotifier)) {
                    playEventListener.onGetVideoInfoSuccess(info);
                }
            }
            //兼容旧event
            postVideoInfoSuccess(info);
        }

        // Reached only on success; the failure branch returns before this trace.
        PlayerLog2.traceLog("onSecendUpsSuccessDone");
    }

    private void setupCronetSo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24352")) {
            ipChange.ipc$dispatch("24352", new Object[]{this});
            return;
        }

        Bundle bundle = new Bundle();
        // Same pattern as the subtitle library: the action is always sent, with cronet_so_path
        // only when a path is known.
        if (RemoteSoLoader.cronetSoPath != null) {
            bundle.putString("cronet_so_path", RemoteSoLoader.cronetSoPath);
        }
        this.doAction("setCronetSo", bundle);
    }

    private void notifyPluginManagerVideoInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24426")) {
            ipChange.ipc$dispatch("24426", new Object[]{this});
            return;
        }

        // mPlayerContext is checked again inside the post because releaseResources may clear it
        // before the runnable executes.
        if (mPlayerContext != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "23947")) {
                        ipChange.ipc$dispatch("23947", new Object[]{this});
                        return;
                    }

                    if (mPlayerContext != null) {
                        AdUtil.updatePolitics(mPlayerContext.getPluginManager(), getYoukuVideoInfo());
                    }
                }
            });
        }
    }

    /**
     * 处理免广投放逻辑
     */
    private void doAdFreeFlow(YoukuVideoInfo youkuVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24198")) {
            ipChange.ipc$dispatch("24198", new Object[]{this, youkuVideoInfo});
            return;
        }

        // Filtering needs a non-empty bid list of type 7 and a bound context; the full-screen
        // state at this moment is passed to the filter.
        AdInfo adInfo = youkuVideoInfo.getAdInfo();
        if (adInfo != null && adInfo.getBidInfoListByType(7) != null &&
                adInfo.getBidInfoListByType(7).size() != 0) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "doAdFreeFlow: mPlayerContext = " + mPlayerContext);
            }
            if (mPlayerContext != null) {
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "doAdFreeFlow: isFull = " + (ModeManager.isFullScreen(mPlayerContext)));
                }
                AdDataHelper.filterAdData(adInfo, ModeManager.isFullScreen(mPlayerContext));
            }
        }
    }

    private void reportAdRequestEnd(YoukuVideoInfo youkuVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24200")) {
            ipChange.ipc$dispatch("24200", new Object[]{this, youkuVideoInfo});
            return;
        }

        // Lists ad start times each followed by a semicolon, e.g. points at 0 and 300000 give
        // "0;300000;", and no points give "".
        StringBuffer stringBuffer = new StringBuffer();
        List<Point> points = youkuVideoInfo.getAdPoints();
        for (Point point : points) {
            stringBuffer.append(point.start).append(";");
        }
        String adType = AdUtil.getAdLabel(youkuVideoInfo);
        Bundle bundle = new Bundle();
        bundle.putString("adType", adType);
        bundle.putString("adStartTimes", stringBuffer.toString());
        IPlayerTrack playerTrack = getPlayerTrack();
        // Skipped when no track is set, so nothing is reported.
        if (playerTrack != null) {
            playerTrack.onAction("onAdReqEnd", bundle);
        }
    }

    /**
     * 回调播放信息成功的监听
     */
    private void postVideoInfoSuccess(final SdkVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24207")) {
            ipChange.ipc$dispatch("24207", new Object[]{this, videoInfo});
            return;
        }

        // Posts the rich-info event with the youkuVideoInfo field as read when the runnable runs,
        // then the plain-info event with the given SdkVideoInfo, and only then clears playPending.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23950")) {
                    ipChange.ipc$dispatch("23950", new Object[]{this});
                    return;
                }

                Event event1 = new Event("kubus://player/notification/on_get_youku_video_info_success");
                HashMap<String, Object> data1 = new HashMap<>();
                data1.put("video_url_info", youkuVideoInfo);
                event1.data = data1;
                postEvent(event1);

                Event event2 = new Event("kubus://player/notification/on_get_video_info_success");
                HashMap<String, Object> data2 = new HashMap<>();
                data2.put("video_url_info", videoInfo);
                event2.data = data2;
                postEvent(event2);
                playPending = false;
            }
        });
    }

    /**
     * 回调播放信息成功的监听
     */
    private void postYoukuVideoInfoSuccess(final YoukuVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24210")) {
            ipChange.ipc$dispatch("24210", new Object[]{this, videoInfo});
            return;
        }

        // Posts only the rich-info event, with the object captured at call time rather than the
        // field.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23956")) {
                    ipChange.ipc$dispatch("23956", new Object[]{this});
                    return;
                }

                Event event = new Event("kubus://player/notification/on_get_youku_video_info_success");
                HashMap<String, Object> data = new HashMap<>();
                data.put("video_url_info", videoInfo);
                event.data = data;
                postEvent(event);
            }
        });
    }

    @Override
    public void onRealVideoStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24309")) {
            ipChange.ipc$dispatch("24309", new Object[]{this});
            return;
        }

        super.onRealVideoStart();

        // Finishes the config step init could not complete because files were not yet ready; the
        // flag is set on an immediate CPU task, not on this thread.
        if (!playerConfigLoaded && PlayerFileManager.getInstance().isAllReady()) {
            TaskRunner.runTask("PlayerImpl_onRealVideoStart", TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "23961")) {
                        ipChange.ipc$dispatch("23961", new Object[]{this});
                        return;
                    }

                    String jsonString = PlayerFileManager.getInstance().toJsonString();
                    LogUtils2.d(TAG, "setPlayerConfig=" + jsonString);
                    playerConfigLoaded = true;
                }
            });
        }

        // Once real playback begins, plugins are told on the main thread to create their
        // after-play parts.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23966")) {
                    ipChange.ipc$dispatch("23966", new Object[]{this});
                    return;
                }

                postCreateAfterPlayPlugin();
            }
        });
    }

    @Override
    public void onInfo(int what, int extra, int arg1, Object info, long param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24303")) {
            ipChange.ipc$dispatch("24303", new Object[]{this, what, extra, arg1, info, param});
            return;
        }

        // Info 3011 also triggers after-play plugin creation and activates "pre_video"; 3015
        // activates "after_video"; every code still reaches the base class.
        if (what == 3011) {
            postCreateAfterPlayPlugin();
            activePlugin("pre_video");
        } else if (what == 3015) {
            activePlugin("after_video");
        }

        super.onInfo(what, extra, arg1, info, param);
    }

    @Override
    public boolean onStartPlayAD(final int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24313")) {
            return (boolean) ipChange.ipc$dispatch("24313", new Object[]{this, index});
        }

        // The work runs later on the main thread and the method returns false at once. Ad index 0
        // triggers after-play plugin creation; before plugins exist the start is posted as
        // on_ad_play_start, afterwards the base onStartPlayAD handles it instead.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23972")) {
                    ipChange.ipc$dispatch("23972", new Object[]{this});
                    return;
                }

                if (index == 0) {
                    postCreateAfterPlayPlugin();
                }
                Event event = new Event("kubus://player/notification/on_ad_play_start");
                HashMap<String, Object> data = new HashMap<>();
                data.put("index", index);
                event.data = data;
                if (!pluginCreated) {
                    postEvent(event);
                } else {
                    PlayerImpl.super.onStartPlayAD(index);
                }
            }
        });
        return false;
    }

    private void postCreateAfterPlayPlugin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24325")) {
            ipChange.ipc$dispatch("24325", new Object[]{this});
            return;
        }

        Event event = new Event("kubus://player/notification/start_create_afterplay_plugin");
        postEvent(event);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24317")) {
            ipChange.ipc$dispatch("24317", new Object[]{this, mp, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }

        super.onVideoSizeChanged(mp, width, height);
        // Width over height as float, e.g. 1920 by 1080 gives about 1.778; a height of 0 gives
        // infinity or NaN rather than an exception.
        videoAspectRatio = 1.0f * width / (float) height;
    }


    private void applyStartTimeReset(SdkVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24431")) {
            ipChange.ipc$dispatch("24431", new Object[]{this, videoInfo});
            return;
        }

        // Decides whether saved progress is too close to the end to resume. With a 5 s gap, a tail
        // point of 580000 with skip-tail on gives a limit of 575000, so progress 578000 needs a
        // reset; without tail skipping, a duration of 600000 gives a limit of 595000.
        int point = videoInfo.getProgress();
        int tailPoint = videoInfo.getTailPoint();
        int duration = videoInfo.getDuration();

        boolean isSkipTail = videoInfo.isSkipTail();
        boolean hasSkipTail = tailPoint > 0;
        String msg = "";
        boolean needReset = false;
        int timeGap = 5;
        try {
            // The gap in seconds comes from "startTimeResetGap"; values below 1 become 5, and
            // unparsable text leaves the default 5 in place.
            timeGap = Integer.parseInt(getPlayVideoInfo().getString("startTimeResetGap", "5"));
            timeGap = timeGap < 1 ? 5 : timeGap;
        } catch (Exception e) {

        }

        int finalP = 0;
        if (hasSkipTail && isSkipTail) {
            finalP = tailPoint - timeGap * 1000;
            needReset = point > finalP;
        } else {
            finalP = duration - timeGap * 1000;
            needReset = point > finalP;
        }

        // The reset to 0 happens only when the config extra playerSource is "1"; otherwise the
        // values are only logged.
        if (needReset && "1".equals(getPlayerConfig().getExtras().getString("playerSource"))) {
            videoInfo.setProgress(0);
            msg += "";
            msg += "进行修复，从0开始播放 ";
            PlayLogger.playLog(msg);
        }
        msg += "isSkipTail:" + isSkipTail + " ";
        msg += "hasSkipTail:" + hasSkipTail + " ";
        msg += "point:" + point + " ";
        msg += "duration:" + duration + " ";
        msg += "tailPoint:" + tailPoint + " ";

        PlayerLog2.keyLog(videoInfo.getPlayVideoInfo().getUniqueKey(), msg);

        // Outside feeds mode the stream tag on this response is set from the device.
        if (!isFeedsMode()) {
            videoInfo.streamTag = DeviceUtils.getStreamTag(mContext);
        }
    }

    /**
     * 解析广告、字幕及直播配置并保存在YoukuVideoInfo里
     */
    private void applyAdAndSubtitleInfo(YoukuVideoInfo youkuVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24127")) {
            ipChange.ipc$dispatch("24127", new Object[]{this, youkuVideoInfo});
            return;
        }

        // All inputs come from the request's values; missing numeric keys default to 0.
        PlayVideoInfo playVideoInfo = youkuVideoInfo.getVideoInfo().getPlayVideoInfo();
        String adString = playVideoInfo.getString("adString");
        int adPausedTime = (int) playVideoInfo.getDouble("adPausedPosition", 0);

        String subtitleUrlFirst = playVideoInfo.getString("firstSubtitle");
        String subtitleUrlSecond = playVideoInfo.getString("secondSubtitle");


        //直播相关
        int liveState = (int) playVideoInfo.getDouble("liveState", 0);
        int liveAdFlag = (int) playVideoInfo.getDouble("liveAdFlag", 0);
        int liveType = (int) playVideoInfo.getDouble("liveType", 0);

        // A parsed ad is kept only when it has a non-empty bid list of type 7; otherwise the ad
        // info already on youkuVideoInfo is left as it is.
        if (!TextUtils.isEmpty(adString)) {
            AdInfo adInfo = AdDataHelper.parseAd(adString, null, true, adPausedTime, null);
            if (adInfo != null && adInfo.getBidInfoListByType(7) != null &&
                    adInfo.getBidInfoListByType(7).size() > 0) {
                youkuVideoInfo.setAdInfo(adInfo);
            }
        }
        // The first subtitle is set only when a subtitle library path is loaded; the second is set
        // whenever present.
        if (!TextUtils.isEmpty(subtitleUrlFirst)) {
            if (RemoteSoLoader.subtitleSoPath != null) {
                youkuVideoInfo.getVideoInfo().setFirstSubtitleUrl(subtitleUrlFirst);
            }
        }
        if (!TextUtils.isEmpty(subtitleUrlSecond)) {
            youkuVideoInfo.getVideoInfo().setSecondSubtitleUrl(subtitleUrlSecond);
        }

        // The live values are always written, so missing keys store 0, and liveType is stored
        // through setLoopMode.
        youkuVideoInfo.setLiveState(liveState);
        youkuVideoInfo.setLiveAdFlag(liveAdFlag);
        youkuVideoInfo.setLoopMode(liveType);
    }

    @Override
    public void setPlaySpeed(double speed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24378")) {
            ipChange.ipc$dispatch("24378", new Object[]{this, Double.valueOf(speed)});
            return;
        }

        super.setPlaySpeed(speed);
    }

    public void onHeadSetConnected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24331")) {
            ipChange.ipc$dispatch("24331", new Object[]{this});
            return;
        }

        // Does nothing before init has created the manager; onHeadSetDisconnected below is the
        // matching unregister.
        if (headSetManager != null) {
            headSetManager.registerHeadSetBroadcast();
        }
    }

    public void onHeadSetDisconnected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24420")) {
            ipChange.ipc$dispatch("24420", new Object[]{this});
            return;
        }

        if (headSetManager != null) {
            headSetManager.unregisterHeadSetBroadcast();
        }
    }

    //------------播放中耳机插拔-----------------

    public void updateAudioOutputInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24135")) {
            ipChange.ipc$dispatch("24135", new Object[]{this});
            return;
        }

        // Reads output latency and route mode, sends them to the core as setAudioInfo, then queues
        // the next check.
        Bundle bundle = new Bundle();
        int latency = -1;
        int isBluetooth = 0;

        // getOutputLatency is looked up by reflection with the music stream; on any failure
        // latency stays -1.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        try {
            Class<?> audioManagerClass = audioManager.getClass();
            Method method = audioManagerClass.getMethod("getOutputLatency", int.class);
            latency = (Integer) method.invoke(audioManager, AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            PlayerLog2.playLog("device not find getOutputLatency!");
        }
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Mode is 1 when the headset profile is connected and A2DP or SCO audio is on, 2 for a
            // wired headset, and 0 otherwise or when the lookup throws.
            if (adapter != null && BluetoothAdapter.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                    && audioManager != null && (audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn())) {
                PlayerLog2.playLog("BluetoothProfile.STATE_CONNECTED setBluetoothMode true");
                isBluetooth = 1;
            } else if (audioManager != null && audioManager.isWiredHeadsetOn()) {
                isBluetooth = 2;
            }
        } catch (Exception e) {
            PlayerLog2.playLog("AudioManager find HeadSet Error");
        }

        LogUtils2.d(TAG, "checkWiredAndBluetoothHeadSet latency: " + latency);

        bundle.putInt("latency", latency);
        bundle.putInt("mode", isBluetooth);
        this.doAction("setAudioInfo", bundle);
        // Any queued 4353 is removed first, so only one is pending; Bluetooth re-checks after 3 s,
        // other routes after 15 s, and handleMessage calls back here, repeating until
        // cancelAudioCheck or destroy.
        mainHandler.removeMessages(4353);
        if (isBluetooth == 1) {
            mainHandler.sendEmptyMessageDelayed(4353, 3000);
        } else {
            mainHandler.sendEmptyMessageDelayed(4353, 15000);
        }
    }

    public void scheduleAudioCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24203")) {
            ipChange.ipc$dispatch("24203", new Object[]{this});
            return;
        }

        // Runs a check as soon as the work looper reaches it, which also starts the repeating
        // schedule.
        mainHandler.sendEmptyMessage(4353);
    }

    public void cancelAudioCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24133")) {
            ipChange.ipc$dispatch("24133", new Object[]{this});
            return;
        }

        // Stops the repeat on mainHandler; a delayedAudioCheck already queued on mMainHandler
        // still runs and starts it again.
        mainHandler.removeMessages(4353);
    }

    public void delayedAudioCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24134")) {
            ipChange.ipc$dispatch("24134", new Object[]{this});
            return;
        }

        // Uses the main-looper handler with a 1000 ms delay; the check it runs then reschedules
        // itself on mainHandler.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23991")) {
                    ipChange.ipc$dispatch("23991", new Object[]{this});
                    return;
                }

                updateAudioOutputInfo();
            }
        }, 1000);
    }
    //------------播放中耳机插拔-----------------

    private void applyDecodeConfig(PlayerConfig playerParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24275")) {
            ipChange.ipc$dispatch("24275", new Object[]{this, playerParams});
            return;
        }

        // Local settings load only when UpsConfig is available; the setters below read
        // PlayerSettings either way.
        if (UpsConfig.isAvailable()) {
            PlayerSettings.loadLocalConfig();
        }
        playerParams.setUseHardwareDecode(GoPlayHelper.useHardwareDecode());

        // Player mode 5 replaces the hardware-decode choice with the live config: true only when
        // its decodeMode is "HW".
        if (playerParams.getPlayerMode() == 5) {
            playerParams.setUseHardwareDecode("HW".equals(PlayerConfigManager.getInstance().getConfig().livePlayerConfig.decodeMode));
        }

        playerParams.setLanguage(PlayerConfigManager.getInstance().getConfig().result.language);
        // Resume needs both resumeSupport "true" in the config and device support.
        playerParams.setNeedsResume("true".equals(PlayerConfigManager.getInstance().getConfig().result.resumeSupport) && DeviceUtils.supportsResume(this.mContext));
        playerParams.setMediaUrl(PlayerSettings.mediaUrl);
        playerParams.setDrmToken(PlayerSettings.drmToken);
        playerParams.setUpsUrl(PlayerSettings.getUpsUrl());
        // Cache is enabled only when 4K is supported and "4k_support" is "1" (default "0").
        playerParams.setEnableCache(StreamTypes.isFourKSupported() && "1".equals(OrangeConfigProxy.getInstance().getConfig("player_config", "4k_support", "0")));
        playerParams.setRegion(PlayerConfigManager.getInstance().getConfig().result.region);
    }

    public void setPreloadStrategy2(IPreloadStrategy preloadStrategy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24396")) {
            ipChange.ipc$dispatch("24396", new Object[]{this, preloadStrategy});
            return;
        }

        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "setPreloadStrategy() - preLoadStrategy:" + preloadStrategy);
        }
        // Read by isPlayable to reuse preloaded info; null turns that reuse off.
        this.preloadStrategy = preloadStrategy;
    }

    /**
     * Runs the registered video-info interceptors on a copy of the list, with next appended last.
     * They are the ones added with addInfoInterceptor, so they get the info's SdkVideoInfo.
     */
    public void runVideoInfoInterceptors(YoukuVideoInfo videoInfo, Interceptor<SdkVideoInfo> next) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24286")) {
            ipChange.ipc$dispatch("24286", new Object[]{this, videoInfo, next});
            return;
        }

        List<Interceptor<SdkVideoInfo>> interceptors = new ArrayList<>(getVariableGroup().getVideoInfoInterceptors());
        interceptors.add(next);
        new RealInterceptionChain<SdkVideoInfo>(interceptors, 0, videoInfo.getVideoInfo()).proceed();
    }

    @Override
    public void seekTo(int msec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24341")) {
            ipChange.ipc$dispatch("24341", new Object[]{this, msec});
            return;
        }

        super.seekTo(msec);
    }

    public IPlayer3gStrategy get3gStrategy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24251")) {
            return (IPlayer3gStrategy) ipChange.ipc$dispatch("24251", new Object[]{this});
        }

        return player3gStrategy;
    }

    public void setBindStateCallback(ChannelSubscribeInterceptor callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24350")) {
            ipChange.ipc$dispatch("24350", new Object[]{this, callback});
            return;
        }

        this.bitStreamCallback = callback;
    }

    public void set3gStrategy(IPlayer3gStrategy player3gStrategy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24381")) {
            ipChange.ipc$dispatch("24381", new Object[]{this, player3gStrategy});
            return;
        }

        this.player3gStrategy = player3gStrategy;
    }

    public boolean isPluginCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24280")) {
            return (boolean) ipChange.ipc$dispatch("24280", new Object[]{this});
        }

        return pluginCreated;
    }

    public void setPluginCreated(boolean pluginCreated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24394")) {
            ipChange.ipc$dispatch("24394", new Object[]{this, Boolean.valueOf(pluginCreated)});
            return;
        }

        // Once true, errorListener, onGetVideoInfoFailed and onStartPlayAD stop posting their own
        // events.
        this.pluginCreated = pluginCreated;
        PlayerLog2.playLog("plugin created");
    }

    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24418")) {
            ipChange.ipc$dispatch("24418", new Object[]{this});
            return;
        }

        // The background listener is removed before quick mode is applied and the base stops;
        // forced bridge posting is turned off afterwards.
        unregisterLifeCallback();
        MultiUpsRequest.applyQuickMode(getVideoInfo(), mContext);
        super.stop();
        resetHoldBridgeState();
    }

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24333")) {
            ipChange.ipc$dispatch("24333", new Object[]{this});
            return;
        }

        if (getPlayVideoInfo() != null) {
            getPlayVideoInfo().setSessionId(null);
        }
        // As in stop, background listening ends before the base release.
        unregisterLifeCallback();
        super.release();
    }


    public void setPluginController(CacheVideoAdInterceptor pluginController) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24348")) {
            ipChange.ipc$dispatch("24348", new Object[]{this, pluginController});
            return;
        }

        this.pluginController = pluginController;
    }

    public CacheVideoAdInterceptor getPluginController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24214")) {
            return (CacheVideoAdInterceptor) ipChange.ipc$dispatch("24214", new Object[]{this});
        }

        return pluginController;
    }


    @Override
    protected void notifyVideoInfo(PlayVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24329")) {
            ipChange.ipc$dispatch("24329", new Object[]{this, videoInfo});
            return;
        }

        // no use
    }


    @Override
    public void activePlugin(String pluginType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24118")) {
            ipChange.ipc$dispatch("24118", new Object[]{this, pluginType});
            return;
        }

        bindState.activePlugin(pluginType);
    }

    @Override
    public void postEvent(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24327")) {
            ipChange.ipc$dispatch("24327", new Object[]{this, event});
            return;
        }

        // Every event this class posts goes through here, so the bridge chosen in initFromConfig
        // decides how it is delivered.
        bindState.postEvent(event);
    }


    public static boolean isPendingPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24283")) {
            return (boolean) ipChange.ipc$dispatch("24283", new Object[0]);
        }

        // When not dispatched this returns false, so goPlay then marks each request "pending" =
        // "no".
        return false;
    }

    @Override
    public IInteractiveToContextState.STATE getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24254")) {
            return (IInteractiveToContextState.STATE) ipChange.ipc$dispatch("24254", new Object[]{this});
        }

        return bindState.getState();
    }

    @Override
    public void bind(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24130")) {
            ipChange.ipc$dispatch("24130", new Object[]{this, playerContext});
            return;
        }

        // The context is kept for the video view, plugin updates and ad filtering before the
        // bridge binds to it.
        this.mPlayerContext = playerContext;
        bindState.bind(playerContext);
    }

    public void resetBindState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24419")) {
            ipChange.ipc$dispatch("24419", new Object[]{this});
            return;
        }

        // Only the bridge is unbound; mPlayerContext stays set until releaseResources.
        bindState.unbind();
    }

    public void resetHoldBridgeState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24191")) {
            ipChange.ipc$dispatch("24191", new Object[]{this});
            return;
        }

        // Only a ForcePostEventBridge has a forced mode to turn off; a plain EventBridge is left
        // alone.
        if (bindState instanceof ForcePostEventBridge) {
            ((ForcePostEventBridge) bindState).disableForceDirect();
        }
    }

    public void replayForUps(int versionCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24334")) {
            ipChange.ipc$dispatch("24334", new Object[]{this, versionCode});
            return;
        }

        PlayerLog2.playLog("replayForUPS");
        getPlayerTrack().onAction("replayForUPS", null);
        String vid = getInfoProxy().getVid();
        // Cached responses for this vid are dropped so the replay fetches fresh info.
        UpsCache.getInstance().deleteFromAllCaches(vid);
        boolean realVideoStarted = realStarted();
        boolean isFullScreen = getPlayVideoInfo().isFullScreen();
        String language = getInfoProxy().getLanguage();
        int playOrder = getPlayVideoInfo().getPlayOrder();
        int point = getInfoProxy().getProgress();
        String videoSource = getPlayVideoInfo().getUrl();
        boolean isDownload = getPlayVideoInfo().isOffline();
        // versionCode -1 keeps the current quality; any other value becomes the quality level.
        int qualityLevel = versionCode == -1 ? getInfoProxy().getQuality() : versionCode;
        PlayVideoInfo videoInfo = new PlayVideoInfo(vid);
        // Whether real playback had started is passed to setTrial.
        videoInfo.setTrial(realVideoStarted);
        videoInfo.setFullScreen(isFullScreen);
        videoInfo.setLanguageCode(language);
        videoInfo.setPlayOrder(playOrder);
        videoInfo.setPoint(point);
        videoInfo.setQualityLevel(qualityLevel);
        videoInfo.setOffline(isDownload);
        videoInfo.setUrl(videoSource);
        // Goes through this class's playVideo, so the delegation checks and type handling apply.
        playVideo(videoInfo);
    }

    private void runOnMainThread(final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24340")) {
            ipChange.ipc$dispatch("24340", new Object[]{this, runnable});
            return;
        }

        // Always posts, even when already on the main thread, so the runnable runs after the
        // current message rather than inline.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23997")) {
                    ipChange.ipc$dispatch("23997", new Object[]{this});
                    return;
                }

                runnable.run();
            }
        });
    }

    /**
     * 设置网络状态
     *
     * @param streamType 网络状态值
     */
    public boolean setNetworkState(int streamType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24372")) {
            return (boolean) ipChange.ipc$dispatch("24372", new Object[]{this, streamType});
        }

        // Returns false without info; true with no action when the info has a domain controller;
        // otherwise parameter 920 is set to the stream type as text, e.g. 2 becomes "2", only if
        // canSetNetworkState allows.
        SdkVideoInfo upsVideoInfo = getVideoInfo();
        if (upsVideoInfo == null) {
            PlayerLog2.playLog("videoinfo为空，无法setNetworkState");
            return false;
        }
        boolean enableNetworkState = (upsVideoInfo.getVideoInfo() != null && !TextUtils.isEmpty(upsVideoInfo.getVideoInfo().getDomainController()));
        if (enableNetworkState) {
            return true;
        } else {
            if (canSetNetworkState()) {
                setPlaybackParam(920, "" + streamType);
                return true;
            } else {
                PlayerLog2.playLog("策略没有下发，无法setNetworkState");
                return false;
            }
        }
    }

    /**
     * Result of requestBitStreamList; onSuccess may receive a null stream when no matching stream
     * was found.
     */
    public interface Callback {
        /**
         * 成功回调
         *
         * @param bitStream 码流信息
         * @param upsVideoInfo 视频信息
         */
        void onSuccess(PlaybackStream bitStream, SdkVideoInfo upsVideoInfo);

        /**
         * 失败回调
         *
         * @param errorInfo 错误信息
         */
        void onFailure(PlayErrorInfo errorInfo);
    }

    public void requestBitStreamList(PlayVideoInfo videoInfo, boolean purge, final Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24337")) {
            ipChange.ipc$dispatch("24337", new Object[]{this, videoInfo, Boolean.valueOf(purge), callback});
            return;
        }

        // When the current info already has streams and a current stream, onSuccess runs
        // synchronously with them; otherwise a local request fills them in and the callback runs
        // from its result.
        final SdkVideoInfo upsVideoInfo = getVideoInfo();
        if (upsVideoInfo.getBitStreams().isEmpty() || upsVideoInfo.getCurrentBitStream() == null) {
            final SdkVideoInfo current = upsVideoInfo;
            VideoInfoRequest request = new LocalVideoInfoRequest(current.getVid(), mContext, getPlayerConfig(), current.getStreamInfo());
            //注入广告请求参数
            videoInfo.setHeaders(AdUtil.getAdRequestParams());
            videoInfo.setTrial(true);
            request.request(videoInfo, new VideoInfoRequest.Callback() {
                @Override
                public void onSuccess(SdkVideoInfo upsVideoInfo) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24005")) {
                        ipChange.ipc$dispatch("24005", new Object[]{this, upsVideoInfo});
                        return;
                    }

                    // A null response or one for a different vid is dropped without calling back.
                    if (upsVideoInfo == null || !current.getVid().equals(upsVideoInfo.getVid())) {
                        PlayerLog2.playLog("requestBitStreamList vid不同，过滤本次响应结果");
                        return;
                    }

                    // The stream to match is the cached stream info for cached playback, otherwise
                    // the current bit stream.
                    final PlaybackStream currentStream = current.isCached() ? current.getStreamInfo() : current.getCurrentBitStream();
                    if (currentStream != null) {
                        PlayerLog2.playLog("requestBitStreamList开始补全码流列表，并与当前码流对齐" + currentStream);
                        current.setEncryptR1(upsVideoInfo.getEncryptR1());
                        // The fresh response is merged into the current info before its stream
                        // list is read.
                        current.applyVideoInfo(mContext, upsVideoInfo.getVideoInfo(), getPlayerConfig());
                        List<PlaybackStream> streams = current.getBitStreams();
                        PlaybackStream targetStream = null;
                        // Without purge the first stream of equal quality whose audio language
                        // matches is taken, a null current language matching any; with purge
                        // StreamSelector chooses by quality, language and whether the network is
                        // Wi-Fi.
                        if (!purge) {
                            for (PlaybackStream stream : streams) {
                                if (stream != null && stream.getQuality() == currentStream.getQuality()) {
                                    boolean contains = currentStream.getAudioLang() == null || currentStream.getAudioLang().equals(stream.getAudioLang());
                                    if (contains) {
                                        targetStream = stream;
                                        break;
                                    }
                                }
                            }
                        } else {
                            int currentQuality = currentStream.getQuality();
                            String currentLanguage = currentStream.getAudioLang();
                            StreamSelector selector = new StreamSelector(current, PlayerUtil.isWifi(getContext()));
                            targetStream = selector.select(currentQuality, currentLanguage);
                        }
                        // If nothing matches, the old stream stays current but onSuccess still
                        // receives a null target; the bitStreamChange value tells the two cases
                        // apart.
                        if (targetStream != null) {
                            current.setCurrentBitStream(targetStream);
                            current.getPlayVideoInfo().storeString("bitStreamChange", "requestBitStreamList");
                        } else {
                            PlayerLog2.playLog("码流列表中没有当前播放的码流");
                            current.setCurrentBitStream(currentStream);
                            current.getPlayVideoInfo().storeString("bitStreamChange", "requestBitStreamList2");
                        }
                        callback.onSuccess(targetStream, current);
                    } else {
                        PlayerLog2.playLog("requestBitStreamList currentBitStream is null");
                        // Having no stream to align with is reported as error 28008.
                        PlayErrorInfo errorInfo = new PlayErrorInfo(upsVideoInfo);
                        errorInfo.setErrorCode(28008);
                        errorInfo.setErrorInfo("当前码流为空");
                        errorInfo.setErrorMsg("当前码流为空");
                        callback.onFailure(errorInfo);
                    }
                }

                @Override
                public void onFailure(PlayErrorInfo errorInfo) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24001")) {
                        ipChange.ipc$dispatch("24001", new Object[]{this, errorInfo});
                        return;
                    }

                    callback.onFailure(errorInfo);
                }

                @Override
                public void onStat(ConnectStat connectStat) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24003")) {
                        ipChange.ipc$dispatch("24003", new Object[]{this, connectStat});
                    }
                }
            });
        } else {
            callback.onSuccess(upsVideoInfo.getCurrentBitStream(), upsVideoInfo);
        }
    }

    public void releaseResources() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24188")) {
            ipChange.ipc$dispatch("24188", new Object[]{this});
            return;
        }

        // Drops the bound context and controller and clears track listeners and play state; the
        // bridge is unbound separately by resetBindState.
        mPlayerContext = null;
        IPlayerTrack playerTrack = getPlayerTrack();
        if (playerTrack != null) {
            playerTrack.cleanPlayerTrackInfoListener();
        }
        clearPlayState();
        pluginController = null;
    }

    /**
     * Android M refresh rate adjust
     */
    public int updateWindowRefreshRate(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24433")) {
            return (int) ipChange.ipc$dispatch("24433", new Object[]{this, activity});
        }

        // Result codes: -2 below Android M, -1 when no activity, window, info, source or stream
        // type is found, -3 on an exception, otherwise the display mode id that was applied.
        int result = -2;//sdk版本太低
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = -1;
            if (activity != null) {
                try {
                    Window window = activity.getWindow();
                    if (window != null) {
                        com.youku.playerservice.player.PlayerVideoInfo infoProxy = getInfoProxy();
                        if (infoProxy != null) {
                            PlaybackStream playSource = infoProxy.getPlaySource();
                            if (playSource != null) {
                                String streamType = playSource.getStreamType();
                                if (!TextUtils.isEmpty(streamType)) {
                                    WindowManager.LayoutParams params = window.getAttributes();
                                    // "_hfr120" is tested first because it also contains "_hfr";
                                    // e.g. "x_hfr120" asks for 120 Hz, "x_hfr" for 60 Hz, and any
                                    // other type sets 0, meaning no preferred mode.
                                    if (streamType.contains("_hfr120")) {
                                        params.preferredDisplayModeId = findDisplayModeId(activity, 120);
                                    } else if (streamType.contains("_hfr")) {
                                        params.preferredDisplayModeId = findDisplayModeId(activity, 60);
                                    } else {
                                        params.preferredDisplayModeId = 0;
                                    }
                                    window.setAttributes(params);
                                    result = params.preferredDisplayModeId;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    result = -3;
                }
            }
        }
        LogUtils2.d("LogTag.TAG_PLAYER", "updateWindowRefreshRate result=" + result);
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    int findDisplayModeId(Activity activity, int refreshRate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24219")) {
            return (int) ipChange.ipc$dispatch("24219", new Object[]{this, activity, Integer.valueOf(refreshRate)});
        }

        // Takes the first supported mode with the current mode's physical width and a refresh rate
        // within 0.1 Hz of the target, e.g. 119.95 for 120; with no match the current mode id is
        // returned, and an exception returns whatever was found so far, possibly 0.
        int modeId = 0;
        try {
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            Display.Mode[] supportedModes = defaultDisplay.getSupportedModes();
            for (int index = 0; index < supportedModes.length; index++) {
                Display.Mode mode = supportedModes[index];
                Display.Mode current = defaultDisplay.getMode();
                if (current.getPhysicalWidth() == mode.getPhysicalWidth()
                        && Math.abs(mode.getRefreshRate() - refreshRate) < 0.1) {
                    modeId = mode.getModeId();
                    LogUtils2.d(TAG, "getDisplayMode=" + mode);
                    break;
                }
            }
            if (modeId == 0) {
                Display.Mode mode = defaultDisplay.getMode();
                modeId = mode.getModeId();
            }
        } catch (Exception e) {
            PlayerLog2.traceLog(Log.getStackTraceString(e));
        }
        return modeId;
    }

    /**
     * 设置画面的旋转角度
     */
    public void setRotation(PlaybackStream stream, int rotation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24338")) {
            ipChange.ipc$dispatch("24338", new Object[]{this, stream, Integer.valueOf(rotation)});
            return;
        }

        // A new RotationDataSource is created on each call and kept for getRotationHelper, which
        // returns null before the first call.
        rotationHelper = new RotationDataSource().withRotation(rotation);
        rotationHelper.apply(this, stream);
    }

    private RotationDataSource rotationHelper;

    public RotationDataSource getRotationHelper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24217")) {
            return (RotationDataSource) ipChange.ipc$dispatch("24217", new Object[]{this});
        }

        return rotationHelper;
    }

    @Override
    public void build(PlayerConfig playerParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24132")) {
            ipChange.ipc$dispatch("24132", new Object[]{this, playerParams});
            return;
        }

        // Both relays are added again after the base build, as initFromConfig did at construction.
        super.build(playerParams);
        this.addPlayEventListener(errorListener);
        this.addPlayEventListener(infoRelay);
    }

    /**
     * 注册app生命周期监听
     */
    private void registerLifeCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24332")) {
            ipChange.ipc$dispatch("24332", new Object[]{this});
            return;
        }

        // Called on every play; the flag makes only the first call register.
        if (!lifeCallbackRegistered) {
            LogUtils2.d(TAG, "PlayerImpl registerLifeCallback");
            lifeCallbackRegistered = true;
            LifeCycleManager.instance.register(appBackgroundListener);
        }
    }

    private void unregisterLifeCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24423")) {
            ipChange.ipc$dispatch("24423", new Object[]{this});
            return;
        }

        LogUtils2.d(TAG, "PlayerImpl unregisterLifeCallback");
        LifeCycleManager.instance.unregister(appBackgroundListener);
        lifeCallbackRegistered = false;
    }

    @Override
    public OPVideoInfo getOPVideoInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24248")) {
            return (OPVideoInfo) ipChange.ipc$dispatch("24248", new Object[]{this});
        }

        return null;
    }

    @Override
    public void playVideo(OPVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24321")) {
            ipChange.ipc$dispatch("24321", new Object[]{this, videoInfo});
        }
    }
}
