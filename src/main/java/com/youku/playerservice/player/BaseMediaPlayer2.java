/*
 * Plays video by driving one IAlixPlayer from a private HandlerThread. Public calls update the
 * state fields on the caller's thread and post what codes. dispatchMessage then builds the
 * playlist, fills per-period options in buildPlayerOptions from the video info provider and remote
 * config, and calls setDataSource and prepareAsync. The inner listeners built in the constructor
 * receive the native callbacks; several of them ignore events once state is IDLE or STOP, post the
 * rest to the main looper, and start playback as soon as preparation ends. Surface callbacks
 * attach the display and resume what targetState asks for. release() tears the thread down, and
 * start() rebuilds it.
 */
package com.youku.playerservice.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.IConfigCenter;
import com.youku.alixplayer.OnAdEventListener;
import com.youku.alixplayer.OnCurrentPositionChangeListener;
import com.youku.alixplayer.OnLocalConfigCenterListener;
import com.youku.alixplayer.OnSeekCompleteListener;
import com.youku.alixplayer.OnStateChangeListener;
import com.youku.alixplayer.OnVideoSizeChangedListener;
import com.youku.alixplayer.instances.Aliplayer;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.playerservice.IDataSourceProcessor;
import com.youku.playerservice.IPlayerTrack;
import com.youku.playerservice.OnPlayerAcquireHostListener;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.history.HistoryInfo;
import com.youku.playerservice.history.HistoryManager;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnCoreMsgListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnErrorListener;
import com.youku.uplayer.OnFirstFrameListener;
import com.youku.uplayer.OnInfoListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnLoadingStatusListenerNoTrack;
import com.youku.uplayer.OnMidADPlayListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnPlayerHostListener;
import com.youku.uplayer.OnPlayerP2PListener;
import com.youku.uplayer.OnPostADPlayListener;
import com.youku.uplayer.OnPreparedListener;
import com.youku.uplayer.OnQualityChangeListener;
import com.youku.uplayer.OnRealVideoCompletionListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnScreenShotFinishListener;
import com.youku.uplayer.OnSeekListener;
import com.youku.uplayer.OnUplayerPreparedListener;
import java.util.Map;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.ut.device.UTDevice;
import com.youku.alixplayer.AlixPlayer;
import com.youku.alixplayer.ILocalConfigCenter;
import com.youku.alixplayer.IMediaSource;
import com.youku.alixplayer.IPreloadListener;
import com.youku.alixplayer.Reporter;
import com.youku.alixplayer.model.Source;
import com.youku.alixplayer.util.NativeMap;
import com.youku.alixplayermanager.AlixPlayerLog;
import com.youku.alixplayermanager.AlixPlayerManager;
import com.youku.arch.analysis.net.ScoreCalculator;
import com.youku.arch.netinfo.NetCostInfo;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.arch.solid.SolidManager;
import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.LifecycleInfo;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.mediaplayer.IMediaPlayer;
import com.youku.player.init.SrResourceManager;
import com.youku.player.util.ConfigKeys;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.player.util.TLogUtilNative;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.axp.utils.AppUtils;
import com.youku.playerservice.constants.FileFormat;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamTypes;
import com.youku.playerservice.data.SubtitledStream;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.statistics.StatisticsPlayerTrack;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.statistics.param.StringParams;
import com.youku.playerservice.util.AppConfig;
import com.youku.playerservice.util.DeviceUtil;
import com.youku.playerservice.util.FreeViewChecker;
import com.youku.playerservice.util.FreeViewConfig;
import com.youku.playerservice.util.NetworkDeviceInfoUtil;
import com.youku.playerservice.util.NetworkUtil2;
import com.youku.playerservice.util.PlayLogUtil;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.player.util.PlayerLog2;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.PlaylistUtil;
import com.youku.playerservice.util.TLogUtil;
import com.youku.playerservice.view.MoveableTextureView;
import com.youku.uplayer.AudioCallback;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.upsplayer.module.Sei;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.module.Watermark;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wraps an AlixPlayer and turns its callbacks into MediaPlayer- and uplayer-style listener calls,
 * most of them posted to the main thread.
 *
 * 基础player
 * 主动触发型的行为：prepare,play,pause,stop,backPause,seekTo,surface生命周期处理
 *
 * Prepares an IAlixPlayer from a Playlist. It fills in per-period headers and player options, then
 * starts asynchronous preparation. Failures are reported through postError rather than
 * thrown.
 *
 * Drives an IAlixPlayer. Work is posted to mHandler as message codes, and dispatchMessage runs the
 * matching internal step. Whenever $ipChange supports a method's id, the whole call goes through
 * ipc$dispatch and the body below it is skipped.
 *
 * Player wrapper around IAlixPlayer. Most calls are forwarded to the player on mHandler's thread.
 * In every method, when $ipChange supports the method id, the call is passed to it and the body
 * below is skipped.
 *
 * Wraps the IAlixPlayer held in alixPlayer. Most calls return -1 or do nothing while it is null.
 * Calls posted to mHandler read alixPlayer when they run, not when they are posted.
 */
public class BaseMediaPlayer2 implements IBaseMediaPlayer {

    /**
     * Holds render cut settings across prepares. setVideoRendCutMode stores them in mGestureInfo,
     * and preparePlayer applies them again after prepareAsync unless mode is still -1, which means
     * no cut mode was set.
     */
    private static class GestureState {
        float cutStart;
        float cutEnd;
        int mode = -1;
    }

    /**
     * Java-side playback stages, kept apart from IAlixPlayer.State. They are written from the
     * caller's thread, the handler thread and native callback threads. Every transition is a plain
     * assignment, with no central check of which moves are allowed.
     */
    protected enum STATE {
        PLAY, PAUSE, BACK_PAUSE, PREPARE, PREPARED, SEEK_TO, STOP, IDLE
    }

    private static transient IpChange $ipChange;

    private static final String TAG = LogTag.TAG_PLAYER;

    private int mVideoHeight;
    private int mDuration;
    private boolean mIsLooping;
    private boolean mIsMuted;
    private String mPlayUrl;
    private boolean mIsHardwareDecode;
    private boolean mIsPlayingAd;
    private boolean mIsLive;
    private boolean mIsFirstFrameShown;
    /**
     * 缓冲更新
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private TextureView textureView;
    private Period mPeriod;
    private IDataSourceProcessor dataSourceProcessor;
    private OnPlayerAcquireHostListener acquireHostListener;
    /**
     * 当前状态
     *
     * 播放状态
     *
     * STOP and IDLE make setPlaybackParam ignore input and make getPlayerInfoByKey return null.
     */
    protected volatile STATE state;
    /**
     * Added to the player at most once, by initExtRenderMiddleware. Nothing in this class removes
     * it again.
     */
    private ExtRenderMiddleware extRenderMiddleware;
    /**
     * Created on demand by initEmptyYRenderMiddleware or setYRenderMiddlewareListener.
     * internalStop2 removes it from the player and clears the field, so the next prepare can add a
     * new one.
     */
    private YRenderMiddleware mYRenderMiddleware;
    private PlaybackStream dataSource;
    private PlayTimeTrack playTimeTrack;
    private OnLoadingStatusListenerNoTrack loadingStatusListenerNoTrack;
    private OnSeekListener mSeekListener;
    private OnUplayerPreparedListener mUplayerPreparedListener;
    private double mPlaybackSpeed;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    /**
     * 目标状态
     *
     * state is the stage the player has reached and targetState is the stage it is asked to reach.
     * surfaceCreated compares the two to decide whether to resume playback.
     *
     * 欲转到状态
     */
    protected volatile STATE targetState;
    private PlayerMonitor mPlayerMonitor;
    private OnInfoListener infoDispatchListener;
    private OnLoadingStatusListener loadingStatusListener;
    private volatile Surface surface;
    /**
     * 上一个状态
     */
    protected volatile STATE lastState;
    /**
     * Numeric property map filled by addProperty. buildPlayerOptions and switchDataSource2 read
     * key 81 from it for the stereo endpoint option. It is a ConcurrentHashMap, which rejects null
     * keys and values, so addProperty filters those out before writing.
     */
    private Map<Integer, String> optionMap;
    private Map<String, String> mPlayParams;
    private OnADPlayListener mADPlayListener;
    private IConfigCenter mConfigCenter;
    private String mCronetSoPath;
    private boolean mEnableSEI;
    private String mFontPath;
    /**
     * Handler on mHandlerThread. It is null before the first start() and again after
     * internalRelease2, and most senders check it and drop their work while it is null.
     */
    protected volatile Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * The last 1003 message, kept so that mStartLoadingRunnable can report it after its delay. A
     * newer 1003 replaces it, so every pending run of the runnable then reads the newest message.
     */
    private Message mLoadingStartMsg;
    private OnMidADPlayListener mMidADPlayListener;
    private OnADCountListener mOnADCountListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private OnCoreMsgListener mOnCoreMsgListener;
    private OnCurrentPositionUpdateListener mOnCurrentPositionUpdateListener;
    private OnErrorListener mOnErrorListener;
    private OnFirstFrameListener mOnFirstFrameListener;
    private OnNetworkSpeedListener mOnNetworkSpeedListener;
    private OnPlayerHostListener mOnPlayerHostListener;
    private OnPlayerP2PListener mOnPlayerP2PListener;
    private OnPostADPlayListener mOnPostADPlayListener;
    private OnQualityChangeListener mOnQualityChangeListener;
    private OnRealVideoCompletionListener mOnRealVideoCompletionListener;
    private OnRealVideoStartListener mOnRealVideoStartListener;
    private OnScreenShotFinishListener mOnScreenShotFinishListener;
    private PlayerConfig mPlayerConfig;
    private IPlayerTrack mPlayerTrack;
    private Playlist mPlaylist;
    /**
     * Sent as get_sei_interval_ms for playable sources at prepare. setSEIInterval sets it.
     */
    private long mSEIInterval;
    private TextureView.SurfaceTextureListener surfaceTextureListener;
    /**
     * Holder from the SurfaceView callbacks or setDisplay. preparePlayer uses it only when no
     * texture Surface is set. play() needs either this holder or the texture Surface before it can
     * leave BACK_PAUSE.
     */
    protected volatile SurfaceHolder mSurfaceHolder = null;
    /**
     * Live buffer times from setLiveBufferProperty. They reach the options only when both are
     * non-empty, and release() blanks them.
     */
    private String bufferTimeBeforePlay = null;
    private String bufferTimePlaying = null;
    /**
     * Read once in the constructor from the async_wait config. When it is true, the info getters
     * run their lookup on the handler thread and block on globalInfoCondition until the result is
     * ready.
     */
    private boolean asyncGlobalInfo;
    /**
     * Opened by dispatchMessage after it writes the result of code 15 or 16 into the message. The
     * calling thread waits on it with block().
     */
    private ConditionVariable globalInfoCondition = new ConditionVariable();
    /**
     * True after buildDomain has received video host domains from acquireHostListener.
     * canSetNetworkState reports this value.
     */
    private boolean mIsPrepared;
    /**
     * Set by pause() and cleared by play().
     */
    private boolean mIsSwitching;
    protected int mVideoWidth;
    /**
     * Public and volatile, so every thread sees the most recently assigned instance. It reads null
     * until one is assigned.
     *
     * volatile so a player assigned on one thread is seen by others without locking.
     */
    public volatile IAlixPlayer alixPlayer;
    /**
     * Set to true at the end of internalRelease2, once the handler thread has been told to quit.
     */
    protected volatile boolean mIsReleased;
    protected int bufferPercent;
    /**
     * Seek target recorded by internalSeekTo when a seek arrives in PREPARE, IDLE or STOP, where
     * it stores the target instead of seeking.
     */
    private int mSeekPosition;
    protected int mDisplayWidth;
    /**
     * 视频宽高
     */
    protected int mDisplayHeight;
    protected int mBufferLevel;
    /**
     * 当前播放位置
     */
    protected int mCurrentPosition;
    protected int timeout;
    /**
     * When this is true at the end of internalRelease2, the handler and its thread survive that
     * release, and the flag is reset to false.
     */
    private boolean cancelQuitLooper;
    private boolean mIsSubtitleOn;
    /**
     * -1 means no retry is pending. internalStop2 and internalRelease2 reset it to -1.
     */
    private int mRetryCount = -1;
    private int mPlayerViewType;
    /**
     * Record of the current slice for the play history. infoDispatchListener fills it from codes
     * 2010 and 2011. Stop and release add it to historyManager and then blank it for the next
     * play.
     */
    private volatile HistoryInfo historyInfo = new HistoryInfo();
    // When set, the player is handed back to the shared pool instead of being released
    private boolean mIsHistoryEnabled;
    private OnInfoListener infoListener;
    private OnCurrentPositionChangeListener mInnerCurrentPositionListener;
    private com.youku.alixplayer.OnInfoListener mInnerOnInfoListener;
    private com.youku.alixplayer.OnQualityChangeListener mInnerOnQualityChangeListener;
    private OnStateChangeListener mInnerOnStateChangeListener;
    private OnVideoSizeChangedListener mInnerVideoSizeChangedListener;
    private Runnable mStartLoadingRunnable;
    private OnAdEventListener mInnerOnAdEventListener;
    /**
     * This is the alixplayer seek-complete type. seekCompleteListener and
     * mMediaSeekCompleteListener instead hold android.media.MediaPlayer callbacks, so none of the
     * three can be assigned to another.
     */
    private OnSeekCompleteListener mInnerOnSeekCompleteListener;
    /**
     * Copy of the host domain map, keyed like video_wifi_domain or ad_4g_domain.
     * localConfigListener answers host lookups from it when host updates are off.
     */
    private Map<String, String> domainStrategyCopy;
    private OnLocalConfigCenterListener localConfigListener;
    /**
     * Built once in the constructor and registered on every player this object creates or takes
     * from the pool.
     */
    private final PlayerHostUpdater hostListener;
    private final Aliplayer.OnPlayerP2PListener p2pListener;
    private MediaPlayer.OnSeekCompleteListener mMediaSeekCompleteListener;
    private OnPreparedListener mPreparedListener;
    private OnErrorListener errorListener;
    private OnLoadingStatusListener loadingStatusRelay;
    private OnRealVideoStartListener mRealVideoStartListener;
    private OnFirstFrameListener firstFrameRelay;
    private OnCurrentPositionUpdateListener currentPositionRelay;
    private int mVideoType;
    private int mPlayMode;
    /**
     * Pursue frame type. A value of 1 switches datasource_live_type to 2 for playable sources.
     * release() resets it to -1.
     */
    private int mPursueType = -1;
    private String mPlayerSource;
    private String mPlayerTag;
    GestureState mGestureInfo;
    private Context mContext;
    private Handler mUiHandler;
    private HistoryManager historyManager;
    /**
     * Hardware-decode choice made by updateDecodeMode at the start of buildPlayerOptions.
     * configureSuperResolution and switchDataSource2 read it later.
     */
    private boolean decodeFlag;
    /**
     * Preloaded source that the player reports, through info -100, as used for this play.
     */
    private PreloadMediaSource hitPreloadMediaSource;
    private PlayerVideoInfo videoInfoProvider;
    /**
     * Cleared by stop(), release(), backPauseToStop and stopPlayerForRenderType. startInternal
     * sets it after its first play(), so surface callbacks call setDisplay only after playback has
     * been requested.
     */
    protected volatile boolean displayAttached;
    private int lastSeekPosition;
    /**
     * Read by infoDispatchListener, localConfigListener and PlayerHostUpdater. When true, history
     * tracking is skipped, feed mode is reported as 1, and hosts are requested with play mode
     * feed.
     */
    private boolean feedMode;
    private Map<String, String> playerHeaders = new HashMap<>();
    private int mPlayerTimeout = -1;
    GestureState gestureState = new GestureState();

    /**
     * Payload for codes 6 and 13 and for the multiview path of setPlaybackParam. It carries the
     * playlist, the stream used when the playlist has no bitStream tag, and extra headers that are
     * copied into the period options.
     */
    private class PlaylistRequest {
        Playlist playlist;
        PlaybackStream dataSource;
        Map<String, String> header;

        public PlaylistRequest(Playlist playlist, PlaybackStream dataSource, Map<String, String> header) {
            this.playlist = playlist;
            this.dataSource = dataSource;
            this.header = header;
        }
    }

