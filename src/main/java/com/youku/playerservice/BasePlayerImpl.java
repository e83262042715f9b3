/*
 * Drives one playback session from request to release. playVideo resets the player and then takes
 * one of two routes. It can build stream info locally for offline plays and fast-TS arouse links,
 * or it runs the request interceptors and sends a VideoInfoRequest on the work thread. The success
 * callbacks install a PlayerVideoInfo proxy into mediaPlayer, and the prepare interceptors then
 * call start while the target state is 6. Control calls move the integer currentState/targetState
 * pair and pass through interceptor chains from variableGroup before reaching mediaPlayer, and
 * player callbacks are turned back into state changes and fanned out to listeners. State is
 * touched from the caller's thread, the work thread and the main-looper handler.
 */
package com.youku.playerservice;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.crashsdk.export.CrashApi;
import com.youku.alixplayer.IConfigCenter;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.media.arch.instruments.utils.RemoteLogger;
import com.youku.mediaplayer.IMediaPlayer;
import com.youku.nativeplayer.NativePlayerConfig;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.axp.player.RemoteAdapter;
import com.youku.playerservice.cache.UpsCache;
import com.youku.playerservice.constants.FileFormat;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamInfo;
import com.youku.playerservice.data.StreamTypes;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.player.BaseMediaPlayer2;
import com.youku.playerservice.player.IBaseMediaPlayer;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.ITrack;
import com.youku.playerservice.statistics.OnePlayStatistics;
import com.youku.playerservice.statistics.PlayProgressTracker;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.player.util.PlayerLog2;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.TraceUtil;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnCoreMsgListener;
import com.youku.uplayer.OnErrorListener;
import com.youku.uplayer.OnFirstFrameListener;
import com.youku.uplayer.OnLoadingStatusListenerNoTrack;
import com.youku.uplayer.OnScreenShotFinishListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.ViewParent;
import androidx.annotation.Nullable;
import com.youku.alixplayer.IMediaSource;
import com.youku.alixplayer.IPreloadListener;
import com.youku.alixplayer.Reporter;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.model.Source;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.player.util.LogUtil;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.playerservice.data.MediaSegment;
import com.youku.playerservice.data.StreamSelector;
import com.youku.playerservice.data.VideoInfoMapper;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.player.YRenderMiddleware;
import com.youku.playerservice.statistics.StatisticsPlayerTrack;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.statistics.param.IParams;
import com.youku.playerservice.statistics.param.StringParams;
import com.youku.playerservice.util.CodecUtil;
import com.youku.playerservice.util.DefinitionUtils;
import com.youku.playerservice.util.FreeViewChecker;
import com.youku.playerservice.util.ListUtil2;
import com.youku.playerservice.util.PlayerInfoFlagUtil;
import com.youku.playerservice.view.MoveableTextureView;
import com.youku.sopalladium.fix.SurfaceViewHook;
import com.youku.uplayer.AudioCallback;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.uplayer.NetCacheSource;
import com.youku.uplayer.OnPlayerHostListener;
import com.youku.uplayer.OnPlayerP2PListener;
import com.youku.uplayer.OnPreLoadExtraListener;
import com.youku.uplayer.StaticEventHandler;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Fs;
import com.youku.upsplayer.module.PreVideoSegs;
import com.youku.upsplayer.module.Subtitle;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.module.Watermark;
import com.youku.upsplayer.util.LogUtil2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 播放器转发类
 *
 * Bridges the media player and the listeners held in variableGroup. Playback events fan out to the
 * registered statistic or event listeners, and control calls pass straight to mediaPlayer. Every
 * method first checks $ipChange: when the runtime reports support for that method's key, the
 * receiver and boxed arguments go to ipc$dispatch and none of the local body runs. Each method has
 * its own key, so a copied method must not reuse another's.
 *
 * Bridges the media player to the listeners held in variableGroup. It forwards playback,
 * statistics, screenshot and combine callbacks outward, and it forwards setters to mediaPlayer.
 * The order in which listeners are notified is the order of the group's lists.
 */
public class BasePlayerImpl implements PlayEventListener, PlayStatisticListener, Player {

    /**
     * Static, so whatever the runtime installs here applies to every BasePlayerImpl at once;
     * transient keeps it out of any serialized form.
     */
    private static transient IpChange $ipChange;

    /**
     * Public and not final, so other code can replace the log tag; the static preloadFirstSlice
     * also logs under it.
     */
    public static String TAG = "BasePlayerImpl";

    // 播放器当前的状态
    private static final int STATE_PREPARING = 1;
    /**
     * Only states 1 and 6 have names; every other state in this class is a bare number.
     * playVideoInternal and errorRetryUps set current to 1 and target to 6, and 6 is the target
     * that runPendingStartInterceptors and seekInternal test before starting playback.
     */
    private static final int STATE_WHATEVER = 6;

    /**
     * 播放状态
     *
     * Stays 0 until set. 0 is not among the states that isStateValid accepts, so the guarded
     * getters return their fallback values until the state changes.
     *
     * Holds the values set in this class, such as 15 from onStartPlayPostAD. onNoTrackEndLoading
     * reads it to drop events in states 10, 11 and 17.
     */
    private int currentState = 0;
// 当前状态
    private int targetState  = 0;

    /**
     * canSetNetworkState returns true when this is true, even if the media player itself answers
     * false.
     */
    private boolean networkStateAllowed;

    // 当前播放的视频信息
    protected PlayVideoInfo currentVideoInfo;

    /**
     * The request for the current play. playVideoInternal cancels the previous one before creating
     * a new one, stopInternal, restartWithStop and release cancel it, and errorRetryUps replaces
     * it with a fresh request.
     */
    protected VideoInfoRequest videoInfoRequest;

    /**
     * Only setTrack and getTrack touch this field; timing and statistics in this class go through
     * the context's player track and PlayTimeTrack instead.
     */
    @Deprecated
    protected ITrack track;

    /**
     * Last value seen by isSystemRender, so it logs only when the render type changes.
     */
    private boolean lastSystemRender;
    /**
     * Set by seekInternal and cleared by onSeekComplete, onRealVideoStart, onQualityChangeSuccess
     * and the stop and release paths. While true, onCurrentPositionUpdate drops position updates
     * so progress does not jump back during a seek.
     */
    private boolean seeking;
    /**
     * Gates onStartLoading and onNoTrackStartLoading, decides whether the second response applies
     * the full playlist at once, and makes stop log a stack trace when a play ends before real
     * video started.
     */
    private boolean isRealVideoStarted; // 在新的播放开始时置为false

    /**
     * Zero means no speed has been set.
     *
     * 0 here means no speed has been applied yet, which is distinct from an explicit 1.0.
     * setPlaySpeed depends on this difference.
     */
    private double playSpeed;

    /**
     * -1 until onInfo receives code 2016, which stores its extra here; onRelease resets it to -1.
     * getAutoStreamType returns it and getAutoAbsGear maps it to a gear.
     */
    private int abrStreamType = -1;

    /**
     * Built with this player in the constructor; build re-registers its listeners,
     * onRealVideoStart notifies it, and changeVideoQuality delegates to it.
     */
    private QualitySwitcher playerController;

    /**
     * Single listener replaced by setOnCombineVideoListener; the combine callbacks forward to it
     * only when it is non-null.
     */
    private OnCombineVideoListener mOnCombineVideoListener;
    /**
     * Single listener replaced by setOnScreenShotFinishListener; the screenshot and preview
     * callbacks forward to it only when it is non-null.
     */
    private OnScreenShotFinishListener mOnScreenShotFinishListener;
    /**
     * Set by doAction "setSubtitleSo"; applySubtitle sends it as parameter 190 before the subtitle
     * path whenever it is non-empty.
     */
    private String mSubtitleSoPath;

    private int requestCount;

    // set while the full video info request is in flight
    private boolean paused;

    private int playTimeout;

    /**
     * Holds the listeners, interceptor lists, tags, config and tracks for the current session.
     * build and restore replace the whole object, and requestVideoInfo compares its identity hash
     * to drop results of requests made against an older one.
     */
    protected PlayerContext2 variableGroup;

    /**
     * Started in the constructor and quit in onPlayerDestroy, unless the external interceptor
     * claims the destroy.
     */
    private HandlerThread workThread;
    /**
     * Runs request callbacks, restarts after a failed consistency check, and the duration retries.
     * destroy removes everything still queued on it.
     */
    private Handler workHandler;

    /**
     * The public constructor always creates a BaseMediaPlayer2 here; most control calls end on
     * this object.
     */
    private IBaseMediaPlayer mediaPlayer;
    /**
     * The same object as mediaPlayer, kept with its concrete type for setPlayerTrack.
     */
    private BaseMediaPlayer2 basePlayer;

    /**
     * Set by onFirstVideoInfo, onMultiVideoInfo and onGetVideoInfoSuccess. The duration runnable
     * writes whole seconds into it, and the consistency checks in secondResponse compare the full
     * response against it.
     */
    private VideoSourceInfo basicVideoInfo;

    /**
     * A new tracker is made for each play in playVideoInternal; getProperty("playTime") reads its
     * play time and onCurrentPositionUpdate feeds it.
     */
    private PlayProgressTracker statistics;

    private List<String> mediaUrls = null;

    public int retryCount = 0;

    private boolean firstPlay = true;

    private Map<Integer, String> extraInfoMap = new ConcurrentHashMap<>();

    // 时长未就绪时每2秒重试一次
    private Runnable durationUpdateRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "311")) {
                $ipChange.ipc$dispatch("311", new Object[]{this});
                return;
            }
            // Polls getDuration, which returns the larger of infoProxy's and the media player's
            // durations in milliseconds. Once that is positive it stores whole seconds and stops;
            // otherwise it posts itself again 2000 ms later on workHandler. onRealVideoStart
            // schedules the first run, and destroy's removeCallbacksAndMessages drops a pending
            // retry.
            boolean retry = true;
            int duration = BasePlayerImpl.this.getDuration();
            if (duration > 0) {
                // Integer division truncates, e.g. 125400 ms becomes 125 s.
                BasePlayerImpl.this.basicVideoInfo.duration = duration / 1000;
                retry = false;
            }
            if (retry) {
                BasePlayerImpl.this.workHandler.postDelayed(BasePlayerImpl.this.durationUpdateRunnable, 2000L);
            }
        }
    };

    private boolean prepareCalled = false;
    private boolean releaseCalled = false;
    private int pendingSeekPosition = -1;

    /**
     * Creates no context, work thread or media player; only the field initializers run, such as
     * infoProxy and mUiHandler.
     */
    protected BasePlayerImpl() {
    }

    /**
     * Builds the context from playerConfig first, because the media player setup below reads the
     * config, mode and time track from it.
     */
    public BasePlayerImpl(Context context, PlayerConfig playerConfig) {
        ProvisionAuthenticator.authenticate();

        this.mContext = context;
        variableGroup = new PlayerContext2();
        variableGroup.setPlayerConfig(playerConfig);

        // Initializes the native player with the config's user agent and the context before any
        // media player is created.
        NativePlayerConfig.init("YoukuNativePlayer", playerConfig.getUserAgent(), context);

        playerController = new QualitySwitcher(this);

        variableGroup.setPlayTimeTrack(new PlayTimeTrack());

        // HandlerThread.getLooper returns null for a thread that has not started, so start must
        // come before the handler is built.
        workThread = new HandlerThread("BasePlayerImpl-java");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());

        // Both fields refer to this one object; basePlayer only saves casts.
        mediaPlayer = new BaseMediaPlayer2(context);
        basePlayer = (BaseMediaPlayer2) mediaPlayer;

        // Records an "Activated with remoteconfig:1 and sysprop:" header with the crash reporter.
        setCrashReporterInfo(true, "1", "");
        PlayerLog2.playLog("BasePlayerImpl:useAlixPlayer=true");

        // Config, data source processor and mode are set before the listeners are registered.
        mediaPlayer.setPlayerConfig(variableGroup.getPlayerConfig());
        mediaPlayer.setDataSourceProcessor(new DefaultDataSourceProcessor(mediaPlayer));
        mediaPlayer.setPlayerMode(playerConfig.getPlayerMode());

        // Registers this object and the adapters below as the media player's callbacks; until then
        // no player event reaches the listeners.
        setupPlayerListeners();

        // The time track is the one held by the context just created; build and restore replace it
        // later.
        mediaPlayer.setPlayTimeTrack(variableGroup.getPlayTimeTrack());

        // Sets the remote logging adapter globally, so it affects every player, not only this one.
        RemoteLogger.setRemoteAdapter(RemoteAdapter.getInstance());
    }

    /**
     * Swaps in a fresh PlayerContext2 built from playerConfig. It carries over only the cover and
     * black-cover listeners, the player track and the data source processor from the previous
     * context, so listeners, interceptor lists and tags start empty. The media player is
     * reconfigured before the swap. Because requestVideoInfo compares the identity hash of
     * variableGroup, results of any request started before build are dropped.
     */
    @Override
    public void build(PlayerConfig playerConfig) {
        if (AndroidInstantRuntime.support($ipChange, "2342")) {
            $ipChange.ipc$dispatch("2342", new Object[]{this, playerConfig});
            return;
        }

        PlayerContext2 context = new PlayerContext2();
        context.setPlayerConfig(playerConfig);

        context.setPlayTimeTrack(new PlayTimeTrack());

        PlayerContext2 prevContext = variableGroup;
        if (prevContext != null) {
            context.setRemoveBlackListener(prevContext.getRemoveBlackListener());
            context.setRemoveCoverListener(prevContext.getRemoveCoverListener());
            context.setPlayerTrack(prevContext.getPlayerTrack());
            context.setDataSourceProcessor(prevContext.getDataSourceProcessor());
        }

        // Points the media player at the new context's config, processor, mode and time track
        // before variableGroup itself is replaced.
        mediaPlayer.setPlayerConfig(context.getPlayerConfig());
        mediaPlayer.setDataSourceProcessor(context.getDataSourceProcessor());
        mediaPlayer.setPlayerMode(playerConfig.getPlayerMode());
        mediaPlayer.setPlayTimeTrack(context.getPlayTimeTrack());

        variableGroup = context;

        workHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "561")) {
                    $ipChange.ipc$dispatch("561", new Object[]{this});
                    return;
                }

                setPlayerTrack(null);
            }
        });
        // These run after the swap, so they write into the new context: its data source processor
        // and request factory, and the media player's processor, become null.
        setDataSourceProcessor(null);
        setRequestFactory(null);

        // Re-registers the quality switcher's listeners, which depend on the current context.
        playerController.registerListeners();
    }

    /**
     * Status 0 adopts the given context as it is. Any other status builds a new context that
     * copies config, data source processor, request factory and player track, with a fresh
     * PlayTimeTrack, so its listeners, interceptors and tags start empty. Either way, mediaPlayer
     * is then pointed at the active context. The config must be non-null, because its player mode
     * is read directly.
     */
    @Override
    public void restore(PlayerContext2 context) {
        if (AndroidInstantRuntime.support($ipChange, "4310")) {
            $ipChange.ipc$dispatch("4310", new Object[]{this, context});
            return;
        }
        if (context.getStatus() == 0) {
            variableGroup = context;
        } else {
            variableGroup = new PlayerContext2();
            variableGroup.setPlayerConfig(context.getPlayerConfig());
            variableGroup.setDataSourceProcessor(context.getDataSourceProcessor());
            variableGroup.setPlayTimeTrack(new PlayTimeTrack());
            variableGroup.setVideoInfoRequestFactory(context.getVideoInfoRequestFactory());
            variableGroup.setPlayerTrack(context.getPlayerTrack());
            workHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "816")) {
                        $ipChange.ipc$dispatch("816", new Object[]{this});
                        return;
                    }

                    setPlayerTrack(null);
                }
            });
        }

        mediaPlayer.setPlayerConfig(variableGroup.getPlayerConfig());
        mediaPlayer.setDataSourceProcessor(variableGroup.getDataSourceProcessor());
        mediaPlayer.setPlayerMode(variableGroup.getPlayerConfig().getPlayerMode());
        mediaPlayer.setPlayTimeTrack(variableGroup.getPlayTimeTrack());
    }

    private PlayerExternalInterceptor externalInterceptor;

    /**
     * The interceptor can take over three steps. stopInternal returns early when interceptStop is
     * true, releaseInternal detaches the view and stops instead of releasing when interceptRelease
     * is true, and onPlayerDestroy leaves the work thread running when interceptDestroy is true.
     */
    @Override
    public void setExternalInterceptor(PlayerExternalInterceptor externalInterceptor) {

        if (AndroidInstantRuntime.support($ipChange, "4503")) {
            $ipChange.ipc$dispatch("4503", new Object[]{this, externalInterceptor});
            return;
        }

        this.externalInterceptor = externalInterceptor;
    }

    /**
     * Looks up startClarityTips by the controller's startClarity turned into a string, e.g.
     * startClarity 3 reads key "3", and returns that entry's "content". It returns null when the
     * info is not controlled this way or the key is missing. A null anywhere in the chain throws
     * NullPointerException, which the empty catch turns into null.
     */
    @Override
    public String getCurrentClarityStartTips() {
        if (AndroidInstantRuntime.support($ipChange, "3217")) {
            return (String) $ipChange.ipc$dispatch("3217", new Object[]{this});
        }
        String content = null;
        SdkVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null && videoInfo.isUpsControlled()) {
            try {
                JSONObject starttips = videoInfo.getVideoInfo().getController().startClarityTips;
                String curClarity = String.valueOf(videoInfo.getVideoInfo().getController().startClarity);
                if (starttips.containsKey(curClarity)) {
                    content = starttips.getJSONObject(curClarity).getString("content");
                }
            } catch (NullPointerException e) {

            }
        }
        return content;
    }

    /**
     * Reads private fields of the crash reporter singleton by reflection (mCrashReporter, then
     * mCatcherManager, then mCrashApi) and adds one "alix_player" header. With the constructor's
     * arguments the value reads "Activated with remoteconfig:1 and sysprop:". Any missing field or
     * failed cast is printed and ignored, so a change in that library loses only the header.
     */
    private void setCrashReporterInfo(boolean activate, String remoteConfig, String sysProperty) {
        if (AndroidInstantRuntime.support($ipChange, "3649")) {
            $ipChange.ipc$dispatch("3649", new Object[]{this, activate, remoteConfig, sysProperty});
            return;
        }
        try {
            MotuCrashReporter instance = MotuCrashReporter.getInstance();
            Object crashReporter = getPrivateField(instance, "mCrashReporter");
            Object crashCatcherManager = getPrivateField(crashReporter, "mCatcherManager");
            CrashApi crashApi = (CrashApi)getPrivateField(crashCatcherManager, "mCrashApi");
            String activateResult = "";
            if (activate) {
                activateResult = "Activated";
            } else {
                activateResult = "Deactivated";
            }
            activateResult = activateResult + " with remoteconfig:" + remoteConfig;
            activateResult = activateResult + " and sysprop:" + sysProperty;
            crashApi.addHeaderInfo("alix_player", activateResult);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * getDeclaredField sees only fields declared on the runtime class itself, not inherited ones;
     * a missing name throws NoSuchFieldException to the caller.
     */
    private Object getPrivateField(Object host, String field) throws NoSuchFieldException, IllegalAccessException {
        if (AndroidInstantRuntime.support($ipChange, "3336")) {
            return (Object)$ipChange.ipc$dispatch("3336", new Object[]{this, host, field});
        }
        Field f = host.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(host);
    }

    public void setConfigCenter(IConfigCenter configCenter) {
        if (AndroidInstantRuntime.support($ipChange, "4485")) {
            $ipChange.ipc$dispatch("4485", new Object[]{this, configCenter});
            return;
        }

        mediaPlayer.setConfigCenter(configCenter);
    }

    /**
     * Field initializers run in declaration order and basicVideoInfo has none, so it is still null
     * here. The video is supplied later through setPlayVideoInfo.
     *
     * basicVideoInfo is still null when this initializer runs. The proxy is rebuilt from real info
     * by the video-info callbacks.
     *
     * Wraps the video info that decides audio handling, subtitles and data source URLs in the
     * methods below.
     */
    private PlayerVideoInfo infoProxy = new PlayerVideoInfo(basicVideoInfo);

    /**
     * Registers this object for most media player callbacks, so they arrive at the overrides
     * below. First frame, core messages, no-track loading and errors get anonymous adapters
     * instead. Those adapters read variableGroup when they run, so they follow any context swapped
     * in later by build or restore.
     */
    private void setupPlayerListeners() {

        if (AndroidInstantRuntime.support($ipChange, "2188")) {
            $ipChange.ipc$dispatch("2188", new Object[]{this});
            return;
        }

        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnRealVideoCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCurrentPositionUpdateListener(this);
        mediaPlayer.setOnScreenShotFinishListener(this);
        mediaPlayer.setOnADPlayListener(this);
        mediaPlayer.setOnPostADPlayListener(this);
        mediaPlayer.setOnADCountListener(this);
        mediaPlayer.setOnMidADPlayListener(this);
        mediaPlayer.setOnRealVideoStartListener(this);
        // Removes the cover and the black cover on the first rendered frame; either listener may
        // be absent.
        mediaPlayer.setOnFirstFrameListener(new OnFirstFrameListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFirstFrame() {
                if (AndroidInstantRuntime.support($ipChange, "1034")) {
                    $ipChange.ipc$dispatch("1034", new Object[]{this});
                    return;
                }
                if (variableGroup.getRemoveCoverListener() != null) {
                    PlayerLog.d(LogTag.TAG_PLAYER, "start remove cover earlist");
                    variableGroup.getRemoveCoverListener().removeCover();
                }

                if (variableGroup.getRemoveBlackListener() != null) {
                    variableGroup.getRemoveBlackListener().removeBlackCover();
                }
            }
        });
        mediaPlayer.setOnLoadingStatusListener(this);


        mediaPlayer.setOnCoreMsgListener(new OnCoreMsgListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onMsg(Message msg, long time) {
                if (AndroidInstantRuntime.support($ipChange, "1076")) {
                    $ipChange.ipc$dispatch("1076", new Object[]{this, msg, time});
                    return;
                }

                // Messages 1011, 3011 and 1017 are handled alike: the time track records the
                // real-video start and both covers are removed. The message then goes to the
                // player track and to onMsg, in that order.
                if (msg != null) {
                    // 收到首片后去掉封面
                    if (msg.what == 1011
                            || msg.what == 3011
                            || msg.what == 1017
                            ) {
                        variableGroup.getPlayTimeTrack().onRealvideoStartReceive();

                        if (variableGroup.getRemoveCoverListener() != null) {
                            PlayerLog.d(LogTag.TAG_PLAYER, "start remove cover");
                            variableGroup.getRemoveCoverListener().removeCover();
                        }

                        if (variableGroup.getRemoveBlackListener() != null) {
                            variableGroup.getRemoveBlackListener().removeBlackCover();
                        }
                    }
                }

                if (variableGroup.getPlayerTrack() != null) {
                    variableGroup.getPlayerTrack().onMsg(msg, time);
                }

                BasePlayerImpl.this.onMsg(msg, time);

            }
        });
        // Forwards loading events that carry no track data to onNoTrackStartLoading and
        // onNoTrackEndLoading.
        mediaPlayer.setOnLoadingStatusListenerNoTrack(new OnLoadingStatusListenerNoTrack() {
            private static transient IpChange $ipChange;

            @Override
            public void onStartLoading() {

                if (AndroidInstantRuntime.support($ipChange, "1140")) {
                    $ipChange.ipc$dispatch("1140", new Object[]{this});
                    return;
                }

                BasePlayerImpl.this.onNoTrackStartLoading();
            }

            @Override
            public void onEndLoading() {

                if (AndroidInstantRuntime.support($ipChange, "1101")) {
                    $ipChange.ipc$dispatch("1101", new Object[]{this});
                    return;
                }

                BasePlayerImpl.this.onNoTrackEndLoading();
            }
        });
        // Returns whatever onError(IMediaPlayer, Message) returns; its local body returns true on
        // every path.
        mediaPlayer.setOnErrorListener(new OnErrorListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onError(IMediaPlayer player, Message errorMsg) {

                if (AndroidInstantRuntime.support($ipChange, "1205")) {
                    return (Boolean) $ipChange.ipc$dispatch("1205", new Object[]{this, player, errorMsg});
                }

                return BasePlayerImpl.this.onError(player, errorMsg);
            }
        });
        // Info, network speed and quality change events also land on this object's overrides.
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnNetworkSpeedListener(this);
        mediaPlayer.setOnQualityChangeListener(this);
    }

    /**
     * Entry point for a new play. It requires a non-null info with a non-empty vid, otherwise it
     * throws IllegalArgumentException. It records the time since player creation, reports a "tune"
     * action, stops the current play through reset, and applies the arouse override before handing
     * off to playVideoInternal.
     */
    @Override
    public void playVideo(PlayVideoInfo playVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "4006")) {
            $ipChange.ipc$dispatch("4006", new Object[]{this, playVideoInfo});
            return;
        }

        TraceUtil.beginTrace("Baseplayerimpl-PlayVideo");
        if (playVideoInfo == null || TextUtils.isEmpty(playVideoInfo.getVid())) {
            throw new IllegalArgumentException("Invalid playVideoInfo");
        }

        // e.g. a player created 350 ms earlier stores "playerInitTime" as "350"; when no creation
        // time is known (0 or less) nothing is stored.
        if (OnePlayStatistics.playerCreateTime > 0) {
            playVideoInfo.putString("playerInitTime", String.valueOf(System.currentTimeMillis() - OnePlayStatistics.playerCreateTime));
        }

        if (variableGroup.getPlayerTrack() != null) {
            variableGroup.getPlayerTrack().onAction("tune", null);
        }

        this.reset();

        //获取存储唤醒的优先信息

        if (playVideoInfo.getBoolean("isArouse", false)) {

            // Only arouse links whose refer contains "ydcbp" are affected. The flag from
            // PlayerConfigFlags.getPlayFirst decides: -1 stores playFirst false, 1 stores true,
            // and any other value leaves the caller's playFirst as it was.
            String arouseRefer = playVideoInfo.getString("arouseRefer", null);
            if (!TextUtils.isEmpty(arouseRefer) && arouseRefer.contains("ydcbp")) {
                int firstPlayType = PlayerConfigFlags.getPlayFirst();
                switch (firstPlayType) {
                    case -1:
                        playVideoInfo.putBoolean("playFirst", false);
                        break;
                    case 1:
                        playVideoInfo.putBoolean("playFirst", true);
                        break;
                }
            }
        }

        playVideoInternal(playVideoInfo);

        TraceUtil.endTrace("Baseplayerimpl-PlayVideo");

    }

    /**
     * Repeats the stream-info request from scratch for a non-offline play; offline plays are left
     * alone. The state returns to 1 with target 6, the stored stream data is cleared, the vid is
     * removed from all UpsCache caches, and the quality level is pinned to the one infoProxy
     * currently reports. onError uses this for plays that started from a fast-TS URL.
     */
    @Override
    public void errorRetryUps(PlayVideoInfo currentVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "3142")) {
            $ipChange.ipc$dispatch("3142", new Object[]{this, currentVideoInfo});
            return;
        }

        if (!currentVideoInfo.isOffline()) {
            currentState = STATE_PREPARING;
            targetState = STATE_WHATEVER;
            PlayerLog2.playLog("delete playVideoInfo Stream");

            currentVideoInfo.setVideoData((StreamInfo) null);
            UpsCache.getInstance().deleteFromAllCaches(currentVideoInfo.getVid());

            // Pins the retry to the quality infoProxy reports now, so the new request asks for the
            // same level the failed one was playing.
            currentVideoInfo.setQualityLevel(infoProxy.getQuality());
            videoInfoRequest = createVideoInfoRequest(currentVideoInfo);
            // A play that asked for closed subtitles keeps them off in the retried request too.
            if (currentVideoInfo.getBoolean("close_subtitle", false)) {
                //关闭字幕
                videoInfoRequest.setSupportSubtitle(false);
            }
            logWithTag(currentVideoInfo.getUniqueKey(), "errorRetryUps");
            requestVideoInfo(videoInfoRequest, currentVideoInfo);
        }
    }

    /**
     * Starts one play attempt. It resets the per-play state, notifies listeners and then takes one
     * of three routes. An offline info is turned into an SdkVideoInfo locally. An arouse refer
     * carrying a stream or fast-TS URL builds a single HLS stream locally. Otherwise the subclass
     * hooks run and a VideoInfoRequest is sent. The first two routes call onGetVideoInfoSuccess
     * directly, or onGetVideoInfoFailed with code 29200 when there is no network.
     */
    protected void playVideoInternal(PlayVideoInfo playVideoInfo) {

        if (AndroidInstantRuntime.support($ipChange, "4064")) {
            $ipChange.ipc$dispatch("4064", new Object[]{this, playVideoInfo});
            return;
        }
        // Stores the start time of this attempt as the "playTs" tag on the info.
        playVideoInfo.putTag("playTs", System.currentTimeMillis());
        currentState = STATE_PREPARING;
        targetState = STATE_WHATEVER;
        isRealVideoStarted = false;

        // 开始播放时从缓存或者网络获取视频流信息
        this.currentVideoInfo = playVideoInfo;
        infoProxy.setPlayVideoInfo(currentVideoInfo);
        if (videoInfoRequest != null) {
            videoInfoRequest.cancel();
        }

        // Unlike most calls here, this one does not check the player track for null, so the
        // context must hold a player track before a play starts.
        variableGroup.getPlayerTrack().onNewRequest(playVideoInfo);
        getPlayTimeTrack().addTrace("playVideoInternal");

        logWithTag(playVideoInfo.getUniqueKey(), "playVideo:" + playVideoInfo.toString() + " playerSource:" + variableGroup.getPlayerConfig().getExtras().getString("playerSource"));
        logWithTag(playVideoInfo.getUniqueKey(), "netWorkQuality:" + NetInfoManager.getInstance().measure().getNetworkQuality());

        getPlayTimeTrack().addTrace("onNewRequest");
        onNewRequest(playVideoInfo);
        getPlayTimeTrack().addTrace("onNewRequestEnd");

        // onMsg fills these tags from player messages during a play; clearing them here keeps
        // getConfigValue from returning values left by the previous play.
        variableGroup.getStringTags().clear();

        // A new tracker per play, so getProperty("playTime") reports only this play's time.
        statistics = new PlayProgressTracker();

        //如果预缓存播放 直接开始播放
        if (playVideoInfo.isOffline()) {
            // Records "playDirectly" as the preload source for this play.
            playVideoInfo.putString("preloadInfo","playDirectly");
            PlayerLog.d(LogTag.TAG_PLAYER, "StartPlayTrack ups预缓存起播");
            SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(playVideoInfo);
            // A current stream is built only when the info carries a URL. Its quality is the
            // info's level, its type the "streamType" string, H.265 comes from "h265_url", play
            // type 4 marks it live, and the signature serves as both the stream's and the info's
            // DRM key.
            if (playVideoInfo.getUrl() != null) {
                boolean isH265Url = playVideoInfo.getBoolean("h265_url", false);
                String streamType = playVideoInfo.getString("streamType");
                PlaybackStream currentStream = new PlaybackStream(null, playVideoInfo.getQualityLevel(), streamType, isH265Url, 0);
                currentStream.setDrmKey(playVideoInfo.getSignature());
                currentStream.setLive(playVideoInfo.getPlayType() == 4);
                currentStream.setFormat(playVideoInfo.getFileFormat());
                sdkVideoInfo.antiTheftBean.ckey = playVideoInfo.getKeyUrl();
                sdkVideoInfo.antiTheftBean.psid = playVideoInfo.getAuthToken();
                sdkVideoInfo.setUrlDrmKey(playVideoInfo.getSignature());
                sdkVideoInfo.setCurrentBitStream(currentStream);
            }

            sdkVideoInfo.setPlayVideoInfo(playVideoInfo);
            sdkVideoInfo.setTitle(playVideoInfo.getTitle());
            sdkVideoInfo.setVid(playVideoInfo.getVid());
            sdkVideoInfo.setShowId(playVideoInfo.getShowId());
            sdkVideoInfo.setHLS(playVideoInfo.getPlayType() == 4);
            sdkVideoInfo.setPanorama(playVideoInfo.panorama);

            // No request is made on this route, so the request timers are started and stopped at
            // once; the time track still sees both marks.
            if (variableGroup.getPlayTimeTrack() != null) {
                variableGroup.getPlayTimeTrack().onStartReqUps();
                variableGroup.getPlayTimeTrack().onEndReqUps();
            }

            // A cached play (isCache) is accepted even without network; otherwise no network
            // reports error 29200.
            if (PlayerUtil.isNetworkConnected(mContext) || playVideoInfo.isCache) {
                onGetVideoInfoSuccess(sdkVideoInfo);
            } else {
                PlayErrorInfo errorInfo = new PlayErrorInfo(sdkVideoInfo);
                errorInfo.setErrorCode(29200);
                onGetVideoInfoFailed(errorInfo);
            }
            return;
        } else {
            // streamurl is taken first, but a non-empty fastTsUrl query replaces it, and that
            // URL's own "point" parameter is kept as the fast-TS point. A refer with neither
            // parameter falls through to the normal request.
            String arouseRefer = playVideoInfo.getString("arouseRefer");
            try {
                if (!TextUtils.isEmpty(arouseRefer)) {
                    Uri uri = Uri.parse(arouseRefer);
                    String url = uri.getQueryParameter("streamurl");
                    String point = null;
                    if (!TextUtils.isEmpty(uri.getQueryParameter("fastTsUrl"))) {
                        url = uri.getQueryParameter("fastTsUrl");
                        Uri fastTsurl = Uri.parse(url);
                        point = fastTsurl.getQueryParameter("point");
                    }
                    String playMode = uri.getQueryParameter("playMode");
                    if (!TextUtils.isEmpty(url)) {
                        logWithSessionId("fastTsUrl=" + url);
                        playVideoInfo.putString("preloadInfo","fastTsUrl");
                        playVideoInfo.putString("pagePlayMode",playMode);
                        SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(playVideoInfo);

                        // streamType, zpms and fpseconds are read from the chosen URL. parseInt
                        // turns a missing or non-digit value into 0, e.g. "12" gives 12 while "-3"
                        // gives 0 because the minus sign is not a digit.
                        Uri fastTsUri = Uri.parse(url);
                        String chtype = fastTsUri.getQueryParameter("streamType");
                        int point1 = parseInt(fastTsUri.getQueryParameter("zpms"), 0);
                        int fpseconds = parseInt(fastTsUri.getQueryParameter("fpseconds"), 0);
                        playVideoInfo.putString("fpseconds",fpseconds + "");

                        // A known stream type supplies the quality and video codec; an unknown one
                        // keeps the info's quality level with codec 0.
                        StreamTypes.StreamTypeInfo typeInfo = StreamTypes.getStreamTypeInfo(chtype);
                        int quality = playVideoInfo.getQualityLevel();
                        int encodeType = 0;
                        if (typeInfo != null) {
                            quality = typeInfo.format;
                            encodeType = typeInfo.getVideoCodec();
                        }
                        // The stream is always marked HLS and carries the fast-TS URL and point as
                        // strings; onRealVideoStart and requestRealVideoInfo later use these to
                        // fetch and switch to the full stream.
                        PlaybackStream currentStream = new PlaybackStream(null, quality, chtype, encodeType, point1, 0L, 0);
                        currentStream.putString("fpseconds", fpseconds + "");
                        currentStream.setFormat(FileFormat.HLS);
                        currentStream.putString("fastTsUrl", url);
                        currentStream.putString("fastTsPoint", point);
                        sdkVideoInfo.setCurrentBitStream(currentStream);
                        sdkVideoInfo.setTitle(playVideoInfo.getTitle());
                        playVideoInfo.putString("fastTsStreamType", chtype);
                        if (variableGroup.getPlayTimeTrack() != null) {
                            variableGroup.getPlayTimeTrack().onStartReqUps();
                            variableGroup.getPlayTimeTrack().onEndReqUps();
                        }

                        // Unlike the offline route, a cached flag does not bypass the network
                        // check here.
                        if (PlayerUtil.isNetworkConnected(mContext)) {
                            onGetVideoInfoSuccess(sdkVideoInfo);
                        } else {
                            PlayErrorInfo errorInfo = new PlayErrorInfo(sdkVideoInfo);
                            errorInfo.setErrorCode(29200);
                            onGetVideoInfoFailed(errorInfo);
                        }
                        return;
                    }

                }
            } catch (Exception e) {
                // Any parse failure, including a number too large for Integer.parseInt, falls
                // through to the normal request with "fastTsUrlRetry" set to "27007".
                e.printStackTrace();
                logWithSessionId(Log.getStackTraceString(e));
                //快点ts地址解析异常
                playVideoInfo.putString("fastTsUrlRetry", "27007");
            }
        }

        // Subclass hook run only on the request route; it does nothing in this class.
        notifyVideoInfo(playVideoInfo);

        // A subclass returning true ends the play here with no request made; this class returns
        // false.
        if (isPlayable(playVideoInfo)) {
            return;
        }

        // Only non-cached plays consult the hook; a blocked play ends here with no request.
        if (!playVideoInfo.isCache() && isPreloadBlocked(playVideoInfo)) {
            PlayerLog.d("LogTag.TAG_PLAYER", " UseGoPlayCacheManager");
            return;
        }

        // Cancelled by stop, reset and release through this field, and replaced by errorRetryUps.
        videoInfoRequest = createVideoInfoRequest(playVideoInfo);

        if (variableGroup.getPlayTimeTrack() != null) {
            variableGroup.getPlayTimeTrack().onRequestVideo();
        }

        getPlayTimeTrack().addTrace("createRequest");

        logWithTag(playVideoInfo.getUniqueKey(), "mVideoInfoRequest create" + videoInfoRequest);

        requestVideoInfo(videoInfoRequest, playVideoInfo);
        PlayerLog.d("LogTag.TAG_PLAYER", " Un---UseGoPlayCacheManager");
        TraceUtil.endTrace("Baseplayerimpl-playVideoInternal");
    }

    /**
     * Set by the public constructor; used for network checks, request creation, view creation and
     * display metrics.
     */
    private Context mContext;

    /**
     * Weak, so it does not keep a detached view alive. It is set by addSurfaceCallback and
     * setSurfaceTextureListener and cleared by removeSurfaceCallback and
     * setFakeSurfaceTextureListener; refreshView redraws whatever it still holds.
     */
    private WeakReference<View> refreshViewRef;

// 下一个状态
    private View mVideoView;

    private String mDrmkey;

    /**
     * Main-thread handler used to notify listeners on the UI thread and to schedule the watermark
     * and full-stream request after real video starts.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Playlist text extracted from the full response by setPlaybackParam2. applyPlaybackParams
     * sends it once as parameter 510 and then sets it to null; stop and release also clear it. If
     * it is still empty after extraction, secondResponse restarts the player.
     */
    private String minSetPlaylist;

    /**
     * Record which early response prepared the player: firstSliceReady after a first-slice
     * VideoSourceInfo, sdkVideoInfoReady after a multi SdkVideoInfo. secondResponse branches on
     * them, and stopInternal and restartWithStop clear both.
     */
    private boolean firstSliceReady = false;
    private boolean sdkVideoInfoReady = false;

    /**
     * Returns defaultVal unless value is non-empty and all digits. TextUtils.isDigitsOnly rejects
     * signs and spaces, so "-5" gives the default. A digit string beyond int range still reaches
     * Integer.parseInt and throws NumberFormatException, which the caller's catch in
     * playVideoInternal handles.
     */
    private int parseInt(String value, int defaultVal) {
        int val = defaultVal;
        if (AndroidInstantRuntime.support($ipChange, "3936")) {
            return (Integer) $ipChange.ipc$dispatch("3936", new Object[]{this, value, defaultVal});
        }

        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            val = Integer.parseInt(value);
        }
        return val;
    }

    /**
     * Forwards to the statistics Track when there is one; otherwise the timestamp is dropped.
     */
    public void putTimestamp(String key, long value) {
        if (AndroidInstantRuntime.support($ipChange, "4153")) {
            $ipChange.ipc$dispatch("4153", new Object[]{this, key, value});
            return;
        }
        Track track2 = getTrack2();
        if (track2 != null) {
            track2.putTimestamp(key, value);
        }
    }

    /**
     * Returns the Track only when the context's player track is a StatisticsPlayerTrack. Any other
     * track type, a null context, or an exception gives null, so every caller checks the result.
     */
    private Track getTrack2() {
        if (AndroidInstantRuntime.support($ipChange, "3465")) {
            return (Track) $ipChange.ipc$dispatch("3465", new Object[]{this});
        }
        try {
            return this.variableGroup != null
                    && this.variableGroup.getPlayerTrack() != null
                    && this.variableGroup.getPlayerTrack() instanceof StatisticsPlayerTrack
                    ? ((StatisticsPlayerTrack) this.variableGroup.getPlayerTrack())
                    .getTrack()
                    : null;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Runs the context's request interceptors, then a final interceptor that posts the actual
     * request to the work thread. The identity hash of variableGroup is captured now; onSuccess
     * and onFailure compare it on the work thread and drop results once build or restore has
     * swapped the context. The TwiceCallback can receive prerequisiteResponse followed by
     * secondResponse, or a single onSuccess or onFailure.
     */
    protected void requestVideoInfo(final VideoInfoRequest request, final PlayVideoInfo playVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "3425")) {
            $ipChange.ipc$dispatch("3425", new Object[]{this, request, playVideoInfo});
            return;
        }
        if (variableGroup.getPlayTimeTrack() != null) {
            this.variableGroup.getPlayTimeTrack().onStartReqUps();
        }
        if (getTrack2() != null) {
            getTrack2().putTimestamp("requestStartTs", System.currentTimeMillis());
        }
        final int identityHash = System.identityHashCode(variableGroup);
        getPlayTimeTrack().addTrace("startRequestInterceptors");
        // The interceptor list is copied, so interceptors added while the chain runs do not join
        // this run.
        List<Interceptor<PlayVideoInfo>> list = new ArrayList<>(variableGroup.getPlayVideoInterceptors());
        // This link is appended last and never proceeds further; it only posts the request.
        list.add(new Interceptor<PlayVideoInfo>() {
            private static transient IpChange $ipChange;

            @Override
            public void intercept(Chain<PlayVideoInfo> chain) {
                if (AndroidInstantRuntime.support($ipChange, "1469")) {
                    $ipChange.ipc$dispatch("1469", new Object[]{this, chain});
                    return;
                }
                logWithSessionId("mVideoInfoRequest intercept request " + (request));
                getPlayTimeTrack().addTrace("startRequest");
                // The request starts on the work thread, not on the caller's thread.
                workHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "1457")) {
                            $ipChange.ipc$dispatch("1457", new Object[]{this});
                            return;
                        }


                        request.request(playVideoInfo, new VideoInfoRequest.TwiceCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void prerequisiteResponse(final Object source) {
                                if (AndroidInstantRuntime.support($ipChange, "1416")) {
                                    $ipChange.ipc$dispatch("1416", new Object[]{this, source});
                                    return;
                                }
                                if (BasePlayerImpl.this.getVariableGroup().getPlayTimeTrack() != null) {
                                    BasePlayerImpl.this.getVariableGroup().getPlayTimeTrack().addTrace("onGetVideoInfoResult");
                                }
                                if (getTrack2() != null) {
                                    getTrack2().putTimestamp("requestEndTs", System.currentTimeMillis());
                                }
                                if (source instanceof VideoSourceInfo) {
                                    logWithSessionId("prerequisiteResponse BasicVideoInfo");
                                    VideoSourceInfo videoSourceInfo = (VideoSourceInfo) source;
                                    String url = mediaPlayer.getDataSourceProcessor().getUrl(videoSourceInfo);
                                    if (!TextUtils.isEmpty(url)) {
                                        BasePlayerImpl.this.getPlayTimeTrack().addTrace("minset");
                                        onFirstVideoInfo(videoSourceInfo);
                                        firstSliceReady = true;
                                    } else {
                                        logWithSessionId("firstSlice getURl NULL");
                                    }
                                } else if (source instanceof SdkVideoInfo) {
                                    logWithSessionId("prerequisiteResponse SdkVideoInfo");
                                    SdkVideoInfo sdkVideoInfo = (SdkVideoInfo) source;
                                    if (sdkVideoInfo.getCurrentBitStream() != null) {

                                        if (!isFeedsMode() && !isPlayerSource24() && !isFvvVideo(sdkVideoInfo)) {
                                            BasePlayerImpl.preloadFirstSlice(sdkVideoInfo, BasePlayerImpl.this.getPlayTimeTrack());
                                        }
                                        BasePlayerImpl.this.onMultiVideoInfo(sdkVideoInfo);
                                        sdkVideoInfoReady = true;
                                    } else {
                                        logWithSessionId("UPSMulti getURl NULL");
                                    }
                                }
                            }

                            @Override
                            public void secondResponse(final SdkVideoInfo sdkVideoInfo) {
                                if (AndroidInstantRuntime.support($ipChange, "1450")) {
                                    $ipChange.ipc$dispatch("1450", new Object[]{this, sdkVideoInfo});
                                    return;
                                }
                                logWithSessionId("prerequisiteResponse SdkVideoInfo");
                                BasePlayerImpl.this.getPlayTimeTrack().addTrace("secondResponseSuccess");
                                if (getTrack2() != null) {
                                    getTrack2().putTimestamp("requestEndTs", System.currentTimeMillis());
                                }
                                if (firstSliceReady) {
                                    BasePlayerImpl.this.onSecondVideoInfo(sdkVideoInfo);
                                    BasePlayerImpl.this.setPlaybackParam2(sdkVideoInfo);
                                    BasePlayerImpl.this.checkFirstSliceUrl(sdkVideoInfo);
                                    // Checks run left to right and stop at the first failure, so
                                    // only that check's "useMinSet" tag is written, e.g. a codec
                                    // mismatch records "-60" and the DRM check never runs. A later
                                    // failing check overwrites a "-33" left by checkFirstSliceUrl.
                                    // An empty playlist, retarget video or mismatched play config
                                    // also restart the player without a tag from this method.
                                    if (BasePlayerImpl.this.checkCodecWrong(BasePlayerImpl.this.getBasicVideoInfo(), sdkVideoInfo) || !BasePlayerImpl.this.checkDrmConsistent(BasePlayerImpl.this.getBasicVideoInfo(), sdkVideoInfo) || TextUtils.isEmpty(BasePlayerImpl.this.minSetPlaylist) || BasePlayerImpl.this.isRetargetVideo(sdkVideoInfo) || BasePlayerImpl.this.checkLanguageWrong(BasePlayerImpl.this.getBasicVideoInfo(), sdkVideoInfo) || !BasePlayerImpl.this.checkPlayConfigConsistent(BasePlayerImpl.this.getBasicVideoInfo(), sdkVideoInfo)) {
                                        logWithSessionId("codecwrong or drm not consistent");
                                        workHandler.post(new Runnable() {
                                            private static transient IpChange $ipChange;

                                            @Override
                                            public void run() {
                                                if (AndroidInstantRuntime.support($ipChange, "1212")) {
                                                    $ipChange.ipc$dispatch("1212", new Object[]{this});
                                                    return;
                                                }

                                                // Whatever stop leaves (11 after a running play, or
                                                // 2 if it had not started), start moves the state to
                                                // 4 and starts the media player again with the proxy
                                                // that onSecondVideoInfo installed.
                                                stop();
                                                start();
                                                if (variableGroup.getPlayerTrack() != null) {
                                                    variableGroup.getPlayerTrack().onAction("tune", null);
                                                }

                                            }
                                        });

                                    } else {
                                        workHandler.post(new Runnable() {
                                            private static transient IpChange $ipChange;

                                            @Override
                                            public void run() {
                                                if (AndroidInstantRuntime.support($ipChange, "1316")) {
                                                    $ipChange.ipc$dispatch("1316", new Object[]{this});
                                                    return;
                                                }
                                                // If real video has not started yet,
                                                // onRealVideoStart calls applyPlaybackParams itself.
                                                // Because applyPlaybackParams clears minSetPlaylist
                                                // after use, the playlist is sent only once either
                                                // way.
                                                if (isRealVideoStarted) {
                                                    applyPlaybackParams(sdkVideoInfo);
                                                }
                                            }
                                        });
                                    }
                                } else if (sdkVideoInfoReady) {
                                    // The multi response already prepared the player with this
                                    // kind of info, so only the proxy is replaced; no playlist is
                                    // extracted and no checks run.
                                    BasePlayerImpl.this.onSecondVideoInfo(sdkVideoInfo);
                                } else {
                                    // Neither early response prepared the player, so this is
                                    // handled like a one-shot success on the work thread.
                                    workHandler.post(new Runnable() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public void run() {
                                            if (AndroidInstantRuntime.support($ipChange, "1333")) {
                                                $ipChange.ipc$dispatch("1333", new Object[]{this});
                                                return;
                                            }
                                            if (!isFeedsMode() && !isPlayerSource24() && !isFvvVideo(sdkVideoInfo)) {
                                                BasePlayerImpl.preloadFirstSlice(sdkVideoInfo, BasePlayerImpl.this.getPlayTimeTrack());
                                            }
                                            BasePlayerImpl.this.onGetVideoInfoSuccess(sdkVideoInfo);
                                        }
                                    });

                                }
                            }

                            @Override
                            public void onSuccess(final SdkVideoInfo sdkVideoInfo) {
                                if (AndroidInstantRuntime.support($ipChange, "1414")) {
                                    $ipChange.ipc$dispatch("1414", new Object[]{this, sdkVideoInfo});
                                    return;
                                }
                                workHandler.post(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        if (AndroidInstantRuntime.support($ipChange, "1337")) {
                                            $ipChange.ipc$dispatch("1337", new Object[]{this});
                                            return;
                                        }
                                        // ignore results of a request made for an earlier variable group
                                        if (identityHash != System.identityHashCode(variableGroup)) {
                                            return;
                                        }
                                        if (getTrack2() != null) {
                                            getTrack2().putTimestamp("requestEndTs", System.currentTimeMillis());
                                        }
                                        logWithSessionId("onSuccess SdkVideoInfo");
                                        if (BasePlayerImpl.this.getVariableGroup().getPlayTimeTrack() != null) {
                                            BasePlayerImpl.this.getVariableGroup().getPlayTimeTrack().addTrace("onGetVideoInfoResult");
                                        }

                                        if (!isFeedsMode() && !isPlayerSource24() && !isFvvVideo(sdkVideoInfo)) {
                                            BasePlayerImpl.preloadFirstSlice(sdkVideoInfo, BasePlayerImpl.this.getPlayTimeTrack());
                                        }
                                        // Marks the info complete before handing it on, as
                                        // onSecondVideoInfo does for the two-step path.
                                        sdkVideoInfo.isComplete = true;
                                        BasePlayerImpl.this.onGetVideoInfoSuccess(sdkVideoInfo);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final PlayErrorInfo error) {
                                if (AndroidInstantRuntime.support($ipChange, "1399")) {
                                    $ipChange.ipc$dispatch("1399", new Object[]{this, error});
                                    return;
                                }
                                stop();
                                workHandler.post(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        if (AndroidInstantRuntime.support($ipChange, "1339")) {
                                            $ipChange.ipc$dispatch("1339", new Object[]{this});
                                            return;
                                        }
                                        if (identityHash != System.identityHashCode(variableGroup)) {
                                            return;
                                        }

                                        BasePlayerImpl.this.onGetVideoInfoFailed(error);
                                    }
                                });

                            }

                            @Override
                            public void onStat(ConnectStat connectStat) {
                                if (AndroidInstantRuntime.support($ipChange, "1413")) {
                                    $ipChange.ipc$dispatch("1413", new Object[]{this, connectStat});
                                    return;
                                }

                            }
                        });
                    }
                });

            }
        });
        // Starts the chain at index 0 with the play info as its input.
        RealInterceptionChain<PlayVideoInfo> chain = new RealInterceptionChain<>(list, 0, playVideoInfo);
        chain.proceed();
    }

    /**
     * @brief 校验首片文件是否出现在正片码流中
     */
    private void checkFirstSliceUrl(final SdkVideoInfo sdkVideoInfo) {
        // Takes the file id from the first-slice URL as the last path segment up to its last '-',
        // e.g. ".../abc123-00001.ts" gives "abc123". It then looks for that id in each bit
        // stream's m3u8 URL, and if no stream contains it sets "useMinSet" to "-33". A segment
        // with no '-' throws inside substring, and a null stream list throws in the loop; the
        // outer catch ignores both.
        if (AndroidInstantRuntime.support($ipChange, "2656")) {
            $ipChange.ipc$dispatch("2656", new Object[]{this, sdkVideoInfo});
            return;
        }
        String firstSliceUrl = sdkVideoInfo.getPlayVideoInfo().getString("start_TS_url", "");
        if (!TextUtils.isEmpty(firstSliceUrl)) {
            try {
                Uri uri = Uri.parse(firstSliceUrl);
                String lastSegment = uri.getLastPathSegment();
                String id = lastSegment.substring(0, lastSegment.lastIndexOf("-"));
                if (PlayerLog.DEBUG) {
                    PlayerLog.d("devlog", "first slice file id " + id);
                }
                // Starts true and is cleared at the first stream whose m3u8 URL contains the id;
                // streams with an empty URL are skipped.
                boolean videoTransCoded = true;
                List<PlaybackStream> bitStreams = sdkVideoInfo.getBitStreams();
                for (PlaybackStream bitStream : bitStreams) {
                    try {
                        if (TextUtils.isEmpty(bitStream.getM3u8Url())) {
                            continue;
                        }
                        if (bitStream.getM3u8Url().contains(id)) {
                            videoTransCoded = false;
                            break;
                        }
                    } catch (Exception e) {
                        PlayerLog.e(TAG, "parse url error:" + e);
                    }
                }
                if (PlayerLog.DEBUG) {
                    PlayerLog.d("devlog", "videoTransCoded " + videoTransCoded);
                }
                if (videoTransCoded) {
                    PlayerLog2.playLog("-33" + "  firstSliceUrl: " + firstSliceUrl);
                    sdkVideoInfo.getPlayVideoInfo().putString("useMinSet", "-33");
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Compares the first slice's encode type with the full stream's codec, ignoring case: "H264"
     * must pair with codec 0 and "H265" with codec 1. Any other pairing, including an encode type
     * that is neither, sets "useMinSet" to "-60" and returns true. An empty encode type passes.
     */
    private boolean checkCodecWrong(VideoSourceInfo videoSourceInfo, SdkVideoInfo sdkVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "2593")) {
            return (Boolean) $ipChange.ipc$dispatch("2593", new Object[]{this, videoSourceInfo, sdkVideoInfo});
        }
        //codecwrong
        if (!TextUtils.isEmpty(videoSourceInfo.getEncodeType())) {
            if ("H264".equalsIgnoreCase(videoSourceInfo.getEncodeType()) && sdkVideoInfo.getCurrentBitStream().getVideoCodec() == 0) {
                return false;
            } else if ("H265".equalsIgnoreCase(videoSourceInfo.getEncodeType()) && sdkVideoInfo.getCurrentBitStream().getVideoCodec() == 1) {
                return false;
            } else {
                sdkVideoInfo.getPlayVideoInfo().putString("useMinSet", "-60");
                logWithSessionId("checkCodecWrong server codec wrong");
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Enabled when the remote setting minset_config/languageCheck is "1", its default. It fails
     * with "useMinSet" "69" when the full stream's audio language is set and differs, ignoring
     * case, from the first slice's lang; a null audio language passes.
     */
    private boolean checkLanguageWrong(VideoSourceInfo videoSourceInfo, SdkVideoInfo sdkVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "2658")) {
            return (Boolean) $ipChange.ipc$dispatch("2658", new Object[]{this, videoSourceInfo, sdkVideoInfo});
        }
        String languageConfig = ConfigFetcher.getInstance().getConfig("minset_config", "languageCheck", "1");
        logWithSessionId("checkLanguageWrong" + videoSourceInfo.lang + "---" + sdkVideoInfo.getCurrentBitStream().getAudioLang());
        if ("1".equalsIgnoreCase(languageConfig) && sdkVideoInfo.getCurrentBitStream().getAudioLang() != null && !sdkVideoInfo.getCurrentBitStream().getAudioLang().equalsIgnoreCase(videoSourceInfo.lang)) {
            sdkVideoInfo.getPlayVideoInfo().putString("useMinSet", "69");
            return true;
        }
        return false;
    }


    private boolean checkDrmConsistent(VideoSourceInfo videoSourceInfo, SdkVideoInfo sdkVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "2645")) {
            return (Boolean) $ipChange.ipc$dispatch("2645", new Object[]{this, videoSourceInfo, sdkVideoInfo});
        }
        boolean consistent;
        String drmType = sdkVideoInfo.getCurrentBitStream().getDrmType();
        if ("copyrightDRM".equals(drmType) || "chinaDRM".equals(drmType) || "widevine".equals(drmType)) {
            consistent = !TextUtils.isEmpty(videoSourceInfo.encryptR_server) || !TextUtils.isEmpty(videoSourceInfo.getDrmKey());
        } else {
            consistent = TextUtils.isEmpty(videoSourceInfo.encryptR_server);
        }

        if (!consistent) {
            sdkVideoInfo.getPlayVideoInfo().putString("useMinSet", "-61");
            logWithSessionId("check DRM consistent wrong");
        }
        return consistent;
    }

    /**
     * @brief 从正片信息中取得minset playlist
     */
    private void setPlaybackParam2(final SdkVideoInfo ups) {
        // Marks the play as "isSetWhole" and fills minSetPlaylist from the full info. A stream
        // whose play mode is not "1" gets a playlist built from its segments. If that leaves the
        // playlist empty, the processor's URL text is used instead. Plain text yields its
        // second-to-last line when it has more than two lines. Text containing
        // EXT-RAW-MASTER-START yields the span from the first #EXTM3U through the first
        // #EXT-X-ENDLIST.
        if (AndroidInstantRuntime.support($ipChange, "4877")) {
            $ipChange.ipc$dispatch("4877", new Object[]{this, ups});
            return;
        }
        ups.getPlayVideoInfo().putBoolean("isSetWhole", true);
        String uri = getDataSourceProcessor().getUrl(ups);

        //保证playlist 为type为【1】的hls
        if (!"1".equals(ups.getCurrentBitStream().getPlayMode())) {
            logWithSessionId("currentbitstream is not hls stream");
            // Builds an m3u8 text from the stream's segments and length, so non-"1" streams can
            // still be handed over as a playlist.
            minSetPlaylist = DefaultDataSourceProcessor.buildM3u8(ups, ups.getCurrentBitStream().getSegments(), ups.getCurrentBitStream().getLength());
        }

        if (TextUtils.isEmpty(minSetPlaylist)) {// hls url
            if (PlayerLog.DEBUG) {
                PlayerLog.d(LogTag.TAG_PLAYER, "MinSet 正片 playlist" + uri);
            }
            if (!uri.contains("EXT-RAW-MASTER-START")) {
                String[] lines = uri.split("\n");
                // e.g. a five-line text gives lines[3]. Two or fewer lines leave the playlist
                // empty, which secondResponse treats as a reason to restart.
                if (lines.length > 2) {
                    minSetPlaylist = lines[lines.length - 2];
                }
            } else {
                // The span starts at the first #EXTM3U and ends just after the first
                // #EXT-X-ENDLIST marker, so only the first embedded playlist is kept.
                int firstStartIndex = uri.indexOf("#EXTM3U");
                int firstEndIndex = uri.indexOf("#EXT-X-ENDLIST") + "#EXT-X-ENDLIST".length();
                minSetPlaylist = uri.substring(firstStartIndex, firstEndIndex);
            }
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.d(LogTag.TAG_PLAYER, "setPlaybackParam ups back is  mainthread " + isMainThread());
            PlayerLog.d(LogTag.TAG_PLAYER, "MinSet 正片 m3u8:" + minSetPlaylist);
        }
    }

    /**
     * True when the dvd video_features array contains exactly "RETARGET". A missing info, dvd or
     * feature list returns false. The log line is written whenever features exist, whatever the
     * result.
     */
    private boolean isRetargetVideo(SdkVideoInfo videoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "2673")) {
            return (Boolean) $ipChange.ipc$dispatch("2673", new Object[]{this, videoInfo});
        }
        if (videoInfo == null) {
            return false;
        }
        VideoInfo videoInfo1 = videoInfo.getVideoInfo();
        if (videoInfo1 == null) {
            return false;
        }
        Dvd dvd = videoInfo1.getDvd();
        if (dvd == null) {
            return false;
        }
        String[] feature = dvd.video_features;
        if (feature == null || feature.length == 0) {
            return false;
        }

        boolean hasRETARGET = Arrays.asList(feature).contains("RETARGET");
        logWithSessionId("PICK VIDEO STOP MINSET");
        return hasRETARGET;
    }

    /**
     * 校验minset的播放配置和正片的一致性
     *
     * @return true 一致， false 不一致
     */
    private boolean checkPlayConfigConsistent(VideoSourceInfo minSetInfo, SdkVideoInfo sdkVideoInfo) {
        // The play configs are compared, by their JSON strings, only when both the first slice and
        // the full stream have one. If only one side has a config, or neither does, the result is
        // consistent.
        if (AndroidInstantRuntime.support($ipChange, "2675")) {
            return (Boolean) $ipChange.ipc$dispatch("2675", new Object[]{this, minSetInfo, sdkVideoInfo});
        }
        boolean consistent;
        if (minSetInfo.firstSliceInfo.playConf != null || sdkVideoInfo.getCurrentBitStream().getPlayConf() != null) {
            if (minSetInfo.firstSliceInfo.playConf != null && sdkVideoInfo.getCurrentBitStream().getPlayConf() != null) {
                consistent = TextUtils.equals(minSetInfo.firstSliceInfo.playConf.toJSONString(), sdkVideoInfo.getCurrentBitStream().getPlayConf().toJSONString());
            } else {
                consistent = true;
            }
        } else {
            consistent = true;
        }
        if (!consistent) {
            logWithSessionId("check PlayConfig consistent wrong");
        }
        return consistent;
    }

    /**
     * The context's factory wins when it returns a non-null request. Otherwise a default
     * UpsVideoInfoRequest is built from the context, player config and time track.
     */
    protected VideoInfoRequest createVideoInfoRequest(PlayVideoInfo playVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "3064")) {
            return (VideoInfoRequest) $ipChange.ipc$dispatch("3064", new Object[]{this, playVideoInfo});
        }
        if (variableGroup.getVideoInfoRequestFactory() != null) {
            VideoInfoRequest request = variableGroup.getVideoInfoRequestFactory().createVideoInfoRequest(playVideoInfo);
            if (request != null) {
                return request;
            }
        }
        return new UpsVideoInfoRequest(this.mContext, this.variableGroup.getPlayerConfig(), this.variableGroup.getPlayTimeTrack());
    }

    /**
     * Logs and then runs startInternal; every start, including the restarts from secondResponse
     * and replay, comes through here.
     */
    @Override
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "4906")) {
            $ipChange.ipc$dispatch("4906", new Object[]{this});
            return;
        }
        logWithSessionId("start");
        startInternal();
    }

  /**
   * Sets target 6 and runs the start interceptors, whose last link applies the transition. Paused
   * states resume to their running counterparts (13 to 5, 14 to 7, 16 to 15, 12 to 6) and 9
   * resumes to 6, each calling onStart then mediaPlayer.start. States 2, 10, 11 and 17 move to 4
   * through onPreparing and then mediaPlayer.start. Any other state, such as 1 while the request
   * is pending, only logs. The target of 6 then lets runPendingStartInterceptors start playback
   * once the info arrives.
   */
  private void startInternal() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4907")) {
      change.ipc$dispatch("4907", new Object[]{this});
      return;
    }
    getPlayTimeTrack().addTrace("startInternal");
    // The target is set before the interceptors run, so it stays 6 even when an interceptor never
    // proceeds.
    targetState = 6;
    List<Interceptor<Void>> interceptors = new ArrayList<>(variableGroup.getStartInterceptors());
    interceptors.add(new Interceptor<Void>() {
      private static transient  IpChange $ipChange;
      @Override
      public void intercept(Chain<Void> chain) {
        IpChange innerChange = $ipChange;
        if (AndroidInstantRuntime.support(innerChange, "1485")) {
          innerChange.ipc$dispatch("1485", new Object[]{this, chain});
          return;
        }
        getPlayTimeTrack().addTrace("StartinterceptDone");
        logWithSessionId("start internal");
        if (currentState == 13 || currentState == 14 || currentState == 16 || currentState == 12) {
          // resume a paused state to its matching playing state
          if (currentState == 13) {
            currentState = 5;
          } else if (currentState == 14) {
            currentState = 7;
          } else if (currentState == 16) {
            currentState = 15;
          } else if (currentState == 12) {
            currentState = 6;
          }
          onStart();
          mediaPlayer.start();
        } else if (currentState == 9) {
          currentState = 6;
          onStart();
          mediaPlayer.start();
        } else if (currentState == 2 || currentState == 10 || currentState == 11 || currentState == 17) {
          currentState = 4;
          onPreparing();
          mediaPlayer.start();
        } else {
          logWithSessionId("start in wrong state, mCurrentState=" + currentState + " mTargetState=" + targetState);
        }
      }
    });
    new RealInterceptionChain<>(interceptors, 0).proceed();
  }

  /**
   * Runs only with an SDK info that has after-video info. It picks the pre-video segments for the
   * current format and stores their length rounded to whole seconds in playCountB, e.g. 14600 ms
   * gives 15. It then hands the segment URL, the exact seconds (14.6) and adIndex to the media
   * player. onPreparing calls it with index 0, and addAfterVideoUrl with the caller's index.
   */
  public void setupAfterVideo(int adIndex) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "2166")) {
      change.ipc$dispatch("2166", new Object[]{this, adIndex});
      return;
    }

    if(infoProxy != null && infoProxy.getSdkVideoInfo() != null && infoProxy.getAfterVideoInfo() != null){
      PreVideoSegs segs = infoProxy.getSdkVideoInfo().getPreVideoSegs(infoProxy.getSdkVideoInfo().getCurrentFormat());
      if(segs != null){
        // Math.round on the float seconds rounds half up, so 14500 ms gives 15 and 14499 ms gives
        // 14.
        infoProxy.getSdkVideoInfo().playCountB = Math.round(segs.total_milliseconds_video * 1.0f / 1000);
        mediaPlayer.setAfterVideoUrl(getSegmentUrl(segs),
                segs.total_milliseconds_video * 1.0f / 1000 ,
                adIndex);
      }
    }
  }
  /**
   * Sends the full playlist from setPlaybackParam2 to the running player, once. With no SDK info
   * or an empty minSetPlaylist it does nothing. Otherwise it rebuilds domain data for the current
   * stream and applies it when non-empty, then sends numbered parameters before the playlist
   * itself as 510, clears the playlist and applies subtitles.
   */
  private void applyPlaybackParams(SdkVideoInfo sdkVideoInfo) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3108")) {
      change.ipc$dispatch("3108", new Object[]{this, sdkVideoInfo});
      return;
    }

    if(infoProxy.getSdkVideoInfo() == null){
      return;
    }
    if (!TextUtils.isEmpty(minSetPlaylist)) {
      HashMap<String, String> urlsData = new HashMap<>();
      PlaybackStream playStream = infoProxy.getPlaySource();
      mediaPlayer.buildDomain(urlsData, playStream);
      if (mediaPlayer != null && !urlsData.isEmpty()) {
        mediaPlayer.setDomainStrategyAfterNetChangedM(urlsData);
      }

      // Parameter 963 carries the time-trace value timeStartParseResult, only when the time track
      // has its trace bean.
      if (getPlayTimeTrack() != null && getPlayTimeTrack().mUpsTimeTraceBean != null) {
        setPlaybackParam(963, "" + getPlayTimeTrack().mUpsTimeTraceBean.timeStartParseResult);
      }

      // repositionAD is sent as parameter 552 only when positive, e.g. 0.0 sends nothing and 12.5
      // sends "12.5".
      double repositionAD = sdkVideoInfo.getPlayVideoInfo().getDouble("repositionAD", 0.0);
      if (repositionAD > 0) {
        setPlaybackParam(552, "" + repositionAD);
      }

      if (sdkVideoInfo.getVideoInfo() != null && !TextUtils.isEmpty(sdkVideoInfo.getVideoInfo().getDomainController())) {
        setPlaybackParam(760, "1");
      }

      if(sdkVideoInfo.getCurrentBitStream() != null && sdkVideoInfo.getCurrentBitStream().getDrmKey() != null && !TextUtils.isEmpty(sdkVideoInfo.getCurrentBitStream().getDrmKey())) {
        setPlaybackParam(551, sdkVideoInfo.getCurrentBitStream().getDrmKey());
      }

      // The playlist goes last, after the parameters above.
      setPlaybackParam(510, minSetPlaylist);

      if (PlayerLog.DEBUG) {
        PlayerLog.d(LogTag.TAG_PLAYER, "2core wholeurl=" + minSetPlaylist);
      }
      PlayerLog2.playLog("wholeurl "+minSetPlaylist);
      // Clearing it makes any later call a no-op until setPlaybackParam2 fills it again.
      minSetPlaylist = null;
      applySubtitle(sdkVideoInfo);
    }
  }
  /**
   * Prefers cdn_url and falls back to rtmp_url when the CDN URL is empty; a null argument gives
   * "".
   */
  private String getSegmentUrl(PreVideoSegs video) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3152")) {
      return (String) change.ipc$dispatch("3152", new Object[]{this, video});
    }
    if(video != null){
      return !TextUtils.isEmpty(video.cdn_url) ? video.cdn_url : video.rtmp_url;
    }else{
      return "";
    }
  }
  /**
   * Public pause; every pause request runs the state checks in pauseInternal.
   */
  @Override
  public void pause() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3938")) {
      change.ipc$dispatch("3938", new Object[]{this});
      return;
    }
    pauseInternal();
  }

  /**
   * States 0, 3, 10, 11 and 17 ignore the call. States 1, 2 and 4 only record target 9, so
   * runPendingStartInterceptors will not start and onRealVideoStart pauses once playback begins.
   * Other states pause the listeners and the media player.
   */
  private void pauseInternal() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3939")) {
      change.ipc$dispatch("3939", new Object[]{this});
      return;
    }
    logWithSessionId("pause");
    getPlayTimeTrack().addTrace("pause");
    if (currentState == 10 ||
            currentState == 17 ||
            currentState == 11 ||
            currentState == 0 ||
            currentState == 3) {
      logWithSessionId("pause in wrong state, mCurrentState=" + currentState);
      return;
    }
    // Set before the early return below, so a pause asked for while preparing is remembered.
    targetState = 9;

    if (currentState == 1 ||
            currentState == 2 ||
            currentState == 4) {
      logWithSessionId("pause in wrong state, mCurrentState=" + currentState + " with set target to " + targetState);
      return;
    }
    // ad playing states move to their matching paused state
    if (currentState == 5) {
      // Running states map to paused ones: 5 to 13, 7 to 14, 15 to 16, and any other state to 9,
      // so pausing again from 13 gives 9.
      currentState = 13;
    } else if (currentState == 7) {
      currentState = 14;
    } else if (currentState == 15) {
      currentState = 16;
    } else {
      currentState = 9;
    }
    onPause();
      mediaPlayer.pause();
  }

  /**
   * Clears the pending playlist and stops through stopInternal. When real video never started, it
   * also logs the current stack trace.
   */
  @Override
  public void stop() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4909")) {
      change.ipc$dispatch("4909", new Object[]{this});
      return;
    }
    minSetPlaylist = null;
    getPlayTimeTrack().addTrace("stop");
    stopInternal();
    // The check happens after stopInternal, which does not change this flag.
    if (!isRealVideoStarted) {
      StackTraceElement[] stackElements = new Throwable().getStackTrace();
      StringBuffer sb = new StringBuffer();
      if (stackElements != null) {
        for (int i = 0; i < stackElements.length; i++) {
          sb.append(stackElements[i] + "\n");
        }
        logWithSessionId(" stop before realvideostart stacktrace: " + sb.toString());
      }
    }
  }

  /**
   * Like stop but without clearing minSetPlaylist or logging a stack trace; playVideo and
   * changeLanguage use it.
   */
  private void reset() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4290")) {
      change.ipc$dispatch("4290", new Object[]{this});
      return;
    }
    getPlayTimeTrack().addTrace("reset");
    stopInternal();
  }
  /**
   * Set only when stopping or releasing from state 8: 1 if a seek was in progress, 2 otherwise.
   * Nothing here resets it, so it keeps the last such value.
   */
  public int playingStopReason = 0;

  /**
   * Stops the current play. The request is cancelled and both ready flags are cleared even when
   * the external interceptor then takes over the stop. Inactive states (0 to 3, 10, 11, 17) return
   * after setting the target to 11 without touching the media player.
   */
  private void stopInternal() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4925")) {
      change.ipc$dispatch("4925", new Object[]{this});
      return;
    }
    // The render type is read before mediaPlayer.stop, so the refresh decision below uses the
    // value from the play being stopped.
    boolean isMediaCodec = isSystemRender();
    firstSliceReady = false;
    sdkVideoInfoReady = false;

    if (videoInfoRequest != null) {
      videoInfoRequest.cancel();
    }

    // An interceptor that claims the stop leaves currentState and targetState untouched.
    if (externalInterceptor != null && externalInterceptor.interceptStop()) {
      return;
    }

    targetState = 11;
    // remember whether playback was stopped during a seek
    if (currentState == 8) {
      if (seeking) {
        playingStopReason = 1;
      } else {
        playingStopReason = 2;
      }
    }
    seeking = false;
    // e.g. a stop during preparing (state 1) only sets target 11, so a later onRealVideoStart sees
    // target 11 and stops.
    if (currentState == 11 ||
            currentState == 17 ||
            currentState == 10 ||
            currentState == 0 ||
            currentState == 2 ||
            currentState == 1 ||
            currentState == 3) {
      return;
    }

    // Listeners hear onRelease while the state is still active; it becomes 11 only after.
    onRelease();
    currentState = 11;
    mediaPlayer.stop();

    // With the system renderer, the view is redrawn after the stop.
    if (isMediaCodec) {
        refreshView();
    }
  }


  /**
   * Stops the media player directly, without onRelease, the external interceptor or the stack log,
   * and then calls start. From an active state that leaves 11, which start moves to 4 to restart
   * playback. From an inactive state the state is left as it is, and start acts on it as usual.
   */
  public void restartWithStop() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4908")) {
      change.ipc$dispatch("4908", new Object[]{this});
      return;
    }
    logWithSessionId("startWithStop");
    firstSliceReady = false;
    sdkVideoInfoReady = false;
    if (videoInfoRequest != null) {
      videoInfoRequest.cancel();
    }
    if (currentState == 8) {
      if (seeking) {
        playingStopReason = 1;
      } else {
        playingStopReason = 2;
      }
    }
    seeking = false;
    if (isActiveState()) {
      currentState = 11;
      mediaPlayer.stop();
    }
    start();
  }
  /**
   * Clears the pending playlist and cancels the request before releasing, so a late response does
   * not prepare a released player.
   */
  @Override
  public void release() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4228")) {
      change.ipc$dispatch("4228", new Object[]{this});
      return;
    }
    PlayerLog2.playLog("release");
    minSetPlaylist = null;
    if (videoInfoRequest != null) {
      videoInfoRequest.cancel();
    }
    releaseInternal();

  }

  /**
   * Detaches the view from its parent on the main thread. Off the main thread it posts to the view
   * and checks that the parent is unchanged, so a view re-added elsewhere in between is left where
   * it is.
   */
  private void removeViewSafely(final View mVideoView) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5052")) {
      change.ipc$dispatch("5052", new Object[]{this, mVideoView});
      return;
    }

    if (mVideoView != null && mVideoView.getParent() != null) {
      final ViewGroup parent = (ViewGroup) mVideoView.getParent();
      if (Looper.getMainLooper() == Looper.myLooper()) {
        ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
      } else {
        mVideoView.post(new Runnable() {
          private static transient  IpChange $ipChange;
          @Override
          public void run() {
            IpChange innerChange = $ipChange;
            if (AndroidInstantRuntime.support(innerChange, "315")) {
              innerChange.ipc$dispatch("315", new Object[]{this});
              return;
            }

            if (parent == mVideoView.getParent()) {
              ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
            }
          }
        });
      }
    }
  }
  /**
   * An external interceptor claiming the release causes the view to be detached and the player
   * stopped, instead of released. Otherwise target becomes 10, and states 0, 3 and 10 return
   * there. Every other state, including 1, 2, 11 and 17, pauses the media player, notifies
   * release, optionally records a release track, sets state 10 and releases the media player.
   */
  private void releaseInternal() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4232")) {
      change.ipc$dispatch("4232", new Object[]{this});
      return;
    }
    if (externalInterceptor != null && externalInterceptor.interceptRelease()) {
      removeViewSafely(mVideoView);
      stop();
      return;
    }
    PlayerLog.d(LogTag.TAG_PLAYER, "release");
    PlayerLog2.playLog("release");

    targetState = 10;
    if (currentState == 8) {
      if (seeking) {
        playingStopReason = 1;
      } else {
        playingStopReason = 2;
      }
    }
    seeking = false;
    if (currentState == 10 || currentState == 0 || currentState == 3) {
      return;
    }
    // The media player is paused before listeners hear onRelease and before it is released.
    mediaPlayer.pause();

    onRelease();

    // With release tracking enabled, the player track must be a StatisticsPlayerTrack, because it
    // is cast without a check.
    if (variableGroup.getPlayerConfig().isReleaseTrackEnabled()) {
      ((StatisticsPlayerTrack)variableGroup.getPlayerTrack()).trackRelease(infoProxy);
    }
    currentState = 10;
    mediaPlayer.release();
  }

  /**
   * Reports a "seek" action with the position as a double and seeks with mode 0; accSeekTo does
   * the same with mode 1. The player track must be non-null.
   */
  @Override
  public void seekTo(int msec) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4394")) {
      change.ipc$dispatch("4394", new Object[]{this, msec});
      return;
    }

    Bundle bundle = new Bundle();
    bundle.putDouble("position", msec);
    variableGroup.getPlayerTrack().onAction("seek", bundle);
    seekInternal(msec, 0);

  }

  @Override
  public void accSeekTo(int msec) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "2072")) {
      change.ipc$dispatch("2072", new Object[]{this, msec});
      return;
    }

    Bundle bundle = new Bundle();
    bundle.putDouble("position", msec);
    variableGroup.getPlayerTrack().onAction("seek", bundle);
    seekInternal(msec, 1);
  }

  /**
   * Rejects states 0, 1, 3 and 17, sets target 6 and runs the seek (buffer) interceptors; the last
   * link decides by position. e.g. with a trial limit of 60000 ms, a seek to 70000 only moves
   * progress and tells listeners position 70000 with percent -1; no seek is made.
   */
  private void seekInternal(final int i, final int acc) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4396")) {
      change.ipc$dispatch("4396", new Object[]{this, i, acc});
      return;
    }

    logWithSessionId("seekTo " + i+", acc="+acc);
    if (currentState == 0
            || currentState == 1
            || currentState == 3
            || currentState == 17
    ) {
      logWithSessionId("seekTo in wrong state, mCurrentState=" + currentState);
      return;
    }

    targetState = 6;

    List<Interceptor<Integer>> interceptors = new ArrayList<>(variableGroup.getBufferInterceptors());
    interceptors.add(new Interceptor<Integer>() {
      private static transient  IpChange $ipChange;
      @Override
      public void intercept(Chain<Integer> chain) {
        IpChange innerChange = $ipChange;
        if (AndroidInstantRuntime.support(innerChange, "405")) {
          innerChange.ipc$dispatch("405", new Object[]{this, chain});
          return;
        }

        // Without a proxy nothing happens, not even completion.
        if (getInfoProxy() == null) {
          PlayerLog.e(LogTag.TAG_PLAYER, "videoInfo is null!");
          return;
        }

        // At or past the duration, progress is set to the end. A video with after-video content
        // plays the post-roll; an audio play, or one without after-video content, completes.
        if (i >= getInfoProxy().getDuration()) {
          getInfoProxy().setProgress(getInfoProxy().getDuration());
          if(getInfoProxy().getSdkVideoInfo() != null && getInfoProxy().getSdkVideoInfo().hasAfterVideo() && !infoProxy.isAudio()){
            mediaPlayer.playPostAD();
          }else{
            onCompletion(null);
          }
        }else if(getInfoProxy().getTrialTimeMs() != -1 && (i >= getInfoProxy().getTrialTimeMs() || i < getInfoProxy().getPointStart())){
          // Outside the trial window (at or after the trial end, or before the start point) only
          // progress and listeners are updated; in browse mode the play also completes.
          getInfoProxy().setProgress(i);
          for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
            listener.onCurrentPositionUpdate(i, -1);
          }

          if(DesignateModeProviderProxy.isBrowseMode(mContext)){
            onCompletion(null);
          }
        } else {
          // Inside the window the seek is real: seeking is set, playback is started first from
          // states 9, 10 or 11, listeners hear onSeekTo, and the media player seeks with the
          // requested mode.
          getInfoProxy().setProgress(i);
          seeking = true;
          if (targetState == 6) {
            if (currentState == 9 || currentState == 10 || currentState == 11) {
              start();
            }
          }
          onSeekTo();
          mediaPlayer.seekTo(i, acc);
        }
      }
    });
    new RealInterceptionChain<>(interceptors, 0, i).proceed();
  }

  /**
   * Returns the larger of infoProxy's duration and the media player's, e.g. 120000 from the info
   * against 0 from a player that does not yet know it gives 120000.
   */
  @Override
  public int getDuration() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3330")) {
      return (Integer) change.ipc$dispatch("3330", new Object[]{this});
    }
    if (infoProxy != null && infoProxy.getDuration() > mediaPlayer.getDuration()) {
      return infoProxy.getDuration();
    }

    return mediaPlayer.getDuration();
  }

  @Override
  public int getCurrentPosition() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3220")) {
      return (Integer) change.ipc$dispatch("3220", new Object[]{this});
    }
    return mediaPlayer.getCurrentPosition();
  }

  @Override
  public int getCurrentVideoPosition() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3233")) {
      return (Integer) change.ipc$dispatch("3233", new Object[]{this});
    }
    return mediaPlayer.getCurrentVideoPosition();
  }

  @Override
  public int getCurrentVideoRealPts() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3291")) {
      return (Integer) change.ipc$dispatch("3291", new Object[]{this});
    }
    return mediaPlayer.getCurrentVideoRealPts();
  }

  /**
   * States 4 to 8 count as playing; 9 and 12 to 17 do not, so this is false in the state
   * onStartPlayPostAD sets (15).
   */
  @Override
  public boolean isPlaying() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3568")) {
      return (Boolean) change.ipc$dispatch("3568", new Object[]{this});
    }
    return currentState == 4 || currentState == 5
            || currentState == 6 || currentState == 8
            || currentState == 7;
  }

  @Override
  public void onCountUpdate(int ms) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3696")) {
      change.ipc$dispatch("3696", new Object[]{this, ms});
      return;
    }

    for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
      listener.onCountUpdate(ms);
    }
  }

  /**
   * Ignored after release, stop or completion (10, 11, 17). Otherwise it enters state 5 with
   * target 6, clears the saved loading state, removes both covers and notifies listeners. The
   * local body returns false on every path.
   */
  @Override
  public boolean onStartPlayAD(int adIndex) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3885")) {
      return (Boolean) change.ipc$dispatch("3885", new Object[]{this, adIndex});
    }
    logWithSessionId("onStartPlayAD：" + adIndex);
    if (getPlayTimeTrack() != null) {
      getPlayTimeTrack().addTrace("onStartPlayAD_" + adIndex);
    }
    if (currentState == 10
            || currentState == 11
            || currentState == 17) {
      return false;
    }
    currentState = 5;
    this.adIndex = -1;
    targetState = 6;
    if(variableGroup.getRemoveCoverListener() != null){
      PlayerLog.d(LogTag.TAG_PLAYER, "start remove cover earlist");
      variableGroup.getRemoveCoverListener().removeCover();
    }

    if (variableGroup.getRemoveBlackListener() != null) {
      variableGroup.getRemoveBlackListener().removeBlackCover();
    }
    for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
      listener.onStartPlayAD(adIndex);
    }
    return false;
  }


    /**
     * Holds the state that onStartLoading replaced with 8, so onEndLoading can restore it; -1
     * means nothing is saved. Ad starts, mid-ad starts and the real-video start reset it to -1.
     */
    private int adIndex = -1;
  /**
   * Unlike onStartPlayAD, this changes no state; it logs, traces and notifies listeners.
   */
  @Override
  public boolean onEndPlayAD(int adIndex) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3717")) {
      return (Boolean) change.ipc$dispatch("3717", new Object[]{this, adIndex});
    }
    logWithSessionId("onEndPlayAD：" + adIndex);
    if (getPlayTimeTrack() != null) {
      getPlayTimeTrack().addTrace("onEndPlayAD_" + adIndex);
    }
    for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
      listener.onEndPlayAD(adIndex);
    }
    return false;
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3679")) {
      change.ipc$dispatch("3679", new Object[]{this, mp, percent});
      return;
    }

    for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
      listener.onBufferingUpdate(mp, percent);
    }
  }

  /**
   * Runs the complete interceptors added by addCompleteInterceptor. Their last link stops the
   * play, sets state 17 with target 11 and notifies listeners with mp.
   */
  @Override
  public void onCompletion(final MediaPlayer mp) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3695")) {
      change.ipc$dispatch("3695", new Object[]{this, mp});
      return;
    }

    List<Interceptor<Void>> interceptors = new ArrayList<>(variableGroup.getReleaseInterceptors());
    interceptors.add(new Interceptor<Void>() {
      private static transient  IpChange $ipChange;
      @Override
      public void intercept(Chain<Void> chain) {
        IpChange innerChange = $ipChange;
        if (AndroidInstantRuntime.support(innerChange, "423")) {
          innerChange.ipc$dispatch("423", new Object[]{this, chain});
          return;
        }

        logWithSessionId("onCompletion");
        stop();

        // State 17 is set after stop, so stop still sees the running state and stops the media
        // player normally.
        currentState = 17;
        targetState = 11;

        for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
          listener.onCompletion(mp);
        }
      }
    });

    new RealInterceptionChain<>(interceptors, 0).proceed();
  }

  /**
   * Moves progress to the full duration before completing, so listeners reading progress see the
   * end.
   */
  @Override
  public void onComplete() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3694")) {
      change.ipc$dispatch("3694", new Object[]{this});
      return;
    }
    infoProxy.setProgress(infoProxy.getDuration());
    onCompletion(null);
  }

  /**
   * Dropped while seeking and after release, stop or completion. Otherwise it feeds the progress
   * tracker (with percent -1), infoProxy's progress and the listeners.
   */
  @Override
  public void onCurrentPositionUpdate(int position, int loadingPercent) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3700")) {
      change.ipc$dispatch("3700", new Object[]{this, position, loadingPercent});
      return;
    }
    if(seeking){
      PlayerLog.e(LogTag.TAG_PLAYER, "player is isSeeking, do not update currentPosition:" + position);
      return;
    }


    if (currentState == 10
            || currentState == 11
            || currentState == 17) {
      PlayerLog.e(LogTag.TAG_PLAYER, "player is released, do not update currentPosition:" + position);
      return;
    }
    // The tracker is null only before the first play.
    if(statistics != null) {
      statistics.onCurrentPositionUpdate(position, -1);
    }
    infoProxy.setProgress(position);
    for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
      listener.onCurrentPositionUpdate(position, loadingPercent);
    }
  }

    // True unless the player is idle, preparing, stopped, errored or released
    private boolean isActiveState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2418")) {
            return ((Boolean) ipChange.ipc$dispatch("2418", new Object[]{this})).booleanValue();
        }
        return (this.currentState == 11 || this.currentState == 17 || this.currentState == 10 || this.currentState == 0 || this.currentState == 2 || this.currentState == 1 || this.currentState == 3) ? false : true;
    }

    /**
     * Tags the message with the current play's session id, or with null before the first play.
     */
    private void logWithSessionId(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "3640")) {
            $ipChange.ipc$dispatch("3640", new Object[]{this, msg});
        } else if (this.currentVideoInfo != null) {
            logWithTag(this.currentVideoInfo.getSessionId(), msg);
        } else {
            logWithTag(null, msg);
        }
    }

    private void logWithTag(String sessionId, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "3642")) {
            $ipChange.ipc$dispatch("3642", new Object[]{this, sessionId, msg});
        } else {
            PlayerLog2.log(sessionId, msg);
        }
    }

    /**
     * Stops the player first when it is active, setting state and target to 11. A play that
     * started from a fast-TS URL is not reported: the error code is stored as "fastTsUrlRetry" and
     * errorRetryUps requests the stream info again. Otherwise the error interceptors run and their
     * last link notifies listeners. The local body returns true on every path.
     */
    @Override
    public boolean onError(final IMediaPlayer player, final Message error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3725")) {
            return ((Boolean) ipChange.ipc$dispatch("3725", new Object[]{this, player, error})).booleanValue();
        }
        if (getPlayTimeTrack() != null) {
            getPlayTimeTrack().addTrace("onError-" + error.arg1);
        }
        if (isActiveState()) {
            this.currentState = 11;
            this.targetState = 11;
            this.mediaPlayer.stop();
        }
        // The current play info must be set, as it is after any playVideo.
        if ("fastTsUrl".equals(this.currentVideoInfo.getString("preloadInfo"))) {
            this.currentVideoInfo.putString("fastTsUrlRetry", error.arg1 + "");
            errorRetryUps(this.currentVideoInfo);
            return true;
        }
        // Interceptors added by addErrorInterceptor run first and can handle the error before
        // listeners see it.
        List<Interceptor<PlayerMessage>> interceptors = new ArrayList<>(this.variableGroup.getStreamInterceptors());
        interceptors.add(new Interceptor<PlayerMessage>() {
            private static transient IpChange $ipChange;

            @Override
            public void intercept(Chain<PlayerMessage> chain) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "480")) {
                    ipChange.ipc$dispatch("480", new Object[]{this, chain});
                    return;
                }
                BasePlayerImpl.this.logWithSessionId("[errorCode]onError what=" + error.what + " arg1=" + error.arg1 + " obj=" + error.obj);
                for (PlayEventListener listener : BasePlayerImpl.this.variableGroup.getPlayEventListeners()) {
                    listener.onError(player, error);
                }
                for (PlayEventListener listener2 : BasePlayerImpl.this.variableGroup.getPlayEventListeners()) {
                    listener2.onError(null, error.what, error.arg1);
                }
                if (BasePlayerImpl.this.isActiveState()) {
                    BasePlayerImpl.this.onRelease();
                }
                // Listeners are notified twice, once with the message and once as what and arg1.
                // The view is refreshed for codes 15001, 16011 and 15101 to 15211, e.g. 15150
                // refreshes and 15212 does not.
                if (error.arg1 == 15001 || error.arg1 == 16011 || (error.arg1 >= 15101 && error.arg1 <= 15211)) {
                    BasePlayerImpl.this.logWithSessionId("[ErrorLog]onError 刷新view " + error + ", errorCode: " + error.arg1);
                    BasePlayerImpl.this.refreshView();
                }
            }
        });
        new RealInterceptionChain(interceptors, 0, new PlayerMessage(error.what, error.arg1, 0, error.obj)).proceed();
        return true;
    }

    /**
     * Acts only after real video has started. It runs the start-loading interceptors, then saves
     * the current state in adIndex, enters state 8 and notifies listeners.
     */
    @Override
    public void onStartLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3883")) {
            ipChange.ipc$dispatch("3883", new Object[]{this});
        } else if (this.isRealVideoStarted) {
            List<Interceptor<Void>> interceptors = new ArrayList<>(this.variableGroup.getResumeInterceptors());
            interceptors.add(new Interceptor<Void>() {
                private static transient IpChange $ipChange;

                @Override
                public void intercept(Chain<Void> chain) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "487")) {
                        ipChange.ipc$dispatch("487", new Object[]{this, chain});
                        return;
                    }
                    // A second start without an end in between would save 8 here, and onEndLoading
                    // would then restore 8.
                    BasePlayerImpl.this.adIndex = BasePlayerImpl.this.currentState;
                    BasePlayerImpl.this.currentState = 8;
                    for (PlayEventListener listener : BasePlayerImpl.this.variableGroup.getPlayEventListeners()) {
                        listener.onStartLoading();
                    }
                }
            });
            new RealInterceptionChain(interceptors, 0).proceed();
        }
    }

    /**
     * Ignored in states 10, 11 and 17. Otherwise it restores the state saved by onStartLoading,
     * e.g. 6 to 8 and back to 6, and notifies listeners.
     */
    @Override
    public void onEndLoading(Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3705")) {
            ipChange.ipc$dispatch("3705", new Object[]{this, data});
        } else if (this.currentState == 10 || this.currentState == 11 || this.currentState == 17) {
            logWithSessionId("onEndLoading in wrong state, mCurrentState=" + this.currentState);
        } else {
            // With nothing saved (-1), the state is left as it is.
            if (this.adIndex != -1) {
                this.currentState = this.adIndex;
                this.adIndex = -1;
            }
            for (PlayEventListener listener : this.variableGroup.getPlayEventListeners()) {
                listener.onEndLoading(data);
            }
        }
    }

    /**
     * Unlike onStartPlayAD, this has no state check: it enters 7 with target 6 in any state and
     * notifies listeners.
     */
    @Override
    public boolean onStartPlayMidAD(int arg1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3887")) {
            return ((Boolean) ipChange.ipc$dispatch("3887", new Object[]{this, Integer.valueOf(arg1)})).booleanValue();
        }
        logWithSessionId("onStartPlayMidAD：" + arg1);
        if (getPlayTimeTrack() != null) {
            getPlayTimeTrack().addTrace("onStartPlayMidAD_" + arg1);
        }
        this.currentState = 7;
        this.adIndex = -1;
        this.targetState = 6;
        for (PlayEventListener listener : this.variableGroup.getPlayEventListeners()) {
            listener.onStartPlayMidAD(arg1);
        }
        return false;
    }

    @Override
    public boolean onEndPlayMidAD(int arg1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3720")) {
            return ((Boolean) ipChange.ipc$dispatch("3720", new Object[]{this, Integer.valueOf(arg1)})).booleanValue();
        }
        logWithSessionId("onEndPlayMidAD：" + arg1);
        if (getPlayTimeTrack() != null) {
            getPlayTimeTrack().addTrace("onEndPlayMidAD_" + arg1);
        }
        for (PlayEventListener listener : this.variableGroup.getPlayEventListeners()) {
            listener.onEndPlayMidAD(arg1);
        }
        return false;
    }

    @Override
    public void onLoadingMidADStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3757")) {
            ipChange.ipc$dispatch("3757", new Object[]{this});
            return;
        }
        for (PlayEventListener listener : this.variableGroup.getPlayEventListeners()) {
            listener.onLoadingMidADStart();
        }
    }

    /**
     * The size is read from native before listeners run, so they see the prepared stream's width
     * and height.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3778")) {
            ipChange.ipc$dispatch("3778", new Object[]{this, mp});
            return;
        }
        this.mediaPlayer.updateWidthAndHeightFromNative();
        for (PlayEventListener listener : this.variableGroup.getPlayEventListeners()) {
            listener.onPrepared(mp);
        }
    }

    /**
     * Ends any seek, sends a non-zero play speed and the panorama mode to the player again, then
     * runs the cache interceptors before listeners hear of the success.
     */
    @Override
    public void onQualityChangeSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3784")) {
            ipChange.ipc$dispatch("3784", new Object[]{this});
            return;
        }
        this.seeking = false;
        // 0 means no speed was ever set, so nothing is sent.
        if (this.playSpeed != 0.0d) {
            this.mediaPlayer.setPlaySpeed(this.playSpeed);
        }
        if (this.infoProxy.isPanorama()) {
            this.mediaPlayer.switchPlayerMode(getPanoramaProjection(), getPanoramaRotation());
        }
        logWithSessionId("切清晰度成功");
        new RealInterceptionWrapper(this.variableGroup.getCacheInterceptors(), new Interceptor<PlaybackStream>() {
            private static transient IpChange $ipChange;

            @Override
            public void intercept(Chain<PlaybackStream> chain) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "500")) {
                    ipChange.ipc$dispatch("500", new Object[]{this, chain});
                    return;
                }
                for (PlayEventListener listener : BasePlayerImpl.this.variableGroup.getPlayEventListeners()) {
                    listener.onQualityChangeSuccess();
                }
            }
        });
    }

    /**
     * Runs the quality interceptors with the controller's current stream before listeners hear of
     * the failure.
     */
    @Override
    public void onQualitySmoothChangeFail() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3785")) {
            ipChange.ipc$dispatch("3785", new Object[]{this});
            return;
        }
        new RealInterceptionWrapper(this.variableGroup.getQualityInterceptors(), new Interceptor<PlaybackStream>() {
            private static transient IpChange $ipChange;

            @Override
            public void intercept(Chain<PlaybackStream> chain) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "504")) {
                    ipChange.ipc$dispatch("504", new Object[]{this, chain});
                    return;
                }
                for (PlayEventListener listener : BasePlayerImpl.this.variableGroup.getPlayEventListeners()) {
                    listener.onQualitySmoothChangeFail();
                }
            }
        }, this.playerController.getCurrentStream());
    }

    /**
     * Marks real video as started: state 6, seek ended, saved loading state cleared. It then
     * records the render mode, applies any pending full playlist and the panorama mode, and
     * corrects the info's duration from the player. Later steps start duration polling, notify the
     * controller and listeners through the seek interceptors, report the ABR stream type for
     * first-slice plays, drop the stream's first-slice data, and schedule the watermark and the
     * full-stream request.
     */
    @Override
    public void onRealVideoStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3788")) {
            ipChange.ipc$dispatch("3788", new Object[]{this});
            return;
        }
        logWithSessionId("onRealVideoStart with mTargetState = " + this.targetState);
        getPlayTimeTrack().addTrace("onRealVideoStartUI");
        this.isRealVideoStarted = true;
        this.seeking = false;
        this.currentState = 6;
        this.adIndex = -1;
        // The render mode is stored on the play info as a double.
        this.currentVideoInfo.putDouble("renderMode", (double) getCurrentRenderMode());
        applyPlaybackParams(this.infoProxy.getSdkVideoInfo());
        if (this.infoProxy.isPanorama()) {
            this.mediaPlayer.switchPlayerMode(getPanoramaProjection(), getPanoramaRotation());
        }
        // The player's duration replaces the info's unless the play is a time trial, is
        // downloading, or already has a non-zero duration while the player reports 15000 ms or
        // less. e.g. info 0 takes the player's value; info 90000 with player 12000 keeps 90000;
        // info 90000 with player 95000 takes 95000.
        if (!(getVideoInfo() == null || (getVideoInfo().getTrial() != null && "time".equals(getVideoInfo().getTrial().type)) || getVideoInfo().isDownloading() || (getVideoInfo().getDuration() != 0 && this.mediaPlayer.getDuration() <= 15000))) {
            getVideoInfo().setDuration(this.mediaPlayer.getDuration());
        }
        // The first duration poll runs 2000 ms after real video starts.
        this.workHandler.postDelayed(this.durationUpdateRunnable, 2000);
        new RealInterceptionWrapper(this.variableGroup.getSeekInterceptors(), new Interceptor<Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void intercept(Chain<Void> chain) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "552")) {
                    ipChange.ipc$dispatch("552", new Object[]{this, chain});
                    return;
                }
                BasePlayerImpl.this.runTask(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "517")) {
                            ipChange.ipc$dispatch("517", new Object[]{this});
                            return;
                        }
                        BasePlayerImpl.this.playerController.onRealVideoStart();
                        for (PlayEventListener listener : BasePlayerImpl.this.variableGroup.getPlayEventListeners()) {
                            listener.onRealVideoStart();
                        }
                    }
                });
            }
        });
        PlaybackStream stream = this.infoProxy.getPlaySource();
        String streamType = stream == null ? null : stream.getStreamType();
        String useFirstSlice = this.currentVideoInfo.getString("useFirstSlice");
        // For first-slice plays (useFirstSlice "1", "2" or "3") on an "auto" stream type, the
        // first-slice stream type is reported as info 2016, which sets abrStreamType, and as info
        // 431. A missing first slice throws and is ignored.
        if (("1".equals(useFirstSlice) || "2".equals(useFirstSlice) || "3".equals(useFirstSlice)) && streamType != null && streamType.contains("auto")) {
            try {
                int quality = StreamTypes.getQualityValue(stream.getFs().stream_type);
                PlayerLog.d(TAG, "on real video start quality  " + quality + " streamType:" + stream.getFs().stream_type);
                if (quality >= 0) {
                    onInfo(2016, quality, 0, null, 0L);
                }
            } catch (Exception e) {
            }
            try {
                onInfo(431, 431, 0, stream.getFs().stream_type, -1L);
            } catch (Exception e) {
            }
        }
        // The first-slice data is dropped once reported, so later readers of this stream no longer
        // see it.
        if (stream != null) {
            stream.setFs(null);
        }
        // One second later, on the main thread, the watermark is applied and the full stream is
        // requested for fast-TS plays.
        this.mUiHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "555")) {
                    ipChange.ipc$dispatch("555", new Object[]{this});
                    return;
                }
                BasePlayerImpl.this.applyWatermark();
                BasePlayerImpl.this.requestRealVideoInfo(BasePlayerImpl.this.infoProxy.getSdkVideoInfo());
            }
        }, 1000);
        // Honours a pause or stop requested while the play was starting: target 9 pauses and
        // target 11 stops.
        if (this.targetState == 9) {
            pause();
        } else if (this.targetState == 11) {
            stop();
        }
    }

    /**
     * Reads the "watermark_20" tag. Without it, or without display entries, the exception is
     * printed and nothing is shown. Otherwise filter 21 is enabled and the text is drawn into a
     * bitmap and sent to the player.
     */
    private void applyWatermark() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4852")) {
            ipChange.ipc$dispatch("4852", new Object[]{this});
            return;
        }
        try {
            Watermark watermark = (Watermark) this.infoProxy.getPlayVideoInfo().getTag("watermark_20");
            String text = watermark.text;
            // The fps option is the first display duration times 25, e.g. a duration of 4 gives
            // 100.
            int fps = watermark.displayDTOS[0].duration * 25;
            Map<String, String> map = new HashMap<>();
            map.put("enable", "1");
            setFilter(21, map);
            Map<String, String> optionMap = new HashMap<>();
            Bitmap bitmap = createWatermarkBitmap(text);
            optionMap.put("type", "watermark");
            optionMap.put("fps", fps + "");
            optionMap.put("height", bitmap.getHeight() + "");
            optionMap.put("width", bitmap.getWidth() + "");
            this.mediaPlayer.setBitmap(optionMap, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the text at 12sp (TypedValue unit 2 is COMPLEX_UNIT_SP), white at alpha 178 of 255,
     * into a bitmap as wide as the measured text and as tall as descent minus ascent. Empty text
     * gives width 0, which Bitmap.createBitmap rejects with IllegalArgumentException, caught by
     * applyWatermark.
     */
    private Bitmap createWatermarkBitmap(String text) {
        if (AndroidInstantRuntime.support($ipChange, "3144")) {
            return (Bitmap) $ipChange.ipc$dispatch("3144", new Object[]{this, text});
        }
        float textSize = TypedValue.applyDimension(2, 12, this.mContext.getResources().getDisplayMetrics());
        Paint p = new Paint();
        p.setTextSize(textSize);
        p.setTextAlign(Paint.Align.LEFT);
        p.setColor(-1);
        p.setAlpha(178);
        Paint.FontMetricsInt fontMetricsInt = p.getFontMetricsInt();
        Bitmap bitmap = Bitmap.createBitmap((int) p.measureText(text), fontMetricsInt.descent - fontMetricsInt.ascent, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The baseline sits at leading minus ascent, so the ascenders reach the top edge of the
        // bitmap.
        canvas.drawText(text, 0.0f, (float) (fontMetricsInt.leading - fontMetricsInt.ascent), p);
        canvas.save();
        return bitmap;
    }

    public boolean isPanoramaVideo() {
        if (AndroidInstantRuntime.support($ipChange, "3637")) {
            return ((Boolean) $ipChange.ipc$dispatch("3637", new Object[]{this})).booleanValue();
        } else if (this.infoProxy != null) {
            return this.infoProxy.isPanorama();
        } else {
            return false;
        }
    }

    /**
     * 0 when the play is not panorama or has no SDK info; getPanoramaProjection below falls back
     * to 1 in the same cases.
     */
    public int getPanoramaRotation() {
        if (AndroidInstantRuntime.support($ipChange, "3437")) {
            return ((Integer) $ipChange.ipc$dispatch("3437", new Object[]{this})).intValue();
        }
        if (!isPanoramaVideo()) {
            return 0;
        }
        if (getVideoInfo() != null) {
            return getVideoInfo().getPanoramaRotation();
        }
        return 0;
    }

    public int getPanoramaProjection() {
        if (AndroidInstantRuntime.support($ipChange, "3434")) {
            return ((Integer) $ipChange.ipc$dispatch("3434", new Object[]{this})).intValue();
        }
        if (!isPanoramaVideo()) {
            return 1;
        }
        if (getVideoInfo() != null) {
            return getVideoInfo().getPanoramaProjection();
        }
        return 1;
    }

    /**
     * Ends the seek so position updates flow to listeners again.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3806")) {
            ipChange.ipc$dispatch("3806", new Object[]{this, mp});
            return;
        }
        PlayerLog.d(LogTag.TAG_PLAYER, "onSeekComplete");
        logWithSessionId("onSeekComplete");
        this.seeking = false;
        for (PlayEventListener listener : this.variableGroup.getPlayEventListeners()) {
            listener.onSeekComplete(mp);
        }
    }

    /**
     * Audio-only plays ignore size changes. Otherwise the player's stored size is updated at once,
     * and listeners are notified on the main thread.
     */
    @Override
    public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3923")) {
            ipChange.ipc$dispatch("3923", new Object[]{this, mp, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        PlayerLog.d(LogTag.TAG_PLAYER, "onVideoSizeChanged:" + width + "x" + height);
        logWithSessionId("onVideoSizeChanged:" + width + "x" + height);
        if (!this.infoProxy.isAudio()) {
            this.mediaPlayer.updateWidthAndHeight(width, height);
            if (isMainThread()) {
                for (PlayEventListener listener : this.variableGroup.getPlayEventListeners()) {
                    listener.onVideoSizeChanged(mp, width, height);
                }
                return;
            }
            // Posted at the front of the UI queue, so listeners see the new size before other
            // pending UI work.
            this.mUiHandler.postAtFrontOfQueue(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "558")) {
                        ipChange.ipc$dispatch("558", new Object[]{this});
                        return;
                    }
                    for (PlayEventListener listener : BasePlayerImpl.this.variableGroup.getPlayEventListeners()) {
                        listener.onVideoSizeChanged(mp, width, height);
                    }
                }
            });
        }
    }

    /**
     * Listeners hear of the info first, then the prepare interceptors run and may start playback.
     */
    private void handleVideoInfoSuccess(SdkVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3099")) {
            ipChange.ipc$dispatch("3099", new Object[]{this, videoInfo});
            return;
        }
        logWithSessionId("播放信息获取成功 beforedoGetVideoInfoSuccessEventListener" + videoInfo.hashCode());
        notifyVideoInfoSuccess(videoInfo);
        PlayerLog.d(LogTag.TAG_PLAYER, "播放信息获取成功+1");
        logWithSessionId("播放信息获取成功 afterdoGetVideoInfoSuccessEventListener" + videoInfo.hashCode());
        runPendingStartInterceptors();
    }

    private void notifyVideoInfoSuccess(SdkVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3100")) {
            ipChange.ipc$dispatch("3100", new Object[]{this, videoInfo});
            return;
        }
        for (PlayEventListener listener : this.variableGroup.getPlayEventListeners()) {
            listener.onGetVideoInfoSuccess(videoInfo);
        }
    }

    /**
     * Runs the prepare interceptors added by addPendingStartInterceptor. The last link marks the
     * info as obtained, reports the stream size, and starts playback only when the target is still
     * 6. A pause or stop asked for while the info loaded therefore keeps the player idle.
     */
    private void runPendingStartInterceptors() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3105")) {
            ipChange.ipc$dispatch("3105", new Object[]{this});
            return;
        }
        getPlayTimeTrack().addTrace("DoPendingStartInterceptors");
        // The list is copied, so interceptors added during the run wait for the next play.
        List<Interceptor<Void>> interceptors = new ArrayList<>(this.variableGroup.getPrepareInterceptors());
        interceptors.add(new Interceptor<Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void intercept(Chain<Void> chain) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "564")) {
                    ipChange.ipc$dispatch("564", new Object[]{this, chain});
                    return;
                }
                BasePlayerImpl.this.logWithSessionId("播放信息获取成功+2");
                PlayerLog.d(LogTag.TAG_PLAYER, "播放信息获取成功+2");
                if (BasePlayerImpl.this.variableGroup.getPlayTimeTrack() != null) {
                    BasePlayerImpl.this.variableGroup.getPlayTimeTrack().onVideoInfoGettedDone();
                    BasePlayerImpl.this.variableGroup.getPlayTimeTrack().addTrace("PendingStartInterceptorsDone");
                }
                if (BasePlayerImpl.this.infoProxy != null) {
                    PlaybackStream playStream = BasePlayerImpl.this.infoProxy.getPlaySource();
                    // The stream's size is reported only when both width and height are non-zero
                    // and there is no six-dof config file; the callback is given a null player.
                    if (!(playStream == null || !TextUtils.isEmpty(playStream.getDofConfigFile()) || playStream.getWidth() == 0 || playStream.getHeight() == 0)) {
                        BasePlayerImpl.this.onVideoSizeChanged(null, playStream.getWidth(), playStream.getHeight());
                    }
                }
                // start moves state 2 to 4 and starts the media player.
                if (BasePlayerImpl.this.targetState == 6) {
                    BasePlayerImpl.this.start();
                }
            }
        });
        new RealInterceptionChain(interceptors, 0).proceed();
    }

    /**
     * Prepares playback from a first-slice VideoSourceInfo. The basic info is bound to the current
     * play and wrapped in a new proxy for the media player, and the state becomes 2. The prepare
     * interceptors run afterwards on the work thread.
     */
    public void onFirstVideoInfo(VideoSourceInfo videoInfo) {
        com.youku.player.util.PlayerLog.d(LogTag.TAG_PLAYER, "第一次播放信息获取成功");
        logWithSessionId("第一次播放信息获取成功");
        getPlayTimeTrack().addTrace("prerequisiteResponseSuccess");
        basicVideoInfo = videoInfo;
        basicVideoInfo.setPlayVideoInfo(currentVideoInfo);
        this.infoProxy = new PlayerVideoInfo(basicVideoInfo);
        mediaPlayer.setInfoProxy(infoProxy);
        // The flags that onGetVideoInfoSuccess fills from isCached and isHLS are both false here
        // and the play type is 0; only panorama comes from the info.
        mediaPlayer.setDataSource(false, false, false, true, infoProxy.isPanorama(), 0);
        currentState = 2;
        if (variableGroup.getPlayTimeTrack() != null) {
            variableGroup.getPlayTimeTrack().onBeforeVideoInfoGetted();
        }
        if (variableGroup.getPlayerTrack() != null && variableGroup.getPlayerTrack() instanceof StatisticsPlayerTrack) {
            ((StatisticsPlayerTrack) variableGroup.getPlayerTrack()).updateInfoProxy(infoProxy);
        }
        // Posted rather than run inline, so the request callback returns before start is
        // attempted.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                runPendingStartInterceptors();
            }
        });
    }

    /**
     * Same as onFirstVideoInfo for a multi SdkVideoInfo: the basic info is mapped from it, while
     * the proxy wraps the SDK info itself.
     */
    public void onMultiVideoInfo(SdkVideoInfo videoInfo) {
        logWithSessionId("multi第一次播放信息获取成功");
        getPlayTimeTrack().addTrace("prerequisiteResponseSuccess");
        basicVideoInfo = VideoInfoMapper.fromVideoInfo(videoInfo);
        basicVideoInfo.setPlayVideoInfo(currentVideoInfo);
        // The proxy holds the SDK info, so getVideoInfo returns it from here on.
        this.infoProxy = new PlayerVideoInfo(videoInfo);
        mediaPlayer.setInfoProxy(infoProxy);
        mediaPlayer.setDataSource(false, false, false, true, infoProxy.isPanorama(), 0);
        currentState = 2;
        if (variableGroup.getPlayTimeTrack() != null) {
            variableGroup.getPlayTimeTrack().onBeforeVideoInfoGetted();
        }
        if (variableGroup.getPlayerTrack() != null && variableGroup.getPlayerTrack() instanceof StatisticsPlayerTrack) {
            ((StatisticsPlayerTrack) variableGroup.getPlayerTrack()).updateInfoProxy(infoProxy);
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                runPendingStartInterceptors();
            }
        });
    }

    /**
     * Clears the first-slice field of the full info, marks it complete and swaps in a new proxy.
     * This method does not reset the data source.
     */
    public void onSecondVideoInfo(SdkVideoInfo videoInfo) {
        com.youku.player.util.PlayerLog.d(LogTag.TAG_PLAYER, "第二次播放信息获取成功");
        logWithSessionId("第二次播放信息获取成功");
        if (videoInfo.getVideoInfo() != null) {
            videoInfo.getVideoInfo().setFirstSlice(null);
        }
        videoInfo.isComplete = true;
        this.infoProxy = new PlayerVideoInfo(videoInfo);
        mediaPlayer.setInfoProxy(infoProxy);
    }

    /**
     * Acts only when there is a first subtitle URL and PlayerUtil.isSubtitleNone allows it. It
     * builds a "vdoad" list of offset:duration pairs from the dvd points that have a cut_vid, each
     * offset shifted back by the total duration of the earlier cut points. e.g. points (start
     * 10000, al 5000) and (start 30000, al 3000) give "10000:5000,25000:3000".
     */
    private void applySubtitle(SdkVideoInfo videoInfo) {
        String subtitleInfoUrl = videoInfo.getFirstSubtitleUrl();
        com.youku.player.util.PlayerLog.d(LogTag.TAG_PLAYER, "add  firstSubtitleUrl --" + subtitleInfoUrl);
        PlayerLog2.loge(LogTag.TAG_PLAYER, "add  firstSubtitleUrl --" + subtitleInfoUrl);
        if (subtitleInfoUrl != null && PlayerUtil.isSubtitleNone(videoInfo)) {
            VideoInfo videoInfoUI = videoInfo.getVideoInfo();
            StringBuilder vdoadSB = new StringBuilder();
            if (null != videoInfoUI.getDvd()) {
                com.youku.upsplayer.module.Point[] videoSegs = videoInfoUI.getDvd().point;
                if (videoSegs != null && videoSegs.length > 0) {
                    int deltaPosition = 0;
                    for (com.youku.upsplayer.module.Point seg : videoSegs) {
                        if (seg != null) {
                            try {
                                if (!TextUtils.isEmpty(seg.cut_vid)) {
                                    // A non-numeric start skips the point. A non-numeric al keeps
                                    // the pair but does not shift later offsets, because the
                                    // exception comes after the append.
                                    String offset = String.valueOf(Integer.parseInt(seg.start) - deltaPosition);
                                    String duration = seg.al;
                                    vdoadSB.append(offset).append(":").append(duration).append(",");
                                    deltaPosition += Integer.parseInt(duration);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    if (vdoadSB.length() > 0) {
                        vdoadSB.deleteCharAt(vdoadSB.length() - 1); //删除末尾多余的逗号
                    }

                }
            }
            String subtitleInfo = "subtitlePath:" + subtitleInfoUrl;
            if (vdoadSB.length() > 0) {
                subtitleInfo += ";vdoad=" + vdoadSB.toString();
            }
            if (!TextUtils.isEmpty(mSubtitleSoPath)) {
                com.youku.player.util.PlayerLog.d(TAG, "AliSubtitle2 setPlayerbackParam mSubtitleSoPath = " + mSubtitleSoPath);
                this.setPlaybackParam(190, mSubtitleSoPath);
            }
            com.youku.player.util.PlayerLog.d(TAG, "AliSubtitle2 setPlayerbackParam AliMediaPlayer.TYPE_SUBTITLE_PATH=" + subtitleInfo);
            // When the basic info's isSubTitle is false, a start:end window is sent as parameter
            // 1901, e.g. start 0 and duration 120 give "0.0:120.0".
            if(!getBasicVideoInfo().isSubTitle) {
                Double subtitleStartTime = getPlayVideoInfo().getDouble("start_TS_url_startTime", 0d);
                Double subtitleEndTime = subtitleStartTime + getBasicVideoInfo().duration;
                com.youku.player.util.PlayerLog.d(TAG, "subtitle start time" + subtitleStartTime + " endtime " + subtitleEndTime);
                this.setPlaybackParam(1901, subtitleStartTime + ":" + subtitleEndTime);
            }

            // The subtitle path, plus the vdoad list when there is one, goes last as parameter 12,
            // after the library path (190) and the window (1901).
            this.setPlaybackParam(12, subtitleInfo);
        }
    }

    /**
     * Listeners are notified on the main thread: directly when already there, otherwise posted to
     * the UI handler.
     */
    @Override
    public void onNewRequest(final PlayVideoInfo videoInfo) {
        if (isMainThread()) {
            for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
                pel.onNewRequest(videoInfo);
            }
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
                        com.youku.player.util.PlayerLog.d("PlayTimeTrack ", pel.toString());
                        pel.onNewRequest(videoInfo);
                    }
                }
            });

        }
    }

    /**
     * Runs the video-info interceptors and then installs the info. Audio-only or type-9 videos
     * need "reqAudioPlay" or a current bit stream; with neither, the play stops and listeners get
     * error -10 with code 90001. Otherwise the basic info is mapped, a new proxy is installed, the
     * data source is set from the info's cached, HLS and panorama flags and the play's type, and
     * the state becomes 2.
     */
    @Override
    public void onGetVideoInfoSuccess(final SdkVideoInfo videoInfo) {
        com.youku.player.util.PlayerLog.d(LogTag.TAG_PLAYER, "播放信息获取成功");
        logWithSessionId("播放信息获取成功 videoinfo:" + videoInfo.hashCode());
        List<Interceptor<SdkVideoInfo>> interceptors = new ArrayList<>(variableGroup.getVideoInfoInterceptors());
        interceptors.add(new Interceptor<SdkVideoInfo>() {
            @Override
            public void intercept(Chain<SdkVideoInfo> chain) {
                // Every other video takes the else branch, which installs the info without the bit
                // stream check.
                if (videoInfo.isAudioOnly() || videoInfo.getVideoType() == 9) {
                    if (videoInfo.getPlayVideoInfo().getBoolean("reqAudioPlay", false) || videoInfo.getCurrentBitStream() != null) {
                        basicVideoInfo = VideoInfoMapper.fromVideoInfo(videoInfo);
                        basicVideoInfo.setPlayVideoInfo(currentVideoInfo);
                        infoProxy = new PlayerVideoInfo(videoInfo);
                        mediaPlayer.setInfoProxy(infoProxy);
                        mediaPlayer.setDataSource(videoInfo.isCached(), videoInfo.isHLS(), false, true, videoInfo.isPanorama(), currentVideoInfo.getPlayType());
                        currentState = 2;
                        if (variableGroup.getPlayTimeTrack() != null) {
                            variableGroup.getPlayTimeTrack().onBeforeVideoInfoGetted();
                        }
                        handleVideoInfoSuccess(videoInfo);
                    } else { //没有码流
                        // Stops before reporting, so listeners hear about the error after the
                        // player is stopped.
                        BasePlayerImpl.this.stop();
                        for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
                            pel.onError(null, -10, 90001);
                        }
                    }
                } else {
                    basicVideoInfo = VideoInfoMapper.fromVideoInfo(videoInfo);
                    basicVideoInfo.setPlayVideoInfo(currentVideoInfo);
                    infoProxy = new PlayerVideoInfo(videoInfo);
                    mediaPlayer.setInfoProxy(infoProxy);
                    mediaPlayer.setDataSource(videoInfo.isCached(), videoInfo.isHLS(), false, true, videoInfo.isPanorama(), currentVideoInfo.getPlayType());
                    currentState = 2;
                    if (variableGroup.getPlayTimeTrack() != null) {
                        variableGroup.getPlayTimeTrack().onBeforeVideoInfoGetted();
                    }
                    handleVideoInfoSuccess(videoInfo);
                }
            }
        });
        Chain<SdkVideoInfo> chain = new RealInterceptionChain<>(interceptors, 0,
                videoInfo);
        chain.proceed();
    }

    /**
     * Wraps the failed info in a proxy when it has one, so getters report its data, then sets
     * state 3 with target 11. Listeners are notified on the calling thread, because runTask runs
     * the task inline.
     */
    @Override
    public void onGetVideoInfoFailed(final PlayErrorInfo errorInfo) {
        com.youku.player.util.PlayerLog.d(LogTag.TAG_PLAYER, "播放信息获取失败");
        PlayerLog2.playLog("播放信息获取失败");

        if (errorInfo.getVideoInfo() != null) {
            infoProxy = new PlayerVideoInfo(errorInfo.getVideoInfo());
        }
        currentState = 3;
        targetState = 11;
        runTask(new Runnable() {
            @Override
            public void run() {
                for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
                    pel.onGetVideoInfoFailed(errorInfo);
                }
            }
        });
    }

    /**
     * Notifies listeners, then the player track, which must be non-null.
     */
    @Override
    public void onStart() {
        PlayerLog.beginTrace("onStart");
        runTask(new Runnable() {
            @Override
            public void run() {
                for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
                    pel.onStart();
                }
            }
        });
        variableGroup.getPlayerTrack().onStart();
        PlayerLog.endTrace("onStart");
    }

    @Override
    public void onPause() {
        for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
            pel.onPause();
        }
    }

    /**
     * Resets abrStreamType before listeners run, then reports a "release" action when there is a
     * player track.
     */
    @Override
    public void onRelease() {
        abrStreamType = -1;
        runTask(new Runnable() {
            @Override
            public void run() {
                for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
                    pel.onRelease();
                }
            }
        });
        if (variableGroup.getPlayerTrack() != null) {
            variableGroup.getPlayerTrack().onAction("release", null);
        }
    }

    @Override
    public void onSeekTo() {
        for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
            pel.onSeekTo();
        }
    }

    @Override
    public void onRePlay() {
        for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
            pel.onRePlay();
        }
    }

    /**
     * Notifies listeners, then empties the event and statistic listener lists and the pause,
     * prepare, complete, error and network-error interceptor lists; the other interceptor lists
     * are left as they are. The work thread is quit unless the external interceptor claims the
     * destroy.
     */
    @Override
    public void onPlayerDestroy() {
        for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
            pel.onPlayerDestroy();
        }
        variableGroup.getPlayEventListeners().clear();
        variableGroup.getPlayStatisticListeners().clear();
        variableGroup.getPauseInterceptors().clear();
        variableGroup.getPrepareInterceptors().clear();
        variableGroup.getReleaseInterceptors().clear();
        variableGroup.getStreamInterceptors().clear();
        variableGroup.getSwitchStreamInterceptors().clear();

        // the external interceptor may take over the work thread's shutdown
        if (externalInterceptor != null && externalInterceptor.interceptDestroy()) {
        } else {
            workThread.quit();
        }
    }

    @Override
    public void onChangeLanguage(String langCode, String currentLangCode) {
        for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
            pel.onChangeLanguage(langCode, currentLangCode);
        }
    }

    @Override
    public SdkVideoInfo getVideoInfo() {
        return infoProxy == null ? null : infoProxy.getSdkVideoInfo();
    }

    @Override
    public VideoSourceInfo getBasicVideoInfo() {
        return basicVideoInfo;
    }

    @Override
    public PlayVideoInfo getPlayVideoInfo() {
        return currentVideoInfo;
    }

    /**
     * Must be called on the main thread, or it throws IllegalStateException. Everything queued on
     * the work handler is dropped first, including a pending duration retry and posted request
     * results.
     */
    @Override
    public void destroy() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("非主线程调用");
        }
        PlayerLog2.playLog("destroy");
        workHandler.removeCallbacksAndMessages(null);
        onPlayerDestroy();
    }

    /**
     * With the remote switch player_switch/check_surface at "1" (its default), on API levels above
     * 29 with a SurfaceView, the resize is skipped while the view's SurfaceControl is missing or
     * invalid.
     */
    @Override
    public void changeVideoSize(int width, int height) {
        PlayerLog2.playLog("BasePlayerImpl changeVideoSize:" + width + "x" + height);
        boolean updateSize = true;
        if ("1".equals(OrangeConfigProxy.getInstance().getConfig("player_switch", "check_surface", "1")) && Build.VERSION.SDK_INT > 29 && mVideoView instanceof SurfaceView) {
            SurfaceControl surfaceControl = ((SurfaceView) mVideoView).getSurfaceControl();
            if (surfaceControl == null || !surfaceControl.isValid()) {
                updateSize = false;
            }
            PlayerLog2.playLog("BasePlayerImpl changeVideoSize: surfaceControl=" + surfaceControl + "updateSize=" + updateSize);
        }

        if (updateSize) {
            mediaPlayer.changeVideoSize(width, height);
        }

    }

    /**
     * The quality switch itself runs in the controller; the minset cache is cleared afterwards.
     */
    @Override
    public void changeVideoQuality(final int quality, final boolean clearBuffer) {
        playerController.changeVideoQuality(quality, clearBuffer);
        PlayerLog2.playLog("changeVideoQuality:" + quality + "clear cache");
        UpsCache.getInstance().clearMinSetCache();
    }

    /**
     * Switches to another SDK info in place. The play info and proxy are replaced and the player
     * switches its data source at the info's progress with switchMode -1, without stopping.
     */
    @Override
    public void changeVideoInfo(SdkVideoInfo videoInfo) {
        currentVideoInfo = videoInfo.getPlayVideoInfo();
        infoProxy = new PlayerVideoInfo(videoInfo);
        infoProxy.setPlayVideoInfo(currentVideoInfo);
        mediaPlayer.setInfoProxy(infoProxy);
        Map<String, String> headers = new HashMap<>();
        headers.put("SwitchTargetPosition", "" + videoInfo.getProgress());
        headers.put("switchMode", "" + -1);
        String url = mediaPlayer.getDataSourceProcessor().getUrl(videoInfo);
        mediaPlayer.switchDataSource(url, videoInfo.getCurrentBitStream(), headers);
    }

    /**
     * Clears the minset cache first, even when the switch is then refused. It requires a current
     * play and SDK info with a non-empty stream list. The chosen stream must match the kept
     * quality and the new language; if one is found it becomes current, subtitles are refreshed,
     * the change is stored as "bitStreamChange" and playback starts. If none is found the player
     * stays stopped.
     */
    @Override
    public void changeLanguage(String langCode, String currentLangCode) {
        PlayerLog2.playLog("changeVideoLanguage:" + langCode);
        UpsCache.getInstance().clearMinSetCache();
        if (currentVideoInfo == null || infoProxy.getSdkVideoInfo() == null) {
            logWithSessionId("[ErrorLog]changeVideoLanguage:playVideoInfo is null or videoinfo is null" + langCode);
            return;
        }
        if (infoProxy.getSdkVideoInfo().getBitStreams() == null || infoProxy.getSdkVideoInfo().getBitStreams().isEmpty()) {
            logWithSessionId("[ErrorLog]changeVideoLanguage:码流列表为空，无法切换语言" + langCode);
        } else {

            if (getVideoInfo().getVideoInfo() != null) {
                getVideoInfo().getVideoInfo().setFirstSlice(null);
            }
           logWithSessionId("changeVideoLanguage:" + langCode);
            currentVideoInfo.setLanguageCode(langCode);
            onChangeLanguage(langCode, currentLangCode);

            // The quality to keep comes from the current stream, or from the stored stream format
            // of a cached info with no current stream; otherwise -1 is passed to the selector.
            int quality = -1;
            if (infoProxy.getSdkVideoInfo().getCurrentBitStream() == null) {
                com.youku.player.util.PlayerLog.d("devtag", "current bitstream is null");
                if (infoProxy.getSdkVideoInfo().isCached()) {
                    quality = infoProxy.getSdkVideoInfo().getStreamFormat();

                }
            } else {
                quality = infoProxy.getSdkVideoInfo().getCurrentBitStream().getQuality();
            }
            // The player is reset before a new stream is chosen, so the old stream stops first.
            reset();
            PlaybackStream bitStream = null;
            if (!ListUtil2.isEmpty(infoProxy.getSdkVideoInfo()
                    .getBitStreams())) {
                StreamSelector selector = new StreamSelector(
                        infoProxy.getSdkVideoInfo(), PlayerUtil.isWifi(mContext));
                // The selector takes Wi-Fi into account along with the kept quality and the
                // language code.
                bitStream = selector.selectStream(quality, langCode);
            }
            if (bitStream == null) {
                logWithSessionId("[ErrorLog]切换语言，选出的当前流为空"
                        + "langCode=" + langCode + " quality="
                        + quality);
            } else {
                infoProxy.getSdkVideoInfo().setCurrentBitStream(bitStream);
                infoProxy.getSdkVideoInfo().updateSubtitles();
                infoProxy.getSdkVideoInfo().getPlayVideoInfo().storeString("bitStreamChange", "切换语言");
                start();
            }
        }
    }

    @Override
    public void enableVoice(int voiceAmount) {
        mediaPlayer.enableVoice(voiceAmount);
    }

    @Override
    public void setVideoRendCutMode(int mode, float horizontalProp, float verticalProp) {
        if (mediaPlayer != null) {
            mediaPlayer.setVideoRendCutMode(mode, horizontalProp, verticalProp);
        }
    }

    @Override
    public void setVideoRendMove(float width, float height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4817")) {
            ipChange.ipc$dispatch("4817", new Object[]{this, Float.valueOf(width), Float.valueOf(height)});
            return;
        }
        if (mediaPlayer != null) {
            this.mediaPlayer.setVideoRendMove(width, height);
        }
    }

    @Override
    public void setVideoOrientation(int rotation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4814")) {
            ipChange.ipc$dispatch("4814", new Object[]{this, Integer.valueOf(rotation)});
            return;
        }
        if (mediaPlayer != null) {
            this.mediaPlayer.setVideoOrientation(rotation);
        }
    }

    /**
     * The path by which this class sends numbered parameters to the player; with no player they
     * are dropped.
     */
    @Override
    public void setPlaybackParam(int type, String param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4567")) {
            ipChange.ipc$dispatch("4567", new Object[]{this, Integer.valueOf(type), param});
        } else if (mediaPlayer != null) {
            this.mediaPlayer.setPlaybackParam(type, param);
        }
    }

    @Override
    public void addProperty(Integer key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2239")) {
            ipChange.ipc$dispatch("2239", new Object[]{this, key, value});
        } else if (mediaPlayer != null) {
            this.mediaPlayer.addProperty(key, value);
        }
    }

    /**
     * Tags live in the context, so build and a non-zero restore start with an empty map, and
     * clearPlayState empties it.
     */
    @Override
    public void setTag(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4743")) {
            ipChange.ipc$dispatch("4743", new Object[]{this, key, value});
            return;
        }
        variableGroup.getTags().put(key, value);
    }

    @Override
    public Object getTag(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3418")) {
            return ipChange.ipc$dispatch("3418", new Object[]{this, key});
        }
        return variableGroup.getTags().get(key);
    }

    @Override
    public int getVoiceStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3459")) {
            return ((Integer) ipChange.ipc$dispatch("3459", new Object[]{this})).intValue();
        }
        return this.mediaPlayer.getVoiceStatus();
    }

    @Override
    public void setRequestTimeout(int requestTimeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4588")) {
            ipChange.ipc$dispatch("4588", new Object[]{this, Integer.valueOf(requestTimeout)});
        } else {
            this.requestCount = requestTimeout;
        }
    }

    @Override
    public void setPlayTimeout(int playTimeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4563")) {
            ipChange.ipc$dispatch("4563", new Object[]{this, Integer.valueOf(playTimeout)});
        } else {
            this.playTimeout = playTimeout;
        }
    }

    /**
     * Appends, so the listener is notified after those added earlier; null is refused with a log.
     */
    @Override
    public void addPlayEventListener(final PlayEventListener playEventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2195")) {
            ipChange.ipc$dispatch("2195", new Object[]{this, playEventListener});
        } else if (playEventListener != null) {
            variableGroup.getPlayEventListeners().add(playEventListener);
        } else {
            LogUtil.e(TAG, "error! addPlayEventListener() playEventListener == null ");
        }
    }

    /**
     * Inserts at index 0, so the listener is notified before all others; unlike
     * addPlayEventListener there is no null check.
     */
    @Override
    public void addFirstPlayEventListener(final PlayEventListener playEventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2182")) {
            ipChange.ipc$dispatch("2182", new Object[]{this, playEventListener});
        } else {
            variableGroup.getPlayEventListeners().add(0, playEventListener);
        }
    }

    @Override
    public void removePlayEventListener(PlayEventListener playerEventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4239")) {
            ipChange.ipc$dispatch("4239", new Object[]{this, playerEventListener});
        } else if (variableGroup.getPlayEventListeners().contains(playerEventListener)) {
            variableGroup.getPlayEventListeners().remove(playerEventListener);
        }
    }

    @Override
    public void removePlayStatisticListener(PlayStatisticListener playStatisticListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4273")) {
            ipChange.ipc$dispatch("4273", new Object[]{this, playStatisticListener});
        } else if (variableGroup.getPlayStatisticListeners().contains(playStatisticListener)) {
            variableGroup.getPlayStatisticListeners().remove(playStatisticListener);
        }
    }

    @Override
    public void addPlayStatisticListener(PlayStatisticListener playerStatisticListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2196")) {
            ipChange.ipc$dispatch("2196", new Object[]{this, playerStatisticListener});
        } else {
            variableGroup.getPlayStatisticListeners().add(playerStatisticListener);
        }
    }

    @Override
    public boolean realStarted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4193")) {
            return ((Boolean) ipChange.ipc$dispatch("4193", new Object[]{this})).booleanValue();
        }
        return isRealVideoStarted;
    }

    /**
     * addIfAbsent keeps the same interceptor from being queued twice, unlike the other add
     * methods.
     */
    @Override
    public void addPendingStartInterceptor(Interceptor<Void> interceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2192")) {
            ipChange.ipc$dispatch("2192", new Object[]{this, interceptor});
        } else {
            variableGroup.getPrepareInterceptors().addIfAbsent(interceptor);
        }
    }

    @Override
    public void removePendingStartInterceptor(Interceptor<Void> interceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4235")) {
            ipChange.ipc$dispatch("4235", new Object[]{this, interceptor});
        } else if (variableGroup.getPrepareInterceptors().contains(interceptor)) {
            variableGroup.getPrepareInterceptors().remove(interceptor);
        }
    }

    public void addInfoInterceptor(Interceptor<SdkVideoInfo> videoInfoInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2185")) {
            ipChange.ipc$dispatch("2185", new Object[]{this, videoInfoInterceptor});
        } else {
            variableGroup.getVideoInfoInterceptors().add(videoInfoInterceptor);
        }
    }

    public void addLoadInterceptor(Interceptor<Void> videoLoadInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2298")) {
            ipChange.ipc$dispatch("2298", new Object[]{this, videoLoadInterceptor});
        } else {
            variableGroup.getLoadInterceptors().add(videoLoadInterceptor);
        }
    }

    public void addDataSourceInterceptor(Interceptor<PlaybackStream> dataSourceInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2243")) {
            ipChange.ipc$dispatch("2243", new Object[]{this, dataSourceInterceptor});
        } else {
            variableGroup.getDataSourceInterceptors().add(dataSourceInterceptor);
        }
    }

    public void addDataSourceCheckInterceptor(Interceptor<PlaybackStream> dataSourceCheckInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2284")) {
            ipChange.ipc$dispatch("2284", new Object[]{this, dataSourceCheckInterceptor});
        } else {
            variableGroup.getDataSourceCheckInterceptors().add(dataSourceCheckInterceptor);
        }
    }

    @Override
    public void addStartInterceptor(Interceptor<Void> interceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2328")) {
            ipChange.ipc$dispatch("2328", new Object[]{this, interceptor});
        } else {
            variableGroup.getStartInterceptors().add(interceptor);
        }
    }

    /**
     * Stored in the buffer interceptor list that seekInternal runs before each seek.
     */
    @Override
    public void addSeekInterceptor(Interceptor<Integer> seekInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2326")) {
            ipChange.ipc$dispatch("2326", new Object[]{this, seekInterceptor});
        } else {
            variableGroup.getBufferInterceptors().add(seekInterceptor);
        }
    }

    /**
     * Stored in the stream interceptor list that onError(IMediaPlayer, Message) runs before
     * listeners hear of an error.
     */
    @Override
    public void addErrorInterceptor(Interceptor<PlayerMessage> errorInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2180")) {
            ipChange.ipc$dispatch("2180", new Object[]{this, errorInterceptor});
        } else {
            variableGroup.getStreamInterceptors().add(errorInterceptor);
        }
    }

    /**
     * Stored in the switch-stream interceptor list that the statistic onError path runs before
     * statistic listeners.
     */
    @Override
    public void addNetworkErrorInterceptor(Interceptor<PlayerMessage> networkErrorInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2190")) {
            ipChange.ipc$dispatch("2190", new Object[]{this, networkErrorInterceptor});
        } else {
            variableGroup.getSwitchStreamInterceptors().add(networkErrorInterceptor);
        }
    }

    /**
     * Stored in the play-video interceptor list that requestVideoInfo runs before each request.
     */
    @Override
    public void addRequestInterceptor(Interceptor<PlayVideoInfo> playerVideoInfoInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2322")) {
            ipChange.ipc$dispatch("2322", new Object[]{this, playerVideoInfoInterceptor});
        } else {
            variableGroup.getPlayVideoInterceptors().add(playerVideoInfoInterceptor);
        }
    }

    @Override
    public void notifyGetVideoInfoFailed(PlayErrorInfo playError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3652")) {
            ipChange.ipc$dispatch("3652", new Object[]{this, playError});
            return;
        }
        onGetVideoInfoFailed(playError);
    }

    @Override
    public int getCurrentState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3229")) {
            return ((Integer) ipChange.ipc$dispatch("3229", new Object[]{this})).intValue();
        }
        return currentState;
    }

    /**
     * Keeps the view weakly for refreshView and makes the media player the holder's callback, so
     * surface creation and destruction reach it.
     */
    @Override
    public void addSurfaceCallback(SurfaceView surfaceView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2334")) {
            ipChange.ipc$dispatch("2334", new Object[]{this, surfaceView});
            return;
        }
        refreshViewRef = new WeakReference<>(surfaceView);
        surfaceView.getHolder().addCallback(this.mediaPlayer);
    }

    @Override
    public void removeSurfaceCallback(SurfaceView surfaceView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4278")) {
            ipChange.ipc$dispatch("4278", new Object[]{this, surfaceView});
            return;
        }
        refreshViewRef = null;
        surfaceView.getHolder().removeCallback(this.mediaPlayer);
    }

    /**
     * Keeps the view for refreshView, registers the media player as its texture listener, and
     * gives the player the view itself.
     */
    @Override
    public void setSurfaceTextureListener(TextureView textureView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4713")) {
            ipChange.ipc$dispatch("4713", new Object[]{this, textureView});
            return;
        }
        refreshViewRef = new WeakReference<>(textureView);
        textureView.setSurfaceTextureListener(this.mediaPlayer);
        this.mediaPlayer.setTextureView(textureView);
    }

    /**
     * Clears the view reference, so refreshView does nothing while a fake texture source is used.
     */
    @Override
    public void setFakeSurfaceTextureListener(ISurfaceTextureEventListener surfaceTextureEventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4505")) {
            ipChange.ipc$dispatch("4505", new Object[]{this, surfaceTextureEventListener});
            return;
        }
        refreshViewRef = null;
        if (surfaceTextureEventListener != null) {
            surfaceTextureEventListener.setSurfaceTextureListener(this.mediaPlayer);
        }
    }

    /**
     * Runs the stream-select interceptors with the current stream. Their last link switches the
     * player to the URL the processor builds from the SDK info, with subtitle visibility from
     * PlayerUtil.showSubtitle. Without a proxy or SDK info nothing happens.
     */
    @Override
    public void switchDataSource(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4929")) {
            ipChange.ipc$dispatch("4929", new Object[]{this, Integer.valueOf(status)});
        } else if (infoProxy != null && infoProxy.getSdkVideoInfo() != null) {
            final PlaybackStream playbackStream = infoProxy.getSdkVideoInfo().getCurrentBitStream();
            List<Interceptor<PlaybackStream>> interceptors = new ArrayList<>(variableGroup.getStreamSelectInterceptors());
            interceptors.add(new Interceptor<PlaybackStream>() {
                private static transient IpChange $ipChange;

                @Override
                public void intercept(Chain<PlaybackStream> chain) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "772")) {
                        ipChange.ipc$dispatch("772", new Object[]{this, chain});
                        return;
                    }
                    boolean showSubtitle = PlayerUtil.showSubtitle(infoProxy.getSdkVideoInfo());
                    String url = "";
                    if (infoProxy.getSdkVideoInfo() != null) {
                        url = mediaPlayer.getDataSourceProcessor().getUrl(infoProxy.getSdkVideoInfo());
                    } else if (infoProxy.getBasicVideoInfo() != null) {
                        url = mediaPlayer.getDataSourceProcessor().getUrl(infoProxy.getBasicVideoInfo());
                    }
                    applyDataSourceUrl(url, showSubtitle, playbackStream);
                }
            });
            new RealInterceptionChain(interceptors, 0, playbackStream).proceed();
        }
    }

    /**
     * Like switchDataSource(int), but for a given stream: the processor builds a playlist with
     * argument 1 and subtitle visibility is decided for that stream.
     */
    @Override
    public void switchDataSource(PlaybackStream playbackStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4935")) {
            ipChange.ipc$dispatch("4935", new Object[]{this, playbackStream});
        } else if (infoProxy != null && infoProxy.getSdkVideoInfo() != null) {
            List<Interceptor<PlaybackStream>> interceptors = new ArrayList<>(variableGroup.getStreamSelectInterceptors());
            interceptors.add(new Interceptor<PlaybackStream>() {
                private static transient IpChange $ipChange;

                @Override
                public void intercept(Chain<PlaybackStream> chain) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "810")) {
                        ipChange.ipc$dispatch("810", new Object[]{this, chain});
                        return;
                    }
                    boolean showSubtitle = PlayerUtil.showSubtitleForStream(playbackStream, infoProxy.getSdkVideoInfo());
                    Playlist playlist = getDataSourceProcessor().getPlaylist(infoProxy.getSdkVideoInfo(), playbackStream, 1);
                    applyPlaylist(playlist, showSubtitle, playbackStream);
                }
            });
            new RealInterceptionChain(interceptors, 0, playbackStream).proceed();
        }
    }

    /**
     * The subtitle flag is set before the switch, so the new source starts with the right
     * visibility.
     */
    private void applyPlaylist(Playlist playlist, boolean showSubtitle, PlaybackStream playbackStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4991")) {
            ipChange.ipc$dispatch("4991", new Object[]{this, playlist, Boolean.valueOf(showSubtitle), playbackStream});
            return;
        }
        mediaPlayer.setShowSubtitleForSwitchDataSource(showSubtitle);
        mediaPlayer.switchDataSource(playlist, -1, playbackStream);
    }

    private void applyDataSourceUrl(String url, boolean showSubtitle, PlaybackStream playbackStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4996")) {
            ipChange.ipc$dispatch("4996", new Object[]{this, url, Boolean.valueOf(showSubtitle), playbackStream});
            return;
        }
        mediaPlayer.setShowSubtitleForSwitchDataSource(showSubtitle);
        mediaPlayer.switchDataSource(url, -1, playbackStream);
    }

    /**
     * Queues after-video content with index 0, then notifies listeners and the player track, which
     * must be non-null.
     */
    @Override
    public void onPreparing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3780")) {
            ipChange.ipc$dispatch("3780", new Object[]{this});
            return;
        }
        getPlayTimeTrack().addTrace("onPreparing");
        logWithSessionId("onPreparing");
        PlayerLog.begin("onPreparing");
        setupAfterVideo(0);
        runTask(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "825")) {
                    ipChange.ipc$dispatch("825", new Object[]{this});
                    return;
                }
                for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
                    listener.onPreparing();
                }
            }
        });
        variableGroup.getPlayerTrack().onPreparing();
        PlayerLog.end("onPreparing");
    }

    /**
     * Audio plays skip mid-roll ads; the Period overload below has no such check.
     */
    @Override
    public void setMidADDataSource(String uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4517")) {
            ipChange.ipc$dispatch("4517", new Object[]{this, uri});
            return;
        }
        //音频不走中插广告逻辑
        if (!infoProxy.isAudio()) {
            LogUtil.d(LogTag.TAG_PLAYER, "setMidADDataSource:" + uri);
            logWithSessionId("setMidADDataSource:" + uri);
            mediaPlayer.setMidADDataSource(uri);
        }
    }

    @Override
    public void setMidADDataSource(Period period) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4518")) {
            ipChange.ipc$dispatch("4518", new Object[]{this, period});
        } else {
            logWithSessionId("setMidADDataSource:" + period);
            mediaPlayer.setMidADDataSource(period);
        }
    }

    @Override
    public void setMidAdUrl(String adUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4519")) {
            ipChange.ipc$dispatch("4519", new Object[]{this, adUrl});
            return;
        }
        LogUtil.d(LogTag.TAG_PLAYER, "setMidAdUrl:" + adUrl);
        logWithSessionId("setMidAdUrl:" + adUrl);
        mediaPlayer.setMidAdUrl(adUrl);
    }

    @Override
    public void setBinocularMode(boolean isActive) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4479")) {
            ipChange.ipc$dispatch("4479", new Object[]{this, Boolean.valueOf(isActive)});
            return;
        }
        mediaPlayer.setBinocularMode(isActive);
    }

    @Override
    public void resetPanoramic() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4302")) {
            ipChange.ipc$dispatch("4302", new Object[]{this});
            return;
        }
        mediaPlayer.resetPanoramic();
    }

    @Override
    public void setRotationMatrix(int rotationMode, float[] mat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4593")) {
            ipChange.ipc$dispatch("4593", new Object[]{this, Integer.valueOf(rotationMode), mat});
        } else {
            mediaPlayer.setRotationMatrix(rotationMode, mat);
        }
    }

    @Override
    public boolean isSeeking() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3586")) {
            return ((Boolean) ipChange.ipc$dispatch("3586", new Object[]{this})).booleanValue();
        }
        return seeking;
    }

    @Override
    public void onAdInteract() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3663")) {
            ipChange.ipc$dispatch("3663", new Object[]{this});
            return;
        }
        LogUtil.d(LogTag.TAG_PLAYER, "mCurrentPlayer.onAdInteract");
        logWithSessionId("mCurrentPlayer.onAdInteract");
        mediaPlayer.onAdInteract();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOnWhilePlaying) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4600")) {
            ipChange.ipc$dispatch("4600", new Object[]{this, Boolean.valueOf(screenOnWhilePlaying)});
            return;
        }
        LogUtil.d(LogTag.TAG_PLAYER, "setScreenOnWhilePlaying:" + screenOnWhilePlaying);
        mediaPlayer.setScreenOnWhilePlaying(screenOnWhilePlaying);
    }

    @Override
    public void addSwitchDataSourceInterceptor(Interceptor<PlaybackStream> switchDataSourceInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2336")) {
            ipChange.ipc$dispatch("2336", new Object[]{this, switchDataSourceInterceptor});
        } else {
            variableGroup.getStreamSelectInterceptors().add(switchDataSourceInterceptor);
        }
    }

    @Override
    public void addPreloadInterceptor(Interceptor<Map<String, Object>> preloadInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2235")) {
            ipChange.ipc$dispatch("2235", new Object[]{this, preloadInterceptor});
        } else {
            variableGroup.getParamInterceptors().add(preloadInterceptor);
        }
    }

    @Override
    public void setIsFeedsMode(boolean isFeedsMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4510")) {
            ipChange.ipc$dispatch("4510", new Object[]{this, Boolean.valueOf(isFeedsMode)});
        } else {
            mediaPlayer.setIsFeedsMode(isFeedsMode);
        }
    }

    @Override
    public boolean isFeedsMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3557")) {
            return ((Boolean) ipChange.ipc$dispatch("3557", new Object[]{this})).booleanValue();
        }
        return mediaPlayer.isFeedsMode();
    }

    @Override
    public void prepareMidAD() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4151")) {
            ipChange.ipc$dispatch("4151", new Object[]{this});
            return;
        }
        LogUtil.d(LogTag.TAG_PLAYER, "prepareMidAD");
        PlayerLog2.playLog("prepareMidAD");
        mediaPlayer.prepareMidAD();
    }

    /**
     * Audio plays never confirm a mid-roll ad.
     */
    @Override
    public void playMidADConfirm(int curVideoPos, int midAdPos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3947")) {
            ipChange.ipc$dispatch("3947", new Object[]{this, Integer.valueOf(curVideoPos), Integer.valueOf(midAdPos)});
            return;
        }
        if (infoProxy.isAudio()) {
            return;
        }
        LogUtil.d(LogTag.TAG_PLAYER, "playMidADConfirm videoTime:" + curVideoPos + " adTime:" + midAdPos);
        logWithSessionId("playMidADConfirm videoTime:" + curVideoPos + " adTime:" + midAdPos);
        mediaPlayer.playMidADConfirm(curVideoPos, midAdPos);
    }

    @Override
    public void skipCurPreAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4904")) {
            ipChange.ipc$dispatch("4904", new Object[]{this});
            return;
        }
        LogUtil.d(LogTag.TAG_PLAYER, "skipCurPreAd");
        logWithSessionId("skipCurPreAd");
        mediaPlayer.skipCurPreAd();
    }

    @Override
    public void switchPlayerMode(int playerMode, int vrType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5037")) {
            ipChange.ipc$dispatch("5037", new Object[]{this, Integer.valueOf(playerMode), Integer.valueOf(vrType)});
            return;
        }
        logWithSessionId("switchPlayerMode mode:" + playerMode + " vrType:" + vrType);
        mediaPlayer.switchPlayerMode(playerMode, vrType);
    }

    @Override
    public void setGyroscopeActive(boolean isActive) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4508")) {
            ipChange.ipc$dispatch("4508", new Object[]{this, Boolean.valueOf(isActive)});
            return;
        }
        mediaPlayer.setGyroscopeActive(isActive);
    }
    private boolean enabled = true;

    @Override
    public void setGyroscope(float yaw, float pitch, float roll, float velocity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4507")) {
            ipChange.ipc$dispatch("4507", new Object[]{this, Float.valueOf(yaw), Float.valueOf(pitch), Float.valueOf(roll), Float.valueOf(velocity)});
        } else {
            this.mediaPlayer.setGyroscope(yaw, pitch, roll, velocity);
        }
    }

    @Override
    public void panGuesture(int state, float velocityX, float velocityY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3931")) {
            ipChange.ipc$dispatch("3931", new Object[]{this, Integer.valueOf(state), Float.valueOf(velocityX), Float.valueOf(velocityY)});
        } else {
            this.mediaPlayer.panGuesture(state, velocityX, velocityY);
        }
    }

    @Override
    public void pinchForZoom(int state, float factor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3940")) {
            ipChange.ipc$dispatch("3940", new Object[]{this, Integer.valueOf(state), Float.valueOf(factor)});
        } else {
            this.mediaPlayer.pinchForZoom(state, factor);
        }
    }

    @Override
    public void setRenderVideo(boolean enabled2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4581")) {
            ipChange.ipc$dispatch("4581", new Object[]{this, Boolean.valueOf(enabled2)});
            return;
        }
        logWithSessionId("setRenderVideo:" + enabled2);
        this.enabled = enabled2;
        this.mediaPlayer.setRenderVideo(enabled2);
    }

    /**
     * Without an SDK info, this returns an empty list rather than null.
     */
    @Override
    public List<String> getDefinition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3323")) {
            return (List) ipChange.ipc$dispatch("3323", new Object[]{this});
        } else if (this.infoProxy.getSdkVideoInfo() == null) {
            return new ArrayList();
        } else {
            return DefinitionUtils.getSupportedDefinitions(this.infoProxy.getSdkVideoInfo());
        }
    }

    /**
     * This and the statistic callbacks after it forward unchanged to every PlayStatisticListener
     * in list order.
     */
    @Override
    public void onVideoConnectDelay(int delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3895")) {
            ipChange.ipc$dispatch("3895", new Object[]{this, Integer.valueOf(delay)});
            return;
        }
        for (PlayStatisticListener listener : this.variableGroup.getPlayStatisticListeners()) {
            listener.onVideoConnectDelay(delay);
        }
    }

    @Override
    public void onAdConnectDelay(int delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3660")) {
            ipChange.ipc$dispatch("3660", new Object[]{this, Integer.valueOf(delay)});
            return;
        }
        for (PlayStatisticListener listener : this.variableGroup.getPlayStatisticListeners()) {
            listener.onAdConnectDelay(delay);
        }
    }

    @Override
    public void onVideo302Delay(int delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3892")) {
            ipChange.ipc$dispatch("3892", new Object[]{this, Integer.valueOf(delay)});
            return;
        }
        for (PlayStatisticListener listener : this.variableGroup.getPlayStatisticListeners()) {
            listener.onVideo302Delay(delay);
        }
    }

    @Override
    public void onAd302Delay(int delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3654")) {
            ipChange.ipc$dispatch("3654", new Object[]{this, Integer.valueOf(delay)});
            return;
        }
        for (PlayStatisticListener listener : this.variableGroup.getPlayStatisticListeners()) {
            listener.onAd302Delay(delay);
        }
    }

    @Override
    public void onIsInitial(int isInitial) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3753")) {
            ipChange.ipc$dispatch("3753", new Object[]{this, Integer.valueOf(isInitial)});
            return;
        }
        for (PlayStatisticListener listener : this.variableGroup.getPlayStatisticListeners()) {
            listener.onIsInitial(isInitial);
        }
    }

    @Override
    public void onDropVideoFrames(int numberOfVideoFrames) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3703")) {
            ipChange.ipc$dispatch("3703", new Object[]{this, Integer.valueOf(numberOfVideoFrames)});
            return;
        }
        for (PlayStatisticListener listener : this.variableGroup.getPlayStatisticListeners()) {
            listener.onDropVideoFrames(numberOfVideoFrames);
        }
    }

    @Override
    public void onVideoRealIpUpdate(int currentIp, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3922")) {
            ipChange.ipc$dispatch("3922", new Object[]{this, Integer.valueOf(currentIp), Integer.valueOf(index)});
            return;
        }
        for (PlayStatisticListener listener : this.variableGroup.getPlayStatisticListeners()) {
            listener.onVideoRealIpUpdate(currentIp, index);
        }
    }

    /**
     * Statistic error path. It runs the network-error interceptors with the error packed as a
     * PlayerMessage, and the last link forwards it to the statistic listeners; playback state does
     * not change.
     */
    @Override
    public void onError(final MediaPlayer mediaPlayer, final int what, final int extra, final int errorType, final Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3731")) {
            ipChange.ipc$dispatch("3731", new Object[]{this, mediaPlayer, Integer.valueOf(what), Integer.valueOf(extra), Integer.valueOf(errorType), obj});
            return;
        }
        List messageInterceptors = new ArrayList<>(this.variableGroup.getSwitchStreamInterceptors());
        // Last interceptor of the chain forwards the error to the statistic listeners
        messageInterceptors.add(new Interceptor<PlayerMessage>() {
            private static transient IpChange $ipChange;

            @Override
            public void intercept(Chain<PlayerMessage> input) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "832")) {
                    ipChange.ipc$dispatch("832", new Object[]{this, input});
                    return;
                }
                for (PlayStatisticListener listener : BasePlayerImpl.this.variableGroup.getPlayStatisticListeners()) {
                    listener.onError(mediaPlayer, what, extra, errorType, obj);
                }
            }
        });
        new RealInterceptionChain<>(messageInterceptors, 0, new PlayerMessage(what, extra, errorType, obj)).proceed();
    }

    /**
     * Statistic-only loading event; state and event listeners are not touched, unlike
     * onStartLoading().
     */
    @Override
    public void onStartLoading(Object extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3884")) {
            ipChange.ipc$dispatch("3884", new Object[]{this, extra});
            return;
        }
        for (PlayStatisticListener listener : this.variableGroup.getPlayStatisticListeners()) {
            listener.onStartLoading(extra);
        }
    }

    @Override
    public void onVideoIndexUpdate(int currentIndex, int maxIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3921")) {
            ipChange.ipc$dispatch("3921", new Object[]{this, Integer.valueOf(currentIndex), Integer.valueOf(maxIndex)});
            return;
        }
        for (PlayStatisticListener listener : this.variableGroup.getPlayStatisticListeners()) {
            listener.onVideoIndexUpdate(currentIndex, maxIndex);
        }
    }

    @Override
    public void onSpeedUpdate(int speed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3879")) {
            ipChange.ipc$dispatch("3879", new Object[]{this, Integer.valueOf(speed)});
            return;
        }
        for (PlayEventListener listener : this.variableGroup.getPlayEventListeners()) {
            listener.onSpeedUpdate(speed);
        }
    }

    @Override
    public void onTimeOut() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3891")) {
            ipChange.ipc$dispatch("3891", new Object[]{this});
            return;
        }
        for (PlayEventListener listener : this.variableGroup.getPlayEventListeners()) {
            listener.onTimeOut();
        }
    }

    @Override
    public void onNotifyChangeVideoQuality() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3772")) {
            ipChange.ipc$dispatch("3772", new Object[]{this});
            return;
        }
        for (PlayEventListener listener : this.variableGroup.getPlayEventListeners()) {
            listener.onNotifyChangeVideoQuality();
        }
    }

    @Override
    public void setAudioEnhance(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4476")) {
            ipChange.ipc$dispatch("4476", new Object[]{this, Boolean.valueOf(enable)});
        } else {
            this.mediaPlayer.setAudioEnhance(enable);
        }
    }

    /**
     * A speed of 0 is treated as 1.0. The call is skipped only when no speed was ever set and 1.0
     * is asked for; any later call, even one repeating the same speed, reaches the player. Each
     * speed other than 1.0 adds one to the play's "speedX" counter, e.g. 1.5 then 2.0 leaves it at
     * 2.
     */
    @Override
    public void setPlaySpeed(double playSpeed2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4528")) {
            ipChange.ipc$dispatch("4528", new Object[]{this, Double.valueOf(playSpeed2)});
            return;
        }
        logWithSessionId("setPlaySpeed:" + playSpeed2);
        if (((double) 0) == playSpeed2) {
            playSpeed2 = 1.0d;
        }
        if (((double) 0) != this.playSpeed || playSpeed2 != 1.0d) {
            this.playSpeed = playSpeed2;
            if (this.playSpeed != 1.0d && this.currentVideoInfo != null) {
                this.currentVideoInfo.putDouble("speedX", this.currentVideoInfo.getDouble("speedX", 0.0d) + 1.0d);
            }
            this.mediaPlayer.setPlaySpeed(playSpeed2);
        }
    }

    @Override
    public double getPlaySpeed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3345")) {
            return ((Double) ipChange.ipc$dispatch("3345", new Object[]{this})).doubleValue();
        }
        return this.playSpeed;
    }

    /**
     * Requires a proxy. It reports "tune", stops, rewinds progress to 0, notifies replay and
     * starts again. After a completion the state is 17, which stop leaves alone and start moves to
     * 4.
     */
    @Override
    public void replay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4280")) {
            ipChange.ipc$dispatch("4280", new Object[]{this});
            return;
        }
        logWithSessionId("replay");
        if (this.infoProxy == null) {
            logWithSessionId("[ErrorLog]replay videoinfo is null");
            return;
        }
        this.variableGroup.getPlayerTrack().onAction("tune", null);
        stop();
        this.infoProxy.setProgress(0);
        onRePlay();
        start();
    }

    @Override
    public void skipAllAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4903")) {
            ipChange.ipc$dispatch("4903", new Object[]{this});
            return;
        }
        logWithSessionId("skipAllAd");
        this.mediaPlayer.skipAllAd();
    }

    @Override
    public void playBackupAD(String uri, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3942")) {
            ipChange.ipc$dispatch("3942", new Object[]{this, uri, Integer.valueOf(type)});
        } else {
            this.mediaPlayer.playBackupAD(uri, type);
        }
    }

    @Override
    public void setTrack(ITrack track2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4811")) {
            ipChange.ipc$dispatch("4811", new Object[]{this, track2});
            return;
        }
        this.track = track2;
    }

    @Override
    public int generateCacheFile(String path, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3148")) {
            return ((Integer) ipChange.ipc$dispatch("3148", new Object[]{this, path, name})).intValue();
        }
        return this.mediaPlayer.generateCacheFile(path, name);
    }

    @Override
    public void setPositionFrequency(int frequency) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4574")) {
            ipChange.ipc$dispatch("4574", new Object[]{this, Integer.valueOf(frequency)});
            return;
        }
        this.mediaPlayer.setPositionFrequency(frequency);
    }

    @Override
    public void addStartLoadingInterceptor(Interceptor<Void> interceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2329")) {
            ipChange.ipc$dispatch("2329", new Object[]{this, interceptor});
            return;
        }
        this.variableGroup.getResumeInterceptors().add(interceptor);
    }

    @Override
    public void onError(int type, int extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3734")) {
            ipChange.ipc$dispatch("3734", new Object[]{this, Integer.valueOf(type), Integer.valueOf(extra)});
            return;
        }
        onError(null, type, extra);
    }

    @Override
    public void preloadDataSource(String url, int flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4112")) {
            ipChange.ipc$dispatch("4112", new Object[]{this, url, Integer.valueOf(flag)});
            return;
        }
        PlayerLog.d(LogTag.TAG_PLAYER, "preloadDataSource:" + url + " " + flag);
        PlayerLog2.playLog("preloadDataSource:" + url + " " + flag);
        this.mediaPlayer.preloadDataSource(url, flag);
    }

    @Override
    public void setEnhanceMode(boolean enable, float saturationGain, float enhanceLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4501")) {
            ipChange.ipc$dispatch("4501", new Object[]{this, Boolean.valueOf(enable), Float.valueOf(saturationGain), Float.valueOf(enhanceLevel)});
            return;
        }
        PlayerLog.d(LogTag.TAG_PLAYER, "setEnhanceMode:" + enable + " percent:" + saturationGain + " ratio:" + enhanceLevel);
        this.mediaPlayer.setEnhanceMode(enable, saturationGain, enhanceLevel);
    }

    /**
     * Allowed in states 4 to 9 (the isStateValid states plus 4); otherwise -1.
     */
    @Override
    public int getDownloadSpeed(int[] postionDownloadPercent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3327")) {
            return ((Integer) ipChange.ipc$dispatch("3327", new Object[]{this, postionDownloadPercent})).intValue();
        } else if (isStateValid() || this.currentState == 4) {
            return this.mediaPlayer.getDownloadSpeed(postionDownloadPercent);
        } else {
            PlayerLog.d(LogTag.TAG_PLAYER, "getDownloadSpeed in invalid state:" + this.currentState);
            return -1;
        }
    }

    @Override
    public String getPlayerInfoByKey(int key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3362")) {
            return (String) ipChange.ipc$dispatch("3362", new Object[]{this, Integer.valueOf(key)});
        }
        return this.mediaPlayer.getPlayerInfoByKey(key);
    }

    /**
     * Outside states 5 to 9 this returns 5 without asking the player.
     */
    @Override
    public int getVideoCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3442")) {
            return ((Integer) ipChange.ipc$dispatch("3442", new Object[]{this})).intValue();
        } else if (isStateValid()) {
            return this.mediaPlayer.getVideoCode();
        } else {
            PlayerLog.d(LogTag.TAG_PLAYER, "getAvgKeyFrameSize in invalid state:" + this.currentState);
            return 5;
        }
    }

    // True while the player is in one of the states 5 to 9
    private boolean isStateValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3566")) {
            return ((Boolean) ipChange.ipc$dispatch("3566", new Object[]{this})).booleanValue();
        }
        return this.currentState == 6 || this.currentState == 8 || this.currentState == 9 || this.currentState == 5 || this.currentState == 7;
    }

    /**
     * Outside states 5 to 9 this returns 0.0, as do getAvgVideoBitrate and getVideoFrameRate
     * below.
     */
    @Override
    public double getAvgKeyFrameSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3164")) {
            return ((Double) ipChange.ipc$dispatch("3164", new Object[]{this})).doubleValue();
        } else if (isStateValid()) {
            return this.mediaPlayer.getAvgKeyFrameSize();
        } else {
            PlayerLog.d(LogTag.TAG_PLAYER, "getAvgKeyFrameSize in invalid state:" + this.currentState);
            return 0.0d;
        }
    }

    @Override
    public double getAvgVideoBitrate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3208")) {
            return ((Double) ipChange.ipc$dispatch("3208", new Object[]{this})).doubleValue();
        } else if (isStateValid()) {
            return this.mediaPlayer.getAvgVideoBitrate();
        } else {
            PlayerLog.d(LogTag.TAG_PLAYER, "getAvgVideoBitrate in invalid state:" + this.currentState);
            return 0.0d;
        }
    }

    @Override
    public double getVideoFrameRate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3446")) {
            return ((Double) ipChange.ipc$dispatch("3446", new Object[]{this})).doubleValue();
        } else if (isStateValid()) {
            return this.mediaPlayer.getVideoFrameRate();
        } else {
            PlayerLog.d(LogTag.TAG_PLAYER, "getVideoFrameRate in invalid state:" + this.currentState);
            return 0.0d;
        }
    }

    /**
     * Any exception from the player becomes -1 after being printed.
     */
    @Override
    public int screenShotOneFrame(AssetManager am, String inputPath, int second, int width, int height, String outUrl, int decodeTimeout, int graphicsTimeout, int audioEncodePara, int videoEncodePara) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4385")) {
            return ((Integer) ipChange.ipc$dispatch("4385", new Object[]{this, am, inputPath, Integer.valueOf(second), Integer.valueOf(width), Integer.valueOf(height), outUrl, Integer.valueOf(decodeTimeout), Integer.valueOf(graphicsTimeout), Integer.valueOf(audioEncodePara), Integer.valueOf(videoEncodePara)})).intValue();
        }
        try {
            return this.mediaPlayer.screenShotOneFrame(am, inputPath, second, width, height, outUrl, decodeTimeout, graphicsTimeout, audioEncodePara, videoEncodePara);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int getVideoHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3449")) {
            return ((Integer) ipChange.ipc$dispatch("3449", new Object[]{this})).intValue();
        }
        return this.mediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3457")) {
            return ((Integer) ipChange.ipc$dispatch("3457", new Object[]{this})).intValue();
        }
        return this.mediaPlayer.getVideoWidth();
    }

    /**
     * Stored in the context, where createVideoInfoRequest asks it first; build sets it to null.
     */
    @Override
    public void setRequestFactory(VideoInfoRequest.Factory factory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4585")) {
            ipChange.ipc$dispatch("4585", new Object[]{this, factory});
            return;
        }
        this.variableGroup.setVideoInfoRequestFactory(factory);
    }

    @Override
    public VideoInfoRequest.Factory getRequestFactory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3409")) {
            return (VideoInfoRequest.Factory) ipChange.ipc$dispatch("3409", new Object[]{this});
        }
        return this.variableGroup.getVideoInfoRequestFactory();
    }

    @Override
    public int screenShotMultiFramesBegin(AssetManager am, String inputPath, int second, int width, int height, String outUrl, int decodeTimeout, int graphicsTimeout, int audioTranscodePara, int videoTranscodePara) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4346")) {
            return ((Integer) ipChange.ipc$dispatch("4346", new Object[]{this, am, inputPath, Integer.valueOf(second), Integer.valueOf(width), Integer.valueOf(height), outUrl, Integer.valueOf(decodeTimeout), Integer.valueOf(graphicsTimeout), Integer.valueOf(audioTranscodePara), Integer.valueOf(videoTranscodePara)})).intValue();
        }
        return this.mediaPlayer.screenShotMultiFramesBegin(am, inputPath, second, width, height, outUrl, decodeTimeout, graphicsTimeout, audioTranscodePara, videoTranscodePara);
    }

    @Override
    public int screenShotMultiFramesEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4371")) {
            return ((Integer) ipChange.ipc$dispatch("4371", new Object[]{this})).intValue();
        }
        return this.mediaPlayer.screenShotMultiFramesEnd();
    }

    @Override
    public int screenShotMultiFramesBegin(String inputPath, int FramesCount, int timeGap, String outUrl, int width, int height, int timeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4352")) {
            return ((Integer) ipChange.ipc$dispatch("4352", new Object[]{this, inputPath, Integer.valueOf(FramesCount), Integer.valueOf(timeGap), outUrl, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(timeout)})).intValue();
        }
        return this.mediaPlayer.screenShotMultiFramesBegin(inputPath, FramesCount, timeGap, outUrl, width, height, timeout);
    }

    @Override
    public int screenShotMultiFramesBegin(String period, int FramesCount, int timeGap, Period period2, int width, int height, int timeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4358")) {
            return ((Integer) ipChange.ipc$dispatch("4358", new Object[]{this, period, Integer.valueOf(FramesCount), Integer.valueOf(timeGap), period2, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(timeout)})).intValue();
        }
        return this.mediaPlayer.screenShotMultiFramesBegin(period, FramesCount, timeGap, period2, width, height, timeout);
    }

    @Override
    public int screenShotMultiFramesEnd(int audioFps, int audioTranscodePara, int videoTranscodePara, int encoderFlags, int timeout, Map<String, String> extraParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4376")) {
            return ((Integer) ipChange.ipc$dispatch("4376", new Object[]{this, Integer.valueOf(audioFps), Integer.valueOf(audioTranscodePara), Integer.valueOf(videoTranscodePara), Integer.valueOf(encoderFlags), Integer.valueOf(timeout), extraParam})).intValue();
        }
        return this.mediaPlayer.screenShotMultiFramesEnd(audioFps, audioTranscodePara, videoTranscodePara, encoderFlags, timeout, extraParam);
    }

    @Override
    public int combineVideoBegin(String videoTime, int length, int height, String width, String height2, int localPath, int proxyUrl, int prefetchQuality, int protobufPreloadTime, int optimizeTime, int serverOptimizeTime, int duration, int tutelage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2678")) {
            return ((Integer) ipChange.ipc$dispatch("2678", new Object[]{this, videoTime, Integer.valueOf(length), Integer.valueOf(height), width, height2, Integer.valueOf(localPath), Integer.valueOf(proxyUrl), Integer.valueOf(prefetchQuality), Integer.valueOf(protobufPreloadTime), Integer.valueOf(optimizeTime), Integer.valueOf(serverOptimizeTime), Integer.valueOf(duration), Integer.valueOf(tutelage)})).intValue();
        }
        return this.mediaPlayer.combineVideoBegin(videoTime, length, height, width, height2, localPath, proxyUrl, prefetchQuality, protobufPreloadTime, optimizeTime, serverOptimizeTime, duration, tutelage);
    }

    @Override
    public int combineVideoEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2872")) {
            return ((Integer) ipChange.ipc$dispatch("2872", new Object[]{this})).intValue();
        }
        return this.mediaPlayer.combineVideoEnd();
    }

    /**
     * A single listener, replaced on each call; the screenshot and preview callbacks below go only
     * to it.
     */
    @Override
    public void setOnScreenShotFinishListener(OnScreenShotFinishListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4525")) {
            ipChange.ipc$dispatch("4525", new Object[]{this, listener});
            return;
        }
        this.mOnScreenShotFinishListener = listener;
    }

    @Override
    public void setOnCombineVideoListener(OnCombineVideoListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4521")) {
            ipChange.ipc$dispatch("4521", new Object[]{this, listener});
            return;
        }
        this.mOnCombineVideoListener = listener;
    }

    @Override
    public void setProperty(int index, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4576")) {
            ipChange.ipc$dispatch("4576", new Object[]{this, Integer.valueOf(index), value});
            return;
        }
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer != null) {
            iBaseMediaPlayer.setProperty(index, value);
        }
    }

    @Override
    public void preloadPlayerAndAddDataSource(String coverUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4125")) {
            ipChange.ipc$dispatch("4125", new Object[]{this, coverUrl});
            return;
        }
        PlayerLog2.playLog("preloadPlayerAndAddDataSource()" + coverUrl);
    }

    @Override
    public void preloadDataSource(IMediaSource mediaSource, IPreloadListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4116")) {
            ipChange.ipc$dispatch("4116", new Object[]{this, mediaSource, listener});
            return;
        }
        PlayerLog2.playLog("preloadDataSource");
        this.mediaPlayer.preloadDataSource(mediaSource, listener);
    }
    public int flag = 0;

    @Override
    public List<String> getPreloadList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3373")) {
            return (List) ipChange.ipc$dispatch("3373", new Object[]{this});
        }
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer instanceof BaseMediaPlayer2) {
            return ((BaseMediaPlayer2) iBaseMediaPlayer).getPreloadList();
        }
        return null;
    }

    @Override
    public void cancelPreloadVid(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2478")) {
            ipChange.ipc$dispatch("2478", new Object[]{this, vid});
            return;
        }
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer instanceof BaseMediaPlayer2) {
            ((BaseMediaPlayer2) iBaseMediaPlayer).cancelPreloadVid(vid);
        }
    }

    @Override
    public void cancelPreloadList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2475")) {
            ipChange.ipc$dispatch("2475", new Object[]{this});
            return;
        }
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer instanceof BaseMediaPlayer2) {
            ((BaseMediaPlayer2) iBaseMediaPlayer).cancelPreloadList();
        }
    }

    @Override
    public void onReceivePlayByPreload(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3789")) {
            ipChange.ipc$dispatch("3789", new Object[]{this, vid});
            return;
        }
        for (PlayStatisticListener playStatisticListener : this.variableGroup.getPlayStatisticListeners()) {
            playStatisticListener.onReceivePlayByPreload(vid);
        }
    }

    @Override
    public void onVideoCurrentIndexUpdate(int curIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3898")) {
            ipChange.ipc$dispatch("3898", new Object[]{this, Integer.valueOf(curIndex)});
            return;
        }
        for (PlayStatisticListener playStatisticListener : this.variableGroup.getPlayStatisticListeners()) {
            playStatisticListener.onVideoCurrentIndexUpdate(curIndex);
        }
    }

    @Override
    public void onCdnSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3681")) {
            ipChange.ipc$dispatch("3681", new Object[]{this});
            return;
        }
        for (PlayStatisticListener playStatisticListener : this.variableGroup.getPlayStatisticListeners()) {
            playStatisticListener.onCdnSwitch();
        }
    }

    @Override
    public void onCpuUsage(int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3698")) {
            ipChange.ipc$dispatch("3698", new Object[]{this, Integer.valueOf(value)});
            return;
        }
        for (PlayStatisticListener playStatisticListener : this.variableGroup.getPlayStatisticListeners()) {
            playStatisticListener.onCpuUsage(value);
        }
    }

    /**
     * Code 4000 stays here: its obj text is added to the time trace and statistic listeners do not
     * see it. Code 2016 stores extra as abrStreamType and 431 only logs; both, and every other
     * code, then go to the statistic listeners.
     */
    @Override
    public void onInfo(int what, int extra, int type, Object obj, long mediaCodecHandle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3745")) {
            ipChange.ipc$dispatch("3745", new Object[]{this, Integer.valueOf(what), Integer.valueOf(extra), Integer.valueOf(type), obj, Long.valueOf(mediaCodecHandle)});
            return;
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TAG, "onInfo %d %d %d %s %d", Integer.valueOf(what), Integer.valueOf(extra), Integer.valueOf(type), obj, Long.valueOf(mediaCodecHandle));
        }
        if (what != 431) {
            if (what != 2016) {
                if (what == 4000) {
                    getPlayTimeTrack().addTrace(String.valueOf(obj), true);
                    return;
                }
            } else {
                logWithSessionId("MEDIA_INFO_ABR_SWITCH_FINISH streamType=" + extra);
                this.abrStreamType = extra;
            }
        } else {
            logWithSessionId("MEDIA_INFO_EXTEND_ABR_STREAM_TYPE_STR streamType=" + obj);
        }
        for (PlayStatisticListener playStatisticListener : this.variableGroup.getPlayStatisticListeners()) {
            playStatisticListener.onInfo(what, extra, type, obj, mediaCodecHandle);
        }
    }

    /**
     * For messages 2008 and 3400 with a non-null obj, the obj's text is parsed by StringParams and
     * merged into the context's string tags, where getConfigValue reads it. Later keys overwrite
     * earlier ones, and playVideoInternal clears the tags for each play.
     */
    public void onMsg(Message message, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3759")) {
            ipChange.ipc$dispatch("3759", new Object[]{this, message, Long.valueOf(time)});
            return;
        }
        int what = message.what;
        Object obj = message.obj;
        if (!(obj == null || (what != 2008 && what != 3400))) {
            IParams<String, String> stringParams = new StringParams(obj.toString());
            this.variableGroup.getStringTags().putAll(stringParams.getData());
        }
    }

    /**
     * Re-registers the media player on the new holder (removing it first so it is not added twice)
     * and sets the holder as the display.
     */
    @Override
    public void changeSurface(SurfaceView surfaceView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2515")) {
            ipChange.ipc$dispatch("2515", new Object[]{this, surfaceView});
            return;
        }
        logWithSessionId("playerimpl->changeSurface()");
        if (surfaceView != null) {
            final SurfaceHolder holder = surfaceView.getHolder();
            if (holder != null) {
                holder.removeCallback(this.mediaPlayer);
                holder.addCallback(this.mediaPlayer);
                this.mediaPlayer.setDisplay(holder);
                // 50 ms later on the main thread, surfaceCreated is called directly when the
                // native player is supported and the holder has a surface, since adding a callback
                // does not replay surfaceCreated for a surface that already exists.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "839")) {
                            ipChange.ipc$dispatch("839", new Object[]{this});
                        } else if (BasePlayerImpl.this.mediaPlayer != null && MediaPlayerProxy.isUplayerSupported() && holder.getSurface() != null) {
                            BasePlayerImpl.this.mediaPlayer.surfaceCreated(holder);
                        }
                    }
                }, 50);
            }
        }
    }

    @Override
    public VideoInfoRequest getVideoInfoRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3453")) {
            return (VideoInfoRequest) ipChange.ipc$dispatch("3453", new Object[]{this});
        }
        return this.videoInfoRequest;
    }

    /**
     * Like onStartLoading, it acts only after real video start and through the start-loading
     * interceptors, but it changes neither the state nor adIndex.
     */
    @Override
    public void onNoTrackStartLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3769")) {
            ipChange.ipc$dispatch("3769", new Object[]{this});
            return;
        }
        PlayerLog.d(LogTag.TAG_PLAYER, "onNoTrackStartLoading");
        if (this.isRealVideoStarted) {
            List interceptors = new ArrayList<>(this.variableGroup.getResumeInterceptors());
            interceptors.add(new Interceptor<Void>() {
                private static transient IpChange $ipChange;

                @Override
                public void intercept(Chain<Void> chain) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "852")) {
                        ipChange.ipc$dispatch("852", new Object[]{this, chain});
                        return;
                    }
                    for (PlayEventListener playEventListener : BasePlayerImpl.this.variableGroup.getPlayEventListeners()) {
                        playEventListener.onNoTrackStartLoading();
                    }
                }
            });
            new RealInterceptionChain<>(interceptors, 0).proceed();
        }
    }

    /**
     * Unlike onEndLoading, this restores no saved state.
     */
    @Override
    public void onNoTrackEndLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3766")) {
            ipChange.ipc$dispatch("3766", new Object[]{this});
            return;
        }
        PlayerLog.d(LogTag.TAG_PLAYER, "onNoTrackEndLoading");
        if (this.currentState != 10 && this.currentState != 11 && this.currentState != 17) {
            for (PlayEventListener playEventListener : this.variableGroup.getPlayEventListeners()) {
                playEventListener.onNoTrackEndLoading();
            }
        } else {
            PlayerLog.e(LogTag.TAG_PLAYER, "onNoTrackEndLoading in wrong state, mCurrentState=" + this.currentState);
        }
    }

    /**
     * Comes from the context, so build and a non-zero restore hand out a fresh time track.
     */
    @Override
    public PlayTimeTrack getPlayTimeTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3348")) {
            return (PlayTimeTrack) ipChange.ipc$dispatch("3348", new Object[]{this});
        }
        return this.variableGroup.getPlayTimeTrack();
    }

    @Override
    public ITrack getTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3422")) {
            return (ITrack) ipChange.ipc$dispatch("3422", new Object[]{this});
        }
        return this.track;
    }

    /**
     * Sets the processor on both the context and the media player; getDataSourceProcessor reads it
     * back from the player.
     */
    @Override
    public void setDataSourceProcessor(IDataSourceProcessor dataSourceProcessor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4490")) {
            ipChange.ipc$dispatch("4490", new Object[]{this, dataSourceProcessor});
            return;
        }
        this.variableGroup.setDataSourceProcessor(dataSourceProcessor);
        this.mediaPlayer.setDataSourceProcessor(dataSourceProcessor);
    }

    @Override
    public IDataSourceProcessor getDataSourceProcessor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3294")) {
            return (IDataSourceProcessor) ipChange.ipc$dispatch("3294", new Object[]{this});
        }
        return this.mediaPlayer.getDataSourceProcessor();
    }

    @Override
    public PlayerConfig getPlayerConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3359")) {
            return (PlayerConfig) ipChange.ipc$dispatch("3359", new Object[]{this});
        }
        return this.variableGroup.getPlayerConfig();
    }

    @Override
    public void setInterfaceOrientation(int orientation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4509")) {
            ipChange.ipc$dispatch("4509", new Object[]{this, Integer.valueOf(orientation)});
            return;
        }
        this.mediaPlayer.setInterfaceOrientation(orientation);
    }

    /**
     * Enters state 15 whatever the current state. With after-video info, an audio play resets the
     * proxy and completes at once, while a video play notifies listeners. The local body returns
     * false.
     */
    @Override
    public boolean onStartPlayPostAD(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3890")) {
            return ((Boolean) ipChange.ipc$dispatch("3890", new Object[]{this, Integer.valueOf(i)})).booleanValue();
        }
        logWithSessionId("onStartPlayPostAD");
        this.currentState = 15;
        if (((this.infoProxy != null ? 1 : 0) & (this.infoProxy.getAfterVideoInfo() == null ? 0 : 1)) != 0) {
            if (this.infoProxy.isAudio()) {
                this.infoProxy.reset();
                onComplete();
                return false;
            }
            for (PlayEventListener playEventListener : this.variableGroup.getPlayEventListeners()) {
                playEventListener.onStartPlayPostAD(i);
            }
        }
        return false;
    }

    /**
     * Listeners hear of the end only when the proxy has after-video info.
     */
    @Override
    public boolean onEndPlayPostAD(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3722")) {
            return ((Boolean) ipChange.ipc$dispatch("3722", new Object[]{this, Integer.valueOf(i)})).booleanValue();
        }
        PlayerVideoInfo infoProxy = this.infoProxy;
        if (!(infoProxy == null || infoProxy.getAfterVideoInfo() == null)) {
            for (PlayEventListener playEventListener : this.variableGroup.getPlayEventListeners()) {
                playEventListener.onEndPlayPostAD(i);
            }
        }
        return false;
    }

    @Override
    public void addAfterVideoUrl(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2170")) {
            ipChange.ipc$dispatch("2170", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        setupAfterVideo(i);
    }

    @Override
    public void onRealVideoCompletion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3787")) {
            ipChange.ipc$dispatch("3787", new Object[]{this});
            return;
        }
        PlayerLog.d("Aftervideoplugin", "onRealVideoCompletion");
        for (PlayEventListener playEventListener : this.variableGroup.getPlayEventListeners()) {
            playEventListener.onRealVideoCompletion();
        }
    }

    @Override
    public void playPostAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3953")) {
            ipChange.ipc$dispatch("3953", new Object[]{this});
            return;
        }
        this.mediaPlayer.playPostAD();
    }

    @Override
    public void onVideoSliceStart(int sliceNum, int totalSliceNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3928")) {
            ipChange.ipc$dispatch("3928", new Object[]{this, Integer.valueOf(sliceNum), Integer.valueOf(totalSliceNum)});
            return;
        }
        for (PlayEventListener playEventListener : this.variableGroup.getPlayEventListeners()) {
            playEventListener.onVideoSliceStart(sliceNum, totalSliceNum);
        }
    }

    @Override
    public void onVideoSliceEnd(int sliceNum, int totalSliceNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3926")) {
            ipChange.ipc$dispatch("3926", new Object[]{this, Integer.valueOf(sliceNum), Integer.valueOf(totalSliceNum)});
            return;
        }
        for (PlayEventListener playEventListener : this.variableGroup.getPlayEventListeners()) {
            playEventListener.onVideoSliceEnd(sliceNum, totalSliceNum);
        }
    }

    /**
     * This and the five callbacks after it read the listener into a local first, so a concurrent
     * reset to null between the check and the call cannot cause a NullPointerException.
     */
    @Override
    public void onScreenShotFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3792")) {
            ipChange.ipc$dispatch("3792", new Object[]{this});
            return;
        }
        OnScreenShotFinishListener onScreenShotFinishListener = this.mOnScreenShotFinishListener;
        if (onScreenShotFinishListener != null) {
            onScreenShotFinishListener.onScreenShotFinished();
        }
    }

    @Override
    public void onScreenShotProgress(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3793")) {
            ipChange.ipc$dispatch("3793", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        OnScreenShotFinishListener onScreenShotFinishListener = this.mOnScreenShotFinishListener;
        if (onScreenShotFinishListener != null) {
            onScreenShotFinishListener.onScreenShotProgress(i);
        }
    }

    @Override
    public void onScreenShotError(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3791")) {
            ipChange.ipc$dispatch("3791", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        OnScreenShotFinishListener onScreenShotFinishListener = this.mOnScreenShotFinishListener;
        if (onScreenShotFinishListener != null) {
            onScreenShotFinishListener.onScreenShotError(i);
        }
    }

    @Override
    public void onPreviewChange(Object preview) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3782")) {
            ipChange.ipc$dispatch("3782", new Object[]{this, preview});
            return;
        }
        OnScreenShotFinishListener onScreenShotFinishListener = this.mOnScreenShotFinishListener;
        if (onScreenShotFinishListener != null) {
            onScreenShotFinishListener.onPreviewChange(preview);
        }
    }

    @Override
    public void onPreviewEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3783")) {
            ipChange.ipc$dispatch("3783", new Object[]{this});
            return;
        }
        OnScreenShotFinishListener onScreenShotFinishListener = this.mOnScreenShotFinishListener;
        if (onScreenShotFinishListener != null) {
            onScreenShotFinishListener.onPreviewEnd();
        }
    }

    @Override
    public void onScreenShotVideoEncoderMode(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3794")) {
            ipChange.ipc$dispatch("3794", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        OnScreenShotFinishListener onScreenShotFinishListener = this.mOnScreenShotFinishListener;
        if (onScreenShotFinishListener != null) {
            onScreenShotFinishListener.onScreenShotVideoEncoderMode(i);
        }
    }

    /**
     * The combine callbacks follow the same pattern with the listener from
     * setOnCombineVideoListener.
     */
    @Override
    public void onCombineProgress(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3689")) {
            ipChange.ipc$dispatch("3689", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        OnCombineVideoListener onCombineVideoListener = this.mOnCombineVideoListener;
        if (onCombineVideoListener != null) {
            onCombineVideoListener.onCombineProgress(i);
        }
    }

    @Override
    public void onCombineVideoFinish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3692")) {
            ipChange.ipc$dispatch("3692", new Object[]{this});
            return;
        }
        OnCombineVideoListener onCombineVideoListener = this.mOnCombineVideoListener;
        if (onCombineVideoListener != null) {
            onCombineVideoListener.onCombineVideoFinish();
        }
    }

    @Override
    public void onCombineError(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3687")) {
            ipChange.ipc$dispatch("3687", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        OnCombineVideoListener onCombineVideoListener = this.mOnCombineVideoListener;
        if (onCombineVideoListener != null) {
            onCombineVideoListener.onCombineError(i);
        }
    }

    @Override
    public int getReleaseState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3382")) {
            return ((Integer) ipChange.ipc$dispatch("3382", new Object[]{this})).intValue();
        }
        return this.flag;
    }

    @Override
    public void setLaifengTSMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4511")) {
            ipChange.ipc$dispatch("4511", new Object[]{this, Integer.valueOf(mode)});
            return;
        }
        this.mediaPlayer.setLaifengTSMode(mode);
    }

    @Override
    public void setPursueVideoFrameType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4578")) {
            ipChange.ipc$dispatch("4578", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        this.mediaPlayer.setPursueVideoFrameType(type);
    }

    @Override
    public void setLiveBufferProperty(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4512")) {
            ipChange.ipc$dispatch("4512", new Object[]{this, key, value});
            return;
        }
        this.mediaPlayer.setLiveBufferProperty(key, value);
    }

    @Override
    public void setPlayerMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4570")) {
            ipChange.ipc$dispatch("4570", new Object[]{this, Integer.valueOf(mode)});
            return;
        }
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer != null) {
            iBaseMediaPlayer.setPlayerMode(mode);
        }
    }

    @Override
    public void setLooperPlay(boolean loop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4515")) {
            ipChange.ipc$dispatch("4515", new Object[]{this, Boolean.valueOf(loop)});
            return;
        }
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer != null) {
            iBaseMediaPlayer.setLoopPlay(loop);
        }
    }

    /**
     * Stored in the release interceptor list, which onCompletion runs before stopping and
     * notifying listeners.
     */
    @Override
    public void addCompleteInterceptor(Interceptor<Void> interceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2171")) {
            ipChange.ipc$dispatch("2171", new Object[]{this, interceptor});
            return;
        }
        this.variableGroup.getReleaseInterceptors().add(interceptor);
    }

    @Override
    public void setNightMode(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4520")) {
            ipChange.ipc$dispatch("4520", new Object[]{this, Integer.valueOf(level)});
            return;
        }
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer != null) {
            PlayerLog.d(TAG, "设置护眼模式： level=" + level);
            this.mediaPlayer.setNightMode(level);
        }
    }

    @Override
    public int setWaterMarkInfo(int i, String str, int i2, int i3, float f, float f2, float f3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4833")) {
            return ((Integer) ipChange.ipc$dispatch("4833", new Object[]{this, Integer.valueOf(i), str, Integer.valueOf(i2), Integer.valueOf(i3), Float.valueOf(f), Float.valueOf(f2), Float.valueOf(f3)})).intValue();
        }
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer != null) {
            iBaseMediaPlayer.setWaterMarkInfo(i, str, i2, i3, f, f2, f3);
        }
        return -1;
    }

    @Override
    public void switchSubtitle(boolean show) {
        boolean showSubtitle;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5043")) {
            ipChange.ipc$dispatch("5043", new Object[]{this, Boolean.valueOf(show)});
            return;
        }
        if (this.mediaPlayer != null) {
            PlayerLog.d(TAG, "设置内核显示字幕开关");
            IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
            if (show) {
                showSubtitle = true;
            } else {
                showSubtitle = false;
            }
            iBaseMediaPlayer.switchSubtitle(showSubtitle);
        }
    }

    /**
     * The language is stored on the SDK info before the search, so it is kept even when no
     * subtitle matches and -1 is returned. This needs a proxy with SDK and video info.
     */
    @Override
    public int switchSubtitle(String language) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5047")) {
            return ((Integer) ipChange.ipc$dispatch("5047", new Object[]{this, language})).intValue();
        }
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer != null) {
            if (PlayerLog.DEBUG) {
                PlayerLog.d(TAG, "switchSubtitle audio_lang: " + language);
            }
            SdkVideoInfo sdkVideoInfo = this.infoProxy.getSdkVideoInfo();
            sdkVideoInfo.setSubtitleLang(language);
            Subtitle[] subtitles = sdkVideoInfo.getVideoInfo().getSubtitles();
            if (subtitles != null && subtitles.length > 0) {
                // The first subtitle whose subtitle_lang equals language wins. Its URL is stored as the
                // first subtitle URL and sent to the player, and the method returns 0.
                for (Subtitle subtitle : subtitles) {
                    if (subtitle.subtitle_lang.equals(language)) {
                        String subtitleUrl = subtitle.url;
                        sdkVideoInfo.setFirstSubtitleUrl(subtitleUrl);
                        PlayerLog.d(TAG, "switchSubtitle url: " + subtitleUrl);
                        iBaseMediaPlayer.switchSubtitleUrl(subtitleUrl);
                        return 0;
                    }
                }
            }
        }
        PlayerLog.e(TAG, "switchSubtitle audio_lang: " + language + " failed");
        return -1;
    }

    @Override
    public void setSubtitleFontPath(String fontPath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4697")) {
            change.ipc$dispatch("4697", new Object[]{this, fontPath});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSubtitleFontPath(fontPath);
        }
    }

    @Override
    public void setDefaultFontFilePath(String defaultFontFilePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4493")) {
            change.ipc$dispatch("4493", new Object[]{this, defaultFontFilePath});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setDefaultFontFilePath(defaultFontFilePath);
        }
    }

    @Override
    public int setVideoVisionIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4826")) {
            return ((Integer) change.ipc$dispatch("4826", new Object[]{this, Integer.valueOf(index)})).intValue();
        }
        if (mediaPlayer != null) {
            return mediaPlayer.setVideoVisionIndex(index);
        }
        return -1;
    }

    /**
     * Unlike pause, this checks no state: any state other than 5, 7 or 15 becomes 12, not 9, and
     * the target becomes 9. startInternal later maps 12 back to 6.
     */
    @Override
    public void backgroundPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2337")) {
            change.ipc$dispatch("2337", new Object[]{this});
            return;
        }
        logWithSessionId("backgroundPause");
        if (mediaPlayer != null) {
            if (currentState == 5) {
                this.currentState = 13;
            } else if (currentState == 7) {
                this.currentState = 14;
            } else if (currentState == 15) {
                this.currentState = 16;
            } else {
                this.currentState = 12;
            }
            this.targetState = 9;
            onPause();
            mediaPlayer.backgroundPause();
        }
    }

    /**
     * Makes the stream current and switches to a one-period playlist holding only its m3u8 URL,
     * with feature flags 0.
     */
    @Override
    public void switchDataSourceForLive(PlaybackStream stream) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4968")) {
            change.ipc$dispatch("4968", new Object[]{this, stream});
            return;
        }
        if (mediaPlayer != null) {
            SdkVideoInfo sdkVideoInfo = infoProxy.getSdkVideoInfo();
            if (sdkVideoInfo != null) {
                // 变更stream
                sdkVideoInfo.setCurrentBitStream(stream);
                Playlist playlist = new Playlist();

                Period period = new Period();
                period.setFeatureFlags(0);
                Source source = new Source(stream.getM3u8Url());
                period.addSource(source);
                playlist.addPeriod(period);
                mediaPlayer.switchDataSourceForLive(playlist, stream);
            }
        }
    }

    @Override
    public void setEnableSEI(boolean isEnalbe) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4500")) {
            change.ipc$dispatch("4500", new Object[]{this, Boolean.valueOf(isEnalbe)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setEnableSEI(isEnalbe);
        }
    }

    @Override
    public void setSEIInterval(long seiInterval) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4597")) {
            change.ipc$dispatch("4597", new Object[]{this, Long.valueOf(seiInterval)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSEIInterval(seiInterval);
        }
    }

    @Override
    public void setLiveSEIGettingMode(boolean isEnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4513")) {
            change.ipc$dispatch("4513", new Object[]{this, Boolean.valueOf(isEnable)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setLiveSEIGettingMode(isEnable);
        }
    }

    @Override
    public void setVolume(float volume) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4827")) {
            change.ipc$dispatch("4827", new Object[]{this, Float.valueOf(volume)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume);
        }
    }

    @Override
    public float getVolume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3462")) {
            return ((Float) change.ipc$dispatch("3462", new Object[]{this})).floatValue();
        } else if (mediaPlayer != null) {
            return mediaPlayer.getVolume();
        } else {
            return 0;
        }
    }

    @Override
    public void setAdjectiveSource(List<String> urls1, Bundle values1, List<String> urls2, Bundle values2) throws IllegalArgumentException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4439")) {
            change.ipc$dispatch("4439", new Object[]{this, urls1, values1, urls2, values2});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setAdjectiveSource(urls1, values1, urls2, values2);
        }
    }

    /**
     * Passes true as the last flag; addPostAdUrlNew below passes the caller's value.
     */
    @Override
    public void addPostAdUrl(String uri, double duration1, int duration2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2197")) {
            change.ipc$dispatch("2197", new Object[]{this, uri, Double.valueOf(duration1), Integer.valueOf(duration2)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.addPostAdUrl(uri, duration1, duration2, true);
        }
    }

    @Override
    public void addPostAdUrlNew(String url, double exposureDuration, int followWho, boolean isMainVendor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2200")) {
            change.ipc$dispatch("2200", new Object[]{this, url, Double.valueOf(exposureDuration), Integer.valueOf(followWho), Boolean.valueOf(isMainVendor)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.addPostAdUrl(url, exposureDuration, followWho, isMainVendor);
        }
    }

    @Override
    public void setDrmKey(String uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4496")) {
            change.ipc$dispatch("4496", new Object[]{this, uri});
            return;
        }
        mediaPlayer.setDrmKey(uri);
    }

    @Override
    public void setDrmLicenseUri(String values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4498")) {
            change.ipc$dispatch("4498", new Object[]{this, values});
            return;
        }
        mediaPlayer.setDrmLicenseUri(values);
    }

    @Override
    public void setTcConfigPath(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4807")) {
            change.ipc$dispatch("4807", new Object[]{this, url});
            return;
        }
        mediaPlayer.setTcConfigPath(url);
    }

    @Override
    public String getGlobalInfoByKey(int param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3338")) {
            return (String) change.ipc$dispatch("3338", new Object[]{this, Integer.valueOf(param)});
        }
        if (mediaPlayer != null) {
            return mediaPlayer.getGlobalInfoByKey(param);
        }
        return "";
    }

    @Override
    public void setTcConfigParam(int tc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4802")) {
            change.ipc$dispatch("4802", new Object[]{this, Integer.valueOf(tc)});
            return;
        }
        mediaPlayer.setTcConfigParam(tc);
    }

    @Override
    public void onChangeVideoQuality(int gearType, int currentGear, int requestGear) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3685")) {
            change.ipc$dispatch("3685", new Object[]{this, Integer.valueOf(gearType), Integer.valueOf(currentGear), Integer.valueOf(requestGear)});
            return;
        }
        logWithSessionId("onChangeVideoQuality mode:" + gearType + " fromQuality:" + currentGear + " toQuality:" + requestGear);
        for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
            listener.onChangeVideoQuality(gearType, currentGear, requestGear);
        }
    }

    //1:system
    @Override
    public int getCurrentRenderMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3223")) {
            return ((Integer) change.ipc$dispatch("3223", new Object[]{this})).intValue();
        }
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentRenderType();
        }

        return -1;
    }

    @Override
    public void setSubtitleSize(int fontSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4701")) {
            change.ipc$dispatch("4701", new Object[]{this, Integer.valueOf(fontSize)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSubtitleSize(fontSize);
        }

    }

    @Override
    public void setSubtitleSize(int mode, int margin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4706")) {
            change.ipc$dispatch("4706", new Object[]{this, Integer.valueOf(mode), Integer.valueOf(margin)});
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSubtitleSize(mode, margin);
        }

    }

    @Override
    public int setColorBlindType(int color, int intensity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4482")) {
            return ((Integer) change.ipc$dispatch("4482", new Object[]{this, Integer.valueOf(color), Integer.valueOf(intensity)})).intValue();
        } else if (mediaPlayer != null) {
            return mediaPlayer.setColorBlindType(color, intensity);
        } else {
            return 0;
        }
    }

    /**
     * Dispatches named actions with a Bundle: image detection start and stop, audio info (mode and
     * latency default to 0), the subtitle library path (also kept for applySubtitle), the cronet
     * library path, and the extra-channel flag sent as parameter 553 with "1" or "0". Unknown
     * actions do nothing, and a null action throws NullPointerException from the string switch.
     */
    @Override
    public void doAction(String action, Bundle args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3095")) {
            change.ipc$dispatch("3095", new Object[]{this, action, args});
            return;
        }
        switch (action) {
            case "startDetectImage":
                int renderNode = args.getInt("mode");
                int detectCount = args.getInt("interval");
                mediaPlayer.startDetectImage(renderNode, detectCount);
                break;
            case "stopDetectImage":
                mediaPlayer.stopDetectImage();
                break;
            case "setAudioInfo":
                int mode = args.getInt("mode", 0);
                int latency = args.getInt("latency", 0);
                mediaPlayer.setAudioInfo(mode, latency);
                break;
            case "setSubtitleSo":
                String soPath = args.getString("so_path");
                mSubtitleSoPath = soPath;
                PlayerLog.d(TAG, "AliSubtitle2 doAction mSubtitleSoPath: " + mSubtitleSoPath);
                mediaPlayer.setSubtitleSoPath(soPath);
                break;
            case "setCronetSo":
                String cronetSoPath = args.getString("cronet_so_path");
                mediaPlayer.setCronetSoPath(cronetSoPath);
                // falls through to also apply the extra channel flag
            case "userSetExtraChannel":
                boolean bUserSetExtraChannel = args.getBoolean("user_set_extra_channel", false);
                mediaPlayer.setPlaybackParam(553, bUserSetExtraChannel ? "1" : "0");
                break;
        }
    }

    /**
     * A null track is ignored; otherwise both the context and the media player get the track.
     */
    @Override
    public void setPlayerTrack(IPlayerTrack track) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4573")) {
            change.ipc$dispatch("4573", new Object[]{this, track});
        } else if (track != null) {
            variableGroup.setPlayerTrack(track);
            basePlayer.setPlayerTrack(track);
        }
    }

    @Override
    public IPlayerTrack getPlayerTrack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3366")) {
            return (IPlayerTrack) change.ipc$dispatch("3366", new Object[]{this});
        }
        return variableGroup.getPlayerTrack();
    }


    @Override
    public int getAutoStreamType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3161")) {
            return ((Integer) change.ipc$dispatch("3161", new Object[]{this})).intValue();
        }
        return abrStreamType;
    }

    /**
     * Maps abrStreamType to a gear: 0 to 3, 1 to 2, 2 to 1, 4 to 4, 5 to 0, 6 to 5; 3, -1 and any
     * other value give -1.
     */
    @Override
    public int getAutoAbsGear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3158")) {
            return ((Integer) change.ipc$dispatch("3158", new Object[]{this})).intValue();
        }
        switch (abrStreamType) {
            case 0:
                return 3;
            case 1:
                return 2;
            case 2:
                return 1;
            case 4:
                return 4;
            case 5:
                return 0;
            case 6:
                return 5;
            default:
                return -1;

        }
    }


    /**
     * Sets the context's single cover listener, replacing any earlier one; removeBlackListener
     * does the same for the black-cover listener.
     */
    @Override
    public void addRomveCoverListener(RemoveCoverListener removeCoverListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2325")) {
            change.ipc$dispatch("2325", new Object[]{this, removeCoverListener});
            return;
        }
        variableGroup.setRemoveCoverListener(removeCoverListener);
    }

    public void removeBlackListener(RemoveBlackListener removeCoverListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2302")) {
            change.ipc$dispatch("2302", new Object[]{this, removeCoverListener});
            return;
        }
        variableGroup.setRemoveBlackListener(removeCoverListener);
    }

    @Override
    public PlayerVideoInfo getInfoProxy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3340")) {
            return (PlayerVideoInfo) change.ipc$dispatch("3340", new Object[]{this});
        }
        return infoProxy;
    }

    private boolean isMainThread() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3565")) {
            return ((Boolean) change.ipc$dispatch("3565", new Object[]{this})).booleanValue();
        }
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Runs the task at once on the calling thread; nothing is posted. Callers such as
     * onGetVideoInfoFailed therefore notify listeners on whatever thread delivered the event.
     */
    private void runTask(Runnable runnable) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "4074")) {
            runnable.run();
        } else {
            change.ipc$dispatch("4074", new Object[]{this, runnable});
        }
    }

    @Override
    public int setFilter(int type, Map<String, String> filterOptions) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4506")) {
            return ((Integer) change.ipc$dispatch("4506", new Object[]{this, Integer.valueOf(type), filterOptions})).intValue();
        } else if (mediaPlayer != null) {
            return mediaPlayer.setFilter(type, filterOptions);
        } else {
            return -1;
        }
    }

    /**
     * Only "playTime" is known, read from the current play's tracker; any other key, or any call
     * before the first play, gives null.
     */
    @Override
    public <T> T getProperty(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3375")) {
            return (T) change.ipc$dispatch("3375", new Object[]{this, key});
        }
        if ("playTime".equals(key) && statistics != null) {
            return (T) Double.valueOf(statistics.getPlayTime());
        }
        return null;
    }

    /**
     * Values come from the string tags that onMsg fills from player messages during the current
     * play.
     */
    public String getConfigValue(String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3378")) {
            return (String) change.ipc$dispatch("3378", new Object[]{this, key, defaultValue});
        } else if (variableGroup.getStringTags().containsKey(key)) {
            return (String) variableGroup.getStringTags().get(key);
        } else {
            return defaultValue;
        }
    }

    public Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3215")) {
            return (Context) change.ipc$dispatch("3215", new Object[]{this});
        }
        return mContext;
    }

    /**
     * True when the player allows it or networkStateAllowed is set.
     */
    public boolean canSetNetworkState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2414")) {
            return ((Boolean) change.ipc$dispatch("2414", new Object[]{this})).booleanValue();
        }
        IBaseMediaPlayer p = mediaPlayer;
        return (p != null && p.canSetNetworkState()) || networkStateAllowed;
    }

    public void setOnPlayerAcquireHostListener(OnPlayerAcquireHostListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4522")) {
            change.ipc$dispatch("4522", new Object[]{this, listener});
            return;
        }
        mediaPlayer.setOnPlayerAcquireHostListener(listener);
    }

    public void setOnPlayerHostListener(OnPlayerHostListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4523")) {
            change.ipc$dispatch("4523", new Object[]{this, listener});
            return;
        }
        mediaPlayer.setOnPlayerHostListener(listener);
    }

    public void setOnPlayerP2PListener(OnPlayerP2PListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4524")) {
            change.ipc$dispatch("4524", new Object[]{this, listener});
            return;
        }
        mediaPlayer.setOnPlayerP2PListener(listener);
    }

    @Override
    public int setAudioCallback(AudioCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4473")) {
            return ((Integer) change.ipc$dispatch("4473", new Object[]{this, callback})).intValue();
        } else if (mediaPlayer == null) {
            return -1;
        } else {
            return mediaPlayer.setAudioCallback(callback);
        }
    }

    @Override
    public Reporter getCurrentReporter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3226")) {
            return (Reporter) change.ipc$dispatch("3226", new Object[]{this});
        }
        return mediaPlayer.getCurrentReporter();
    }

    @Override
    public void setVideoSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4824")) {
            change.ipc$dispatch("4824", new Object[]{this, surfaceTextureListener});
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.setSurfaceTextureListener(surfaceTextureListener);
            }
        }
    }

    @Override
    public boolean isSystemRender() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3616")) {
            return ((Boolean) change.ipc$dispatch("3616", new Object[]{this})).booleanValue();
        }
        boolean systemRender = mediaPlayer.getCurrentRenderType() == Integer.parseInt("1");
        // The last result is cached in lastSystemRender, so the log line is written only when the render
        // type flips to or from 1, not on every poll. This method requires mediaPlayer to be
        // non-null.
        if (systemRender != lastSystemRender) {
            lastSystemRender = systemRender;
            logWithSessionId("BasePlayerImpl:isSystemRender=" + systemRender);
        }
        return systemRender;
    }

    @Override
    public void setPickRotate(float pickRotate, boolean addDefaultPrefixRotateFilter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4527")) {
            change.ipc$dispatch("4527", new Object[]{this, Float.valueOf(pickRotate), Boolean.valueOf(addDefaultPrefixRotateFilter)});
            return;
        }
        mediaPlayer.setPickRotate(pickRotate, addDefaultPrefixRotateFilter);
    }

    @Override
    public void setPickCenter(float pickCenter, boolean addDefaultPrefixCenterFilter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4526")) {
            change.ipc$dispatch("4526", new Object[]{this, Float.valueOf(pickCenter), Boolean.valueOf(addDefaultPrefixCenterFilter)});
            return;
        }
        mediaPlayer.setPickCenter(pickCenter, addDefaultPrefixCenterFilter);
    }

    @Override
    public float querySixDofAngle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4189")) {
            return ((Float) change.ipc$dispatch("4189", new Object[]{this})).floatValue();
        }
        return mediaPlayer.querySixDofAngle();
    }

    /**
     * Parses the play source's six-dof rotation angle, e.g. "90" gives 90.0. It returns -1 when
     * the angle is absent or cannot be parsed.
     */
    @Override
    public float getSixDofAngleRange() {
        String rotateAngle6Dof;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3415")) {
            return ((Float) change.ipc$dispatch("3415", new Object[]{this})).floatValue();
        }
        if (infoProxy != null && infoProxy.getPlaySource() != null && !TextUtils.isEmpty(rotateAngle6Dof = infoProxy.getPlaySource().getRotationAngle6dof())) {
            try {
                return Float.parseFloat(rotateAngle6Dof);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public int setSixDofAngle(Map<String, String> args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4694")) {
            return ((Integer) change.ipc$dispatch("4694", new Object[]{this, args})).intValue();
        }
        return setFilter(14, args);
    }

    /**
     * Returns the existing view, or creates one of the configured type (1 when there is no config)
     * without a factory.
     */
    @Override
    public View getPlayerView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3369")) {
            return (View) change.ipc$dispatch("3369", new Object[]{this});
        }
        View view = mVideoView;
        if (view != null) {
            return view;
        }
        return createPlayerView(variableGroup.getPlayerConfig() != null ? variableGroup.getPlayerConfig().getPlayerViewType() : 1, null);
    }

    /**
     * Queues a network-cache preload for the start of the chosen stream. First-slice (fs) data
     * preloads that slice's URL; otherwise the first segment's URL is preloaded when allowed.
     * Either success marks "triggerTSPreload" as "1". Exceptions, such as a null stream or info,
     * are logged and ignored.
     */
    public static void preloadFirstSlice(SdkVideoInfo sdkVideoInfo, PlayTimeTrack track) {
        try {
            // Plays marked "preloadPugv" are skipped unless the remote switch enable_pugv_preload
            // is "0".
            boolean isEnablePugvPreLoad = !"0".equals(OrangeConfigProxy.getInstance().getConfig("middle_play_config", "enable_pugv_preload", "1"));
            if (isEnablePugvPreLoad) {
                if (sdkVideoInfo != null
                        && isPreloadPugv(sdkVideoInfo.getPlayVideoInfo())) {
                    return;
                }
            }

            // Nothing is preloaded unless enable_first_slice_preload is "true", and cached infos
            // are never preloaded.
            String firstslicePreload = OrangeConfigProxy.getInstance().getConfig("youku_player_config", "enable_first_slice_preload", "true");
            String mSegCdnPreload = OrangeConfigProxy.getInstance().getConfig("youku_player_config", "enable_seg_cdn_preload", "true");
            if (firstslicePreload.equals("true") && !sdkVideoInfo.isCached()) {
                // e.g. a preload size of 300 gives "preload_size=300"; for fs slice 4 the task
                // options become "preload_size=300&slice_id=4&use_downloader=2".
                String preloadSize = "preload_size=" + PlayerConfigFlags.getPreloadSize();

                if (sdkVideoInfo.getCurrentBitStream().getFs() != null) {

                    final Fs fs = sdkVideoInfo.getCurrentBitStream().getFs();
                    if (PlayerLog.DEBUG) {
                        PlayerLog.d(TAG, "netcache preload params " + preloadSize + "  url= " + fs.slice_url);
                    }
                    if (track != null) {
                        track.addTrace("addpreloadtask");
                    }
                    // The registered listener only traces "tsPreloadDone" when status 2 is
                    // reported for this slice URL.
                    StaticEventHandler.getInstance().addOnPreLoadExtraListener(new OnPreLoadExtraListener() {
                        @Override
                        public String getPreloadUrl() {
                            return fs.slice_url;
                        }

                        @Override
                        public void onPreloadStatucChanged(int status, String msg) {
                            if (status == 2 && track != null) {
                                track.addTrace("tsPreloadDone");
                            }
                        }

                        @Override
                        public boolean isListenAllPreloadStatus() {
                            return false;
                        }
                    });
                    NetCacheSource.getInstance().addPreloadTask(fs.slice_url, preloadSize + "&slice_id=" + fs.sequence_num + "&use_downloader=2");
                    if (track != null) {
                        track.addTrace("addpreloadtaskDone");
                    }
                    StatisticsReporter.putValue(sdkVideoInfo.getPlayVideoInfo(), "triggerTSPreload", "1");
                } else {
                    // Without fs data, the first segment's title is used as the URL when
                    // enable_seg_cdn_preload is "true" and the title is non-empty, with
                    // "&scenario=vod" added to the options.
                    if ("true".equals(mSegCdnPreload)) {
                        if (sdkVideoInfo.getCurrentBitStream().getSegments() != null) {
                            List<MediaSegment> mediaSegments = sdkVideoInfo.getCurrentBitStream().getSegments();

                            if (mediaSegments.size() > 0) {
                                MediaSegment mediaSegment = mediaSegments.get(0);
                                if (!TextUtils.isEmpty(mediaSegment.getTitle())) {
                                    //分段预加载
                                    if (PlayerLog.DEBUG) {
                                        PlayerLog.d(TAG, "netcache preload params " + preloadSize + "  url= " + mediaSegment.getTitle());
                                    }
                                    NetCacheSource.getInstance().addPreloadTask(mediaSegment.getTitle(), preloadSize + "&scenario=vod");
                                    StatisticsReporter.putValue(sdkVideoInfo.getPlayVideoInfo(), "triggerTSPreload", "1");
                                }
                            }
                        }
                    }
                }
            }


        } catch (Exception e) {
            PlayerLog.d(TAG, "preload first slice error:" + e);
        }
    }

    /**
     * Only the string "1" counts; a null info or any other value gives false.
     */
    private static boolean isPreloadPugv(PlayVideoInfo videoInfo) {
        if (videoInfo == null) {
            return false;
        }

        String preloadPugv = videoInfo.getString("preloadPugv", "");
        return "1".equals(preloadPugv);
    }


    /************************************ YRender **********************************************/
    public void setRenderMiddlewareListener(YRenderMiddleware.YRenderMiddlewareLinstener linstener) {
        if (mediaPlayer instanceof BaseMediaPlayer2) {
            ((BaseMediaPlayer2) mediaPlayer).setYRenderMiddlewareListener(linstener);
        }
    }

    public void addPeriod(Period period) {
        mediaPlayer.addPeriod(period);
    }

    /**
     * Redraws the last registered view, through the player's handler and then at the front of the
     * UI queue. A TextureView is removed and re-added at the same index with its layout params;
     * any other view is made invisible and then visible. A collected or cleared view reference
     * does nothing.
     */
    void refreshView() {
        if (refreshViewRef != null) {
            final View refreshedView = refreshViewRef.get();
            if (refreshedView != null) {
                mediaPlayer.playHandlerPost(new Runnable() {
                    @Override
                    public void run() {
                        PlayerLog.d(LogTag.TAG_PLAYER, "BasePlayerImpl:refreshView");
                        mUiHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                // Re-adding at the old index with the old layout params keeps the
                                // view's place among its siblings.
                                if (refreshedView instanceof TextureView) {
                                    ViewParent parent = refreshedView.getParent();
                                    if (parent instanceof ViewGroup) {
                                        ViewGroup vp = (ViewGroup) parent;
                                        ViewGroup.LayoutParams lp = refreshedView.getLayoutParams();
                                        int index = vp.indexOfChild(refreshedView);
                                        vp.removeView(refreshedView);
                                        vp.addView(refreshedView, index, lp);
                                    }
                                } else {
                                    refreshedView.setVisibility(View.INVISIBLE);
                                    refreshedView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
            }
        }

    }

    /**
     * Switches debug logging for both the player logger and the stream-info logger.
     */
    public static void setDebugEnabled(boolean enable) {
        PlayerLog.setDebugMode(enable);
        LogUtil2.setDebugMode(enable);
    }

    @Override
    public void setZoom(int zoomMode, double angleX, double angleY, double scale) {
        PlayerLog.d(LogTag.TAG_PLAYER, "BasePlayerImpl:setZoom");
        if (mediaPlayer != null) {
            mediaPlayer.setZoom(zoomMode, angleX, angleY, scale);
        }

    }

    /**
     * 1.0 when there is no player.
     */
    @Override
    public float getCurrentZoomScale() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentZoomScale();
        }
        return 1.0f;
    }

    @Override
    public void setMaxZoomScale(float scale) {
        if (mediaPlayer != null) {
            mediaPlayer.setMaxZoomScale(scale);
        }
    }

    @Override
    public void showZoomPickWind(int resId, float x, float y, float width, float height) {
        if (mediaPlayer != null) {
            mediaPlayer.showZoomPickWind(resId, x, y, width, height);
        }
    }

    @Override
    public void hideZoomPickWind() {
        if (mediaPlayer != null) {
            mediaPlayer.hideZoomPickWind();
        }
    }

    /**
     * Fetches the full stream after a fast-TS start. It runs only for a current stream with
     * fast-TS data and while no such request is pending. Success flags the info as low bitrate and
     * applies the stream; failure becomes an onError with what 0 and the request's error code. For
     * a play started from a fast-TS URL, that onError requests the stream info again through
     * errorRetryUps.
     */
    private void requestRealVideoInfo(SdkVideoInfo sdkVideoInfo) {
        if (sdkVideoInfo == null) {
            return;
        }
        PlaybackStream playbackStream = sdkVideoInfo.getCurrentBitStream();
        if (playbackStream == null) {
            return;
        }
        if (!playbackStream.hasFastTs()) {
            return;
        }
        if (paused) {
            return;
        }
        // paused marks the pending request and is cleared by either callback, so a second call in
        // between returns early.
        paused = true;
        logWithSessionId("开始请求正片数据" + sdkVideoInfo.getPlayVideoInfo().getVid());
        RealVideoInfoRequest realVideoInfoRequest = new RealVideoInfoRequest(mContext, getPlayerConfig());
        realVideoInfoRequest.requestVideoInfo(sdkVideoInfo, new RealVideoInfoRequest.Callback() {
            @Override
            public void onSuccess(PlaybackStream playbackStream, SdkVideoInfo sdkVideoInfo) {
                paused = false;
                logWithSessionId("请求正片数据成功");
                sdkVideoInfo.setLowBitrateFlag(true);
                applyRealVideoInfo(playbackStream);
            }

            @Override
            public void onFailure(PlayErrorInfo playErrorInfo) {
                paused = false;
                logWithSessionId("首片起播后补全数据失败" + playErrorInfo.getErrorMsg());
                Message errorMsg = new Message();
                errorMsg.what = 0;
                errorMsg.arg1 = playErrorInfo.getErrorCode();
                onError(null, errorMsg);
            }
        });
    }

    /**
     * Continues playback on the full stream by sending its start time, DRM key (empty when
     * missing) and m3u8 URL. An empty URL becomes error 28001 through onError.
     */
    private void applyRealVideoInfo(PlaybackStream playbackStream) {
        String url = playbackStream.getM3u8Url();
        if (!TextUtils.isEmpty(url)) {
            // Start time in ms is fpSeconds times 1000 plus the fast-TS point, e.g. 12 s and point
            // 480 give 12480.
            int startTime = playbackStream.getFpSeconds() * 1000 + playbackStream.getFastTsPoint();
            String drmKey = playbackStream.getDrmKey();
            if (TextUtils.isEmpty(drmKey)) {
                drmKey = "";
            }

            String log1 = "正片续播 startTime=" + startTime;
            String log2 = log1 + " streamType=" + playbackStream.getStreamType();
            String log3 = log2 + " duration=" + playbackStream.getLength();
            String log4 = log3 + " drmKey=" + drmKey;
            String log5 = log4 + " url=" + url;
            logWithSessionId(log5);
            if (getTrack2() != null) {
                getTrack2().putTimestamp("realVideoResultTs", System.currentTimeMillis());
            }
            // 552: start position, 551: drm key, 510: media url
            mediaPlayer.setPlaybackParam(552, startTime + "");
            mediaPlayer.setPlaybackParam(551, drmKey);
            mediaPlayer.setPlaybackParam(510, url);
        } else {
            Message errorMsg = new Message();
            errorMsg.what = 0;
            errorMsg.arg1 = 28001;
            onError(null, errorMsg);
        }
    }

    @Override
    public void setVideoSuperResolution(int type) {
        if (mediaPlayer != null) {
            mediaPlayer.setVideoSuperResolution(type);
        }
    }

    public interface Callback {
        void onSuccess(PlaybackStream playbackStream, SdkVideoInfo sdkVideoInfo);

        void onFailure(PlayErrorInfo playErrorInfo);
    }

    @Override
    public int getVideoSuperResolutionType() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoSuperResolutionType();
        }
        return -1;
    }

    @Override
    public PlayerContext2 getVariableGroup() {
        return variableGroup;
    }

    public void onBackground() {
        variableGroup.getPlayerTrack().onAction("background", null);
    }

    /**
     * Subclass hook; returning true ends playVideoInternal after notifyVideoInfo, without a
     * request.
     */
    public boolean isPlayable(final PlayVideoInfo videoInfo) {
        return false;
    }

    @Override
    public void addDataSource(final PlayVideoInfo videoInfo) {
        // EMPTY
    }

    /**
     * Subclass hook run only on the request route, not for offline or fast-TS plays.
     */
    protected void notifyVideoInfo(PlayVideoInfo videoInfo) {

    }

    /**
     * Subclass hook consulted only for non-cached plays; true ends the play before any request.
     */
    protected boolean isPreloadBlocked(PlayVideoInfo sdkVideoInfo) {
        return false;
    }

    /**
     * Resets the values the context holds (its tags), then the texture view. Unlike the zoom
     * methods, this has no null check, so mediaPlayer must already be set.
     */
    public void clearPlayState() {
        variableGroup.getTags().clear();
        variableGroup.getStringTags().clear();
        mediaPlayer.cleanTextureView();
    }

    /**
     * The local body returns true and does nothing else; onError(int, int) ends here.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    @Override
    public void preload(PlayVideoInfo videoInfo) {
        // EMPTY
    }

    /**
     * A factory's view wins. Otherwise type 1 uses a TextureView, 2 a MoveableTextureView, 0 a
     * SurfaceView, and any other type a new SurfaceView. A new view gets the player attached
     * through setSurfaceTextureListener or addSurfaceCallback; a factory-made view gets no
     * listener here.
     */
    @Override
    public View createPlayerView(int type, @Nullable PlayerViewFactory playerViewFactory) {
        View playerView = null;
        if (playerViewFactory != null) {
            playerView = playerViewFactory.createPlayerView(type);
        }

        PlayerLog2.playLog("PLAYER_VIEW_TYPE_SURFACE_VIEW" + type);
        if (playerView == null) {
            switch (type) {
                case 1:
                    // An existing view of the requested kind is reused as is, so its callbacks are
                    // not registered again.
                    if (mVideoView instanceof TextureView) {
                        playerView = mVideoView;
                    } else {
                        playerView = new TextureView(getContext());
                        setSurfaceTextureListener((TextureView) playerView);
                    }
                    break;
                case 2:
                    if (mVideoView instanceof MoveableTextureView) {
                        playerView = mVideoView;
                    } else {
                        playerView = new MoveableTextureView(getContext());
                        setSurfaceTextureListener((MoveableTextureView) playerView);
                    }
                    break;
                case 0:
                    if (mVideoView instanceof SurfaceView) {
                        playerView = mVideoView;
                        // With player_switch/surface_hook_new at "1", the SurfaceView is hooked
                        // first; a hook failure is ignored and the view is used anyway.
                        if ("1".equals(OrangeConfigProxy.getInstance().getConfig("player_switch", "surface_hook_new", "0"))) {
                            try {
                                SurfaceViewHook.hook((SurfaceView) mVideoView);
                            } catch (Throwable throwable) {
                            }
                        }
                    } else {
                        playerView = new SurfaceView(getContext());
                        if ("1".equals(OrangeConfigProxy.getInstance().getConfig("player_switch", "surface_hook_new", "0"))) {
                            try {
                                SurfaceViewHook.hook((SurfaceView) playerView);
                            } catch (Throwable throwable) {
                            }
                        }
                        addSurfaceCallback((SurfaceView) playerView);
                    }
                    break;
                default:
                    playerView = new SurfaceView(getContext());
                    addSurfaceCallback((SurfaceView) playerView);
                    break;
            }
        }
        // The returned view becomes the one getPlayerView and changeVideoSize use.
        mVideoView = playerView;
        return mVideoView;
    }

    @Override
    public void setFMp4InHls(int fMp4InHls) {
    }

    @Override
    public void setPlayTimeTrack(PlayTimeTrack playTimeTrack) {
    }

    /**
     * Each extra-channel flag is read from the player's info and defaults to false.
     */
    @Override
    public boolean getExtraChannelTipsEnable() {
        return PlayerInfoFlagUtil.getPlayerInfoFlag(mediaPlayer, "extra_channel_enable_tips", false);
    }

    @Override
    public boolean getExtraChannelEnable() {
        return PlayerInfoFlagUtil.getPlayerInfoFlag(mediaPlayer, "extra_channel_enable", false);
    }

    @Override
    public boolean getUserSettingExtraChannel() {
        return PlayerInfoFlagUtil.getPlayerInfoFlag(mediaPlayer, "user_extra_channel_enable", false);
    }

    @Override
    public String getParameterString(int key) {
        if (mediaPlayer != null) {
            return mediaPlayer.getParameterString(key);
        }

        return null;
    }

    /**
     * True only for the extras value "24"; that source skips first-slice preload in the request
     * callbacks.
     */
    private boolean isPlayerSource24() {
        PlayerConfig playerConfig = this.getPlayerConfig();
        if (playerConfig != null) {
            String playerSource = playerConfig.getExtras().getString("playerSource", "");
            if (!TextUtils.isEmpty(playerSource) && "24".equals(playerSource)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Free-view ABR videos also skip first-slice preload; the check's result is logged.
     */
    private boolean isFvvVideo(SdkVideoInfo sdkVideoInfo) {
        boolean isFVV = FreeViewChecker.isFreeViewSupportAbr(sdkVideoInfo);
        PlayerLog.d(LogTag.TAG_PLAYER, "preloadTs 判断, isFVVVideo[" + isFVV + "]");
        return isFVV;
    }

}