    /**
     * Builds every inner listener before any player exists, because the player created here when
     * pooling is off registers them right away. With pooling on, preparePlayer registers the same
     * listener objects on a player taken from the pool, so they outlive any single player.
     */
    public BaseMediaPlayer2(Context context) {
        // Main info sink. Most info routes reach infoListener through it. Outside feed mode, it
        // first records slice starts and ends into historyInfo.
        infoDispatchListener = new OnInfoListener() {
            @Override
            public void onInfo(int what, int arg1, int arg2, Object obj, long touchTime) {
                if (!feedMode) {
                    try {
                        // slice begins: remember where it started for the play history
                        if (what == 2010) {
                            historyInfo.startPosition = getCurrentPosition();
                            if (PlayerLog.DEBUG) {
                                PlayerLog.d(TAG, "slice begin index=" + arg1 + " pos=" + historyInfo.startPosition + " url:" + obj);
                            }
                            // The url comes from the url parameter of obj. The cache paths give
                            // the url at index 0 and the file id at index 1, and the vid key joins
                            // vid and language with an underscore, for example abc_en.
                            String[] cachePaths = PlayerUtil.getCachePaths(new StringParams(String.valueOf(obj)).getValue("url"));
                            historyInfo.url = cachePaths[0];
                            historyInfo.fileId = cachePaths[1];
                            historyInfo.vid = videoInfoProvider.getVid() + "_" + videoInfoProvider.getLanguage();
                        }
                        // video end
                        if (what == 2011) {
                            historyInfo.startPosition = -1;
                            historyInfo.url = "";
                        }
                    } catch (Exception e) {
                        // Any exception while recording is logged in debug builds only, so
                        // infoListener below still receives the event.
                        if (PlayerLog.DEBUG) {
                            PlayerLog.d(TAG, "on info exception:" + e);
                        }
                    }
                }
                if (infoListener != null) {
                    infoListener.onInfo(what, arg1, arg2, obj, touchTime);
                }
            }
        };

        // Posts native position ticks to the main thread and checks state there, when the runnable
        // runs. Ticks are dropped in STOP or SEEK_TO, without a player, or once the player reports
        // the video completed. This keeps a tick queued before a seek from overwriting
        // mCurrentPosition.
        mInnerCurrentPositionListener = new OnCurrentPositionChangeListener() {
            @Override
            public void onCurrentPostionChange(final int position) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state != STATE.STOP && state != STATE.SEEK_TO
                                && alixPlayer != null
                                && alixPlayer.getCurrentState() != IAlixPlayer.State.STATE_VIDEO_COMPLETED) {
                            currentPositionRelay.onCurrentPositionUpdate(position, 0);
                        }
                    }
                });
            }
        };

        // Receives the AlixPlayer info messages and routes them to errors, core messages or info callbacks
        mInnerOnInfoListener = new com.youku.alixplayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int arg1, int arg2, Object obj) {
                // -100 means the player picked up a preloaded source. The play info is tagged with
                // hit_preload, the source is kept, and nothing is forwarded.
                if (what == -100 && alixPlayer != null) {
                    videoInfoProvider.getPlayVideoInfo().getExtras().putString("hit_preload", "1");
                    hitPreloadMediaSource = (PreloadMediaSource) alixPlayer.getHitPreloadMediaSource();
                    return;
                }
                // One Message carries what, arg1, arg2 and obj to every listener. Runnables posted
                // below read it later, so all of them see the same object.
                final Message msg = new Message();
                msg.what = what;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.obj = obj;
                // Routes each code. Some codes go to logs, the core message listener or the
                // loading callbacks. The listed error codes go to errorListener. A long list goes
                // to both the core listener and infoDispatchListener. Any other code is dropped.
                switch (what) {
                    case 309:
                        TLogUtilNative.aliplayerLog(obj.toString());
                        return;
                    case 366:
                        // 366 reaches the core listener directly on the native callback thread,
                        // with no hop to the main thread.
                        mOnCoreMsgListener.onMsg(msg, -1L);
                        return;
                    case 304:
                        // Only code 304 with arg1 427 is forwarded; other 304 messages are
                        // dropped.
                        if (arg1 == 427) {
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    infoDispatchListener.onInfo(msg.what, msg.arg1, msg.arg2, msg.obj, -1L);
                                }
                            });
                        }
                        return;
                    case 431:
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                infoDispatchListener.onInfo(msg.what, msg.arg1, msg.arg2, msg.obj, -1L);
                            }
                        });
                        return;
                    // 1003 starts a loading phase, but it is reported only after a delay. The
                    // delay is 100 ms by default, or 600 ms when obj is a String containing
                    // newStartLoading=1, and remote config can override either value. A
                    // non-numeric config value keeps the default. A 1004 that arrives within the
                    // delay cancels the report, so a short stall produces an end callback with no
                    // matching start.
                    case 1003: {
                        mLoadingStartMsg = msg;
                        int delay = 100;
                        try {
                            delay = Integer.parseInt(OrangeConfigProxy.getInstance()
                                    .getConfig("youku_player_config", "loading_start_delay", String.valueOf(100)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mLoadingStartMsg.obj instanceof String
                                && ((String) mLoadingStartMsg.obj).contains("newStartLoading=1")) {
                            delay = 600;
                            try {
                                delay = Integer.parseInt(OrangeConfigProxy.getInstance()
                                        .getConfig("youku_player_config", "new_start_loading_delay", String.valueOf(600)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mUiHandler.postDelayed(mStartLoadingRunnable, delay);
                        return;
                    }
                    // 1004 ends a loading phase. The pending start report is removed first. Then
                    // the end callbacks, a log line, infoDispatchListener and the core listener
                    // all run in one main-thread runnable.
                    case 1004:
                        mUiHandler.removeCallbacks(mStartLoadingRunnable);
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingStatusListener != null) {
                                    loadingStatusListener.onEndLoading(msg.obj);
                                }
                                if (loadingStatusListenerNoTrack != null) {
                                    loadingStatusListenerNoTrack.onEndLoading();
                                }
                                logWithSessionId("卡顿结束 arg1:" + msg.arg1 + " arg2:" + msg.arg2 + " obj:" + msg.obj);
                                infoDispatchListener.onInfo(msg.what, msg.arg1, msg.arg2, msg.obj, -1L);
                                mOnCoreMsgListener.onMsg(msg, -1L);
                            }
                        });
                        return;
                    // Codes 3003 to 3008 are screenshot events for mOnScreenShotFinishListener.
                    // Each posted callback is skipped when no listener is set.
                    case 3003:
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnScreenShotFinishListener != null) {
                                    mOnScreenShotFinishListener.onScreenShotFinished();
                                }
                            }
                        });
                        return;
                    case 3004:
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnScreenShotFinishListener != null) {
                                    mOnScreenShotFinishListener.onScreenShotProgress(msg.arg1);
                                }
                            }
                        });
                        return;
                    case 3005:
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnScreenShotFinishListener != null) {
                                    mOnScreenShotFinishListener.onScreenShotError(msg.arg1);
                                }
                            }
                        });
                        return;
                    case 3006:
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnScreenShotFinishListener != null) {
                                    mOnScreenShotFinishListener.onPreviewEnd();
                                }
                            }
                        });
                        return;
                    case 3007:
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnScreenShotFinishListener != null) {
                                    mOnScreenShotFinishListener.onPreviewChange(msg.obj);
                                }
                            }
                        });
                        return;
                    case 3008:
                        if (PlayerLog.DEBUG) {
                            PlayerLog.d(TAG, "MEDIA_INFO_RENDER_SNAPSHOT_VIDEO_ENCODE_MODE: " + msg.arg1);
                        }
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnScreenShotFinishListener != null) {
                                    mOnScreenShotFinishListener.onScreenShotVideoEncoderMode(msg.arg1);
                                }
                            }
                        });
                        return;
                    // 4000 carries a native trace string. It is added to playTimeTrack and, when
                    // the player track is a StatisticsPlayerTrack, to that Track as well.
                    // playTimeTrack must already be set, because it is called without a check.
                    case 4000: {
                        PlayerLog2.playLog("nativetrace--" + msg.obj);
                        playTimeTrack.addTrace(String.valueOf(msg.obj), true);
                        Track track = getTrack();
                        if (track != null) {
                            track.addTrace(String.valueOf(msg.obj));
                        }
                        return;
                    }
                    // 1031 passes a buffering percentage in arg1 to the MediaPlayer-style
                    // listener, with a null MediaPlayer argument.
                    case 1031:
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bufferingUpdateListener != null) {
                                    bufferingUpdateListener.onBufferingUpdate(null, msg.arg1);
                                }
                            }
                        });
                        return;
                    // 2006 passes a speed value in arg1 to mOnNetworkSpeedListener. There is no
                    // null check, so that listener must be set before playback starts.
                    case 2006:
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnNetworkSpeedListener.onSpeedUpdate(msg.arg1);
                            }
                        });
                        return;
                    // error messages
                    case 310:
                    case 503:
                    case 1002:
                    case 1005:
                    case 1006:
                    case 1007:
                    case 1008:
                    case 1009:
                    case 1010:
                    case 1023:
                    case 1110:
                    case 1111:
                    case 2004:
                    case 2005:
                    case 2200:
                    case 2201:
                    case 2205:
                    case 3001:
                    case 3002:
                    case 16005:
                    case 16006:
                    case 30000:
                    case 30001:
                    case 70000:
                        // Errors go through errorListener on the main thread. It drops them unless
                        // a player exists and state is neither IDLE nor STOP when the runnable
                        // runs.
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                errorListener.onError(null, msg);
                            }
                        });
                        return;
                    // messages forwarded to the core message listener and the info listener
                    case -1012:
                    case 4:
                    case 365:
                    case 368:
                    case 949:
                    case 950:
                    case 952:
                    case 1011:
                    case 1012:
                    case 1015:
                    case 1017:
                    case 1019:
                    case 1021:
                    case 1022:
                    case 1024:
                    case 1025:
                    case 1032:
                    case 1033:
                    case 1034:
                    case 1060:
                    case 1080:
                    case 1102:
                    case 1103:
                    case 2008:
                    case 2009:
                    case 2010:
                    case 2011:
                    case 2012:
                    case 2013:
                    case 2014:
                    case 2015:
                    case 2016:
                    case 2017:
                    case 2018:
                    case 2110:
                    case 2303:
                    case 2400:
                    case 3011:
                    case 3012:
                    case 3015:
                    case 3200:
                    case 9001:
                    case 9003:
                    case 50004:
                    case 80001:
                    case 80002:
                    case 80003:
                    case 80004:
                    case 80005:
                    case 81001:
                    case 81002:
                    case 81003:
                    case 81004:
                    case 82000:
                    case 82001:
                    case 90000:
                    case 20200224:
                        // The core listener is called synchronously on the native thread, before
                        // the info side sees the same Message on the main thread. Any change a
                        // core listener makes to the Message is therefore visible to the info
                        // side.
                        mOnCoreMsgListener.onMsg(msg, -1L);
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                infoDispatchListener.onInfo(msg.what, msg.arg1, msg.arg2, msg.obj, -1L);
                            }
                        });
                        return;
                    default:
                        return;
                }
            }
        };

        // Quality switch results. Success also sets state to PLAY right away on the native thread.
        // Both outcomes reset mIsSubtitleOn on the main thread. mOnQualityChangeListener must be
        // set, since neither path checks it.
        mInnerOnQualityChangeListener = new com.youku.alixplayer.OnQualityChangeListener() {
            @Override
            public void onQualityChangeSuccess() {
                state = STATE.PLAY;
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "onQualityChangeSuccess");
                        mOnQualityChangeListener.onQualityChangeSuccess();
                        mIsSubtitleOn = false;
                    }
                });
            }

            @Override
            public void onQualityChangeFailed() {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "onQualitySmoothChangeFail");
                        mIsSubtitleOn = false;
                        mOnQualityChangeListener.onQualitySmoothChangeFail();
                    }
                });
            }
        };

        // Maps native state changes to Java callbacks. mPlaylist must already be set, because
        // every change first scans its periods.
        mInnerOnStateChangeListener = new OnStateChangeListener() {
            @Override
            public void onStateChange(IAlixPlayer.State oldState, IAlixPlayer.State newState) {
                boolean isAdPlayed = false;
                // Types 4 and 5 are the period types that addPostAdUrl and addPostAd create. When
                // the playlist has one, completion is reported in two steps below.
                for (Period period : mPlaylist.getPeriodList()) {
                    if (period.getType() == 4 || period.getType() == 5) {
                        isAdPlayed = true;
                        break;
                    }
                }

                // Preparation has finished. The player is started at once, without waiting for a
                // start() call, unless stop or release has already moved state to IDLE or STOP.
                // state passes through PREPARED to PLAY, and the prepared callback follows on the
                // main thread.
                if (newState == IAlixPlayer.State.STATE_PREPARED) {
                    PlayerLog.d(LogTag.TAG_TIME, "BaseMediaPlayer2 onPrepared");
                    if (state == STATE.IDLE || state == STATE.STOP) {
                        logWithSessionId("[ErrorLog]onPrepared in wrong state:" + state);
                        return;
                    }
                    if (alixPlayer != null) {
                        putTimestamp("playerPreparedTs", System.currentTimeMillis());
                        alixPlayer.start();
                        PlayerLog2.playLog("receive onPrepared and start!");
                        state = STATE.PREPARED;
                        state = STATE.PLAY;
                        playTimeTrack.addTrace("onPrepared");
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                playTimeTrack.addTrace("onPreparedUI");
                                mPreparedListener.onPrepared(null);
                            }
                        });
                    }
                }

                // A move into VIDEO_STARTED that is not a resume from VIDEO_PAUSED counts as the
                // real start. It is posted to the front of the main queue, so it runs before work
                // already queued there.
                if (newState == IAlixPlayer.State.STATE_VIDEO_STARTED && oldState != IAlixPlayer.State.STATE_VIDEO_PAUSED) {
                    playTimeTrack.addTrace("onRealVideoStart");
                    mUiHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            mRealVideoStartListener.onRealVideoStart();
                        }
                    });
                }

                // With a type 4 or 5 period in the playlist, video completion reports only the
                // real video end, and the full completion waits for STATE_POST_AD_COMPLETED below.
                // Without one, info 1019 goes through mInnerOnInfoListener and onCompletion is
                // posted at once.
                if (newState == IAlixPlayer.State.STATE_VIDEO_COMPLETED) {
                    if (isAdPlayed) {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnRealVideoCompletionListener.onRealVideoCompletion();
                            }
                        });
                    } else {
                        mInnerOnInfoListener.onInfo(1019, 0, 0, null);
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnCompletionListener.onCompletion(null);
                            }
                        });
                    }
                }

                if (newState == IAlixPlayer.State.STATE_POST_AD_COMPLETED) {
                    mInnerOnInfoListener.onInfo(1019, 0, 0, null);
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnCompletionListener.onCompletion(null);
                        }
                    });
                }
            }
        };

        // Size changes go to the MediaPlayer-style listener with a null player. That listener must
        // be set, since there is no check. mDisplayWidth and mDisplayHeight are not updated here.
        mInnerVideoSizeChangedListener = new OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChange(final int width, final int height) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoSizeChangedListener.onVideoSizeChanged(null, width, height);
                    }
                });
            }
        };

        // Runs on the main thread after the 1003 delay. It reports mLoadingStartMsg to the loading
        // listeners, the log, infoDispatchListener and the core listener. The log line gets a
        // realLoadingStart prefix when arg1 is not 1.
        mStartLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                PlayerLog.d(TAG, "send Loading Start!");
                if (loadingStatusListener != null) {
                    loadingStatusListener.onStartLoading();
                }
                if (loadingStatusListenerNoTrack != null) {
                    loadingStatusListenerNoTrack.onStartLoading();
                }
                String loadingLog = "卡顿开始  arg1:" + mLoadingStartMsg.arg1 + " arg2:" + mLoadingStartMsg.arg2 + " obj" + mLoadingStartMsg.obj;
                if (mLoadingStartMsg.arg1 != 1) {
                    loadingLog = "[realLoadingStart]" + loadingLog;
                }
                logWithSessionId(loadingLog);
                infoDispatchListener.onInfo(mLoadingStartMsg.what, mLoadingStartMsg.arg1, mLoadingStartMsg.arg2, mLoadingStartMsg.obj, -1L);
                mOnCoreMsgListener.onMsg(mLoadingStartMsg, -1L);
            }
        };

        // On start, adType 1 goes to mADPlayListener, 2 becomes info 3011 with the ad index in
        // arg1, 3 goes to mMidADPlayListener and 4 goes to mOnPostADPlayListener. onAdEnd has
        // calls only for types 1, 3 and 4. Unknown types are ignored. None of these listeners is
        // null-checked.
        mInnerOnAdEventListener = new OnAdEventListener() {
            @Override
            public void onAdStart(final int adIndex, final int adType) {
                switch (adType) {
                    case 1: {
                        // A type 1 start is posted to the front of the main queue, ahead of work
                        // already queued.
                        mUiHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                mADPlayListener.onStartPlayAD(adIndex);
                            }
                        });
                        break;
                    }
                    case 2: {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                infoListener.onInfo(3011, adIndex, 0, null, -1L);
                            }
                        });
                        break;
                    }
                    case 3: {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mMidADPlayListener.onStartPlayMidAD(adIndex);
                            }
                        });
                        break;
                    }
                    case 4: {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnPostADPlayListener.onStartPlayPostAD(adIndex);
                            }
                        });
                        break;
                    }
                }
            }

            @Override
            public void onAdEnd(final int adIndex, final int adType) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (adType) {
                            case 1: {
                                mADPlayListener.onEndPlayAD(adIndex);
                                break;
                            }
                            case 3: {
                                mMidADPlayListener.onEndPlayMidAD(adIndex);
                                break;
                            }
                            case 4: {
                                mOnPostADPlayListener.onEndPlayPostAD(adIndex);
                                break;
                            }
                        }
                    }
                });
            }

            // Countdown values are logged and then passed to mOnADCountListener on the main
            // thread. That listener must be set.
            @Override
            public void onAdCountDown(final int count) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        logWithSessionId("onAdCountDown count=" + count);
                        mOnADCountListener.onCountUpdate(count);
                    }
                });
            }
        };

        // Native seek completion. state returns to PLAY and info 4 is emitted. Any pending
        // loading-start report is cancelled, and a 1004 with arg1 1 closes the loading phase.
        // Finally, the MediaPlayer-style relay runs on the main thread.
        mInnerOnSeekCompleteListener = new OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                state = STATE.PLAY;
                mInnerOnInfoListener.onInfo(4, 0, 0, null);
                mUiHandler.removeCallbacks(mStartLoadingRunnable);
                mInnerOnInfoListener.onInfo(1004, 1, 0, null);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMediaSeekCompleteListener.onSeekComplete(null);
                    }
                });
            }
        };

        // Answers config queries from the native player for three namespaces: host,
        // downloader_info and device_info. Unknown namespaces or keys return defValue, and so does
        // a host query whose url is empty.
        localConfigListener = new OnLocalConfigCenterListener() {
            @Override
            public String getLocalConfig(String namespace, String key, String defValue) {
                PlayerLog.d("BaseMediaPlayer2", "getLocalConfig namespace=" + namespace + " key=" + key + " defValue=" + defValue);
                // For host, the key itself is a parameter string such as url=...;queryType=...,
                // and parse() splits it into a map.
                if ("host".equals(namespace)) {
                    Map map = parse(key);
                    if ("doubleChannelEnable".equals(map.get("queryType"))) {
                        return hostListener.isDoubleChannelEnable(map) ? "1" : "0";
                    }
                    String url = (String) map.get("url");
                    if (!TextUtils.isEmpty(url)) {
                        if (isHostUpdateEnabled()) {
                            return hostListener.getDomain(url, key);
                        }
                        // With host updates off, the domain is looked up in domainStrategyCopy
                        // under a built key. For example, an ad url (ykVideoShowType 2, 3 or 4) on
                        // wifi gives ad_wifi_domain, and a video url on mobile gives
                        // video_4g_domain. With neither network type detected, the key is
                        // video_domain or ad_domain. Without a copy, the answer is null.
                        String showType = Uri.parse(url).getQueryParameter("ykVideoShowType");
                        String domainKey;
                        if (!"2".equals(showType) && !"3".equals(showType) && !"4".equals(showType)) {
                            domainKey = "video_";
                        } else {
                            domainKey = "ad_";
                        }
                        if (NetworkUtil2.isMobileNetwork(mContext)) {
                            domainKey = domainKey + "4g_";
                        } else if (NetworkUtil2.isWifiNetwork(mContext)) {
                            domainKey = domainKey + "wifi_";
                        }
                        domainKey = domainKey + "domain";
                        if (domainStrategyCopy != null) {
                            String host = domainStrategyCopy.get(domainKey);
                            PlayerLog.d("BaseMediaPlayer2", "host=" + host);
                            return host;
                        }
                        return null;
                    }
                } else if ("downloader_info".equals(namespace)) {
                    if ("isFeedMode".equals(key)) {
                        return feedMode ? "1" : "0";
                    }
                    if ("isFreeFlow".equals(key)) {
                        // For isFreeFlow, when fix_free_flow_config is at its default of 1, the
                        // invoker's isFreeFlow answer is returned as is. Otherwise, any
                        // freeFlowType other than 0 reads as 1.
                        if ("1".equals(OrangeConfigProxy.getInstance().getConfig("downloader_config", "fix_free_flow_config", "1"))) {
                            return (String) mPlayerConfig.getInvoker().call("isFreeFlow");
                        }
                        return !"0".equals((String) mPlayerConfig.getInvoker().call("freeFlowType")) ? "1" : "0";
                    }
                    // canUseP2P answers 1 when no P2P listener is set, while p2pListener below
                    // reports false in that same case.
                    if ("canUseP2P".equals(key)) {
                        if (mOnPlayerP2PListener != null) {
                            return mOnPlayerP2PListener.isUseP2P() ? "1" : "0";
                        }
                        return "1";
                    }
                } else if ("device_info".equals(namespace) && "ip_mac_sim".equals(key)) {
                    return NetworkDeviceInfoUtil.getIpMacSim();
                }
                return defValue;
            }
        };

        hostListener = new PlayerHostUpdater();

        // Tells the player whether P2P is supported. This is false without mOnPlayerP2PListener.
        p2pListener = new Aliplayer.OnPlayerP2PListener() {
            @Override
            public boolean shouldSupportP2P() {
                return null != mOnPlayerP2PListener && mOnPlayerP2PListener.isUseP2P();
            }
        };

        // Last step of seek completion, on the main thread. It drops the event while
        // isInPlaybackState is false, and that check depends on currentState, not state.
        mMediaSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (!isInPlaybackState()) {
                    logWithSessionId("onSeekComplete mCurrentState:" + state);
                    return;
                }
                if (null != seekCompleteListener) {
                    seekCompleteListener.onSeekComplete(mp);
                    logWithSessionId("seek成功");
                }
            }
        };

        // Runs on the main thread from the state listener, with a null proxy. isUsingUMediaplayer
        // always returns true here, so the uplayer prepared listener fires whenever it is set.
        mPreparedListener = new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayerProxy mp) {
                if (null != preparedListener) {
                    preparedListener.onPrepared(null);
                }
                if (isUsingUMediaplayer() && null != mUplayerPreparedListener) {
                    mUplayerPreparedListener.OnUplayerPrepared();
                }
            }
        };

        // Gate for errors coming from the player. It always returns true, and passes an error to
        // dispatchError only while a player exists and state is neither IDLE nor STOP. postError
        // calls dispatchError directly and skips this gate.
        errorListener = new OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, Message msg) {
                if (null != alixPlayer && STATE.IDLE != state && STATE.STOP != state) {
                    logWithSessionId(PlayerLog2.getNetWorkType(mContext) + " , 播放出错 ,what=" + msg.what + " ,arg1=" + msg.arg1 + " ,msg=" + msg.obj);
                    dispatchError(mp, msg);
                }
                return true;
            }
        };

        // Relay to loadingStatusListener, guarded by player and state. The listener itself is
        // called without a null check.
        loadingStatusRelay = new OnLoadingStatusListener() {
            @Override
            public void onStartLoading() {
                if ((null != alixPlayer) && (STATE.IDLE != state) && (STATE.STOP != state)) {
                    loadingStatusListener.onStartLoading();
                }
            }

            @Override
            public void onEndLoading(Object object) {
                if ((null != alixPlayer) && (STATE.IDLE != state) && (STATE.STOP != state)) {
                    loadingStatusListener.onEndLoading(object);
                }
            }
        };

        mRealVideoStartListener = new OnRealVideoStartListener() {
            @Override
            public void onRealVideoStart() {
                if (null != alixPlayer && STATE.IDLE != state && STATE.STOP != state && null != mOnRealVideoStartListener) {
                    logWithSessionId("onRealVideoStart");
                    mOnRealVideoStartListener.onRealVideoStart();
                }
            }
        };

        firstFrameRelay = new OnFirstFrameListener() {
            @Override
            public void onFirstFrame() {
                if ((null != alixPlayer) && (STATE.IDLE != state && STATE.STOP != state) && (null != mOnFirstFrameListener)) {
                    mOnFirstFrameListener.onFirstFrame();
                }
            }
        };

        // Stores every position it receives in mCurrentPosition, which the position getters fall
        // back on. It forwards the position only in playback state.
        currentPositionRelay = new OnCurrentPositionUpdateListener() {
            @Override
            public void onCurrentPositionUpdate(int aPos, int flags) {
                mCurrentPosition = aPos;
                if ((isInPlaybackState()) && (null != mOnCurrentPositionUpdateListener)) {
                    mOnCurrentPositionUpdateListener.onCurrentPositionUpdate(aPos, flags);
                }
            }
        };

        mContext = context;
        // Main-looper handler. All listener posts go through it, so callbacks run on the main
        // thread whichever thread built this object.
        mUiHandler = new Handler(Looper.getMainLooper());
        historyManager = HistoryManager.getInstance(context);
        // With pooling on, no player exists until preparePlayer takes one from AlixPlayerManager.
        // With pooling off, the player is created right here and keeps the listeners for its whole
        // use.
        mIsHistoryEnabled = PlayerConfigFlags.isAlixPlayerPoolVodEnabled();

        if (!mIsHistoryEnabled) {
            alixPlayer = new AlixPlayer(context);
            ((AlixPlayer) alixPlayer).setOnLocalConfigCenterListener(localConfigListener);
            alixPlayer.addOnPlayerStateListener(mInnerOnStateChangeListener);
            alixPlayer.addOnAdEventListener(mInnerOnAdEventListener);
            alixPlayer.addOnSeekCompleteListener(mInnerOnSeekCompleteListener);
            alixPlayer.addOnQualityChangeListener(mInnerOnQualityChangeListener);
            alixPlayer.addOnInfoListener(mInnerOnInfoListener);
            alixPlayer.addOnVideoSizeChangedListener(mInnerVideoSizeChangedListener);
            alixPlayer.setOnCurrentPostionChangeListener(mInnerCurrentPositionListener);
            ((AlixPlayer) alixPlayer).setOnPlayerP2PListener(p2pListener);
            ((AlixPlayer) alixPlayer).setOnPlayerHostUpdateListener(hostListener);
        }

        // Read once here, so a later change to the async_wait config does not affect this object.
        asyncGlobalInfo = "1".equals(ConfigFetcher.getInstance().getConfig("alix_player", "async_wait", "0"));
    }
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	/**
	 * Second stage field. Only isInPlaybackState reads it. internalSeekTo sets it to SEEK_TO,
	 * preparePlayer to PREPARE and release to IDLE; nothing else writes it.
	 */
	protected volatile STATE currentState;
	private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	/**
	 * Written by setIsFeedsMode and setPlayerMode, and returned by isFeedsMode.
	 */
	private boolean feedsMode;

	/**
	 * Runs on the handler thread for code 2. In PLAY or PAUSE it seeks and moves state to SEEK_TO,
	 * and a further seek while in SEEK_TO seeks again. In PREPARE it only stores the target. In
	 * IDLE or STOP it calls play(), which queues a fresh build, and stores the target. PREPARED
	 * and BACK_PAUSE ignore the seek. accurate is passed through unchanged, and exceptions are
	 * logged.
	 */
	protected void internalSeekTo(int msec, int accurate) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14553")) {
			ipChange.ipc$dispatch("14553", new Object[]{this, Integer.valueOf(msec), Integer.valueOf(accurate)});
		} else if (this.alixPlayer == null) {
		} else {
			try {
				if (this.state == STATE.PLAY || this.state == STATE.PAUSE) {
					logWithSessionId("internalSeekTo");
					this.alixPlayer.seekTo(msec, accurate);
					this.state = STATE.SEEK_TO;
					this.currentState = STATE.SEEK_TO;
					// The log shows the target in whole seconds: 65500 ms prints 65.
					logWithSessionId("seek\u81f3" + (msec / 1000) + "s acc=" + accurate);
				} else if (this.state == STATE.IDLE || this.state == STATE.STOP) {
					logWithSessionId("internalSeekTo " + (this.state == STATE.IDLE ? "STATE.IDLE" : "STATE.STOP"));
					play();
					this.mSeekPosition = msec;
				} else if (this.state == STATE.PREPARE) {
					this.mSeekPosition = msec;
				} else if (this.state == STATE.SEEK_TO) {
					this.alixPlayer.seekTo(msec, accurate);
					this.state = STATE.SEEK_TO;
					this.currentState = STATE.SEEK_TO;
					logWithSessionId("seek\u81f3" + (msec / 1000) + "s acc=" + accurate);
				}
			} catch (Exception ex) {
				PlayerLog.e(TAG, String.valueOf(ex));
			}
		}
	}

	/**
	 * Builds an error message and hands it to the error listener on the UI thread.
	 */
	private void postError(final IMediaPlayer player, int what, int arg1, Object obj) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14647")) {
			ipChange.ipc$dispatch("14647", new Object[]{this, player, Integer.valueOf(what), Integer.valueOf(arg1), obj});
			return;
		}
		// arg2 stays 0. The message is dispatched on the main thread with no state check.
		final Message message = new Message();
		message.what = what;
		message.arg1 = arg1;
		message.obj = obj;
		this.mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				BaseMediaPlayer2.this.dispatchError(player, message);
			}
		});
	}

	/**
	 * Last hop to mOnErrorListener. It returns true whether or not a listener is set.
	 */
	private boolean dispatchError(IMediaPlayer player, Message message) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14651")) {
			return ((Boolean) ipChange.ipc$dispatch("14651", new Object[]{this, player, message})).booleanValue();
		}
		if (this.mOnErrorListener != null) {
			this.mOnErrorListener.onError(player, message);
		}
		return true;
	}

	/**
	 * Handler-thread pause for code 3. state becomes PAUSE even when no player exists. targetState
	 * is cleared so that surface callbacks do not resume playback.
	 */
	protected void internalPause() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14532")) {
			ipChange.ipc$dispatch("14532", new Object[]{this});
			return;
		}
		PlayerLog.d(LogTag.TAG_TIME, "BaseMediaPlayer2 internalPause,mCurrentPlayer=" + this.alixPlayer);
		try {
			logWithSessionId("internalPause");
			if (this.alixPlayer != null) {
				this.alixPlayer.pause();
			}
			this.state = STATE.PAUSE;
			this.targetState = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the playlist for the current video. It first blanks three PlayVideoInfo strings that
	 * buildPlayerOptions turns into options, so values from an earlier play are not reused. SDK
	 * video info is preferred: its current stream builds the playlist itself when it can,
	 * otherwise the data source processor does. Basic info goes to the processor. With neither, it
	 * returns null, and preparePlayer reports that as an error.
	 */
	private Playlist getPlaylist() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14154")) {
			return (Playlist) ipChange.ipc$dispatch("14154", new Object[]{this});
		}
		Playlist playlist = null;
		PlayVideoInfo playVideoInfo = this.videoInfoProvider.getPlayVideoInfo();
		playVideoInfo.putString("start_TS_url", "");
		playVideoInfo.putString("start_TS_Parameters", "");
		playVideoInfo.putString("min-lang", "");
		if (this.videoInfoProvider.getSdkVideoInfo() != null) {
			PlaybackStream stream = this.videoInfoProvider.getSdkVideoInfo().getCurrentBitStream();
			playlist = stream != null && stream.canBuildPlaylist()
					? PlaylistUtil.createPlaylist(stream)
					: this.dataSourceProcessor.getPlaylist(this.videoInfoProvider.getSdkVideoInfo());
		} else if (this.videoInfoProvider.getBasicVideoInfo() != null) {
			playlist = this.dataSourceProcessor.getPlaylist(this.videoInfoProvider.getBasicVideoInfo());
		}
		return playlist;
	}

	/**
	 * Queues code 10. The handler thread then pauses and starts the back-pause stop timer.
	 */
	@Override
	public void backgroundPause() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "13939")) {
			ipChange.ipc$dispatch("13939", new Object[]{this});
		} else if (this.mHandler != null) {
			this.mHandler.sendEmptyMessage(10);
		}
	}

	/**
	 * Pauses for the background and moves state to BACK_PAUSE, but only when a player exists. The
	 * timer is cancelled before it is scheduled, so repeated background pauses leave a single
	 * pending code 18.
	 */
	private void internalBackPause() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14504")) {
			ipChange.ipc$dispatch("14504", new Object[]{this});
			return;
		}
		try {
			logWithSessionId("internalBackPause");
			logWithSessionId(this.alixPlayer + " \u5207\u6362\u81f3\u540e\u53f0");
			if (this.alixPlayer != null) {
				this.alixPlayer.pause();
				this.state = STATE.BACK_PAUSE;
				this.targetState = null;
				cancelBackPauseTimer();
				scheduleBackPauseTimer();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Removes a pending code 18. play() and pause() both call it, so coming back or pausing
	 * cancels the later stop.
	 */
	private void cancelBackPauseTimer() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14727")) {
			ipChange.ipc$dispatch("14727", new Object[]{this});
		} else if (this.mHandler != null) {
			this.mHandler.removeMessages(18);
		}
	}

	/**
	 * Queues code 18 after getStopDelay seconds; a delay of 60 gives 60000 ms. Nothing is queued
	 * when the back-stop flag is off.
	 */
	private void scheduleBackPauseTimer() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14774")) {
			ipChange.ipc$dispatch("14774", new Object[]{this});
		} else if (this.mHandler != null && PlayerConfigFlags.isBackStopEnabled()) {
			this.mHandler.sendEmptyMessageDelayed(18, PlayerConfigFlags.getStopDelay() * 1000L);
		}
	}

	/**
	 * Runs when the timer fires. It stops only if state is still BACK_PAUSE, so a resume or pause
	 * in between makes it do nothing. Clearing displayAttached makes the next startInternal
	 * rebuild the playlist instead of resuming.
	 */
	private void backPauseToStop() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "13934")) {
			ipChange.ipc$dispatch("13934", new Object[]{this});
		} else if (this.alixPlayer != null && this.state == STATE.BACK_PAUSE) {
			logWithSessionId("backPauseToStop");
			this.alixPlayer.stop();
			this.state = STATE.STOP;
			this.targetState = null;
			this.displayAttached = false;
		}
	}

	@Override
	public void setIsFeedsMode(boolean feedsMode) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14864")) {
			ipChange.ipc$dispatch("14864", new Object[]{this, Boolean.valueOf(feedsMode)});
		} else {
			this.feedsMode = feedsMode;
		}
	}

	@Override
	public boolean isFeedsMode() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14574")) {
			return ((Boolean) ipChange.ipc$dispatch("14574", new Object[]{this})).booleanValue();
		}
		return this.feedsMode;
	}

	/**
	 * Wraps each new SurfaceTexture in a new Surface and attaches it only once playback was
	 * requested (displayAttached). For view type 2 with a MoveableTextureView, the texture is also
	 * cached on the view. If playback is wanted while state is BACK_PAUSE or STOP, code 11 makes
	 * the handler call play(). The external listener is told last.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14654")) {
			ipChange.ipc$dispatch("14654", new Object[]{this, surface, Integer.valueOf(width), Integer.valueOf(height)});
			return;
		}
		PlayerLog.d(TAG, "onSurfaceTextureAvailable");
		logWithSessionId("onSurfaceTextureAvailable:surface " + surface + " CurrentState:" + this.state + " TargetState:" + this.targetState);
		this.playTimeTrack.addTrace("textureAvailable");
		if (this.mPlayerConfig.getPlayerViewType() == 2 && (this.textureView instanceof MoveableTextureView)) {
			((MoveableTextureView) this.textureView).setCacheSurfaceTexture(surface);
		}
		this.surface = new Surface(surface);
		if (this.alixPlayer != null && this.displayAttached) {
			putTimestamp("setDisplayTs", System.currentTimeMillis());
			if (this.playTimeTrack != null) {
				this.playTimeTrack.addTrace("setDisplay");
			}
			this.alixPlayer.setDisplay(this.surface);
		}
		if (this.targetState == STATE.PLAY && this.mHandler != null && (this.state == STATE.BACK_PAUSE || this.state == STATE.STOP)) {
			this.mHandler.sendEmptyMessage(11);
		}
		if (this.surfaceTextureListener != null) {
			this.surfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14658")) {
			ipChange.ipc$dispatch("14658", new Object[]{this, surface, Integer.valueOf(width), Integer.valueOf(height)});
			return;
		}
		if (PlayerLog.DEBUG) {
			PlayerLog.d(TAG, "onSurfaceTextureSizeChanged width:" + width + " height:" + height);
		}
		if (this.surfaceTextureListener != null) {
			this.surfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
		}
	}

	/**
	 * Detaches the display. Except for view type 2, whose Surface is kept and released in
	 * release(), the Surface is released and cleared. Returning false tells TextureView not to
	 * release the SurfaceTexture itself. stopPlayerForRenderType then stops playback when the
	 * render type is 1.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14655")) {
			return ((Boolean) ipChange.ipc$dispatch("14655", new Object[]{this, surface})).booleanValue();
		}
		PlayerLog.d(TAG, "onSurfaceTextureDestroyed");
		logWithSessionId("onSurfaceTextureDestroyed:surface" + surface.toString());
		this.playTimeTrack.addTrace("textureDestroyed");
		if (this.mPlayerConfig.getPlayerViewType() != 2) {
			if (this.surface != null) {
				this.surface.release();
			}
			this.surface = null;
		}
		if (this.alixPlayer != null) {
			this.alixPlayer.setDisplay((Surface) null);
		}
		if (this.surfaceTextureListener != null) {
			this.surfaceTextureListener.onSurfaceTextureDestroyed(surface);
		}
		stopPlayerForRenderType();
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14661")) {
			ipChange.ipc$dispatch("14661", new Object[]{this, surface});
		} else if (this.surfaceTextureListener != null) {
			this.surfaceTextureListener.onSurfaceTextureUpdated(surface);
		}
	}

	/**
	 * getPlaylist falls back on this processor whenever a stream cannot build its own playlist, so
	 * it must be set before the first start.
	 */
	@Override
	public void setDataSourceProcessor(IDataSourceProcessor dataSourceProcessor) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14822")) {
			ipChange.ipc$dispatch("14822", new Object[]{this, dataSourceProcessor});
		} else {
			this.dataSourceProcessor = dataSourceProcessor;
		}
	}

	@Override
	public IDataSourceProcessor getDataSourceProcessor() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14158")) {
			return (IDataSourceProcessor) ipChange.ipc$dispatch("14158", new Object[]{this});
		}
		return this.dataSourceProcessor;
	}

	/**
	 * Used only with view type 2, where an available texture is cached on a MoveableTextureView.
	 */
	@Override
	public void setTextureView(TextureView textureView) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "15123")) {
			ipChange.ipc$dispatch("15123", new Object[]{this, textureView});
		} else {
			this.textureView = textureView;
		}
	}

	public void setPlayerTrack(IPlayerTrack playerTrack) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14972")) {
			ipChange.ipc$dispatch("14972", new Object[]{this, playerTrack});
		} else {
			this.mPlayerTrack = playerTrack;
		}
	}

	/**
	 * Returns the Track only when mPlayerTrack is a StatisticsPlayerTrack. Otherwise it returns
	 * null, and timestamps and traces are skipped.
	 */
	private Track getTrack() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14445")) {
			return (Track) ipChange.ipc$dispatch("14445", new Object[]{this});
		} else if (this.mPlayerTrack == null || !(this.mPlayerTrack instanceof StatisticsPlayerTrack)) {
			return null;
		} else {
			return ((StatisticsPlayerTrack) this.mPlayerTrack).getTrack();
		}
	}

	private void putTimestamp(String name, long ts) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14722")) {
			ipChange.ipc$dispatch("14722", new Object[]{this, name, Long.valueOf(ts)});
			return;
		}
		Track track = getTrack();
		if (track != null) {
			track.putTimestamp(name, ts);
		}
	}

	/**
	 * Several callbacks use playTimeTrack without a null check, including the texture and surface
	 * callbacks and info 4000, so it must be set before any display appears.
	 */
	@Override
	public void setPlayTimeTrack(PlayTimeTrack playTimeTrack) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14954")) {
			ipChange.ipc$dispatch("14954", new Object[]{this, playTimeTrack});
		} else {
			this.playTimeTrack = playTimeTrack;
		}
	}

	/**
	 * Adds a YRenderMiddleware with no listener to the player, once. A second call, or a call
	 * before a player exists, does nothing.
	 */
	public void initEmptyYRenderMiddleware() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14477")) {
			ipChange.ipc$dispatch("14477", new Object[]{this});
			return;
		}
		if (PlayerLog.DEBUG) {
			PlayerLog.e(TAG, "initEmptyYRenderMiddleware " + this.alixPlayer + " " + this.mYRenderMiddleware);
		}
		if (this.alixPlayer != null && this.mYRenderMiddleware == null) {
			this.mYRenderMiddleware = new YRenderMiddleware();
			this.alixPlayer.addRenderMiddleware(this.mYRenderMiddleware);
		}
	}

	/**
	 * A null listener detaches the middleware and removes it from the player. A non-null listener
	 * creates and adds the middleware if needed, then sets itself on it. Without a player the call
	 * is ignored and the listener is not kept.
	 */
	public void setYRenderMiddlewareListener(YRenderMiddleware.YRenderMiddlewareLinstener listener) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "15258")) {
			ipChange.ipc$dispatch("15258", new Object[]{this, listener});
			return;
		}
		if (PlayerLog.DEBUG) {
			PlayerLog.e(TAG, "setYRenderMiddlewareLinstener " + this.alixPlayer + " " + this.mYRenderMiddleware + " " + listener);
		}
		if (this.alixPlayer != null) {
			if (listener == null) {
				if (this.mYRenderMiddleware != null) {
					this.mYRenderMiddleware.setListener((YRenderMiddleware.YRenderMiddlewareLinstener) null);
					this.alixPlayer.removeRenderMiddleware(this.mYRenderMiddleware);
					this.mYRenderMiddleware = null;
					return;
				}
				return;
			}
			if (this.mYRenderMiddleware == null) {
				this.mYRenderMiddleware = new YRenderMiddleware();
				this.alixPlayer.addRenderMiddleware(this.mYRenderMiddleware);
			}
			this.mYRenderMiddleware.setListener(listener);
		}
	}

	/**
	 * Adds the ext middleware at most once, and only when a player exists.
	 */
	public void initExtRenderMiddleware() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14484")) {
			ipChange.ipc$dispatch("14484", new Object[]{this});
		} else if (this.alixPlayer != null && this.extRenderMiddleware == null) {
			this.extRenderMiddleware = new ExtRenderMiddleware();
			this.alixPlayer.addRenderMiddleware(this.extRenderMiddleware);
		}
	}

	/**
	 * Many methods here read the provider without a null check, start() among them, so it must be
	 * set before playback.
	 */
	@Override
	public void setInfoProxy(PlayerVideoInfo provider) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14859")) {
			ipChange.ipc$dispatch("14859", new Object[]{this, provider});
		} else {
			this.videoInfoProvider = provider;
		}
	}

	@Override
	public SdkVideoInfo getVideoInfo() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14420")) {
			return (SdkVideoInfo) ipChange.ipc$dispatch("14420", new Object[]{this});
		}
		return this.videoInfoProvider.getSdkVideoInfo();
	}

	@Override
	public VideoSourceInfo getBasicInfo() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14118")) {
			return (VideoSourceInfo) ipChange.ipc$dispatch("14118", new Object[]{this});
		}
		return this.videoInfoProvider.getBasicVideoInfo();
	}

	/**
	 * Handler-thread step for code 8. Exceptions from the player are printed and the preload is
	 * dropped.
	 */
	private void internalPreload(PreloadRequest info) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14489")) {
			ipChange.ipc$dispatch("14489", new Object[]{this, info});
		} else if (this.alixPlayer == null) {
		} else {
			try {
				this.alixPlayer.preloadDataSource(info.mediaSource, info.preloadListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Payload for code 8: the source to preload and the listener the player reports to.
	 */
	private class PreloadRequest {
		IMediaSource mediaSource;
		IPreloadListener preloadListener;

		public PreloadRequest(IMediaSource mediaSource2, IPreloadListener listener) {
			this.mediaSource = mediaSource2;
			this.preloadListener = listener;
		}
	}

	/**
	 * Queued as code 8, so the preload runs on the handler thread after work already queued. It is
	 * dropped while there is no handler.
	 */
	@Override
	public void preloadDataSource(IMediaSource mediaSource, IPreloadListener preloadListener) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14710")) {
			ipChange.ipc$dispatch("14710", new Object[]{this, mediaSource, preloadListener});
		} else if (this.mHandler != null) {
			this.mHandler.sendMessage(this.mHandler.obtainMessage(8, new PreloadRequest(mediaSource, preloadListener)));
		}
	}

	/**
	 * Runs directly on the caller's thread, unlike preloadDataSource, so it can run before a
	 * preload that is still queued.
	 */
	public void cancelPreloadVid(String vid) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14023")) {
			ipChange.ipc$dispatch("14023", new Object[]{this, vid});
		} else if (this.alixPlayer != null) {
			this.alixPlayer.cancelPreloadMediaSource(vid);
		}
	}

	public void cancelPreloadList() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14020")) {
			ipChange.ipc$dispatch("14020", new Object[]{this});
		} else if (this.alixPlayer != null) {
			this.alixPlayer.cancelPreloadMediaSourceList();
		}
	}

	/**
	 * Returns null without a player.
	 */
	public List<String> getPreloadList() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14205")) {
			return (List) ipChange.ipc$dispatch("14205", new Object[]{this});
		} else if (this.alixPlayer == null) {
			return null;
		} else {
			return this.alixPlayer.getPreloadList();
		}
	}

	/** The first period of the type in the current playlist; null without a playlist or such a period. */
	private Period findPeriodByType(int type) {
		if (mPlaylist == null) {
			return null;
		}
		for (Period period : mPlaylist.getPeriodList()) {
			if (period != null && period.getType() == type) {
				return period;
			}
		}
		return null;
	}

	/**
	 * Extends the main period (type 0) with the sources it lacks. Sources of period at indices
	 * below the main period's current count are treated as already present and skipped. For
	 * example, a main period with 3 sources and an incoming one with 5 gets indices 3 and 4
	 * appended, while an incoming period with 3 or fewer adds nothing. Without a playlist, a main
	 * period or an argument, nothing happens.
	 */
	@Override
	public void addPeriod(Period period) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "13884")) {
			ipChange.ipc$dispatch("13884", new Object[]{this, period});
			return;
		}
		Period sourcePeriod = findPeriodByType(0);
		if (sourcePeriod != null && period != null) {
			List<Source> newPeriodSources = period.getSourceList();
			for (int i = sourcePeriod.getSourceList().size(); i < newPeriodSources.size(); i++) {
				Source source = newPeriodSources.get(i);
				logWithSessionId("addSource index:" + i + " " + source.toString());
				sourcePeriod.addSource(source);
			}
		}
	}
    /**
     * Position refresh frequency from setPositionFrequency. Values of 100 or more are sent as
     * uplayer_position_fresh_frequency times 1000, so 200 sends 200000. Smaller values send
     * nothing.
     */
    private int mPlayerStateCode;
    /**
     * Set through setLiveLoop by setPlayerMode. When true, it writes feed source mode 2 for
     * non-playable sources, overriding the 1 that player mode 1 writes.
     */
    private boolean feedSourceMode;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private volatile Surface mSurface;
    /**
     * Host domain map keyed ad_wifi_domain, ad_4g_domain, video_wifi_domain and video_4g_domain.
     * buildDomain fills it, setDomainStrategyAfterNetChangedM replaces it, stop() clears it, and
     * preparePlayer and setMidADDataSource read the cdn domains of each period from it.
     */
    private Map<String, String> adHeaders;
    /**
     * Last value passed to enableVoice. It is sent as the AudioMute option at prepare, and stop()
     * and release() reset it to 1.
     */
    private int audioMuteMode;

    /** 返回播放列表中第一个指定类型的 Period，没有则返回 null */
    private Period getPeriodByType(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14196")) {
            return (Period) change.ipc$dispatch("14196", new Object[]{this, Integer.valueOf(type)});
        }
        Playlist playlist = this.mPlaylist;
        if (playlist != null) {
            List<Period> periodList = playlist.getPeriodList();
            if (periodList != null) {
                for (Period period : periodList) {
                    if (period != null && period.getType() == type) {
                        return period;
                    }
                }
            }
        }
        return null;
    }


    /** 切换字幕 */
    @Override
    public void switchSubtitle(boolean enable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15440")) {
            change.ipc$dispatch("15440", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        // Forwarded only in playback state, which depends on currentState. Otherwise the request
        // is dropped, not queued.
        if (isInPlaybackState() && alixPlayer != null) {
            alixPlayer.switchSubtitle(enable);
        }
    }

    /**
     * Fills options with everything a fresh prepare needs. updateDecodeMode runs first because the
     * decode flag feeds both an option here and configureSuperResolution. Besides the map, it
     * pushes values into the player's local config center and calls enableVoice, so it does
     * nothing without a player. Where several branches write player_source, the last write wins.
     */
    private void buildPlayerOptions(NativeMap options, PlaybackStream source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14068")) {
            change.ipc$dispatch("14068", new Object[]{this, options, source});
        } else if (this.alixPlayer != null) {
            updateDecodeMode(source);
            if (DeviceUtil.isMultiChannelAudioSupported(this.mContext)) {
                options.put("audio_multi_channel_support", "1");
            }
            options.put("dump_file_path", this.mContext.getApplicationContext().getExternalCacheDir() + "/" + "dumpVideo");
            options.put("resolution_level", String.valueOf(source.getQuality()));
            options.put("source codec type", source.isH265() ? "2" : "1");
            options.put("source force hardware decode", this.decodeFlag ? "1" : "0");
            options.put("render_obtain_pixeldata", shouldObtainPixelData() ? "1" : "0");
            options.put("dolby stereo endpoint", this.optionMap.get(81));
            // For playable sources, the live type starts at 2 with pursue type 1 and at 1
            // otherwise. The stream's play mode can then overwrite it with 3 for RTP or 4 for
            // LHLS. ARTP and GRTN keep the value and add the native library directory. Other
            // sources send 0.
            if (this.videoInfoProvider.hasPlayableSource()) {
                if (this.mEnableSEI) {
                    PlayerLog.d(TAG, "enableSEI=" + this.mEnableSEI);
                    options.put("enable get laifeng live sei info", "1");
                }
                if (this.mPursueType == 1) {
                    options.put("datasource_live_type", "2");
                } else {
                    options.put("datasource_live_type", "1");
                }
                if (source.getPlayMode() != null) {
                    if (source.getPlayMode().equals(String.valueOf(FileFormat.RTP.getCode()))) {
                        options.put("datasource_live_type", "3");
                    } else if (source.getPlayMode().equals(String.valueOf(FileFormat.LHLS.getCode()))) {
                        options.put("datasource_live_type", "4");
                    } else if (source.getPlayMode().equals(String.valueOf(FileFormat.ARTP.getCode())) || source.getPlayMode().equals(String.valueOf(FileFormat.GRTN.getCode()))) {
                        options.put("artp_so_path", this.mContext.getApplicationInfo().nativeLibraryDir);
                    }
                }
                PlayerLog.d(TAG, "seiinterval=" + this.mSEIInterval);
                options.put("get_sei_interval_ms", String.valueOf(this.mSEIInterval));
            } else {
                options.put("datasource_live_type", "0");
            }
            if (this.videoInfoProvider.isPanorama()) {
                options.put("videoPanorama", "1");
            } else {
                options.put("videoPanorama", "0");
            }
            options.put("adPanorama", "0");

            configureSuperResolution(options);

            // The field's value is used here; below 100, the option is left out entirely.
            int positionFreshFrequency = this.mPlayerStateCode;
            if (positionFreshFrequency >= 100) {
                options.put("uplayer_position_fresh_frequency", String.valueOf(positionFreshFrequency * 1000));
            }
            // Sampling flag for adaptive speed. A v2 bucket list such as 1,3,5 is matched against
            // a digit taken from the device id. If that list is missing or malformed, the older
            // percentage config is used, where a non-numeric value counts as 0 and samples nobody.
            if (this.mContext != null) {
                String sampled;
                int[] parseIntList = parseIntList(OrangeConfigProxy.getInstance().getConfig(ConfigKeys.getNamespace(this.videoInfoProvider.hasPlayableSource()), "enabled_user_buckets_v2", null));
                if (parseIntList != null) {
                    sampled = checkCharIndexInList(UTDevice.getUtdid(this.mContext), parseIntList);
                    PlayerLog.d(TAG, "hitAdaptiveSpeedV2:" + sampled);
                } else {
                    sampled = OrangeConfigProxy.getInstance().getConfig(ConfigKeys.getNamespace(this.videoInfoProvider.hasPlayableSource()), "enabled_user_buckets", "0");
                    int ratio = 0;
                    try {
                        ratio = Integer.parseInt(sampled);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    sampled = checkCharIndexBelowRatio(UTDevice.getUtdid(this.mContext), ratio);
                    PlayerLog.d(TAG, "hitAdaptiveSpeed:" + sampled);
                }
                options.put("uplayer_adaptive_alix_sampled", sampled);
            }

            PlayerLog.d(LogTag.TAG_PLAYER, "preparePlayer ---> buffertime_before_play :" + this.bufferTimeBeforePlay + " / buffertime_playing :" + this.bufferTimePlaying);
            // Playable sources pass the live buffer times only when both are set. Other sources
            // always get a before-play buffer from config, defaulting to 10.
            if (this.videoInfoProvider.hasPlayableSource()) {
                if (!(TextUtils.isEmpty(this.bufferTimeBeforePlay) || TextUtils.isEmpty(this.bufferTimePlaying))) {
                    options.put("uplayer_buffertime_before_play", this.bufferTimeBeforePlay);
                    options.put("uplayer_buffertime_playing", this.bufferTimePlaying);
                }
            } else {
                options.put("uplayer_buffertime_before_play", OrangeConfigProxy.getInstance().getConfig("player_engine_buffer", "buffertime_before_play", "10"));
            }
            options.put("source_cronet_so_path", this.mCronetSoPath);
            options.put("fmp4_in_hls", source.getString("fmp4_in_hls", "0"));
            // AudioMute and enableVoice both use audioMuteMode, so the prepared player starts with
            // the mute state last requested.
            options.put("AudioMute", String.valueOf(this.audioMuteMode));
            this.alixPlayer.enableVoice(this.audioMuteMode);
            logSubtitleHeaders(options);
            // datasource_local_type is 0 for a plain stream, 1 for a SubtitledStream, and 2 for a
            // SubtitledStream that is being trialed.
            String dataSource = "0";
            if (source instanceof SubtitledStream) {
                SubtitledStream subtitledStream = (SubtitledStream) source;
                if (subtitledStream.isSubtitlesEnabled()) {
                    setAttachedSubtitlePath(options, subtitledStream.getFirstSubtitleUrl(), subtitledStream.getSecondSubtitleUrl());
                    clearPendingState();
                }
                if (this.videoInfoProvider.isTrialing()) {
                    options.put("player_source", "4");
                    dataSource = "2";
                } else {
                    options.put("player_source", "2");
                    dataSource = "1";
                }
                if ("1".equals(source.getString("downloadType"))) {
                    options.put("enable_new_cache", "1");
                }
            } else if (PlayerUtil.isSubtitleNone(this.videoInfoProvider.getSdkVideoInfo())) {
                // A plain stream gets the first subtitle of the SDK video info attached when
                // PlayerUtil.isSubtitleNone allows it.
                setAttachedSubtitle(options, this.videoInfoProvider.getSdkVideoInfo());
                clearPendingState();
            }
            options.put("datasource_local_type", dataSource);
            // For quality 99 or live streams, the dap option is 0 when PlayerUtil.hasDolbyEffect()
            // is true and 1 otherwise.
            if (source.getQuality() == 99 || source.isLive()) {
                options.put("dolby dap onoff", PlayerUtil.hasDolbyEffect() ? "0" : "1");
            }
            if (source.getDrmKey() != null) {
                options.put("source drm key", source.getDrmKey());
            }
            if (source.getDrmType() != null) {
                options.put("source drm type", source.getDrmType());
            }
            if (source.getDrmLicenseUri() != null) {
                options.put("drm_license_url", source.getDrmLicenseUri());
            }
            // player_source goes through several writes, and the last one wins. In order: 2 or 4
            // for a SubtitledStream, 3 for live, 8 for config playerSource 5, 7 for interactive
            // material, 5 with a start TS url, 9 for quality 57, 10 for quality 3, 8 for
            // playFirst, then 11 for push plays. For example, a live quality-57 play with
            // playFirst ends as 8.
            if (source.isLive()) {
                options.put("player_source", "3");
            }
            if (this.mPlayerConfig != null && "5".equals(this.mPlayerConfig.getExtras().getString("playerSource"))) {
                options.put("player_source", "8");
            }
            PlayVideoInfo playVideoInfo = this.videoInfoProvider.getPlayVideoInfo();
            if (playVideoInfo != null) {
                if (playVideoInfo.getBoolean("isInteractiveVideoMaterial", false)) {
                    options.put("player_source", "7");
                }
                String string = playVideoInfo.getString("start_TS_Parameters");
                if (!TextUtils.isEmpty(string)) {
                    options.put("start ts parameters", string);
                }

                String string2 = playVideoInfo.getString("start_TS_url");
                if (!TextUtils.isEmpty(string2)) {
                    options.put("start_TS_url", string2);
                    options.put("player_source", "5");

                    // With a start TS url, a language code that differs from min-lang marks
                    // langChange as minset in the play info.
                    String string3 = playVideoInfo.getString("min-lang");
                    if (!(TextUtils.isEmpty(playVideoInfo.getLanguageCode()) ||
                            playVideoInfo.getLanguageCode().equals(string3))) {

                        playVideoInfo.storeString("langChange", "minset");

                    }
                }
            }
            // 清晰度 57 或 3 时已设置过 player_source
            boolean isBufferLevelSet = false;
            if (source.getQuality() == 57) {
                options.put("player_source", "9");
                isBufferLevelSet = true;
            }
            if (source.getQuality() == 3) {
                options.put("player_source", "10");
                isBufferLevelSet = true;
            }
            if (playVideoInfo.getBoolean("playFirst", false)) {
                options.put("player_source", "8");
            }

            // Push plays with the pugv option on and the buffer config not set to 0 switch
            // player_source to 11. When quality 57 or 3 has already set it, enable_quality_buffer
            // set to 1 keeps 9 or 10 instead.
            if (AppUtils.isPushType(playVideoInfo.getString("playMode", ""))
                    && playVideoInfo.getBoolean("enablePugvOpt", true)
                    && !"0".equals(OrangeConfigProxy.getInstance().getConfig("middle_play_config", "enable_pugv_buffer", "1"))) {
                if(isBufferLevelSet)
                {
                	// 如果打开改分辨率预加载配置就不预加载
                	if(!"1".equals(OrangeConfigProxy.getInstance().getConfig("middle_play_config", "enable_quality_buffer", "")))
                		options.put("player_source", "11");
                }
                else
                	options.put("player_source", "11");
            }

            String preplayLimitTime = playVideoInfo.getString("preplay limit time");
            if(!TextUtils.isEmpty(preplayLimitTime)) {
                options.put("preplay limit time", preplayLimitTime);
            }
            String pauseLimitTime = playVideoInfo.getString("pause limit time");
            if(!TextUtils.isEmpty(pauseLimitTime)) {
                options.put("pause limit time", pauseLimitTime);
            }
            String playWithoutSurface = playVideoInfo.getString("play without surface");
            if(!TextUtils.isEmpty(playWithoutSurface)) {
                options.put("play without surface", playWithoutSurface);
            }
            if (source.isDolbyVision()) {
                if (this.videoInfoProvider.getSdkVideoInfo() != null){
                    options.put("tc config path", this.videoInfoProvider.getSdkVideoInfo().streamTag);
                }
            }

            // The network type goes to both the local config center and is_wifi. Type 1 gives 0
            // with is_wifi 1, types 2 and 3 give 1, type 4 gives 2, and anything else gives -1.
            // setPlaybackParam key 982 writes the same config key.
            switch (PlayerUtil.getNetworkType(this.mContext)) {
                case 1:
                    this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "network_type", "0");
                    options.put("is_wifi", "1");
                    break;
                case 2:
                case 3:
                    this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "network_type", "1");
                    options.put("is_wifi", "0");
                    break;
                case 4:
                    this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "network_type", "2");
                    options.put("is_wifi", "0");
                    break;
                default:
                    this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "network_type", "-1");
                    options.put("is_wifi", "0");
                    break;
            }

            // Screen size is reported without orientation. A 1080 by 2340 screen gives long_px
            // 2340 and short_px 1080 either way. Zero or negative metrics skip it.
            if (this.mContext != null) {
                Display defaultDisplay = ((WindowManager) this.mContext.getSystemService("window")).getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                if (width > 0 && height > 0) {
                    int longSide = width > height ? width : height;
                    int shortSide = width > height ? height : width;
                    this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "long_px", "" + longSide);
                    this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "short_px", "" + shortSide);
                }
            }

            if (this.videoInfoProvider.isAudio()) {
                options.put("no_need_surface", "1");
            } else {
                options.put("no_need_surface", "0");
            }

            // The start gear config is reset to -1 on every prepare before the optional set, so a
            // value from an earlier play does not linger. A level of 0 means no start gear.
            int autoClarityStartLevel = this.videoInfoProvider.getAutoClarityStartLevel();
            this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "uplayer_ups_start_gear", "-1");
            if (autoClarityStartLevel != 0) {
                String startLevel = String.valueOf(autoClarityStartLevel);
                options.put("uplayer ups start gear", startLevel);
                this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "uplayer_ups_start_gear", startLevel);
                logWithSessionId("set uplayer_ups_start_gear: " + autoClarityStartLevel);
            }

            // For non-playable sources, player mode 1 writes feed source mode 1, and
            // feedSourceMode then overrides it with 2.
            if (!this.videoInfoProvider.hasPlayableSource()) {
                if (this.mPlayerConfig.getPlayerMode() == 1) {
                    options.put("feed source mode", "1");
                }
                if (this.feedSourceMode) {
                    options.put("feed source mode", "2");
                }
            }

            // Domains are built only when the SDK info carries a domain config. They land in
            // adHeaders, which preparePlayer reads for the cdn options of each period.
            updateNetCostConfig(options, this.videoInfoProvider.getPlayVideoInfo());
            if (!(this.videoInfoProvider.getSdkVideoInfo() == null || this.videoInfoProvider.getSdkVideoInfo().getDomainConfig() == null)) {
                buildDomain(this.adHeaders, source);
            }
            addPlayHeaders(options, source);
            if (!(this.videoInfoProvider == null || this.videoInfoProvider.getPlayVideoInfo() == null)) {
                this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "ABRResPref4G", this.videoInfoProvider.getPlayVideoInfo().getString("ABRResPref4G", "0"));
                if (this.videoInfoProvider.getPlayVideoInfo().getBoolean("accStart", false)) {
                    options.put("source start accurate flag", "1");
                }
            }
            Watermark findMidAdWatermark = findMidAdWatermark();
            if (findMidAdWatermark != null) {
                this.videoInfoProvider.getPlayVideoInfo().putTag("watermark_20", findMidAdWatermark);
            }
            // A fast TS point that is empty or not all digits counts as 0. The stream length is
            // multiplied by 1000 before the call. The result overwrites any start ts parameters
            // set above.
            if (source.hasFastTs()) {
                String string4 = source.getString("fastTsPoint");
                options.put("start ts parameters", PlaylistUtil.buildStartTsParameters(TextUtils.isEmpty(string4) || !TextUtils.isDigitsOnly(string4) ? 0L : Long.parseLong(string4), source.getFpSeconds(), source.getStreamType(), 1000L * source.getLength(), ""));
            }
        }
    }
    /**
     * When it is set at prepare time, prepareMidAD runs once and the field is cleared.
     */
    private String mAdUrl = null;
    /**
     * Loop flag from setLoopPlay, applied after each prepareAsync.
     */
    private boolean isLoopPlay;
    /**
     * Stored by setLaifengTSMode and applied again after each prepareAsync. release() resets it to
     * -1.
     */
    private int laifengTsMode;

    /**
     * Runs on the handler thread for code 5. It checks the playlist and stream, gets or creates
     * the player, and adds render middleware. It builds one options map for every main period and
     * a small map for each other period, sets the data source and display, and calls prepareAsync.
     * Each detected failure is reported with postError and ends the method early.
     */
    protected void preparePlayer(Playlist playlist) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"14718")) {
            ipChange.ipc$dispatch("14718", new Object[]{this, playlist});
            return;
        }
        if (playlist == null) {
            logWithSessionId("当前playlist为null");
            postError(null, 1006, 28001, "当前playlist为null");
            return;
        }

        PlayerLog.beginTrace("BaseMediaPlayer-preparePlayer");
        PlayerLog.beginTrace("MediaPlayerProxyCreate");

        if (playTimeTrack != null) {
            playTimeTrack.onPreparePlayerStart();
            playTimeTrack.addTrace("prepareStart");
        }

        mVideoWidth = 0;

        PlayerLog.endTrace("MediaPlayerProxyCreate");

        PlayerLog.beginTrace("ConfigSet");
        // The stream comes from the playlist's bitStream tag, otherwise from the provider's play
        // source. With neither, error 1006 with arg1 28001 is reported.
        PlaybackStream useVideoStream2 = (PlaybackStream) playlist.getTag("bitStream");
        if (useVideoStream2 == null) {
            useVideoStream2 = videoInfoProvider.getPlaySource();
        }
        if (useVideoStream2 == null) {
            logWithSessionId("[ErrorLog]当前bitStream为null isCache:" + videoInfoProvider.isCached());
            postError(null, 1006, 28001, "当前bitStream为空");
            return;
        }

        // A player is set up only when none exists: taken from AlixPlayerManager in pool mode, or
        // newly built otherwise. Both paths register the same inner listeners, so a pooled player
        // reports into this object.
        if (alixPlayer == null) {
            if(mIsHistoryEnabled){
                PlayVideoInfo playVideoInfo = videoInfoProvider.getPlayVideoInfo();
                if(playVideoInfo == null){
                    com.youku.player.util.PlayerLog.e("playVideoInfo is null");
                    return;
                }
                String playerId;
                // The pool key is the playerId extra, otherwise the vid, otherwise the current
                // time in ms.
                if(!TextUtils.isEmpty(playVideoInfo.getString("playerId"))){
                    playerId = playVideoInfo.getString("playerId");
                }else if (!TextUtils.isEmpty(getVideoInfo().getVid())){
                    playerId = getVideoInfo().getVid();
                }else {
                    playerId = String.valueOf(System.currentTimeMillis());
                }
                boolean isseamless = playVideoInfo.getBoolean("isseamless", false);

                AlixPlayerLog.log("BaseMediaPlayer2:" + hashCode() + "get alixplayer");
                this.alixPlayer = AlixPlayerManager.getInstance(mContext).getAlixPlayer(playerId,isseamless);
                // A player reused from the pool is flagged in the play info as isReuseFromPool.
                if(alixPlayer.isReuse()){
                    playVideoInfo.putBoolean("isReuseFromPool",true);
                }
                if(mConfigCenter != null) {
                    alixPlayer.setConfigCenter(mConfigCenter);
                }
                ((AlixPlayer) alixPlayer).setOnLocalConfigCenterListener(localConfigListener);
                alixPlayer.addOnPlayerStateListener(this.mInnerOnStateChangeListener);
                alixPlayer.addOnAdEventListener(this.mInnerOnAdEventListener);
                alixPlayer.addOnSeekCompleteListener(this.mInnerOnSeekCompleteListener);
                alixPlayer.addOnQualityChangeListener(this.mInnerOnQualityChangeListener);
                alixPlayer.addOnInfoListener(this.mInnerOnInfoListener);
                alixPlayer.addOnVideoSizeChangedListener(this.mInnerVideoSizeChangedListener);
                alixPlayer.setOnCurrentPostionChangeListener(this.mInnerCurrentPositionListener);
                ((AlixPlayer) alixPlayer).setOnPlayerP2PListener(p2pListener);
                ((AlixPlayer)alixPlayer).setOnPlayerHostUpdateListener(hostListener);
                // A pooled player that is not idle is only logged; it is used as it is.
                if(alixPlayer.getCurrentState() == IAlixPlayer.State.STATE_IDLE){
                    TLogUtil.logState(alixPlayer+" 被创建，并进入State.Idle状态");
                }else{
                    isInactiveState(alixPlayer.getCurrentState());
                }
            }else{
                this.alixPlayer = new AlixPlayer(mContext);
                if(mConfigCenter != null) {
                    alixPlayer.setConfigCenter(mConfigCenter);
                }
                ((AlixPlayer) alixPlayer).setOnLocalConfigCenterListener(localConfigListener);
                alixPlayer.addOnPlayerStateListener(this.mInnerOnStateChangeListener);
                alixPlayer.addOnAdEventListener(this.mInnerOnAdEventListener);
                alixPlayer.addOnSeekCompleteListener(this.mInnerOnSeekCompleteListener);
                alixPlayer.addOnQualityChangeListener(this.mInnerOnQualityChangeListener);
                alixPlayer.addOnInfoListener(this.mInnerOnInfoListener);
                alixPlayer.addOnVideoSizeChangedListener(this.mInnerVideoSizeChangedListener);
                alixPlayer.setOnCurrentPostionChangeListener(this.mInnerCurrentPositionListener);
                ((AlixPlayer) alixPlayer).setOnPlayerP2PListener(p2pListener);
                ((AlixPlayer) alixPlayer).setOnPlayerHostUpdateListener(hostListener);
            }
        }

        // A stream play config or a RETARGET video feature adds an empty YRenderMiddleware. The
        // ext middleware depends on the device bucket. Failures here are printed and prepare
        // carries on.
        try {
            if(useVideoStream2.getPlayConf() != null) {
                TLogUtil.playLog("init renderMiddleware for playconf");
                initEmptyYRenderMiddleware();
            } else {
                if (videoInfoProvider.getSdkVideoInfo() != null
                        && videoInfoProvider.getSdkVideoInfo().getVideoInfo() != null
                        && videoInfoProvider.getSdkVideoInfo().getVideoInfo().getDvd() != null
                        && videoInfoProvider.getSdkVideoInfo().getVideoInfo().getDvd().video_features != null) {

                    String[] video_features = videoInfoProvider.getSdkVideoInfo().getVideoInfo().getDvd().video_features;
                    if (video_features == null || video_features.length == 0) {
                    } else if (Arrays.asList(video_features).contains("RETARGET")) {
                        TLogUtil.playLog("init renderMiddleware PICK");
                        initEmptyYRenderMiddleware();
                    }
                }
            }

            if (useExtRenderMiddleware()) {
                initExtRenderMiddleware();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One map serves every main period, so options written after buildPlayerOptions, such as
        // the dump keys and the host strategy, reach all of them.
        NativeMap sExtra = new NativeMap();
        buildPlayerOptions(sExtra, useVideoStream2);

        /**
         * start dump video
         * */
        {
            PlayVideoInfo playVideoInfo = videoInfoProvider.getPlayVideoInfo();
            if (playVideoInfo != null) {
                // Video dumping turns on when the play asks for it with dumpVideo 1 or config
                // dumps always. The size limit defaults to 10.
                boolean isVideoDumpAlways = "1".equals(ConfigFetcher.getInstance().getConfig("player_strategy", "video_dump_always", "0"));
                String dumpVideo = playVideoInfo.getString("dumpVideo");
                if ("1".equals(dumpVideo) || isVideoDumpAlways) {
                    String enableDumpSize = ConfigFetcher.getInstance().getConfig("player_strategy", "enable_dump_size","10");
                    String videoDumpVid = videoInfoProvider.getVid();
                    sExtra.put("enable_dump_size", enableDumpSize);
                    sExtra.put("video_dump_vid", videoDumpVid);
                }
            }
        }
        /**
         *end dump video
         * */

        PlayerLog.endTrace("ConfigSet");
        try {
            // An empty period list is an error, the same as a null playlist. mPlaylist is assigned
            // only after this check passes.
            if (playlist != null && playlist.getPeriodList().size() != 0) {
                mPlaylist = playlist;
                TLogUtil.playLog("设置播放地址-->");
                List<Period> periodList = playlist.getPeriodList();
                String isNewCdnConfig = hasDomainController() ? "1" : "0";
                for (int i = 0; i < periodList.size(); i++) {
                    Period period = periodList.get(i);
                    // Feature flags are cleared on every period. Main periods (type 0) get the
                    // shared map with the video cdn domains. Other periods get a fresh map with
                    // the ad domains and player_source 1.
                    period.setFeatureFlags(0L);
                    sExtra.put("isUseNewHostStrategy",isNewCdnConfig);
                    if (period.getType() == 0) {
                        if (adHeaders != null && adHeaders.size() > 0) {
                            sExtra.put("cdn_wifi_domain", adHeaders.get("video_wifi_domain"));
                            sExtra.put("cdn_4g_domain", adHeaders.get("video_4g_domain"));
                        }
                        period.setHeader(sExtra);
                        if (useVideoStream2.getDrmKey() != null) {
                            period.setDrmKey(useVideoStream2.getDrmKey());
                        }
                    } else {
                        NativeMap sAdExtra = new NativeMap();
                        if (adHeaders != null && adHeaders.size() > 0) {
                            sAdExtra.put("isUseNewHostStrategy",isNewCdnConfig);
                            sAdExtra.put("cdn_wifi_domain", adHeaders.get("ad_wifi_domain"));
                            sAdExtra.put("cdn_4g_domain", adHeaders.get("ad_4g_domain"));
                        }
                        sAdExtra.put("player_source", "1");
                        period.setHeader(sAdExtra);
                    }
                }
                logPlaylist(videoInfoProvider.getPlayVideoInfo().getUniqueKey(), mPlaylist);

				String language = videoInfoProvider.getLanguage();
				String quality = String.valueOf(videoInfoProvider.getQuality());
				// The data source key joins vid, language and quality: vid abc, language en and
				// quality 2 give abcen2. In player modes 1 and 2 it is the vid alone.
				String key = videoInfoProvider.getVid()+language+quality;

                if (mPlayerConfig.getPlayerMode() == 1 || mPlayerConfig.getPlayerMode() == 2) {
                    key = videoInfoProvider.getVid();
                }

				VidPlaylist vidSource = new VidPlaylist(playlist, key);

                ((AlixPlayer) alixPlayer).putString("tlogSession", videoInfoProvider.getPlayVideoInfo().getUniqueKey());

                alixPlayer.setDataSource(vidSource);
                PlayerLog.beginTrace("setDataSourceMidAd");
                PlayerLog.endTrace("setDataSourceMidAd");
                PlayerLog.beginTrace("setDataSource");
                PlayerLog.endTrace("setDataSource");
                if (playTimeTrack != null) playTimeTrack.onSetDatasourceDone();

                // Post-video periods are added after setDataSource, using the values from
                // setAfterVideoUrl.
                addPostAd();

                if (playTimeTrack != null) {
                    playTimeTrack.onPreparePlayerDone();
                    playTimeTrack.addTrace("setDatasourceDone");
                }

                com.youku.player.util.PlayerLog.d(LogTag.TAG_PLAYER, "prepareplayer current thread " + android.os.Process.myTid());
                // A texture Surface takes priority over a SurfaceHolder. With neither, prepare
                // goes on without a display, and surface callbacks may attach one later.
                if (surface != null) {
                    putTimestamp("setDisplayTs", System.currentTimeMillis());
                    if (playTimeTrack != null) playTimeTrack.addTrace("setDisplay");
                    alixPlayer.setDisplay(surface);
                } else if (mSurfaceHolder != null) {
                    putTimestamp("setDisplayTs", System.currentTimeMillis());
                    if (playTimeTrack != null) playTimeTrack.addTrace("setDisplay");
                    alixPlayer.setDisplay(mSurfaceHolder.getSurface());
                }

                PlayerLog.beginTrace("prepareAsync");
                putTimestamp("playerPrepareTs", System.currentTimeMillis());
                alixPlayer.prepareAsync();
                if (playTimeTrack != null) {
                    playTimeTrack.addTrace("prepareAsync");
                }
                // Cut mode, TS mode and loop are applied after prepareAsync, from values stored by
                // earlier setters.
                if (mGestureInfo != null && mGestureInfo.mode != -1) {
                    alixPlayer.setVideoRendCutMode(mGestureInfo.mode, mGestureInfo.cutStart, mGestureInfo.cutEnd);
                }
                alixPlayer.setLaifengTSMode(laifengTsMode);
                alixPlayer.setIsLoopPlay(isLoopPlay);
                PlayerLog.endTrace("prepareAsync");

                if (mAdUrl != null) {
                    prepareMidAD();
                    mAdUrl = null;
                }
                currentState = STATE.PREPARE;

            } else {
                com.youku.player.util.PlayerLog.e(LogTag.TAG_PLAYER, "设置播放地址--> null");
                logWithSessionId("[ErrorLog]设置播放地址--> null");
                postError(null, 1006, 28001, "设置播放地址为空");
                return;
            }
        } catch (Exception e) {
            // Any exception from the steps inside this try becomes error 1002 with arg1 1 and the
            // exception message.
            TLogUtil.playLog("MEDIA_ERROR_UNKNOWN:" + Log.getStackTraceString(e));
            postError(null, 1002, 1, e.getMessage());
        }
        PlayerLog.endTrace("BaseMediaPlayer-preparePlayer");
    }

    /**
     * Returns the first watermark of type 20. A missing SDK info or watermark array ends in the
     * catch and returns null.
     */
    private Watermark findMidAdWatermark() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"14448")) {
            return (Watermark)ipChange.ipc$dispatch("14448", new Object[]{this});
        }

        try {
            Watermark[] watermarks = videoInfoProvider.getSdkVideoInfo().getWatermarks();
            for (Watermark watermark : watermarks) {
                if (watermark.type == 20) {
                    return watermark;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the start time, then each period's type, headers and sources, to the session log,
     * tagged with the player's current state. Nothing is logged without a player.
     */
    private void logPlaylist(String traceId, Playlist playlist){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"14721")){
            ipChange.ipc$dispatch("14721", new Object[]{this,traceId,playlist});
            return;
        }
        if(alixPlayer == null){
            return;
        }
        IAlixPlayer.State playerState = alixPlayer.getCurrentState();
        TLogUtil.logWithState(traceId,playerState.toString(),"startTime="+playlist.getTag("startTime")+"\n");
        List<Period> periodList = playlist.getPeriodList();
        for(int i=0;i< periodList.size();++i){
            Period period = periodList.get(i);
            TLogUtil.logWithState(traceId,playerState.toString(),"period index=" + i + " type=" + period.getType() + "\n");
            TLogUtil.logWithState(traceId,playerState.toString(),"header:"+period.getAllHeaders()+"\n");
            List<Source> sourceList = period.getSourceList();
            for(int j=0;j<sourceList.size();++j){
                Source source = sourceList.get(j);
                TLogUtil.logWithState(traceId,playerState.toString(),"source index=" + j + " " + source + "\n");
            }
        }
    }

    /**
     * Puts the stream-related player options into the given map.
     */
    public void addPlayHeaders(NativeMap sExtra, PlaybackStream bitStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13980")) {
            ipChange.ipc$dispatch("13980", new Object[]{this, sExtra, bitStream});
            return;
        }

        if(alixPlayer == null){
            return ;
        }

        // Sei process flags: the smart tile value, when enabled and numeric, is ORed with
        // sei_process_flag from the SEI config of the stream's audio language, so 1 OR 4 gives 5.
        // The option is written only when the result is non-zero and the SEI parser is on.
        // Unparsable inputs count as 0.
        int flags = 0;
        if (videoInfoProvider.getSmartTile() != null && PlayerConfigFlags.isSmartTileEnabled()) {
            int smart = 0;
            try {
                smart = Integer.parseInt(videoInfoProvider.getSmartTile());
            } catch (Exception e) {
            }
            flags |= smart;
        }

        {
            Sei seiTmp = videoInfoProvider.getSei(bitStream.getAudioLang());
            if (seiTmp != null && seiTmp.position != null && !TextUtils.isEmpty(seiTmp.position.textBot)) {
                sExtra.put("subtitle_bottom_ratio", seiTmp.position.textBot);
            }

            int mFlags = 0;
            if (seiTmp != null && !TextUtils.isEmpty(seiTmp.config)){
                try {
                    JSONObject seiConfig = JSON.parseObject(seiTmp.config);
                    if (seiConfig != null) {
                        mFlags = seiConfig.getIntValue("sei_process_flag");
                    }
                } catch (Exception e) {
                }
            }

            flags = flags | mFlags;
            if (flags != 0 && PlayerConfigFlags.isSeiParserEnabled()) {
                sExtra.put("source enable yksei process", String.valueOf(flags));
            }
        }

        // The UPS request type and time go into the local config center when the video info has
        // UPS data.
        if(videoInfoProvider.getSdkVideoInfo() != null){
            VideoInfo videoInfo = videoInfoProvider.getSdkVideoInfo().getVideoInfo();
            if(videoInfo != null && videoInfo.getUps() != null){
                String preloadInfo = videoInfoProvider.getPlayVideoInfo().getString("preloadInfo", null);
                alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "uplayer_ups_req_type", preloadInfo);
                alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "uplayer_ups_req_time", videoInfo.getUps().client_ts+"");
            }
        }

        // HDR mode 3 with app post-processing disabled sets render type 1.
        if (bitStream.getHdrMode() == 3 && PlayerConfigFlags.isAppPostProcessingDisabled()) {
            sExtra.put("render type", "1");
        }
        
        if (!TextUtils.isEmpty(bitStream.getDrmCert())){
            sExtra.put("sixdof_cfg_path", bitStream.getDrmCert());
        }
        
        String sixdof_degrade_mode = videoInfoProvider.getDegradeMode();
        sExtra.put("dof_degrade_mode", sixdof_degrade_mode);

        Log.d(TAG, "PlayerService dof_degrade_mode = " + sixdof_degrade_mode);
        addSixDofHeaders(sExtra);
    }

    /**
     * Applies only to free-view videos. The max buffer size is sent unless config leaves it at -1,
     * and the downloader header gets speedup. For a dof_auto stream with open_abr 1, each stream
     * whose type contains one of three level markers adds its config, width and height. Streams
     * missing a cert or type are skipped, and other streams are only logged.
     */
    private void addSixDofHeaders(NativeMap sExtra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13959")) {
            ipChange.ipc$dispatch("13959", new Object[]{this, sExtra});
            return;
        }
        if (videoInfoProvider != null
                && videoInfoProvider.getSdkVideoInfo() != null
                && FreeViewChecker.isFreeView(videoInfoProvider.getSdkVideoInfo())) {
            PlaybackStream currentStream = videoInfoProvider.getSdkVideoInfo().getCurrentBitStream();
            String strSpeMaxSize = OrangeConfigProxy.getInstance().getConfig("fvv_config", "spe_stream_max_buffer_size", "-1");
            if(!"-1".equalsIgnoreCase(strSpeMaxSize)){
                sExtra.put("spe_stream_max_buffer_size", strSpeMaxSize);
                Log.d(TAG, "builder 6dof header [spe_stream_max_buffer_size] = [" + strSpeMaxSize + "]");
            }
            String openAbr = OrangeConfigProxy.getInstance().getConfig("fvv_config", "open_abr", "1");
            addDofDownloaderHeader(sExtra);
            if ( currentStream == null
                    || !"dof_auto".equalsIgnoreCase(currentStream.getStreamType()) || !"1".equalsIgnoreCase(openAbr)) {
                return;
            }

            List<PlaybackStream> sixDofList = videoInfoProvider.getSdkVideoInfo().getBitStreams();
            if(null == sixDofList) { return;}
            for(PlaybackStream stream : sixDofList) {
                if(stream == null || TextUtils.isEmpty(stream.getDrmCert()) || TextUtils.isEmpty(stream.getStreamType()) ) {
                    continue;
                }
                if (stream.getStreamType().contains("hls5hd_6dof_")) {
                    sExtra.put("sixdof_hd_config", stream.getDrmCert());
                    sExtra.put("sixdof_hd_width", "" + stream.getWidth());
                    sExtra.put("sixdof_hd_height", "" + stream.getHeight());
                } else if (stream.getStreamType().contains("hls5hd2_6dof_")) {
                    sExtra.put("sixdof_hd2_config", stream.getDrmCert());
                    sExtra.put("sixdof_hd2_width", "" + stream.getWidth());
                    sExtra.put("sixdof_hd2_height", "" + stream.getHeight());
                } else if (stream.getStreamType().contains("hls5hd3_6dof_")) {
                    sExtra.put("sixdof_hd3_config", stream.getDrmCert());
                    sExtra.put("sixdof_hd3_width", "" + stream.getWidth());
                    sExtra.put("sixdof_hd3_height", "" + stream.getHeight());
                }
                Log.d(TAG, "builder 6dof header [" + stream.getStreamType() + "]");
            }
        }
    }
    /**
     * Appends speedup:1 to the downloader header, with an & before it when needed. For example,
     * a:b becomes a:b&speedup:1, a:b& becomes a:b&speedup:1, and a missing header becomes
     * speedup:1.
     */
    private void addDofDownloaderHeader(NativeMap sExtra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13951")) {
            ipChange.ipc$dispatch("13951", new Object[]{this, sExtra});
            return;
        }
        if (FreeViewConfig.isSpeedupEnabled()) {
            String httpHeader = sExtra.get("downloader_http_header");
            if(httpHeader == null) httpHeader = "";
            StringBuilder stringBuilder = new StringBuilder(httpHeader);
            if (!TextUtils.isEmpty(httpHeader))
            {
                boolean isSpliterPresent = httpHeader.endsWith("&");
                if (!isSpliterPresent)
                {
                    stringBuilder.append("&");
                }
            }
            stringBuilder.append("speedup");
            stringBuilder.append(":1");
            sExtra.put("downloader_http_header", stringBuilder.toString());
            Log.d(TAG, "buildDofDownloaderHeader :" + stringBuilder.toString());
        }
    }
    /**
     * Post-video url from setAfterVideoUrl. addPostAd uses it when it is non-empty, and stop and
     * release blank it.
     */
    private String afterVideoUrl = null;
    private double afterVideoTime;
    private int afterVideoType;
    private String defaultFontFilePath;

    /**
     * 插入开始或者结束广告
     */
    @Override
    public void addPostAdUrl(String postAdUrl, double duration, int afterAdType, boolean needInitTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13888")) {
            ipChange.ipc$dispatch("13888", new Object[]{this, postAdUrl, new Double(duration), new Integer(afterAdType), new Boolean(needInitTime)});
        } else if (alixPlayer == null) {
        } else {
            // needInitTime picks type 5, otherwise 4. afterAdType becomes the period start time,
            // and the duration is truncated, so 15.9 gives 15. The call is dropped without a
            // player.
            Period period = new Period();
            if (needInitTime) {
                period.setType(5);
            } else {
                period.setType(4);
            }
            period.setStartTime(afterAdType);
            Source source = new Source(postAdUrl);
            source.setDuration((int) duration);
            period.addSource(source);
            alixPlayer.addPostAd(period);
        }
    }

    /**
     * 设置字库文件路径，可以设置是其他语种的字体库文件。
     */
    @Override
    public void setDefaultFontFilePath(String fontFilePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14825")) {
            ipChange.ipc$dispatch("14825", new Object[]{this, fontFilePath});
            return;
        }
        defaultFontFilePath = fontFilePath;
    }

    @Override
    public void setPositionFrequency(int frequency) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14981")) {
            ipChange.ipc$dispatch("14981", new Object[]{this, new Integer(frequency)});
        } else {
            mPlayerStateCode = frequency;
        }
    }

    /**
     * Only logs, on the handler thread; it builds and sends nothing.
     */
    @Override
    public void getUrlOnly() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14210")) {
            ipChange.ipc$dispatch("14210", new Object[]{this});
            return;
        }
        PlayerLog.e(TAG, "BaseMediaPlayer2 getUrlOnly");
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12868")) {
                        ipChange.ipc$dispatch("12868", new Object[]{this});
                        return;
                    }
                    PlayerLog.e(BaseMediaPlayer2.TAG, "BaseMediaPlayer2 getUrlOnly() - got dataSource");
                }
            });
        }
    }

    /**
     * Splits name=value pairs on ';', then splits each pair on its first '=' only, so values may
     * contain '='. For example, url=a?b=c;queryType=x gives url a?b=c and queryType x. Pairs
     * without '=' are skipped, and an empty string gives an empty map.
     */
    private Map<String, String> parse(String header) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14675")) {
            return (Map) ipChange.ipc$dispatch("14675", new Object[]{this, header});
        }
        HashMap params = new HashMap();
        if (TextUtils.isEmpty(header)) {
            return params;
        }
        for (String pair : header.split(";")) {
            String[] split = pair.split("=", 2);
            if (split.length == 2) {
                params.put(split[0], split[1]);
            }
        }
        return params;
    }

    /**
     * Runs each queued code on the handler thread, one at a time in queue order, so these steps
     * never overlap. Codes 15 and 16 write their result into the same Message the caller holds,
     * then open globalInfoCondition to wake that caller.
     */
    private void dispatchMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14486")) {
            ipChange.ipc$dispatch("14486", new Object[]{this, msg});
            return;
        }
        switch (msg.what) {
            case 0:
                startInternal();
                return;
            case 1:
                internalRelease2();
                return;
            case 2:
                internalSeekTo(msg.arg1, msg.arg2);
                return;
            case 3:
                internalPause();
                return;
            case 4:
                internalStop2();
            case 14:
                skipAdInternal(msg.arg1);
                return;
            case 5:
                preparePlayer((Playlist) msg.obj);
                return;
            case 6:
                internalSwitchDataSource((PlaylistRequest) msg.obj);
                return;
            case 7:
                buildPlaylist();
                return;
            case 8:
                internalPreload((PreloadRequest) msg.obj);
                return;
            case 10:
                internalBackPause();
                return;
            case 11:
                play();
                return;
            case 12:
                setPlayerParam(msg.arg1, String.valueOf(msg.obj));
                return;
            case 13:
                switchDataSource2((PlaylistRequest) msg.obj);
                return;
            case 15:
                msg.obj = getPlayerInfo(msg.arg1);
                globalInfoCondition.open();
                return;
            case 16:
                msg.obj = getGlobalInfoDirect(msg.arg1);
                globalInfoCondition.open();
                return;
            case 17:
                scheduleNetworkScoreUpdate();
                return;
            case 18:
                backPauseToStop();
                return;
            default:
                return;
        }
    }

    /**
     * Live switch for code 13. It builds a small options map, puts it on the first period, and
     * calls switchLiveDataSource with the stream's m3u8 url. player_source is always 3 here.
     * Subtitles are attached when PlayerUtil.showSubtitleForStream allows. Any exception is
     * swallowed, and the playlist must have at least one period.
     */
    private void switchDataSource2(PlaylistRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14526")) {
            ipChange.ipc$dispatch("14526", new Object[]{this, request});
            return;
        }
        Playlist playlist = request.playlist;
        PlaybackStream dataSource = request.dataSource;
        NativeMap map = new NativeMap();
        try {
            if (alixPlayer == null) {
                return;
            }
            SdkVideoInfo sdkVideoInfo = videoInfoProvider.getSdkVideoInfo();
            if (sdkVideoInfo == null) {
                logWithSessionId("internalSwitchDataSource sdkVideoInfo == null");
            }
            map.put("resolution_level", String.valueOf(dataSource.getQuality()));
            map.put("source codec type", dataSource.isH265() ? "2" : "1");
            map.put("source force hardware decode", decodeFlag ? "1" : "0");
            map.put("dolby stereo endpoint", optionMap.get(81));
            if (!TextUtils.isEmpty(bufferTimeBeforePlay) && !TextUtils.isEmpty(bufferTimePlaying)) {
                map.put("uplayer_buffertime_before_play", bufferTimeBeforePlay);
                map.put("uplayer_buffertime_playing", bufferTimePlaying);
            }
            map.put("dolby dap onoff", PlayerUtil.hasDolbyEffect() ? "0" : "1");
            map.put("player_source", "3");
            if (dataSource.getDrmKey() != null) {
                map.put("source drm key", dataSource.getDrmKey());
            }
            if (PlayerUtil.showSubtitleForStream(dataSource, sdkVideoInfo)) {
                logSubtitleHeaders(map);
                setAttachedSubtitlePath(map, sdkVideoInfo.getFirstSubtitleUrl(), sdkVideoInfo.getSecondSubtitleUrl());
            }
            if (mEnableSEI) {
                PlayerLog.d(TAG, "enableSEI=" + mEnableSEI);
                map.put("enable get laifeng live sei info", "1");
            }
            if (mPursueType == 1) {
                map.put("datasource_live_type", "2");
            } else {
                map.put("datasource_live_type", "1");
            }
            updateNetCostConfig(map, videoInfoProvider.getPlayVideoInfo());
            ((Period) playlist.getPeriodList().get(0)).setHeader(map);
            LivePlaylistSource liveSource = new LivePlaylistSource(playlist, dataSource.getM3u8Url());
            ((AlixPlayer) alixPlayer).switchLiveDataSource(liveSource);
        } catch (Exception e) {
        }
    }

    /**
     * Code 7 on the handler thread. It builds the playlist first. It then gives up if a release or
     * stop is queued, or if state is already PREPARE, so two requests do not prepare twice.
     * Otherwise it sets PREPARE and queues code 5 with the playlist, which may be null.
     */
    private void buildPlaylist() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14516")) {
            ipChange.ipc$dispatch("14516", new Object[]{this});
            return;
        }
        PlayerLog2.playLog("buildPlaylist");
        logWithSessionId("buildPlaylist");
        Playlist playlist = getPlaylist();
        if (mHandler != null) {
            if (!mHandler.hasMessages(1) && !mHandler.hasMessages(4)) {
                if (state == STATE.PREPARE) {
                    return;
                }
                state = STATE.PREPARE;
                mHandler.sendMessage(mHandler.obtainMessage(5, playlist));
            } else {
                PlayerLog.e(TAG, "mHandler has release message, return");
            }
        }
    }

    /**
     * True when the SDK video info carries a non-empty domain controller. preparePlayer sends this
     * as isUseNewHostStrategy.
     */
    private boolean hasDomainController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14597")) {
            return ((Boolean) ipChange.ipc$dispatch("14597", new Object[]{this})).booleanValue();
        }
        SdkVideoInfo sdkVideoInfo = videoInfoProvider.getSdkVideoInfo();
        if (sdkVideoInfo == null || sdkVideoInfo.getVideoInfo() == null || TextUtils.isEmpty(sdkVideoInfo.getVideoInfo().getDomainController())) {
            return false;
        }
        return true;
    }

    /**
     * With a domain controller in the video info, it only marks the new host strategy. Otherwise
     * it asks acquireHostListener for ad and video domains, records in mIsPrepared whether video
     * domains came back, and keeps a copy of the whole map for localConfigListener. Without
     * either, the map is left unchanged.
     */
    @Override
    public void buildDomain(Map<String, String> map, PlaybackStream videoStream) {
        IpChange ipChange = $ipChange;
        boolean useNewHostStrategy = true;
        if (AndroidInstantRuntime.support(ipChange, "13968")) {
            ipChange.ipc$dispatch("13968", new Object[]{this, map, videoStream});
            return;
        }
        SdkVideoInfo sdkVideoInfo = videoInfoProvider.getSdkVideoInfo();
        if (sdkVideoInfo == null || sdkVideoInfo.getVideoInfo() == null || TextUtils.isEmpty(sdkVideoInfo.getVideoInfo().getDomainController())) {
            useNewHostStrategy = false;
        }
        if (useNewHostStrategy) {
            map.put("isUseNewHostStrategy", "1");
        } else if (acquireHostListener != null) {
            setHostDomains(map, acquireHostListener.getHost(videoStream, "ad"));
            mIsPrepared = setVideoHostDomains(map, acquireHostListener.getHost(videoStream, "video"));
            domainStrategyCopy = new LinkedHashMap(map);
        }
    }

    /**
     * Null domains leave the map unchanged; otherwise both ad keys are written, possibly with null
     * values.
     */
    private void setHostDomains(Map<String, String> headerExtra, OnPlayerAcquireHostListener.HostDomains hostDomains) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13946")) {
            ipChange.ipc$dispatch("13946", new Object[]{this, headerExtra, hostDomains});
        } else if (hostDomains != null) {
            headerExtra.put("ad_wifi_domain", hostDomains.getWifiDomain());
            headerExtra.put("ad_4g_domain", hostDomains.getCellularDomain());
        }
    }

    private boolean setVideoHostDomains(Map<String, String> headerExtra, OnPlayerAcquireHostListener.HostDomains hostDomains) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13994")) {
            return ((Boolean) ipChange.ipc$dispatch("13994", new Object[]{this, headerExtra, hostDomains})).booleanValue();
        }
        if (hostDomains != null) {
            String wifiDomain = hostDomains.getWifiDomain();
            String cellularDomain = hostDomains.getCellularDomain();
            headerExtra.put("video_wifi_domain", wifiDomain);
            headerExtra.put("video_4g_domain", cellularDomain);
            return true;
        }
        return false;
    }

    /**
     * True once buildDomain has received video domains from the acquire-host listener.
     */
    @Override
    public boolean canSetNetworkState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14002")) {
            return ((Boolean) ipChange.ipc$dispatch("14002", new Object[]{this})).booleanValue();
        }
        return mIsPrepared;
    }

    /**
     * Adds the post-video period from setAfterVideoUrl as type 5, when a url is set and the
     * provider has after-video info. Failures are printed.
     */
    private void addPostAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13892")) {
            ipChange.ipc$dispatch("13892", new Object[]{this});
            return;
        }
        if (alixPlayer == null) {
            return;
        }
        if (!TextUtils.isEmpty(afterVideoUrl) && videoInfoProvider.getAfterVideoInfo() != null) {
            try {
                PlayerLog.d(TAG, "addPostUrl()");
                Period period = new Period();
                period.setType(5);
                period.setStartTime(afterVideoType);
                Source source = new Source(afterVideoUrl);
                source.setDuration((int) afterVideoTime);
                period.addSource(source);
                alixPlayer.addPostAd(period);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Reporter getCurrentReporter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14131")) {
            return (Reporter) ipChange.ipc$dispatch("14131", new Object[]{this});
        } else if (alixPlayer != null) {
            return alixPlayer.getReporter();
        } else {
            return null;
        }
    }

    /**
     * Consulted by buildDomain only when the video info has no domain controller.
     */
    @Override
    public void setOnPlayerAcquireHostListener(OnPlayerAcquireHostListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14912")) {
            ipChange.ipc$dispatch("14912", new Object[]{this, listener});
        } else {
            acquireHostListener = listener;
        }
    }

    /**
     * Used by PlayerHostUpdater and the doubleChannelEnable query. Without it, host lookups return
     * null and double channel reads 0.
     */
    @Override
    public void setOnPlayerHostListener(OnPlayerHostListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14915")) {
            ipChange.ipc$dispatch("14915", new Object[]{this, listener});
        } else {
            mOnPlayerHostListener = listener;
        }
    }

    /**
     * Without this listener, P2P support reads false to the player, while canUseP2P reads 1 in the
     * local config answers.
     */
    @Override
    public void setOnPlayerP2PListener(OnPlayerP2PListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14918")) {
            ipChange.ipc$dispatch("14918", new Object[]{this, listener});
        } else {
            mOnPlayerP2PListener = listener;
        }
    }

    @Override
    public void setSubtitleFontPath(String subtitleFontPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15064")) {
            ipChange.ipc$dispatch("15064", new Object[]{this, subtitleFontPath});
        } else {
            mFontPath = subtitleFontPath;
        }
    }

    /**
     * Returns -1 unless the video has space navigation and a player exists.
     */
    @Override
    public int setVideoVisionIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15209")) {
            return ((Number) ipChange.ipc$dispatch("15209", new Object[]{this, new Integer(index)})).intValue();
        } else if (videoInfoProvider != null && videoInfoProvider.hasSpaceNavigation() && alixPlayer != null) {
            return alixPlayer.setVideoVisionIndex(index);
        } else {
            PlayerLog.e(TAG, "It's not a space_navigation video, should not go here");
            return -1;
        }
    }

    /**
     * Sets net cost hints on the local config center. A user-set uplayer_ups_net_cost takes
     * priority over the UPS parse time from playTimeTrack, and netCostFrom records which one was
     * used. The measured net cost is sent only when positive; latency, score and the detection
     * flag are always sent.
     */
    private void updateNetCostConfig(NativeMap optionsAd, PlayVideoInfo play_info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13989")) {
            ipChange.ipc$dispatch("13989", new Object[]{this, optionsAd, play_info});
        } else if (alixPlayer != null) {
            String userSetValue = play_info.getString("uplayer_ups_net_cost");
            PlayerLog2.playLog("uplayer_ups_net_cost=" + userSetValue);
            if (!TextUtils.isEmpty(userSetValue)) {
                alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "uplayer_ups_net_cost", userSetValue);
                play_info.putString("netCostFrom", "user");
            } else if (this.playTimeTrack != null && this.playTimeTrack.mUpsTimeTraceBean != null) {
                alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "uplayer_ups_net_cost", this.playTimeTrack.mUpsTimeTraceBean.timeStartParseResult + "");
                play_info.putString("netCostFrom", "ups");
            }
            NetCostInfo netCostInfo = NetInfoManager.getInstance().measure();
            if (netCostInfo.netCost > 0) {
                alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "nwNetCost", netCostInfo.netCost + "");
            }
            alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "netHighLatency", netCostInfo.getHighLatency() + "");
            alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "net_score", ScoreCalculator.getInstance().CalcScore() + "");
            alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "enableNetDetection", OrangeConfigProxy.getInstance().getConfig("speed_test", "enable_wifi_monitor", "0"));
        }
    }

    /**
     * Only swaps the holder; the display is not attached again here.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15400")) {
            ipChange.ipc$dispatch("15400", new Object[]{this, holder, new Integer(format), new Integer(width), new Integer(height)});
            return;
        }
        PlayerLog.d(TAG, "surfaceChanged width:" + width + " height:" + height);
        logWithSessionId("surfaceChanged width:" + width + " height:" + height);
        mSurfaceHolder = holder;
    }

    /**
     * Keeps the first holder it sees when none is set, and attaches the display once playback has
     * been requested. It also resumes a wanted play that a back pause or a stop interrupted. A
     * released player is left alone.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15403")) {
            ipChange.ipc$dispatch("15403", new Object[]{this, holder});
            return;
        }
        playTimeTrack.addTrace("surfaceCreated");
        PlayerLog.d(TAG, "surfaceCreated:" + holder.getSurface());
        logWithSessionId("BaseMediaPlayer2 surfaceCreated() CurrentState:" + state + " TargetState:" + targetState);
        if (mSurfaceHolder == null) {
            mSurfaceHolder = holder;
        }
        if (playTimeTrack != null) {
            playTimeTrack.onSurfaceCreated();
        }
        if (alixPlayer != null && alixPlayer.getCurrentState() != IAlixPlayer.State.STATE_RELEASED) {
            try {
                if (displayAttached) {
                    logWithSessionId("BaseMediaPlayer2 surfaceCreated() setDisplay");
                    putTimestamp("setDisplayTs", System.currentTimeMillis());
                    if (playTimeTrack != null) {
                        playTimeTrack.addTrace("setDisplay");
                    }
                    alixPlayer.setDisplay(mSurfaceHolder.getSurface());
                }
                // resume playback that was interrupted while the surface was gone
                if (targetState == STATE.PLAY && mHandler != null && (state == STATE.BACK_PAUSE || state == STATE.STOP)) {
                    mHandler.sendEmptyMessage(11);
                }
            } catch (Exception e) {
                PlayerLog.e(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Drops the holder and detaches the display first, then stops playback when the render type is
     * 1.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15408")) {
            ipChange.ipc$dispatch("15408", new Object[]{this, holder});
            return;
        }
        PlayerLog.d(TAG, "surfaceDestroyed");
        logWithSessionId("BaseMediaPlayer2 surfaceDestroyed()");
        playTimeTrack.addTrace("surfaceDestroyed");
        mSurfaceHolder = null;
        if (alixPlayer != null) {
            alixPlayer.setDisplay(null);
        }
        stopPlayerForRenderType();
    }
    /**
     * When true, getDuration returns the provider's duration instead of asking the player.
     */
    private boolean isLiveStream;

    private class PlaylistHolder {
        Playlist playlist;
        PlaybackStream source;
        Map<String, String> header;

        public PlaylistHolder(Playlist playlist, PlaybackStream source, Map<String, String> header) {
            this.playlist = playlist;
            this.source = source;
            this.header = header;
        }
    }

    /**
     * Tags each log line with the session id and the native player's state, or STATE_IDLE when
     * there is no player.
     */
    private void logWithSessionId(String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14602")) {
            ipChange.ipc$dispatch("14602", new Object[]{this, log});
            return;
        }
        IAlixPlayer.State currentState = IAlixPlayer.State.STATE_IDLE;
        if (alixPlayer != null) {
            currentState = alixPlayer.getCurrentState();
        }
        if (videoInfoProvider != null && videoInfoProvider.getPlayVideoInfo() != null) {
            PlayerLog2.sessionLog(videoInfoProvider.getPlayVideoInfo().getSessionId(), currentState.toString(), log);
        } else {
            PlayerLog2.sessionLog(null, currentState.toString(), log);
        }
    }


    /**
     * Code 0. The first start after stop, release or a back-pause stop (displayAttached false)
     * forces state to IDLE, so play() queues a fresh build, and then marks the display attached.
     * Later starts resume directly from PAUSE, PREPARED or BACK_PAUSE. In any other stage, such as
     * PREPARE, they only set targetState to PLAY.
     */
    private void startInternal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14566")) {
            ipChange.ipc$dispatch("14566", new Object[]{this});
            return;
        }
        logWithSessionId("internalStart");
        if (!displayAttached) {
            state = STATE.IDLE;
            play();
            displayAttached = true;
        } else {
            if (state == STATE.PAUSE || state == STATE.PREPARED
                    || state == STATE.BACK_PAUSE) {
                play();
            } else {
                targetState = STATE.PLAY;
            }
        }
    }

    /**
     * Handler-thread play. It always sets targetState to PLAY and cancels the back-pause stop.
     * From BACK_PAUSE it needs a Surface or holder; otherwise it returns and waits for a surface
     * callback to send code 11. From PREPARED, PAUSE or SEEK_TO it starts the player. From IDLE,
     * STOP or PREPARE it queues code 7. A failure to start becomes error 1 with arg1 1.
     */
    private void play() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14690")) {
            ipChange.ipc$dispatch("14690", new Object[]{this});
            return;
        }
        PlayerLog.d(LogTag.TAG_TIME, "BaseMediaPlayer2 play");
        logWithSessionId("BaseMediaPlayer2 play ");
        mIsSwitching = false;
        targetState = STATE.PLAY;
        cancelBackPauseTimer();
        if (state == STATE.PLAY) {
            PlayerLog2.playLog("STATE.PLAY return ");
            return;
        }
        if (state == STATE.BACK_PAUSE) {
            logWithSessionId("切换至前台");
            if (mSurfaceHolder == null && surface == null) {
                return;
            }
            state = STATE.PLAY;
            try {
                if (alixPlayer != null) {
                    PlayerLog.d(LogTag.TAG_PLAYER, "BaseMediaPlayer2 play STATE.BACK_PAUSE");
                    alixPlayer.start();
                    // 表面渲染时回到前台后重新定位到当前位置
                    if (getCurrentRenderType() == 1
                            && mSurfaceHolder != null) {
                        int seekTo = (int) alixPlayer.getCurrentPosition(Aliplayer.PositionType.NORMAL);
                        alixPlayer.seekTo(seekTo, 0);
                    }
                }
            } catch (Exception e) {
                postError(null, 1, 1,
                        e.getMessage());
                return;
            }
        } else {
            if (state == STATE.PREPARED || state == STATE.PAUSE
                    || state == STATE.SEEK_TO) {
                state = STATE.PLAY;
                try {
                    if (alixPlayer != null) {
                        PlayerLog.d(LogTag.TAG_TIME, "BaseMediaPlayer2 player start");
                        PlayerLog2.playLog("internalStart");
                        alixPlayer.start();
                    }
                } catch (Exception e) {
                    postError(null, 1, 1,
                            e.getMessage());
                    return;
                }
            } else {
                if (mHandler != null) {
                    if (playTimeTrack != null) {
                        playTimeTrack.addTrace("Mediaplayer-Play");
                    }
                    mHandler.sendEmptyMessage(7);
                }
            }
        }
    }

    /**
     * A null key is ignored, and a null value removes the key.
     */
    @SuppressLint("UseSparseArrays")
    @Override
    public void addProperty(Integer key, String val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13911")) {
            ipChange.ipc$dispatch("13911", new Object[]{this, key, val});
            return;
        }
        if (optionMap == null) {
            optionMap = new ConcurrentHashMap<Integer, String>();
        }
        if (key == null) {
            return;
        }
        if (val == null) {
            optionMap.remove(key);
        } else {
            optionMap.put(key, val);
        }
    }

    /**
     * Asks the player only in PAUSE or PLAY. In other stages, such as SEEK_TO or PREPARE, it
     * returns the last position the player reported. A failing player call returns 0.
     */
    @Override
    public int getCurrentPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14122")) {
            return ((Integer) ipChange.ipc$dispatch("14122", new Object[]{this})).intValue();
        }
        try {
            if (alixPlayer != null
                    && (state == STATE.PAUSE || state == STATE.PLAY)) {
                return (int) alixPlayer.getCurrentPosition(Aliplayer.PositionType.NORMAL);
            }
        } catch (Exception e) {
            return 0;
        }
        return mCurrentPosition;
    }

    /**
     * 获取视频时间轴位置
     *
     * @return
     */
    @Override
    public int getCurrentVideoPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14135")) {
            return ((Integer) ipChange.ipc$dispatch("14135", new Object[]{this})).intValue();
        }
        try {
            if (alixPlayer != null
                    && (state == STATE.PAUSE || state == STATE.PLAY)) {
                // Position on the video track, with the same stage rules and fallbacks as
                // getCurrentPosition.
                return (int) alixPlayer.getCurrentPosition(Aliplayer.PositionType.VIDEO_TRACK);
            }
        } catch (Exception e) {
            return 0;
        }
        return mCurrentPosition;
    }

    /**
     * 获取播放器时间轴位置(精确时间轴)
     *
     * @return
     */
    @Deprecated
    public int getAccuratePosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14145")) {
            return ((Integer) ipChange.ipc$dispatch("14145", new Object[]{this})).intValue();
        }
        try {
            if (alixPlayer != null
                    && (state == STATE.PAUSE || state == STATE.PLAY)) {
                return (int) alixPlayer.getCurrentPosition(Aliplayer.PositionType.ACCURATE);
            }
        } catch (Exception e) {
            return 0;
        }
        return mCurrentPosition;
    }

    /**
     * 获取视频真实pts
     *
     * @return
     */
    @Override
    public int getCurrentVideoRealPts() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14139")) {
            return ((Integer) ipChange.ipc$dispatch("14139", new Object[]{this})).intValue();
        }
        // Derives the pts from player info 15, a string such as
        // curl_real_pts=5000000;curl_slice_start_time=2000000. The slice start is subtracted and
        // the result divided by 1000, giving 3000. For play mode 1, the stream start time in ms is
        // also removed: a start of 1.5 gives 3000 - 1500 = 1500. Missing keys count as 0, and any
        // exception falls back to getAccuratePosition.
        try {
            String playerInfo = getPlayerInfo(15);
            Map<String, Long> map = string2Map(playerInfo);
            Long curlRealPts = map.get("curl_real_pts");
            Long curlSliceStartTime = map.get("curl_slice_start_time");
            double curlRealPtsValue = 0.0;
            if (curlRealPts != null) {
                curlRealPtsValue = curlRealPts.longValue();
            }
            if (curlSliceStartTime != null) {
                curlRealPtsValue -= curlSliceStartTime.longValue();
            }
            int firstStartTime = 0;
            if (videoInfoProvider != null) {
                PlaybackStream source = videoInfoProvider.getPlaySource();
                if (source != null && "1".equals(source.getPlayMode())) {
                    double startTime = source.getStartTime();
                    firstStartTime = (int) (startTime * 1000);
                }
            }
            int pts = (int) (curlRealPtsValue / 1000);
            return pts - firstStartTime;
        } catch (Exception e) {
            return getAccuratePosition();
        }
    }

    /**
     * Parses name=number pairs separated by ';'. Pairs without '=' are skipped, and a non-numeric
     * value throws NumberFormatException to the caller. A null or empty input gives an empty map.
     */
    Map<String, Long> string2Map(String input) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15348")) {
            return (Map<String, Long>) ipChange.ipc$dispatch("15348", new Object[]{this, input});
        }
        Map<String, Long> output = new HashMap<String, Long>();
        if (!TextUtils.isEmpty(input)) {
            String[] entries = input.split(";", 0);
            for (String entry : entries) {
                String[] fields = entry.split("=", 2);
                if (fields.length == 2) {
                    output.put(fields[0], Long.parseLong(fields[1]));
                }
            }
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TAG, "string2Map map=" + output);
        }
        return output;
    }

    /**
     * 快速的移动当前位置
     */
    @Override
    public void seekTo(int msec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14758")) {
            ipChange.ipc$dispatch("14758", new Object[]{this, msec});
            return;
        }
        seekTo(msec, 0);
    }

    /**
     * Keeps only the latest seek: pending code 2 messages are removed before the new one is
     * queued. Three quick seeks to 10 s, 20 s and 30 s that the handler has not reached yet end as
     * one seek to 30 s. When infoListener is set, the core listener hears -4 with the target
     * first. The seek listener is told at once, before the seek runs.
     */
    @Override
    public void seekTo(int msec, int param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14761")) {
            ipChange.ipc$dispatch("14761", new Object[]{this, msec, param});
            return;
        }
        if (mHandler == null) {
            return;
        }

        if (infoListener != null) {
            Message msg = new Message();
            msg.what = -4;
            msg.arg1 = msec;

            mOnCoreMsgListener.onMsg(msg, -1L);
        }

        mHandler.removeMessages(2);
        Message message = Message.obtain();
        message.what = 2;
        message.arg1 = msec;
        message.arg2 = param;
        mHandler.sendMessage(message);
        if (mSeekListener != null) {
            mSeekListener.onSeek();
        }
    }

    /**
     * pause play video
     * 暂停播放视频
     */
    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14682")) {
            ipChange.ipc$dispatch("14682", new Object[]{this});
            return;
        }
        // Cancels the back-pause stop on the caller's thread, then queues code 3. mIsSwitching is
        // set here and cleared by play().
        mIsSwitching = true;
        cancelBackPauseTimer();
        if (mHandler != null) {
            mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Synchronized with the lock that internalRelease2 takes. If release cleared the handler, a
     * new thread and handler are built first. It queues code 0, schedules the first network score
     * update 30 s later, and runs startSubtitleDelayed on the main thread 800 ms later.
     * videoInfoProvider must be set, because the log line reads it.
     */
    @Override
    public synchronized void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15312")) {
            ipChange.ipc$dispatch("15312", new Object[]{this});
            return;
        }
        if (mHandler == null) {
            PlayerLog.d(TAG, "start after release re-construct HandlerThread.");
            logWithSessionId("BaseMediaPlayer2 mHandlerThread start");
            mHandlerThread = new HandlerThread("BaseMediaPlayer-java");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12934")) {
                        ipChange.ipc$dispatch("12934", new Object[]{this, msg});
                        return;
                    }
                    BaseMediaPlayer2.this.dispatchMessage(msg);
                }
            };
        }
        logWithSessionId("BaseMediaPlayer2 start " + videoInfoProvider.getVid() + " handerThreadState: " + mHandlerThread.getState());
        PlayerLog.d(LogTag.TAG_TIME, "BaseMediaPlayer2 start");
        PlayerLog.d(LogTag.TAG_TIME, "BaseMediaPlayer2 prepareLooper done" + "handler" + mHandler);
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
            Message msg = Message.obtain(mHandler, 17);
            mHandler.sendMessageDelayed(msg, 30000);

        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12943")) {
                    ipChange.ipc$dispatch("12943", new Object[]{this});
                    return;
                }
                startSubtitleDelayed();
            }
        }, 800);
    }

    private void startSubtitleDelayed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15331")) {
            ipChange.ipc$dispatch("15331", new Object[]{this});
            return;
        }
        logWithSessionId("startSubtitleDelayed, player: " + this);
        syncNoOpStart();
        syncNoOpStop();
    }

    /**
     * Resets post-video and mute values on the caller's thread. It moves state to STOP at once, so
     * callbacks arriving meanwhile are ignored, then clears all queued work and queues code 4.
     * adHeaders must be non-null here.
     */
    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15332")) {
            ipChange.ipc$dispatch("15332", new Object[]{this});
            return;
        }
        PlayerLog.d(TAG, "stop enter");
        afterVideoUrl = "";
        afterVideoType = 0;
        afterVideoTime = 0;
        audioMuteMode = 1;
        displayAttached = false;
        state = STATE.STOP;
        targetState = null;
        adHeaders.clear();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(4);
        }
        syncNoOpPause();
        PlayerLog.d(TAG, "stop exit");
    }

    /**
     * Resets play values on the caller's thread, empties the queue, and queues code 1, which frees
     * the player and quits the thread. For view type 2, the Surface kept by the texture callbacks
     * is released here. A later start() builds a new thread.
     */
    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14726")) {
            ipChange.ipc$dispatch("14726", new Object[]{this});
            return;
        }
        PlayerLog.d(TAG, "release enter");
        logWithSessionId("BaseMediaPlayer2 release() mHandler:" + (mHandler == null));
        logWithSessionId("销毁");
        audioMuteMode = 1;
        mCurrentPosition = 0;
        bufferPercent = 0;
        timeout = 0;
        mVideoWidth = 0;
        currentState = STATE.IDLE;
        state = STATE.IDLE;
        targetState = null;
        displayAttached = false;
        timeout = 0;
        afterVideoUrl = "";
        afterVideoTime = 0.0;
        laifengTsMode = -1;
        mPursueType = -1;
        bufferTimeBeforePlay = "";
        bufferTimePlaying = "";
        try {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            PlayerLog2.playLog("BaseMediaPlayer2 release() error " + AppConfig.getStackTraceText(e));
        }
        if (mPlayerConfig != null && mPlayerConfig.getPlayerViewType() == 2) {
            if (surface != null) {
                surface.release();
            }
            surface = null;
        }
        syncNoOpResume();
        PlayerLog.d(TAG, "release exit");
    }

    /**
     * 获取高度
     */
    @Override
    public int getVideoHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14417")) {
            return ((Integer) ipChange.ipc$dispatch("14417", new Object[]{this})).intValue();
        }
        // Returns the height set by updateWidthAndHeight or read by
        // updateWidthAndHeightFromNative, not the native value at call time.
        return mDisplayHeight;
    }

    /**
     * 获取宽度
     */
    @Override
    public int getVideoWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14428")) {
            return ((Integer) ipChange.ipc$dispatch("14428", new Object[]{this})).intValue();
        }
        return mDisplayWidth;
    }

    /**
     * Overrides the sizes that getVideoWidth and getVideoHeight return until the next update.
     */
    @Override
    public void updateWidthAndHeight(int newWidth, int newHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15473")) {
            ipChange.ipc$dispatch("15473", new Object[]{this, newWidth, newHeight});
            return;
        }
        mDisplayHeight = newHeight;
        mDisplayWidth = newWidth;
    }

    @Override
    public void updateWidthAndHeightFromNative() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15482")) {
            ipChange.ipc$dispatch("15482", new Object[]{this});
            return;
        }
        try {
            if (alixPlayer != null) {
                mDisplayHeight = alixPlayer.getVideoHeight();
                mDisplayWidth = alixPlayer.getVideoWidth();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取视频长度
     */
    @Override
    public synchronized int getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14164")) {
            return ((Integer) ipChange.ipc$dispatch("14164", new Object[]{this})).intValue();
        }
        // The player is asked only in playback state for a non-live stream; otherwise the
        // provider's duration is used. A player that throws IllegalStateException gives 0.
        if (alixPlayer == null) {
            return 0;
        } else {
            if (isInPlaybackState() && !isLiveStream) {
                long duration = 0;
                try {
                    duration = this.alixPlayer.getDuration();
                } catch (IllegalStateException ignore) {
                    return 0;
                }
                return (int)duration;
            } else {
                return videoInfoProvider != null ? videoInfoProvider.getDuration() : 0;
            }
        }

    }

    /**
     * 当前播放器是否在播放中
     */
    @Override
    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14578")) {
            return ((Boolean) ipChange.ipc$dispatch("14578", new Object[]{this})).booleanValue();
        }
        // Reflects the Java stage, not the native player. PLAY is set by the prepared callback,
        // play(), seek completion and quality success.
        return state == STATE.PLAY;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14827")) {
            ipChange.ipc$dispatch("14827", new Object[]{this, sh});
            return;
        }
        mSurfaceHolder = sh;
    }

    /**
     * Required: both completion paths call it without a null check.
     */
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14888")) {
            ipChange.ipc$dispatch("14888", new Object[]{this, onCompletionListener});
            return;
        }
        mOnCompletionListener = onCompletionListener;
    }

    /**
     * Required when the playlist holds a type 4 or 5 period, since video completion then calls it
     * unchecked.
     */
    @Override
    public void setOnRealVideoCompletionListener(OnRealVideoCompletionListener onCompletionListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14926")) {
            ipChange.ipc$dispatch("14926", new Object[]{this, onCompletionListener});
            return;
        }
        mOnRealVideoCompletionListener = onCompletionListener;
    }

    /**
     * Optional: buffering updates are skipped while it is null.
     */
    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14885")) {
            ipChange.ipc$dispatch("14885", new Object[]{this, bufferingUpdateListener});
            return;
        }
        this.bufferingUpdateListener = bufferingUpdateListener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14934")) {
            ipChange.ipc$dispatch("14934", new Object[]{this, seekCompleteListener});
            return;
        }
        this.seekCompleteListener = seekCompleteListener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14922")) {
            ipChange.ipc$dispatch("14922", new Object[]{this, preparedListener});
            return;
        }
        this.preparedListener = preparedListener;
    }
    // True while internalRelease2() is tearing the player down
    private boolean mIsReleasing;
    /**
     * Mid-ad period stored by setMidADDataSource and played by playMidADConfirm.
     */
    private Period midAdPeriod;
    /**
     * The player that stop, release, skip, resize and mid-ad calls act on. It is a separate field
     * from alixPlayer.
     */
    public volatile IAlixPlayer mCurrentPlayer;

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14942")) {
            ipChange.ipc$dispatch("14942", new Object[]{this, videoSizeChangedListener2});
            return;
        }
        this.videoSizeChangedListener = videoSizeChangedListener2;
    }

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14893")) {
            ipChange.ipc$dispatch("14893", new Object[]{this, onErrorListener});
            return;
        }
        this.mOnErrorListener = onErrorListener;
    }

    /**
     * Required: many info codes, loading events and seeks call it without a null check.
     */
    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnCoreMsgListener(OnCoreMsgListener onCoreMsgListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14891")) {
            ipChange.ipc$dispatch("14891", new Object[]{this, onCoreMsgListener});
            return;
        }
        this.mOnCoreMsgListener = onCoreMsgListener;
    }

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnCurrentPositionUpdateListener(OnCurrentPositionUpdateListener onCurrentPositionUpdateListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14892")) {
            ipChange.ipc$dispatch("14892", new Object[]{this, onCurrentPositionUpdateListener});
            return;
        }
        this.mOnCurrentPositionUpdateListener = onCurrentPositionUpdateListener;
    }

    /**
     * Code 4 on the handler thread. It records the video width into historyInfo, stops the player,
     * and removes and clears the YRenderMiddleware. It then adds the history entry and blanks
     * historyInfo for the next play. The history entry is added even without a player.
     */
    private void internalStop2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14567")) {
            ipChange.ipc$dispatch("14567", new Object[]{this});
            return;
        }
        logWithSessionId("internalStop");
        if (this.mCurrentPlayer != null && this.mRetryCount != -1) {
            PlayerLog.d(TAG, "closePreloadDataSource:" + this.mRetryCount);
            this.mRetryCount = -1;
        }
        try {
            if (this.mCurrentPlayer != null) {
                this.historyInfo.width = this.mCurrentPlayer.getVideoWidth();
                this.mCurrentPlayer.stop();
                this.mCurrentPlayer.removeRenderMiddleware(this.mYRenderMiddleware);
                this.mYRenderMiddleware = null;
            }
            this.historyManager.addHistory(this.historyInfo);
            this.historyInfo.vid = "";
            this.historyInfo.url = "";
            this.historyInfo.startPosition = -1;
            this.historyInfo.width = 0;
        } catch (Exception e) {
            PlayerLog2.playLog("internalStop() error:" + PlayerUtil.getStackTraceText(e));
            PlayerLog.e(TAG, String.valueOf(e));
        }
    }

    /**
     * Code 1. mIsReleasing is set under the lock. The player is then returned to the pool in pool
     * mode or released otherwise, and the history entry is saved either way. Under the lock again,
     * unless cancelQuitLooper is set, all queued work is dropped, mHandler is cleared and the
     * thread quits. start() waits on the same lock and then builds a new thread.
     */
    protected void internalRelease2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14535")) {
            ipChange.ipc$dispatch("14535", new Object[]{this});
            return;
        }
        PlayerLog.d("BaseMediaPlayer_Handler", "internalRelease, cancelQuitLooper:" + this.cancelQuitLooper);
        logWithSessionId(new StringBuilder().append("BaseMediaPlayer2 internalRelease() mCurrentPlayer:").append(this.mCurrentPlayer == null).toString());
        synchronized (this) {
            this.mIsReleasing = true;
        }
        PlayerLog.d("BaseMediaPlayer_Handler", "internalRelease, ");
        if (this.mCurrentPlayer != null && this.mRetryCount != -1) {
            PlayerLog.d(TAG, "closePreloadDataSource:" + this.mRetryCount);
            this.mRetryCount = -1;
        }
        try {
            if (this.mCurrentPlayer != null) {
                if (this.mIsHistoryEnabled) {
                    this.historyInfo.width = this.mCurrentPlayer.getVideoWidth();
                    AlixPlayerLog.log("BaseMediaPlayer2:" + hashCode() + "return alixplayer");
                    AlixPlayerManager.getInstance(this.mContext).returnPlayer(this.mCurrentPlayer);
                    this.mCurrentPlayer = null;
                    this.historyManager.addHistory(this.historyInfo);
                    this.historyInfo.vid = "";
                    this.historyInfo.url = "";
                    this.historyInfo.startPosition = -1;
                    this.historyInfo.width = 0;
                } else {
                    this.mCurrentPlayer.removeRenderMiddleware(this.mYRenderMiddleware);
                    this.historyInfo.width = this.mCurrentPlayer.getVideoWidth();
                    this.mCurrentPlayer.release();
                    PlayerLog2.playLog("release AlixPlayer(playerpool close)");
                    this.mCurrentPlayer = null;
                    this.historyManager.addHistory(this.historyInfo);
                    this.historyInfo.vid = "";
                    this.historyInfo.url = "";
                    this.historyInfo.startPosition = -1;
                    this.historyInfo.width = 0;
                }
            }
        } catch (Exception e) {
            PlayerLog2.playLog("BaseMediaPlayer2 internalRelease() error:" + PlayerUtil.getStackTraceText(e));
            PlayerLog.e(TAG, String.valueOf(e));
        }
        synchronized (this) {
            PlayerLog.d("BaseMediaPlayer_Handler", "internalRelease, 4");
            if (this.cancelQuitLooper) {
                PlayerLog.d("BaseMediaPlayer_Handler", "internalRelease, cancelQuitLooper is true, return");
                this.cancelQuitLooper = false;
                this.mIsReleasing = false;
                return;
            }
            PlayerLog.d("BaseMediaPlayer_Handler", "internalRelease, 5");
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
            PlayerLog.d("BaseMediaPlayer_Handler", "internalRelease, 6");
            this.mHandlerThread.quit();
            PlayerLog.d("BaseMediaPlayer_Handler", "internalRelease, 7");
            this.mIsReleased = true;
            this.mIsReleasing = false;
        }
        PlayerLog.d("BaseMediaPlayer_Handler", "internalRelease done");
    }

    /**
     * Needs a player and a Surface or holder. BACK_PAUSE is only logged and does not block the
     * change.
     */
    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void changeVideoSize(int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14026")) {
            ipChange.ipc$dispatch("14026", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        try {
            if (this.mCurrentPlayer == null) {
                PlayerLog.d(TAG, "changeVideoSize:mCurrentPlayer == null");
                return;
            }
            if (this.mSurfaceHolder == null && this.surface == null) {
                PlayerLog.d(TAG, "changeVideoSize:mSurfaceHolder and mPlayerSurface == null");
                return;
            }
            if (this.state == STATE.BACK_PAUSE) {
                PlayerLog.d(TAG, "changeVideoSize:mCurrentState == STATE.BACK_PAUSE");
            }
            PlayerLog2.playLog("BaseMediaPlayer2 changeVideoSize, set to " + width + " x " + height);
            this.mCurrentPlayer.changeVideoSize(width, height);
        } catch (Exception e) {
            PlayerLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnScreenShotFinishListener(OnScreenShotFinishListener onScreenShotFinishListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14931")) {
            ipChange.ipc$dispatch("14931", new Object[]{this, onScreenShotFinishListener});
            return;
        }
        this.mOnScreenShotFinishListener = onScreenShotFinishListener;
    }

    /**
     * Required before a pre-roll plays: start and end of ad type 1 call it unchecked.
     */
    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnADPlayListener(OnADPlayListener onADPlayListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14883")) {
            ipChange.ipc$dispatch("14883", new Object[]{this, onADPlayListener});
            return;
        }
        this.mADPlayListener = onADPlayListener;
    }

    /**
     * Required before a post-roll plays, since ad type 4 calls it unchecked.
     */
    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnPostADPlayListener(OnPostADPlayListener onPostADPlayListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14919")) {
            ipChange.ipc$dispatch("14919", new Object[]{this, onPostADPlayListener});
            return;
        }
        this.mOnPostADPlayListener = onPostADPlayListener;
    }

    /**
     * Required for mid ads: ad type 3 events and playMidADConfirm call it unchecked.
     */
    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnMidADPlayListener(OnMidADPlayListener onMidADPlayListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14906")) {
            ipChange.ipc$dispatch("14906", new Object[]{this, onMidADPlayListener});
            return;
        }
        this.mMidADPlayListener = onMidADPlayListener;
    }

    /**
     * Used checked by the loading callbacks and unchecked by loadingStatusRelay.
     */
    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnLoadingStatusListener(OnLoadingStatusListener onLoadingStatusListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14904")) {
            ipChange.ipc$dispatch("14904", new Object[]{this, onLoadingStatusListener});
            return;
        }
        this.loadingStatusListener = onLoadingStatusListener;
    }

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnLoadingStatusListenerNoTrack(OnLoadingStatusListenerNoTrack onLoadingStatusListenerNoTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14905")) {
            ipChange.ipc$dispatch("14905", new Object[]{this, onLoadingStatusListenerNoTrack});
            return;
        }
        this.loadingStatusListenerNoTrack = onLoadingStatusListenerNoTrack;
    }

    /**
     * Required once ads count down, since onAdCountDown calls it unchecked.
     */
    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnADCountListener(OnADCountListener onADCountListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14881")) {
            ipChange.ipc$dispatch("14881", new Object[]{this, onADCountListener});
            return;
        }
        this.mOnADCountListener = onADCountListener;
    }

    /**
     * Required: info 2006 calls it without a check.
     */
    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnNetworkSpeedListener(OnNetworkSpeedListener onNetworkSpeedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14908")) {
            ipChange.ipc$dispatch("14908", new Object[]{this, onNetworkSpeedListener});
            return;
        }
        this.mOnNetworkSpeedListener = onNetworkSpeedListener;
    }

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnRealVideoStartListener(OnRealVideoStartListener onRealVideoStartListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14928")) {
            ipChange.ipc$dispatch("14928", new Object[]{this, onRealVideoStartListener});
            return;
        }
        this.mOnRealVideoStartListener = onRealVideoStartListener;
    }

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnFirstFrameListener(OnFirstFrameListener onFirstFrameListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14896")) {
            ipChange.ipc$dispatch("14896", new Object[]{this, onFirstFrameListener});
            return;
        }
        this.mOnFirstFrameListener = onFirstFrameListener;
    }

    /**
     * Most info codes reach it through infoDispatchListener with a null check; ad type 2 starts
     * call it directly without one.
     */
    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnInfoListener(OnInfoListener onInfoListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14900")) {
            ipChange.ipc$dispatch("14900", new Object[]{this, onInfoListener});
            return;
        }
        this.infoListener = onInfoListener;
    }

    /**
     * Required: both quality results call it without a check.
     */
    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnQualityChangeListener(OnQualityChangeListener onQualityChangeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14924")) {
            ipChange.ipc$dispatch("14924", new Object[]{this, onQualityChangeListener});
            return;
        }
        this.mOnQualityChangeListener = onQualityChangeListener;
    }

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setVideoOrientation(int flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15134")) {
            ipChange.ipc$dispatch("15134", new Object[]{this, Integer.valueOf(flag)});
            return;
        }
        try {
            if (this.mCurrentPlayer == null) {
                return;
            }
        } catch (Exception e) {
            PlayerLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void skipCurPreAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15307")) {
            ipChange.ipc$dispatch("15307", new Object[]{this});
            return;
        }
        skipAd(1);
    }

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void skipAllAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15302")) {
            ipChange.ipc$dispatch("15302", new Object[]{this});
            return;
        }
        skipAd(-1);
    }

    /**
     * Queued as code 14, so the skip runs on the handler thread. trackIndex 1 comes from
     * skipCurPreAd and -1 from skipAllAd.
     */
    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void skipAd(int trackIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15292")) {
            ipChange.ipc$dispatch("15292", new Object[]{this, Integer.valueOf(trackIndex)});
            return;
        }
        if (this.mHandler != null) {
            Message message = Message.obtain();
            message.what = 14;
            message.arg1 = trackIndex;
            this.mHandler.sendMessage(message);
        }
    }

    /**
     * After the skip, info -1012 goes through mInnerOnInfoListener, which hands it to the core
     * listener and posts it to infoDispatchListener.
     */
    private void skipAdInternal(int trackIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14564")) {
            ipChange.ipc$dispatch("14564", new Object[]{this, Integer.valueOf(trackIndex)});
            return;
        }
        try {
            if (this.mCurrentPlayer == null) {
                PlayerLog.d(TAG, "skipAd\uff1amCurrentPlayer == null");
                return;
            }
            this.mCurrentPlayer.skipAd(trackIndex);
            this.mInnerOnInfoListener.onInfo(-1012, 0, 0, null);
        } catch (Exception e) {
            PlayerLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Posts the mid-ad setup to the handler thread. The period is logged, kept in midAdPeriod,
     * given ad domains, enable_auto_start 0 and player_source 1, and passed to setMidAd. Nothing
     * happens without a player or handler. Both this call and playMidADConfirm post to one
     * handler, so a confirm sent after this call runs after it.
     */
    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setMidADDataSource(Period mid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14876")) {
            ipChange.ipc$dispatch("14876", new Object[]{this, mid});
            return;
        }
        if (this.mCurrentPlayer == null) {
            return;
        }
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13008")) {
                        ipChange.ipc$dispatch("13008", new Object[]{this});
                        return;
                    }
                    try {
                        StringBuilder contentBuilder = new StringBuilder();
                        List<Source> sourceList = mid.getSourceList();
                        for (int i = 0; i < sourceList.size(); i++) {
                            contentBuilder.append("source[" + i + "]");
                            contentBuilder.append(sourceList.get(i));
                            contentBuilder.append("\n");
                        }
                        PlayerLog.d(BaseMediaPlayer2.TAG, "setMidADDataSource:" + contentBuilder.toString());
                        BaseMediaPlayer2.this.midAdPeriod = mid;
                        NativeMap newHeader = new NativeMap();
                        if (BaseMediaPlayer2.this.adHeaders != null && BaseMediaPlayer2.this.adHeaders.size() > 0) {
                            newHeader.put("cdn_wifi_domain", (String) BaseMediaPlayer2.this.adHeaders.get("ad_wifi_domain"));
                            newHeader.put("cdn_4g_domain", (String) BaseMediaPlayer2.this.adHeaders.get("ad_4g_domain"));
                        }
                        newHeader.put("enable_auto_start", "0");
                        newHeader.put("player_source", "1");
                        mid.setHeader(newHeader);
                        mid.setFeatureFlags(0L);
                        BaseMediaPlayer2.this.mCurrentPlayer.setMidAd(mid);
                    } catch (Exception e) {
                        PlayerLog.e(BaseMediaPlayer2.TAG, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void playBackupAD(String webUrl, int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14694")) {
            ipChange.ipc$dispatch("14694", new Object[]{this, webUrl, Integer.valueOf(duration)});
            return;
        }
        try {
            if (this.mCurrentPlayer == null) {
                return;
            }
        } catch (Exception e) {
            PlayerLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Applied only in playback state; otherwise it is ignored.
     */
    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setRenderVideo(boolean on) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15007")) {
            ipChange.ipc$dispatch("15007", new Object[]{this, Boolean.valueOf(on)});
        } else if (this.mCurrentPlayer != null) {
            try {
                if (isInPlaybackState()) {
                    PlayerLog.e(TAG, "setRenderVideo=" + on);
                    PlayerLog2.playLog("setRenderVideo=" + on);
                    this.mCurrentPlayer.setRenderVideo(on);
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, Log.getStackTraceString(e));
            }
        }
    }
    /**
     * Updated by internalSwitchDataSource with the new main period.
     */
    private VidPlaylist vidPlaylist;
    /**
     * Video info source read by internalSwitchDataSource.
     */
    private PlayerVideoInfo playerVideoInfo;
    private int preloadCount;
    /**
     * Set by internalSwitchDataSource. While true, the subtitle attach helpers only write the path
     * option and leave the subtitle as it was.
     */
    private boolean isSwitchingDataSource;

    /**
     * Posted to the handler thread. It tells mMidADPlayListener that loading starts, then plays
     * midAdPeriod.
     */
    @Override
    public void playMidADConfirm(final int position, final int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14701")) {
            ipChange.ipc$dispatch("14701", new Object[]{this, Integer.valueOf(position), Integer.valueOf(type)});
            return;
        }
        if (this.alixPlayer == null) {
            return;
        }
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "13094")) {
                        ipChange2.ipc$dispatch("13094", new Object[]{this});
                        return;
                    }
                    try {
                        BaseMediaPlayer2.this.mMidADPlayListener.onLoadingMidADStart();
                        PlayerLog.d(BaseMediaPlayer2.TAG, "playMidADConfirm:()");
                        BaseMediaPlayer2.this.alixPlayer.playMidAd(BaseMediaPlayer2.this.midAdPeriod);
                    } catch (Exception e) {
                        PlayerLog.e(BaseMediaPlayer2.TAG, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    /**
     * Wraps the switch mode into a header map under switchMode, so 2 becomes "2", and delegates.
     */
    @Override
    public void switchDataSource(Playlist playlist, int switchMode, PlaybackStream dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15418")) {
            ipChange.ipc$dispatch("15418", new Object[]{this, playlist, Integer.valueOf(switchMode), dataSource});
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("switchMode", "" + switchMode);
        switchDataSource(playlist, dataSource, map);
    }

    /**
     * Queues code 6 after removing any pending code 6, so only the latest switch request runs.
     */
    @Override
    public void switchDataSource(Playlist playlist, PlaybackStream dataSource, Map<String, String> header) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15423")) {
            ipChange.ipc$dispatch("15423", new Object[]{this, playlist, dataSource, header});
            return;
        }
        if (this.mHandler == null) {
            return;
        }
        this.mHandler.removeMessages(6);
        this.mHandler.sendMessage(this.mHandler.obtainMessage(6, new PlaylistRequest(playlist, dataSource, header)));
    }

    /**
     * Queues code 13 with no header. Live switches already queued are not removed.
     */
    @Override
    public void switchDataSourceForLive(Playlist playlist, PlaybackStream dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15426")) {
            ipChange.ipc$dispatch("15426", new Object[]{this, playlist, dataSource});
            return;
        }
        if (this.mHandler != null) {
            this.mHandler.sendMessage(this.mHandler.obtainMessage(13, new PlaylistRequest(playlist, dataSource, null)));
        }
    }

    private void setAttachedSubtitle(NativeMap mediaFormat, SdkVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15052")) {
            ipChange.ipc$dispatch("15052", new Object[]{this, mediaFormat, videoInfo});
            return;
        }
        String subtitlePath = videoInfo.getFirstSubtitleUrl();
        String r1Key = videoInfo.getR1CopyrightKey();
        PlayerLog.d(TAG, "AliSubtitleWrap 2 setSubtitle:" + subtitlePath);
        mediaFormat.put("AttachedSubtitlePath", subtitlePath);
        if (!this.isSwitchingDataSource) {
            if (!TextUtils.isEmpty(subtitlePath)) {
                createSubtitle();
                if (!TextUtils.isEmpty(subtitlePath)) {
                    addSubtitle(subtitlePath, r1Key);
                    showSubtitle();
                }
            } else {
                removeSubtitle();
            }
        }
    }

    /**
     * Same steps as setAttachedSubtitle, with path as the subtitle and an empty key.
     */
    private void setAttachedSubtitlePath(NativeMap mediaFormat, String path, String secondaryPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15063")) {
            ipChange.ipc$dispatch("15063", new Object[]{this, mediaFormat, path, secondaryPath});
            return;
        }
        PlayerLog.d(TAG, "AliSubtitleWrap 3 setSubtitle:" + path);
        mediaFormat.put("AttachedSubtitlePath", path);
        if (!this.isSwitchingDataSource) {
            if (!TextUtils.isEmpty(path)) {
                createSubtitle();
                if (!TextUtils.isEmpty(path)) {
                    addSubtitle(path, "");
                    showSubtitle();
                }
            } else {
                removeSubtitle();
            }
        }
    }

    private void logSubtitleHeaders(NativeMap mediaFormat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15068")) {
            ipChange.ipc$dispatch("15068", new Object[]{this, mediaFormat});
            return;
        }
        logWithSessionId("AliSubtitle2 设置外挂字幕header2：");
    }

    /**
     * Code 6 on the handler thread; setPlaybackParam also calls it directly for key 686. Request
     * headers are copied into the options first, so later puts of the same keys overwrite them.
     * The stream comes from the bitStream tag, otherwise from the request. Only the first main
     * period is updated and handed to vidPlaylist.
     */
    private void internalSwitchDataSource(PlaylistRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14568")) {
            ipChange.ipc$dispatch("14568", new Object[]{this, request});
            return;
        }
        this.isSwitchingDataSource = true;
        Playlist playlist = request.playlist;
        PlaybackStream dataSource = (PlaybackStream) playlist.getTag("bitStream");
        if (dataSource == null) {
            dataSource = request.dataSource;
        }
        PlaybackStream playStream = dataSource;
        Map<String, String> parameters = request.header;
        NativeMap mediaFormat = new NativeMap();
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                try {
                    mediaFormat.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            if (this.alixPlayer == null) {
                return;
            }
            String open_soft_codec = "2";
            SdkVideoInfo sdkVideoInfo = this.playerVideoInfo.getSdkVideoInfo();
            if (sdkVideoInfo == null) {
                logWithSessionId("[ErrorLog]internalSwitchDataSource sdkVideoInfo == null");
            }
            logSubtitleHeaders(mediaFormat);
            boolean isSubtitledStream = playStream instanceof SubtitledStream;
            String downloading = "0";
            if (isSubtitledStream) {
                SubtitledStream subtitleStream = (SubtitledStream) playStream;
                playStream = subtitleStream;
                if (subtitleStream.isSubtitlesEnabled()) {
                    setAttachedSubtitlePath(mediaFormat, subtitleStream.getFirstSubtitleUrl(), subtitleStream.getSecondSubtitleUrl());
                    clearPendingState();
                }
                // The local-source flag is 2 while the SDK info is downloading and 1 otherwise,
                // and stays 0 for other streams. sdkVideoInfo must be non-null on this path.
                downloading = sdkVideoInfo.isDownloading() ? "2" : "1";
                if ("1".equals(playStream.getString("downloadType"))) {
                    mediaFormat.put("enable_new_cache", "1");
                }
            } else if (PlayerUtil.isSubtitleUnavailable(sdkVideoInfo, playStream)) {
                setAttachedSubtitle(mediaFormat, sdkVideoInfo);
                clearPendingState();
            }
            if (this.mEnableSEI) {
                PlayerLog.d(TAG, "enableSEI=" + this.mEnableSEI);
                mediaFormat.put("enable get laifeng live sei info", "1");
            }
            if (this.playerVideoInfo.hasPlayableSource()) {
                if (this.mPursueType == 1) {
                    mediaFormat.put("datasource_live_type", "2");
                } else {
                    mediaFormat.put("datasource_live_type", "1");
                }
            } else {
                mediaFormat.put("datasource_live_type", "0");
            }
            if (playStream.getQuality() == 57) {
                mediaFormat.put("player_source", "9");
            }
            mediaFormat.put("resolution_level", String.valueOf(playStream.getQuality()));
            if (!playStream.isH265()) {
                open_soft_codec = "1";
            }
            mediaFormat.put("source codec type", open_soft_codec);
            mediaFormat.put("source_cronet_so_path", this.mCronetSoPath);
            checkStream(playStream);
            mediaFormat.put("uplayer_is_local_source", downloading);
            addPlayVideoInfoHeaders(mediaFormat, sdkVideoInfo.getPlayVideoInfo());
            if (playStream.getQuality() == 99 || playStream.isLive()) {
                mediaFormat.put("dolby dap onoff", PlayerUtil.hasDolbyEffect() ? "0" : "1");
            }
            if (playStream.getDrmKey() != null) {
                mediaFormat.put("source drm key", playStream.getDrmKey());
            }
            if (playStream.getDrmType() != null) {
                mediaFormat.put("source drm type", playStream.getDrmType());
            }
            if (playStream.getDrmLicenseUri() != null) {
                mediaFormat.put("drm_license_url", playStream.getDrmLicenseUri());
            }
            mediaFormat.put("fmp4_in_hls", playStream.getString("fmp4_in_hls", "0"));
            if (playStream.isDolbyVision() && this.playerVideoInfo.getSdkVideoInfo() != null) {
                mediaFormat.put("tc config path", this.playerVideoInfo.getSdkVideoInfo().streamTag);
            }
            addPlayHeaders(mediaFormat, playStream);
            for (int i = 0; i < playlist.getPeriodList().size(); i++) {
                Period period = (Period) playlist.getPeriodList().get(i);
                if (period.getType() != 0) {
                    continue;
                }
                if (!playStream.isLive()) {
                    long position = this.alixPlayer.getCurrentPosition(Aliplayer.PositionType.NORMAL);
                    PlayerLog.d(TAG, "switchDataSource: currentPosition=" + position);
                    // Start the new source 10 seconds past the current position.
                    long startTime = position + 10000L;
                    // For example, at 42000 ms the new main period starts at 52000 ms. Live
                    // streams keep their start time.
                    PlayerLog.d(TAG, "switchDataSource: startTime=" + startTime);
                    period.setStartTime(startTime);
                }
                period.setFeatureFlags(0L);
                period.setHeader(mediaFormat);
                if (playStream.getDrmKey() != null) {
                    period.setDrmKey(playStream.getDrmKey());
                }
                this.vidPlaylist.updatePeriods(period);
                break;
            }
            logPlaylist(this.playerVideoInfo.getPlayVideoInfo().getVid(), playlist);
        } catch (Exception e) {
            PlayerLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Stored for addPostAd at the next prepare. stop() and release() clear the url.
     */
    @Override
    public void setAfterVideoUrl(String afterVideoUrl, double time, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14780")) {
            ipChange.ipc$dispatch("14780", new Object[]{this, afterVideoUrl, Double.valueOf(time), Integer.valueOf(type)});
        } else {
            this.afterVideoUrl = afterVideoUrl;
            this.afterVideoTime = time;
            this.afterVideoType = type;
        }
    }

    /**
     * False without a player or while currentState is PREPARE, IDLE or STOP. It reads
     * currentState, not state, and internalSeekTo, preparePlayer and release are the only writers
     * of currentState.
     */
    @Override
    public boolean isInPlaybackState() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "14576") ? ((Boolean) ipChange.ipc$dispatch("14576", new Object[]{this})).booleanValue() : (this.alixPlayer == null || this.currentState == STATE.PREPARE || this.currentState == STATE.IDLE || this.currentState == STATE.STOP) ? false : true;
    }

    @Override
    public void setEnhanceMode(boolean enableEnhance, float saturationGain, float enhanceLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14842")) {
            ipChange.ipc$dispatch("14842", new Object[]{this, Boolean.valueOf(enableEnhance), Float.valueOf(saturationGain), Float.valueOf(enhanceLevel)});
        } else if (isInPlaybackState()) {
            try {
                if (this.alixPlayer != null) {
                    this.alixPlayer.setEnhanceMode(enableEnhance, saturationGain, enhanceLevel);
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void setNightMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14880")) {
            ipChange.ipc$dispatch("14880", new Object[]{this, Integer.valueOf(mode)});
        } else {
            if (this.alixPlayer == null) {
                return;
            }
            if (isInPlaybackState()) {
                try {
                    this.alixPlayer.setNightMode(mode);
                } catch (Exception e) {
                    PlayerLog.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }

    @Override
    public void setAudioEnhance(boolean fill) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14786")) {
            ipChange.ipc$dispatch("14786", new Object[]{this, Boolean.valueOf(fill)});
            return;
        }
        try {
            if (this.alixPlayer != null) {
                this.alixPlayer.setAudioEnhance(fill);
            }
        } catch (Exception e) {
            PlayerLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 0 when a player exists and 5 when none does.
     */
    @Override
    public int getVideoCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "14411") ? ((Integer) ipChange.ipc$dispatch("14411", new Object[]{this})).intValue() : this.alixPlayer != null ? 0 : 5;
    }

    @Override
    public double getAvgKeyFrameSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14111")) {
            return ((Double) ipChange.ipc$dispatch("14111", new Object[]{this})).doubleValue();
        }
        if (this.alixPlayer != null) {
            return this.alixPlayer.getAvgKeyFrameSize();
        }
        return 0.0d;
    }

    @Override
    public double getAvgVideoBitrate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14114")) {
            return ((Double) ipChange.ipc$dispatch("14114", new Object[]{this})).doubleValue();
        }
        if (this.alixPlayer != null) {
            return this.alixPlayer.getAvgVideoBitrate();
        }
        return 0.0d;
    }

    @Override
    public double getVideoFrameRate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14414")) {
            return ((Double) ipChange.ipc$dispatch("14414", new Object[]{this})).doubleValue();
        }
        if (this.alixPlayer != null) {
            return this.alixPlayer.getVideoFrameRate();
        }
        return 0.0d;
    }

    /**
     * Posted, so it runs on the handler thread after queued work.
     */
    @Override
    public void setGyroscopeActive(final boolean action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14856")) {
            ipChange.ipc$dispatch("14856", new Object[]{this, Boolean.valueOf(action)});
        } else if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "13109")) {
                        ipChange2.ipc$dispatch("13109", new Object[]{this});
                        return;
                    }
                    if (BaseMediaPlayer2.this.alixPlayer != null) {
                        BaseMediaPlayer2.this.alixPlayer.setGyroscopeActive(action);
                    }
                }
            });
        }
    }

    @Override
    public void panGuesture(final int action, final float moveX, final float moveY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14665")) {
            ipChange.ipc$dispatch("14665", new Object[]{this, Integer.valueOf(action), Float.valueOf(moveX), Float.valueOf(moveY)});
        } else if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "13121")) {
                        ipChange2.ipc$dispatch("13121", new Object[]{this});
                        return;
                    }
                    if (BaseMediaPlayer2.this.alixPlayer != null) {
                        BaseMediaPlayer2.this.alixPlayer.panGuesture(action, moveX, moveY);
                    }
                }
            });
        }
    }

    @Override
    public void pinchForZoom(final int action, final float scale) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14686")) {
            ipChange.ipc$dispatch("14686", new Object[]{this, Integer.valueOf(action), Float.valueOf(scale)});
        } else if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "13133")) {
                        ipChange2.ipc$dispatch("13133", new Object[]{this});
                        return;
                    }
                    try {
                        IAlixPlayer player = BaseMediaPlayer2.this.alixPlayer;
                    } catch (IllegalStateException e) {
                        PlayerLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    @Override
    public void setInterfaceOrientation(final int orientation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14861")) {
            ipChange.ipc$dispatch("14861", new Object[]{this, Integer.valueOf(orientation)});
        } else if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "13204")) {
                        ipChange2.ipc$dispatch("13204", new Object[]{this});
                        return;
                    }
                    try {
                        if (BaseMediaPlayer2.this.alixPlayer != null) {
                            BaseMediaPlayer2.this.alixPlayer.setInterfaceOrientation(orientation);
                        }
                    } catch (IllegalStateException e) {
                        PlayerLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    @Override
    public void preloadDataSource(final String url, final int preloadNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14713")) {
            ipChange.ipc$dispatch("14713", new Object[]{this, url, Integer.valueOf(preloadNum)});
        } else if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "13213")) {
                        ipChange2.ipc$dispatch("13213", new Object[]{this});
                        return;
                    }
                    try {
                        if (BaseMediaPlayer2.this.alixPlayer != null) {
                            PlayerLog.d(BaseMediaPlayer2.TAG, "preloadDataSource:" + BaseMediaPlayer2.this.preloadCount);
                        }
                    } catch (IllegalStateException e) {
                        PlayerLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    /**
     * Posted to the handler thread. IllegalStateException from the player is logged.
     */
    @Override
    public void switchPlayerMode(final int mode, final int method) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15430")) {
            ipChange.ipc$dispatch("15430", new Object[]{this, Integer.valueOf(mode), Integer.valueOf(method)});
        } else if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "13362")) {
                        ipChange2.ipc$dispatch("13362", new Object[]{this});
                        return;
                    }
                    try {
                        if (BaseMediaPlayer2.this.alixPlayer != null) {
                            BaseMediaPlayer2.this.alixPlayer.switchPlayerMode(mode, method);
                        }
                    } catch (IllegalStateException e) {
                        PlayerLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    /**
     * Checks twice: a player must exist when called, and isInPlaybackState must hold when the
     * handler runs the change.
     */
    @Override
    public void setPlaySpeed(final double playSpeed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14952")) {
            ipChange.ipc$dispatch("14952", new Object[]{this, Double.valueOf(playSpeed)});
        } else if (this.alixPlayer == null) {
        } else {
            if (this.mHandler != null) {
                this.mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "13369")) {
                            ipChange2.ipc$dispatch("13369", new Object[]{this});
                            return;
                        }
                        try {
                            if (BaseMediaPlayer2.this.isInPlaybackState()) {
                                BaseMediaPlayer2.this.alixPlayer.setPlaySpeed(playSpeed);
                            }
                        } catch (IllegalStateException e) {
                            PlayerLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                        }
                    }
                });
            }
        }
    }

    /**
     * -1 without a player or outside playback state; otherwise the player's own result.
     */
    @Override
    public int screenShotOneFrame(AssetManager assetMgr, String filePath, int displayWidth,
                                   int displayHeight, int maxStoredWidth, String mimeType,
                                   int timestamp, int seekmode, int rotation, int thumbnail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14752")) {
            return ((Integer) ipChange.ipc$dispatch("14752", new Object[]{this, assetMgr, filePath, Integer.valueOf(displayWidth), Integer.valueOf(displayHeight), Integer.valueOf(maxStoredWidth), mimeType, Integer.valueOf(timestamp), Integer.valueOf(seekmode), Integer.valueOf(rotation), Integer.valueOf(thumbnail)})).intValue();
        } else if (this.alixPlayer == null) {
            return -1;
        } else {
            if (isInPlaybackState()) {
                return this.alixPlayer.screenShotOneFrame(assetMgr, filePath, displayWidth, displayHeight, maxStoredWidth, mimeType, timestamp, seekmode, rotation, thumbnail);
            }
            PlayerLog.e(TAG, "illegal state screenShotOneFrame");
            return -1;
        }
    }

    @Override
    public int screenShotMultiFramesBegin(String cmd, int displayWidth, int displayHeight, Period period, int reqNum, int reqInterval, int maxCollectNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14744")) {
            return ((Integer) ipChange.ipc$dispatch("14744", new Object[]{this, cmd, Integer.valueOf(displayWidth), Integer.valueOf(displayHeight), period, Integer.valueOf(reqNum), Integer.valueOf(reqInterval), Integer.valueOf(maxCollectNum)})).intValue();
        } else if (this.alixPlayer == null) {
            return -1;
        } else {
            if (isInPlaybackState()) {
                return this.alixPlayer.screenShotMultiFramesBegin(cmd, displayWidth, displayHeight, period, reqNum, reqInterval, maxCollectNum);
            }
            return -1;
        }
    }

    @Override
    public int screenShotMultiFramesEnd(int displayWidth, int displayHeight, int maxStoredWidth, int mergeWidth, int mergeHeight, Map<String, String> screenshotInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14750")) {
            return ((Integer) ipChange.ipc$dispatch("14750", new Object[]{this, Integer.valueOf(displayWidth), Integer.valueOf(displayHeight), Integer.valueOf(maxStoredWidth), Integer.valueOf(mergeWidth), Integer.valueOf(mergeHeight), screenshotInfo})).intValue();
        } else if (this.alixPlayer == null) {
            return -1;
        } else {
            if (isInPlaybackState()) {
                return this.alixPlayer.screenShotMultiFramesEnd(displayWidth, displayHeight, maxStoredWidth, mergeWidth, mergeHeight, screenshotInfo);
            }
            return -1;
        }
    }
	@Override
    public void setBinocularMode(final boolean isBinocular) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14792")) {
            ipChange.ipc$dispatch("14792", new Object[]{this, Boolean.valueOf(isBinocular)});
        } else if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13379")) {
                        ipChange.ipc$dispatch("13379", new Object[]{this});
                        return;
                    }
                    if (BaseMediaPlayer2.this.alixPlayer != null) {
                        BaseMediaPlayer2.this.alixPlayer.setBinocularMode(isBinocular);
                    }
                }
            });
        }
    }

	@Override
    public void setRotationMatrix(final int what, final float[] mat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15012")) {
            ipChange.ipc$dispatch("15012", new Object[]{this, Integer.valueOf(what), mat});
            return;
        }
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13389")) {
                        ipChange.ipc$dispatch("13389", new Object[]{this});
                        return;
                    }
                    try {
                        if (BaseMediaPlayer2.this.alixPlayer != null && BaseMediaPlayer2.this.mSurfaceHolder != null) {
                            BaseMediaPlayer2.this.alixPlayer.setRotationMatrix(what, mat);
                        }
                    } catch (Exception e) {
                        PlayerLog.e(BaseMediaPlayer2.TAG, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

	/**
	 * Stores the mode at once, so a later prepare sends it as AudioMute, and applies it to the
	 * current player on the handler thread.
	 */
	@Override
    public void enableVoice(final int audioFocusType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14100")) {
            ipChange.ipc$dispatch("14100", new Object[]{this, Integer.valueOf(audioFocusType)});
            return;
        }
        this.audioMuteMode = audioFocusType;
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13396")) {
                        ipChange.ipc$dispatch("13396", new Object[]{this});
                        return;
                    }
                    try {
                        if (BaseMediaPlayer2.this.alixPlayer != null) {
                            BaseMediaPlayer2.this.alixPlayer.enableVoice(audioFocusType);
                        }
                    } catch (IllegalStateException e) {
                        PlayerLog.e(BaseMediaPlayer2.TAG, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

	/**
	 * Returns the last requested mode, even if the handler has not applied it yet.
	 */
	@Override
    public int getVoiceStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14432")) {
            return ((Integer) ipChange.ipc$dispatch("14432", new Object[]{this})).intValue();
        }
        return this.audioMuteMode;
    }

	/**
	 * The player fills isTimeout. Without a player, or on failure, it returns -1.
	 */
	@Override
    public int getDownloadSpeed(int[] isTimeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14162")) {
            return ((Integer) ipChange.ipc$dispatch("14162", new Object[]{this, isTimeout})).intValue();
        }
        try {
            if (this.alixPlayer != null) {
                return this.alixPlayer.getDownloadSpeed(isTimeout);
            }
            return -1;
        } catch (Exception e) {
            PlayerLog.e(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
            return -1;
        }
    }

	@Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15037")) {
            ipChange.ipc$dispatch("15037", new Object[]{this, Boolean.valueOf(screenOn)});
            return;
        }
        IAlixPlayer iAlixPlayer = this.alixPlayer;
    }

	@Override
    public int generateCacheFile(String localUrl, String outPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14107")) {
            return ((Integer) ipChange.ipc$dispatch("14107", new Object[]{this, localUrl, outPath})).intValue();
        } else if (this.alixPlayer != null) {
            return this.alixPlayer.generateCacheFile(localUrl, outPath);
        } else {
            return -1;
        }
    }

	/**
	 * Keeps the values in mGestureInfo, when present, for the next prepare, and applies them now
	 * only in playback state. Without a player, nothing is kept.
	 */
	@Override
    public void setVideoRendCutMode(int mode, float startPercent, float endPercent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15140")) {
            ipChange.ipc$dispatch("15140", new Object[]{this, Integer.valueOf(mode), Float.valueOf(startPercent), Float.valueOf(endPercent)});
        } else if (this.alixPlayer != null) {
            if (this.mGestureInfo != null) {
                this.mGestureInfo.mode = mode;
                this.mGestureInfo.cutStart = startPercent;
                this.mGestureInfo.cutEnd = endPercent;
            }
            if (isInPlaybackState()) {
                this.alixPlayer.setVideoRendCutMode(mode, startPercent, endPercent);
            }
        }
    }

	@Override
    public void setVideoRendMove(float deltaXPercent, float deltaYPercent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15147")) {
            ipChange.ipc$dispatch("15147", new Object[]{this, Float.valueOf(deltaXPercent), Float.valueOf(deltaYPercent)});
        } else if (this.alixPlayer != null && isInPlaybackState()) {
            this.alixPlayer.setVideoRendMove(deltaXPercent, deltaYPercent);
        }
    }
	
	/**
	 * Applies preload_max_size to the current player when positive. The config must be set before
	 * prepare, since buildPlayerOptions and resolveDecodeMode read it unchecked.
	 */
	@Override
    public void setPlayerConfig(PlayerConfig mPlayerConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14965")) {
            ipChange.ipc$dispatch("14965", new Object[]{this, mPlayerConfig});
            return;
        }
        this.mPlayerConfig = mPlayerConfig;
        int maxSize = this.mPlayerConfig.getExtras().getInt("preload_max_size", 0);
        if (maxSize > 0 && this.alixPlayer != null) {
            this.alixPlayer.setPreloadMaxSize(maxSize);
        }
    }

    /**
     * Chooses hardware (true) or software decoding; the first match wins. A pending
     * softDecodeRetry forces software. isDolby gives hardware, panorama software, space navigation
     * hardware, and video codec 2 software. Feed plays (player modes 1 or 2, or push plays with
     * both pugv options) use hardware by default when the stream is playable or is codec 1 with
     * decode_mode_feed_local 1, and otherwise only when decode_mode_feed_264 is HW. Other plays
     * use hardware when playable, or when the config allows it and the user is not VIP.
     */
    private boolean resolveDecodeMode(PlaybackStream dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14582")) {
            return ((Boolean) ipChange.ipc$dispatch("14582", new Object[]{this, dataSource})).booleanValue();
        }
        PlayVideoInfo playVideoInfo = this.videoInfoProvider.getPlayVideoInfo();
        if (playVideoInfo.getBoolean("softDecodeRetry", false)) {
            // The retry flag is used once: it is cleared here, so only this prepare decodes in
            // software.
            playVideoInfo.putBoolean("softDecodeRetry", false);
            return false;
        } else if (this.videoInfoProvider.isDolby()) {
            return true;
        } else {
            if (this.videoInfoProvider.isPanorama()) {
                return false;
            }
            if (this.videoInfoProvider.hasSpaceNavigation()) {
                return true;
            }
            if (dataSource != null && dataSource.getVideoCodec() == 2) {
                return false;
            }
            boolean isFeedPreview = playVideoInfo.getBoolean("enablePugvFeedDecode", false);
            boolean hasPugvOpt = playVideoInfo.getBoolean("enablePugvOpt", true);
            if (this.mPlayerConfig.getPlayerMode() == 1 || this.mPlayerConfig.getPlayerMode() == 2 || (AppUtils.isPushType(playVideoInfo.getString("playMode", "")) && hasPugvOpt && isFeedPreview)) {
                StreamTypes.StreamTypeInfo info = StreamTypes.getStreamTypeInfo(dataSource.getStreamType());
                if (this.videoInfoProvider.isPlayableWith(dataSource) || (info != null && info.getVideoCodec() == 1 && "1".equals(ConfigFetcher.getInstance().getConfig("player_config", "decode_mode_feed_local", "1")))) {
                    return !"SW".equals(ConfigFetcher.getInstance().getConfig("player_config", "decode_mode_feed_265", "HW"));
                }
                return "HW".equals(ConfigFetcher.getInstance().getConfig("player_config", "decode_mode_feed_264", "SW"));
            } else if (this.videoInfoProvider.isPlayableWith(dataSource)) {
                return true;
            } else {
                if (!this.mPlayerConfig.isUseHardwareDecode() || this.videoInfoProvider.isVip()) {
                    return false;
                }
                return true;
            }
        }
    }

    private boolean updateDecodeMode(PlaybackStream dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14724")) {
            return ((Boolean) ipChange.ipc$dispatch("14724", new Object[]{this, dataSource})).booleanValue();
        }
        this.decodeFlag = resolveDecodeMode(dataSource);
        return this.decodeFlag;
    }

    private boolean mIsAutoPlay;

    /**
     * Enables pixel data for devices whose bucket is below the config threshold. With threshold
     * 2000, bucket 1500 gives true and bucket 2500 false. A missing, 0 or non-numeric threshold
     * gives false. The result is also stored in mIsAutoPlay.
     */
    private boolean shouldObtainPixelData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14216")) {
            return ((Boolean) ipChange.ipc$dispatch("14216", new Object[]{this})).booleanValue();
        }
        String optGrayThreshold = OrangeConfigProxy.getInstance().getConfig("youku_player_feature_config", "use_obtain_pixeldata", "0");
        if (TextUtils.isEmpty(optGrayThreshold) || optGrayThreshold.equalsIgnoreCase("0")) {
            this.mIsAutoPlay = false;
        } else {
            try {
                if (getDeviceBucket() >= Integer.parseInt(optGrayThreshold)) {
                    this.mIsAutoPlay = false;
                } else {
                    this.mIsAutoPlay = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.mIsAutoPlay = false;
            }
        }
        PlayerLog.d(TAG, "ObtainPixelBuffer Detection:ExtRenderMiddleware OrangeConfigProxy:usingObtainPixelData =[" + this.mIsAutoPlay + "]");
        return this.mIsAutoPlay;
    }

    // Per-device bucket in [0, 10000), compared against config thresholds.
    private int getDeviceBucket() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14206")) {
            return ((Integer) ipChange.ipc$dispatch("14206", new Object[]{this})).intValue();
        }
        return Math.abs(UTDevice.getUtdid(this.mContext).hashCode()) % 10000;
    }

    /**
     * The same bucket test with its own config key. A threshold of 500 enables buckets 0 to 499,
     * five percent of the 10000.
     */
    private boolean useExtRenderMiddleware() {
        boolean enabled = false;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14212")) {
            return ((Boolean) ipChange.ipc$dispatch("14212", new Object[]{this})).booleanValue();
        }
        String optGrayThreshold = OrangeConfigProxy.getInstance().getConfig("youku_player_feature_config", "use_extrendermiddleware", "0");
        if (!TextUtils.isEmpty(optGrayThreshold) && !optGrayThreshold.equalsIgnoreCase("0")) {
            try {
                if (getDeviceBucket() < Integer.parseInt(optGrayThreshold)) {
                    enabled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PlayerLog.d(TAG, "ObtainPixelBuffer Detection:ExtRenderMiddleware OrangeConfigProxy:useExtRenderMiddleware =[" + enabled + "]");
        return enabled;
    }

	@Override
    public void playPostAD() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14707")) {
            ipChange.ipc$dispatch("14707", new Object[]{this});
            return;
        }
        IAlixPlayer iAlixPlayer = this.alixPlayer;
    }

	/**
	 * Ignored without a handler or in STOP or IDLE. Key 686 switches to a live multiview stream at
	 * once, on the caller's thread. 921, 963 and 760 only update local config. 982 maps values 2,
	 * 1 and anything else to network types 0, 1 and -1, and is then also forwarded. 1660 to 1665
	 * set network hints. Every other key is queued as code 12.
	 */
	@Override
	public void setPlaybackParam(int key, String value) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14956")) {
			ipChange.ipc$dispatch("14956", new Object[]{this, Integer.valueOf(key), value});
		} else if (this.mHandler != null && this.state != STATE.STOP && this.state != STATE.IDLE) {
			if (key == 686) {
				// The multiview stream is built from value alone: a live stream whose m3u8 url and
				// only source are value, with live_multiview_stream 1 in the headers.
				PlaybackStream streamSource = new PlaybackStream(null, 0, "", false, 0);
				streamSource.setLive(true);
				streamSource.setM3u8Url(value);
				Playlist playlist = new Playlist();
				Period period = new Period();
				period.addSource(new Source(value));
				playlist.addPeriod(period);
				Map<String, String> config = new HashMap<>();
				config.put("live_multiview_stream", "1");
				internalSwitchDataSource(new PlaylistRequest(playlist, streamSource, config));
				return;
			} else if (key == 921 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "ABRResPref4G", value);
				if (!(this.videoInfoProvider == null || this.videoInfoProvider.getPlayVideoInfo() == null)) {
					this.videoInfoProvider.getPlayVideoInfo().putString("ABRResPref4G", value);
				}
				return;
			} else if (key == 963 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "uplayer_ups_net_cost", value);
				return;
			} else if (key == 760) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "isUseNewHostStrategy", "1");
				return;
			} else if (key == 982 && this.alixPlayer != null) {
				if ("2".equals(value)) {
					this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "network_type", "0");
				} else if ("1".equals(value)) {
					this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "network_type", "1");
				} else {
					this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "network_type", "-1");
				}
			}
			if (key == 1660 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "netHighLatency", value);
			} else if (key == 1661 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "hms_predict", value);
			} else if (key == 1662 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "hms_bandwidth", value);
			} else if (key == 1663 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "net_score", value);
			} else if (key == 1664 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "net_bandwidth", value);
			} else if (key == 1665 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "net_bw_range", value);
			} else {
				this.mHandler.sendMessage(this.mHandler.obtainMessage(12, key, -1, value));
			}
		}
	}

    /**
     * Code 12 on the handler thread; ignored without a player.
     */
    private void setPlayerParam(int key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14560")) {
            ipChange.ipc$dispatch("14560", new Object[]{this, Integer.valueOf(key), value});
        } else if (this.alixPlayer != null) {
            this.alixPlayer.setPlaybackParam(key, value);
        }
    }

	/**
	 * Returns 0 whether or not the type was applied.
	 */
	@Override
    public int setColorBlindType(int typeId, int blindness) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14798")) {
            return ((Integer) ipChange.ipc$dispatch("14798", new Object[]{this, Integer.valueOf(typeId), Integer.valueOf(blindness)})).intValue();
        } else if (isInPlaybackState()) {
            this.alixPlayer.setColorBlindType(typeId, blindness);
            return 0;
        } else {
            return 0;
        }
    }

	/**
	 * Stored and applied now. preparePlayer applies the stored value again after each
	 * prepareAsync.
	 */
	@Override
    public void setLaifengTSMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14868")) {
            ipChange.ipc$dispatch("14868", new Object[]{this, Integer.valueOf(mode)});
            return;
        }
        this.laifengTsMode = mode;
        if (this.alixPlayer != null) {
            this.alixPlayer.setLaifengTSMode(mode);
        }
    }
	
	/**
	 * Read at prepare and on every data source switch to choose datasource_live_type.
	 */
	@Override
    public void setPursueVideoFrameType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15001")) {
            ipChange.ipc$dispatch("15001", new Object[]{this, Integer.valueOf(type)});
        } else {
            this.mPursueType = type;
        }
    }

    /**
     * Applied at the next prepare or live switch, and only when both values are non-empty.
     */
    @Override
    public void setLiveBufferProperty(String bufferTimeBeforePlay,String bufferTimePlaying){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"14870")){
            ipChange.ipc$dispatch("14870",new Object[]{this,bufferTimeBeforePlay,bufferTimePlaying});
            return;
        }
        this.bufferTimeBeforePlay=bufferTimeBeforePlay;
        this.bufferTimePlaying=bufferTimePlaying;
    }
	
	@Override
    public void setLoopPlay(boolean loopPlay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14873")) {
            ipChange.ipc$dispatch("14873", new Object[]{this, Boolean.valueOf(loopPlay)});
            return;
        }
        this.isLoopPlay = loopPlay;
    }

    private void setLiveLoop(boolean live) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15129")) {
            ipChange.ipc$dispatch("15129", new Object[]{this, Boolean.valueOf(live)});
            return;
        }
        this.feedSourceMode = live;
    }
	
	/**
	 * Mode 1 turns feeds on, with no loop and no live loop. Mode 2 turns on feeds, loop and live
	 * loop. Mode 3 sets loop only and leaves the other flags as they were. Other modes change
	 * nothing.
	 */
	@Override
    public void setPlayerMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14968")) {
            ipChange.ipc$dispatch("14968", new Object[]{this, Integer.valueOf(mode)});
        } else if (mode == 1) {
            setIsFeedsMode(true);
            setLoopPlay(false);
            setLiveLoop(false);
        } else if (mode == 3) {
            setLoopPlay(true);
        } else if (mode == 2) {
            setIsFeedsMode(true);
            setLoopPlay(true);
            setLiveLoop(true);
        }
    }

    /**
     * Returns null in STOP or IDLE. In sync mode it reads the player on the caller's thread. In
     * async mode it queues code 15 and blocks until the handler thread fills message.obj, so in
     * async mode it must not run on the handler thread itself, or the queued message could never
     * run.
     */
    @Override
    public String getPlayerInfoByKey(int key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14199")) {
            return (String) ipChange.ipc$dispatch("14199", new Object[]{this, Integer.valueOf(key)});
        } else if (this.state == STATE.STOP || this.state == STATE.IDLE) {
            return null;
        } else {
            if (!this.asyncGlobalInfo || this.mHandler == null) {
                PlayerLog.e(TAG, "using sync for player info get");
                return getPlayerInfo(key);
            }
            PlayerLog.e(TAG, "using async for player info get");
            Message message = Message.obtain();
            message.what = 15;
            message.arg1 = key;
            this.mHandler.sendMessage(message);
            this.globalInfoCondition.block();
            if (message.obj == null || !(message.obj instanceof String)) {
                return null;
            }
            return (String) message.obj;
        }
    }

    /**
     * Handler code 17. It writes the measured network score into local config and queues itself
     * again 30 s later. The chain continues until the player is stopped or idle, or until stop or
     * release clears the queue.
     */
    private void scheduleNetworkScoreUpdate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15463")) {
            ipChange.ipc$dispatch("15463", new Object[]{this});
        } else if (this.alixPlayer != null) {
            IAlixPlayer.State currentState = this.alixPlayer.getCurrentState();
            if (currentState != IAlixPlayer.State.STATE_STOPPED && currentState != IAlixPlayer.State.STATE_IDLE) {
                updateLocalConfig("system_info", "network_score", "" + NetInfoManager.getInstance().measure().getScore());
                // reschedules itself every 30 seconds while playing
                Message obtain = Message.obtain(this.mHandler, 17);
                this.mHandler.sendMessageDelayed(obtain, 30000);
            }
        }
    }

    @Override
    public void updateLocalConfig(String namespace, String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15450")) {
            ipChange.ipc$dispatch("15450", new Object[]{this, namespace, key, value});
        } else if (this.alixPlayer != null) {
            ILocalConfigCenter localConfigCenter = this.alixPlayer.getLocalConfigCenter();
            if (localConfigCenter != null) {
                localConfigCenter.updateLocalConfig(namespace, key, value);
            }
        }
    }

    @Override
    public void setZoom(int mode, double x, double y, double scale) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15263")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setZoom(mode, x, y, scale);
            }
        } else {
            ipChange.ipc$dispatch("15263", new Object[]{this, Integer.valueOf(mode), Double.valueOf(x), Double.valueOf(y), Double.valueOf(scale)});
        }
    }

    /**
     * Sent as zoom mode 4, with the scale in the x slot and zero elsewhere.
     */
    @Override
    public void setMaxZoomScale(float scale) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14874")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setZoom(4, scale, 0.0d, 0.0d);
            }
        } else {
            ipChange.ipc$dispatch("14874", new Object[]{this, Float.valueOf(scale)});
        }
    }

    /**
     * A first argument of 0 shows the pick window; hideZoomPickWind sends 1 with zeroed geometry.
     */
    @Override
    public void showZoomPickWind(int mode, float x, float y, float width, float height) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15279")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setZoomPickWind(0, mode, x, y, width, height);
            }
        } else {
            ipChange.ipc$dispatch("15279", new Object[]{this, Integer.valueOf(mode), Float.valueOf(x), Float.valueOf(y), Float.valueOf(width), Float.valueOf(height)});
        }
    }

    @Override
    public void hideZoomPickWind() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14450")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setZoomPickWind(1, 0, 0.0f, 0.0f, 0.0f, 0.0f);
            }
        } else {
            ipChange.ipc$dispatch("14450", new Object[]{this});
        }
    }

    @Override
    public void setPickCenter(float value, boolean flag) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14943")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setPickCenter(value, flag);
            }
        } else {
            ipChange.ipc$dispatch("14943", new Object[]{this, Float.valueOf(value), Boolean.valueOf(flag)});
        }
    }

    @Override
    public void setPickRotate(float value, boolean flag) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14948")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setPickRotate(value, flag);
            }
        } else {
            ipChange.ipc$dispatch("14948", new Object[]{this, Float.valueOf(value), Boolean.valueOf(flag)});
        }
    }

    private synchronized void syncNoOpStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14474")) {
            ipChange.ipc$dispatch("14474", new Object[]{this});
        }
    }

    private synchronized void syncNoOpPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15338")) {
            ipChange.ipc$dispatch("15338", new Object[]{this});
        }
    }

    private synchronized void syncNoOpResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14098")) {
            ipChange.ipc$dispatch("14098", new Object[]{this});
        }
    }

    private synchronized void syncNoOpStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15316")) {
            ipChange.ipc$dispatch("15316", new Object[]{this});
        }
    }

    private synchronized void syncNoOpPair(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14781")) {
            ipChange.ipc$dispatch("14781", new Object[]{this, str, str2});
        }
    }

    /**
     * Lets callers run work on the player thread in queue order. It is dropped while there is no
     * handler.
     */
    @Override
    public void playHandlerPost(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14697")) {
            Handler handler = this.mHandler;
            if (handler != null) {
                handler.post(runnable);
            }
        } else {
            ipChange.ipc$dispatch("14697", new Object[]{this, runnable});
        }
    }

    /**
     * Forgets the Surface and the view without releasing the Surface, and detaches the display.
     */
    @Override
    public void cleanTextureView() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14034")) {
            this.surface = null;
            this.textureView = null;
            if (this.alixPlayer != null) {
                this.alixPlayer.setDisplay(null);
            }
        } else {
            ipChange.ipc$dispatch("14034", new Object[]{this});
        }
    }

    @Override
    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15106")) {
            this.surfaceTextureListener = surfaceTextureListener2;
        } else {
            ipChange.ipc$dispatch("15106", new Object[]{this, surfaceTextureListener2});
        }
    }

    @Override
    public float querySixDofAngle() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14723")) {
            return this.alixPlayer != null ? this.alixPlayer.querySixDofAngle() : -1.0f;
        }
        return ((Float) ipChange.ipc$dispatch("14723", new Object[]{this})).floatValue();
    }

    @Override
    public void setVolume(float volume) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15224")) {
            try {
                if (this.alixPlayer != null) {
                    this.alixPlayer.setVolume(volume);
                }
            } catch (Exception e) {
                PlayerLog.e(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
            }
        } else {
            ipChange.ipc$dispatch("15224", new Object[]{this, Float.valueOf(volume)});
        }
    }

    @Override
    public float getVolume() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14441")) {
            float f = -1.0f;
            try {
                if (this.alixPlayer != null) {
                    f = this.alixPlayer.getVolume();
                }
            } catch (Exception e) {
                PlayerLog.e(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
            }
            return f;
        }
        return ((Float) ipChange.ipc$dispatch("14441", new Object[]{this})).floatValue();
    }

    @Override
    public void setAdjectiveSource(List<String> sources, Bundle sourceExtras, List<String> otherSources, Bundle otherExtras) throws IllegalArgumentException {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14779")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setAdjectiveSource(sources, sourceExtras, otherSources, otherExtras);
            }
        } else {
            ipChange.ipc$dispatch("14779", new Object[]{this, sources, sourceExtras, otherSources, otherExtras});
        }
    }

    /**
     * Applied only when the player is a concrete AlixPlayer.
     */
    @Override
    public void setBitmap(Map<String, String> map, Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14795")) {
            if (this.alixPlayer != null && (this.alixPlayer instanceof AlixPlayer)) {
                ((AlixPlayer) this.alixPlayer).setBitmap(map, bitmap);
            }
        } else {
            ipChange.ipc$dispatch("14795", new Object[]{this, map, bitmap});
        }
    }

    @Override
    public void setCommonParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14800")) {
            if (this.alixPlayer != null && (this.alixPlayer instanceof AlixPlayer)) {
                ((AlixPlayer) this.alixPlayer).setCommonParams(map);
            }
        } else {
            ipChange.ipc$dispatch("14800", new Object[]{this, map});
        }
    }

    /**
     * Works like getPlayerInfoByKey but uses code 16, and also returns null without a player. In
     * async mode it must not run on the handler thread.
     */
    @Override
    public String getGlobalInfoByKey(int key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14167")) {
            return (String) ipChange.ipc$dispatch("14167", new Object[]{this, Integer.valueOf(key)});
        }
        if (this.state == STATE.STOP || this.state == STATE.IDLE || this.alixPlayer == null) {
            return null;
        }
        if (!this.asyncGlobalInfo || this.mHandler == null) {
            PlayerLog.e(TAG, "using sync for global player info get");
            return getGlobalInfoDirect(key);
        }
        PlayerLog.e(TAG, "using async for global player info get");
        // the handler fills obj with the result and opens the condition
        Message obtain = Message.obtain();
        obtain.what = 16;
        obtain.arg1 = key;
        this.mHandler.sendMessage(obtain);
        this.globalInfoCondition.block();
        if (obtain.obj == null || !(obtain.obj instanceof String)) {
            return null;
        }
        return (String) obtain.obj;
    }

    /**
     * Used directly in sync mode and by code 15. Player errors are logged and give null.
     */
    private String getPlayerInfo(int key) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14510")) {
            String info = null;
            if (this.state != STATE.STOP && this.state != STATE.IDLE) {
                try {
                    if (this.alixPlayer != null) {
                        info = this.alixPlayer.getPlayerInfoByKey(key);
                    }
                } catch (Exception e) {
                    PlayerLog.e(TAG, "getPlayerInfoByKey error" + e.getMessage());
                }
            }
            return info;
        }
        return (String) ipChange.ipc$dispatch("14510", new Object[]{this, Integer.valueOf(key)});
    }

    private String getGlobalInfoDirect(int key) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "14506") ? (this.state == STATE.STOP || this.state == STATE.IDLE || this.alixPlayer == null) ? null : this.alixPlayer.getGlobalInfoByKey(key) : (String) ipChange.ipc$dispatch("14506", new Object[]{this, Integer.valueOf(key)});
    }

    @Override
    public float getCurrentZoomScale() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "14149") ? this.alixPlayer != null ? this.alixPlayer.getCurrentZoomScale() : 1.0f : ((Float) ipChange.ipc$dispatch("14149", new Object[]{this})).floatValue();
    }

    @Override
    public void setTcConfigParam(int param) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15111")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setTcConfigParam(param);
            }
        } else {
            ipChange.ipc$dispatch("15111", new Object[]{this, Integer.valueOf(param)});
        }
    }

    /**
     * Returns -1 without a player. Render type 1 makes losing the display stop playback and makes
     * a resume from BACK_PAUSE seek to the current position.
     */
    @Override
    public int getCurrentRenderType() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14127")) {
            if (this.alixPlayer != null) {
                return this.alixPlayer.getCurrentRenderType();
            }
            return -1;
        }
        return ((Integer) ipChange.ipc$dispatch("14127", new Object[]{this})).intValue();
    }

    /**
     * Posted only in playback state; the runnable uses the player as it is when the runnable runs.
     */
    @Override
    public void setAudioInfo(final int i, final int i2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14789")) {
            if (this.alixPlayer != null) {
                try {
                    if (isInPlaybackState()) {
                        this.mHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "13402")) {
                                    ipChange.ipc$dispatch("13402", new Object[]{this});
                                    return;
                                }
                                BaseMediaPlayer2.this.alixPlayer.setAudioInfo(i, i2);
                            }
                        });
                    }
                } catch (Exception unused) {
                    PlayLogUtil.playLog("setBluetoothMode exception!");
                }
            }
        } else {
            ipChange.ipc$dispatch("14789", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
        }
    }

    /**
     * obj must be a Map; anything else is swallowed by the catch. It replaces adHeaders and its
     * copy, then pushes the video wifi and 4g domains to local config once per main period. It
     * needs both a player and a playlist.
     */
    @Override
    public void setDomainStrategyAfterNetChangedM(Object obj) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14833")) {
            if (this.alixPlayer != null && this.mPlaylist != null) {
                try {
                    this.adHeaders = (Map) obj;
                    this.domainStrategyCopy = new LinkedHashMap();
                    this.domainStrategyCopy.putAll(this.adHeaders);
                    Iterator<Period> it = this.mPlaylist.getPeriodList().iterator();
                    while (it.hasNext()) {
                        if (it.next().getType() == 0) {
                            this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "cdn_wifi_domain", this.adHeaders.get("video_wifi_domain"));
                            this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "cdn_4g_domain", this.adHeaders.get("video_4g_domain"));
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            ipChange.ipc$dispatch("14833", new Object[]{this, obj});
        }
    }

    /**
     * Read at prepare and on every data source switch.
     */
    @Override
    public void setEnableSEI(boolean enable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14839")) {
            this.mEnableSEI = enable;
        } else {
            ipChange.ipc$dispatch("14839", new Object[]{this, Boolean.valueOf(enable)});
        }
    }

    @Override
    public void setSEIInterval(long interval) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15024")) {
            this.mSEIInterval = interval;
        } else {
            ipChange.ipc$dispatch("15024", new Object[]{this, Long.valueOf(interval)});
        }
    }

    @Override
    public void setLiveSEIGettingMode(boolean enable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14872")) {
            if (this.alixPlayer != null) {
                PlayerLog.d(TAG, "setLiveSEIGettingMode mode=" + enable);
                this.alixPlayer.setLiveSEIGettingMode(enable);
            }
        } else {
            ipChange.ipc$dispatch("14872", new Object[]{this, Boolean.valueOf(enable)});
        }
    }

    /**
     * Returns 0 whether or not a player took the callback.
     */
    @Override
    public int setAudioCallback(AudioCallback audioCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14783")) {
            return ((Integer) ipChange.ipc$dispatch("14783", new Object[]{this, audioCallback})).intValue();
        }
        if (this.alixPlayer != null) {
            this.alixPlayer.setAudioCallback(audioCallback);
        }
        return 0;
    }

    /**
     * Sent as source_cronet_so_path at prepare and on data source switches.
     */
    @Override
    public void setCronetSoPath(String path) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14810")) {
            this.mCronetSoPath = path;
        } else {
            ipChange.ipc$dispatch("14810", new Object[]{this, path});
        }
    }

    /**
     * Parses a comma list, so 1,3,5 gives [1, 3, 5]. Any entry that is not a plain integer,
     * including one with spaces such as " 3", makes the whole result null, as does a null input.
     */
    private int[] parseIntList(String csv) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14678")) {
            return (int[]) ipChange.ipc$dispatch("14678", new Object[]{this, csv});
        }
        int[] values = null;
        if (csv != null) {
            try {
                String[] split = csv.split(",");
                int[] parsed = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    parsed[i] = Integer.parseInt(split[i]);
                }
                values = parsed;
            } catch (NumberFormatException unused) {
                // a malformed list yields null
            }
        }
        return values;
    }

    private String checkCharIndexInList(String utdid, int[] buckets) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14464")) {
            return (String) ipChange.ipc$dispatch("14464", new Object[]{this, utdid, buckets});
        }
        // last digit of the base64 index of the fourth-last character
        int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+".indexOf(utdid.charAt(utdid.length() - 4)) % 10;
        // For example, a fourth-last character M has index 12, which gives digit 2, and the result
        // is 1 if buckets contains 2. A character outside the alphabet gives -1 and never matches
        // a digit.
        if (buckets != null) {
            for (int i : buckets) {
                if (index == i) {
                    return "1";
                }
            }
        }
        return "0";
    }

    private String checkCharIndexBelowRatio(String utdid, int ratio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14471")) {
            return (String) ipChange.ipc$dispatch("14471", new Object[]{this, utdid, Integer.valueOf(ratio)});
        }
        // ratio is a percentage of the 64 base64 characters
        int length = (ratio * 64) / 100;
        // For example, ratio 25 gives 16, so ids whose fourth-last character is among the first 16
        // characters (A to P) are sampled. Ratio 0, a null id, or an id of 4 characters or fewer
        // gives 0.
        if (utdid != null && utdid.length() > 4 && length > 0) {
            int indexOf = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+".indexOf(utdid.charAt(utdid.length() - 4));
            if (indexOf >= 0 && indexOf < length) {
                return "1";
            }
        }
        return "0";
    }

    /**
     * Kept so players created later in preparePlayer get it too, and applied to the current player
     * at once.
     */
    @Override
    public void setConfigCenter(IConfigCenter iConfigCenter) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "14806")) {
            this.mConfigCenter = iConfigCenter;
            if (this.alixPlayer != null) {
                this.alixPlayer.setConfigCenter(this.mConfigCenter);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("14806", new Object[]{this, iConfigCenter});
    }

    /**
     * Returns -1 without a player, outside playback state, or when the player throws; otherwise 0.
     */
    @Override
    public int setFilter(int i, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14850")) {
            return ((Integer) ipChange.ipc$dispatch("14850", new Object[]{this, Integer.valueOf(i), map})).intValue();
        }
        if (this.alixPlayer == null) {
            return -1;
        }
        if (!isInPlaybackState()) {
            return -1;
        }
        try {
            this.alixPlayer.setFilter(i, map);
            return 0;
        } catch (Exception unused) {
            PlayerLog.e(TAG, "setFilter fail! type=" + i + " params=" + map);
            return -1;
        }
    }

    /**
     * Called when the display goes away, and only in stages other than STOP and IDLE. Only render
     * type 1 is stopped: displayAttached is cleared, state set to STOP, the queue emptied and code
     * 4 sent, so the next start rebuilds the playlist. targetState is left alone, so surface
     * callbacks can later send code 11 to resume.
     */
    private void stopPlayerForRenderType() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15346")) {
            if (this.state != STATE.STOP && this.state != STATE.IDLE) {
                int currentRenderType = getCurrentRenderType();
                if (1 == currentRenderType) {
                    logWithSessionId("needStopPlayer! render type: " + currentRenderType);
                    this.displayAttached = false;
                    this.state = STATE.STOP;
                    if (this.mHandler != null) {
                        this.mHandler.removeCallbacksAndMessages(null);
                        this.mHandler.sendEmptyMessage(4);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("15346", new Object[]{this});
        }
    }

    /**
     * Applies the type to the player, if any, and always saves it, so the next
     * configureSuperResolution reads it back.
     */
    @Override
    public void setVideoSuperResolution(int type) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15159")) {
            if (this.alixPlayer != null) {
                this.alixPlayer.setVideoSuperResolution(type);
            }
            saveSuperResolutionType(type);
            return;
        }
        ipChange.ipc$dispatch("15159", new Object[]{this, Integer.valueOf(type)});
    }

    @Override
    public String getParameterString(int key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14192")) {
            return (String) ipChange.ipc$dispatch("14192", new Object[]{this, Integer.valueOf(key)});
        }
        if (this.alixPlayer != null) {
            return this.alixPlayer.getParameterString(key);
        }
        return null;
    }

    /**
     * Writes synchronously with commit; without a context, nothing is saved.
     */
    public void saveSuperResolutionType(int type) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "15166")) {
            Context context = this.mContext;
            if (context != null) {
                SharedPreferences.Editor edit = context.getSharedPreferences("SuperResolutionConfig", 0).edit();
                edit.putInt("srtype", type);
                edit.commit();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("15166", new Object[]{this, Integer.valueOf(type)});
    }

    /**
     * Names for the what codes queued on mHandler. dispatchMessage switches on the same numbers,
     * and several senders use the numbers directly.
     */
    protected interface MESSAGE {
        int START = 0;
        int RELEASE = 1;
        int SEEK_TO = 2;
        int PAUSE = 3;
        int STOP = 4;

        int PREPARE = 5;
        int SWITCH_DATA_SOURCE = 6;
        int GET_URL = 7;
        int ADD_DATA_SOURCE = 8;
        int SWITCH_SUBTITLE = 9;
        int BACK_PAUSE = 10;
        int RESUME_START = 11;
        int SET_PLAYBACK_PARAM = 12;
        int SWITCH_LIVE_DATA_SOURCE = 13;
        int SKIP_AD = 14;
        int GET_PLAYER_INFO_BY_KEY = 15;
        int GET_GLOBAL_INFO_BY_KEY = 16;
        int UPDATE_NETWORK_SCORE = 17;
        int BACK_STOP = 18;
    }

    /**
     * Registered on each player to resolve a host per slice. Each lookup goes to
     * mOnPlayerHostListener, with extra parameters added first.
     */
    public class PlayerHostUpdater extends Aliplayer.OnPlayerHostUpdateListener {
        private PlayerHostUpdater() {}

        /**
         * Returns hls when the url contains .m3u8 or .ts, and mp4 otherwise, including for an
         * empty url.
         */
        private String getFileType(String url) {
            if (!TextUtils.isEmpty(url)
                    && (url.contains(".m3u8")
                    || url.contains(".ts"))) {
                return "hls";
            }
            return "mp4";
        }

        public boolean isDoubleChannelEnable(Map<String, String> domainParams) {
            if (mOnPlayerHostListener != null)
                return mOnPlayerHostListener.isDoubleChannelEnable(domainParams);
            return false;
        }

        /**
         * Adds the domain controller, the file type and a play mode to the parsed parameters
         * before asking the host listener. The play mode is feed when feedMode is set, ad for
         * ykVideoShowType 2, 3 or 4, and video otherwise. An empty url outside feed mode gets no
         * play mode. Without a listener, it returns null.
         */
        @Override
        public String getDomain(String originUrl, String domainParams) {
            PlayerLog.d(TAG, "get host for single slice called with:" + originUrl);

            if (mOnPlayerHostListener != null) {
                Map<String, String> domainParamsMap = parse(domainParams);
                //domainController
                SdkVideoInfo sdkVideoInfo = videoInfoProvider.getSdkVideoInfo();
                if (sdkVideoInfo != null && sdkVideoInfo.getVideoInfo() != null) {
                    String domainController = sdkVideoInfo.getVideoInfo().getDomainController();
                    if (!TextUtils.isEmpty(domainController))
                        domainParamsMap.put("domainController", domainController);
                }

                domainParamsMap.put("fileType", getFileType(originUrl));

                if (feedMode) {
                    domainParamsMap.put("playMode", "feed");
                } else if (!TextUtils.isEmpty(originUrl)) {
                    Uri uri = Uri.parse(originUrl);
                    String videoType = uri.getQueryParameter("ykVideoShowType");
                    if ("2".equals(videoType) || "3".equals(videoType) || "4".equals(videoType))
                        domainParamsMap.put("playMode", "ad");
                    else
                        domainParamsMap.put("playMode", "video");
                }
                return mOnPlayerHostListener.getHost(originUrl, domainParamsMap);
            }
            return null;
        }
    }

    /**
     * Returns the saved type, or -1 when nothing was saved or there is no context.
     */
    @Override
    public int getVideoSuperResolutionType() {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("SuperResolutionConfig", Context.MODE_PRIVATE);
            int srType = sharedPreferences.getInt("srtype", -1);
            return srType;
        }
        return -1;
    }

    // True while a video or ad phase is started or paused
    private boolean isStartedOrPausedState(IAlixPlayer.State state) {
        return state == IAlixPlayer.State.STATE_VIDEO_STARTED || state == IAlixPlayer.State.STATE_VIDEO_PAUSED
                || state == IAlixPlayer.State.STATE_PRE_AD_STARTED || state == IAlixPlayer.State.STATE_PRE_AD_PAUSED
                || state == IAlixPlayer.State.STATE_PRE_VIP_STARTED || state == IAlixPlayer.State.STATE_PRE_VIP_PAUSED
                || state == IAlixPlayer.State.STATE_MID_AD_STARTED || state == IAlixPlayer.State.STATE_MID_AD_PAUSED
                || state == IAlixPlayer.State.STATE_POST_AD_STARTED || state == IAlixPlayer.State.STATE_POST_AD_PAUSED;
    }

    /**
     * Decides the cvfilter options in order. It checks the config switch (plus the HLS switch for
     * playable sources), then device support, then hardware decoding, quality support and
     * installed files. Failing a switch or device support clears every option and saves -1.
     * Otherwise run mode 1 needs the last three: it uses the saved type, or 1 the first time,
     * which setVideoSuperResolution saves. decodeFlag must already be set, and buildPlayerOptions
     * sets it first.
     */
    private void configureSuperResolution(NativeMap configMap) {
        //orange超分开关
        boolean sr_switch = PlayerConfigFlags.isSuperResolutionEnabled();

        //播放非hls格式文件的时候不判断hls orange
        if (videoInfoProvider.hasPlayableSource()) {
            //Hls orange开关:
            sr_switch = sr_switch && PlayerConfigFlags.isSuperResolutionHlsEnabled();
        }

        if (!sr_switch) {
            disableSuperResolution(configMap);
            return;
        }

        //device支持
        boolean deviecSupport = isDeviceSupported(mContext);
        if (!deviecSupport) {
            disableSuperResolution(configMap);
            return;
        }

        //码率支持
        boolean qualitySupport = videoInfoProvider.isSupportedPlayback();

        //超分so、options文件存在
        boolean srFilesExists = isSuperResolutionAvailable();

        //超分 SharedPreferences设置模式
        String runModelStr = String.valueOf(decodeFlag && qualitySupport && srFilesExists ? 1 : -1);
        if (runModelStr.equals("1")) {
            //runModel=1超分开启
            int srType = getVideoSuperResolutionType();
            if (srType == -1) {
                setVideoSuperResolution(1);
                configMap.put("cvfilter_run_mode", "1");
            } else {
                configMap.put("cvfilter_run_mode", "" + srType);
            }

        } else {
            //runModel =-1 关闭超分
            if (PlayerLog.DEBUG) {
                PlayerLog.d(TAG, "jdoe SharedPreferences runModel is false usingHardwareDecode:" + decodeFlag + " orangeSupport:" + sr_switch + " devceSupport:" + deviecSupport + " qualitySupport:" + qualitySupport + " srFilesExists:" + srFilesExists);
            }
            configMap.put("cvfilter_run_mode", "-1");
        }
        String required_base_so_file = mContext.getFilesDir().getPath() + "/solid-" + getVersionName(mContext);
        String config_path = mContext.getFilesDir().getPath() + "/YKSRConfig/YKSRFiles-1.0";

        configMap.put("cvfilter_so_path", required_base_so_file);
        configMap.put("cvfilter_config_path", config_path);

        //超分 log开关 off或者on
        String srLogSwitch = PlayerConfigFlags.isSuperResolutionLogEnabled() ? "on" : "off";
        configMap.put("cvfilter_log_switch", srLogSwitch);
    }

    /**
     * Clears all cvfilter options and saves -1, so the next read of the type also gives -1.
     */
    private void disableSuperResolution(NativeMap configMap) {
        configMap.put("cvfilter_run_mode", "-1");
        configMap.put("cvfilter_so_path", "");
        configMap.put("cvfilter_config_path", "");
        configMap.put("cvfilter_log_switch", "off");
        saveSuperResolutionType(-1);
    }

    boolean isSuperResolutionAvailable() {
        return isSdkInitSupported() && isSuperResolutionDownloaded();
    }

    /**
     * True only when the SuperResolution component reports DOWNLOADED; any exception counts as not
     * downloaded.
     */
    boolean isSuperResolutionDownloaded() {
        try {
            LifecycleInfo info = new LifecycleInfo();
            info.name = "SuperResolution";
            Status status = SolidManager.getStatus(info);
            if (status == Status.DOWNLOADED) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    boolean isSdkInitSupported() {
        SrResourceManager.getInstance();
        return SrResourceManager.isResourceReady();
    }

    /**
     * Used in the solid- library path. It falls back to 1.0.0 when the package is not found.
     */
    public static String getVersionName(Context context) {
        String versionName;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0.0";
        }
        return versionName;
    }

    /**
     * All three reported values must be non-empty. The chip must be one of five listed models, and
     * the OS and sub versions must compare at or above 10 and 22 with String.compareTo.
     */
    public static boolean isDeviceSupported(Context context) {
        String manufacturer = StatisticsReporter.getChipModel(context);
        String version = StatisticsReporter.getOsVersion(context);
        String miui = StatisticsReporter.getSubVersion(context);

        return manufacturer != null && !TextUtils.isEmpty(manufacturer) &&
                version != null && !TextUtils.isEmpty(version) &&
                miui != null && !TextUtils.isEmpty(miui) &&
                (manufacturer.equals("kirin9000") || manufacturer.equals("kirin9000E") || manufacturer.equals("kirin990") || manufacturer.equals("kirin990E") || manufacturer.equals("kirin980")) &&
                version.compareTo("10") >= 0 &&
                miui.compareTo("22") >= 0;
    }

    private void clearPendingState() {
    }

    /** The core draws the attached subtitle from "AttachedSubtitlePath"; these steps switch it on and off. */
    private void createSubtitle() {
        mIsSubtitleOn = false;
    }

    private void addSubtitle(String path, String key) {
        logWithSessionId("addSubtitle path=" + path);
    }

    /**
     * The switch takes effect only in playback state, since switchSubtitle checks it;
     * mIsSubtitleOn is set either way.
     */
    private void showSubtitle() {
        mIsSubtitleOn = true;
        switchSubtitle(true);
    }

    private void removeSubtitle() {
        mIsSubtitleOn = false;
        switchSubtitle(false);
    }

    /** Logs a pooled player that comes in a state other than idle; true when it is stopped or released. */
    private boolean isInactiveState(IAlixPlayer.State state) {
        TLogUtil.logState(alixPlayer + " 复用，当前状态" + state);
        return state == IAlixPlayer.State.STATE_STOPPED || state == IAlixPlayer.State.STATE_RELEASED;
    }

    /** Whether the host updater picks the domain of a url, instead of the domain strategy. */
    private boolean isHostUpdateEnabled() {
        return "1".equals(OrangeConfigProxy.getInstance().getConfig("player_host_update", "enable", "0"));
    }

    /**
     * Only logs; a stream without a url still goes on through the switch.
     */
    private void checkStream(PlaybackStream stream) {
        if (TextUtils.isEmpty(stream.getM3u8Url())) {
            logWithSessionId("[ErrorLog]internalSwitchDataSource stream has no url");
        }
    }

    /** The options the request of the play sets: an accurate start. */
    private void addPlayVideoInfoHeaders(NativeMap mediaFormat, PlayVideoInfo playVideoInfo) {
        if (playVideoInfo != null && playVideoInfo.getBoolean("accStart", false)) {
            mediaFormat.put("source start accurate flag", "1");
        }
    }


    @Override
    public void addDataSource(String url, Map<String, String> header) {

    }

    @Override
    public void addSubtitle(String url) {

    }

    @Override
    public void buildHeader(Map<String, String> header, PlaybackStream ps) {

    }

    @Override
    public int combineVideoBegin(String src, int startTime, int endTime, String dst, String tempDir, int rotate, int crop, int cropLeft, int cropTop, int cropRight, int cropBottom, int outWidth, int outHeight) {
        return -1;
    }

    @Override
    public int combineVideoEnd() {
        return -1;
    }

    /**
     * Always true here, so mPreparedListener also calls the uplayer prepared listener whenever one
     * is set.
     */
    public boolean isUsingUMediaplayer() {
        return true;
    }

    @Override
    public void onAdInteract() {

    }

    @Override
    public void prepareMidAD() {

    }

    @Override
    public void resetPanoramic() {

    }

    @Override
    @Deprecated
    public int screenShotMultiFramesBegin(AssetManager aam, String onnxFile, int width, int height, int time_interval, String dstDir, int thread_num, int target_width, int target_height, int target_num) {
        return -1;
    }

    @Override
    public int screenShotMultiFramesBegin(String srcVid, int startTime, int endTime, String dstDir, int width, int height, int interval_time) {
        return 0;
    }

    @Override
    public int screenShotMultiFramesEnd() {
        return -1;
    }

    @Override
    public void setDataSource(boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag) {

    }

    @Override
    public void setDataSource(boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, int type) {

    }

    @Override
    public void setDrmKey(String drmKey) {

    }

    @Override
    public void setDrmLicenseUri(String drmLicenseUri) {

    }

    @Override
    public void setGyroscope(float angle_x, float angle_y, float angle_z, float k) {
    }


    @Override
    public void setMidADDataSource(String source) {

    }

    @Override
    public void setMidAdUrl(String url) {

    }

    @Override
    public void setProperty(int key, String value) {

    }

    @Override
    public void setShowSubtitleForSwitchDataSource(boolean enableInSwitchDataSource) {

    }

    @Override
    public void setSubtitleSize(int screen, int bestEffectDivider) {

    }

    @Override
    public void setSubtitleSize(int size) {

    }

    @Override
    public void setSubtitleSoPath(String path) {

    }

    @Override
    public void setTcConfigPath(String path) {

    }

    @Override
    public int setWaterMarkInfo(int waterMarkOption, String waterMarkMask, int pivotType, int marginType,
                                float waterMarkCorner,
                                float waterMarkLongEdgeWidthRatio, float waterMarkLongEdgeMarginRatio) {
        return -1;
    }


    @Override
    public int startDetectImage(int input, int output) {
        return -1;
    }

    @Override
    public int stopDetectImage() {
        return -1;
    }


    @Override
    public void switchDataSource(String playType, int playIndex, PlaybackStream ps) {

    }

    @Override
    public void switchDataSource(String fileid, PlaybackStream ps, Map<String, String> header) {

    }

    @Override
    public int switchSubtitleUrl(String Path) {
        return 0;
    }
}
