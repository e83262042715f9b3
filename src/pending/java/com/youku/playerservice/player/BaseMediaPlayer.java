package com.youku.playerservice.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ut.device.UTDevice;
import com.youku.alisubtitle.OnSubtitleListener;
import com.youku.alixplayer.IConfigCenter;
import com.youku.alixplayer.IMediaSource;
import com.youku.alixplayer.IPreloadListener;
import com.youku.alixplayer.Reporter;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.arch.net.cost.NetCostInfo;
import com.youku.arch.net.cost.NetCostManager;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.mediaplayer.IMediaPlayer;
import com.youku.nativeplayer.NativePlayerConfig;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerConfigKeys;
import com.youku.player.util.YoukuLog;
import com.youku.playerservice.IDataSourceProcessor;
import com.youku.playerservice.OnPlayerAcquireHostListener;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.BasicVideoInfo;
import com.youku.playerservice.data.CacheVideoSource;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSource;
import com.youku.playerservice.history.HistoryInfo;
import com.youku.playerservice.history.HistoryManager;
import com.youku.playerservice.statistics.PlayStatistics;
import com.youku.playerservice.statistics.param.UrlParam;
import com.youku.playerservice.util.CapabilityUtil;
import com.youku.playerservice.util.NetworkUtil;
import com.youku.playerservice.util.PlayLogUtil;
import com.youku.playerservice.util.TraceUtil;
import com.youku.playerservice.view.MoveableTextureView;
import com.youku.uplayer.AliMediaPlayer;
import com.youku.uplayer.AudioCallback;
import com.youku.uplayer.ChinaDrm;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnBufferPercentUpdateListener;
import com.youku.uplayer.OnCdnSwitchListener;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnConnectDelayListener;
import com.youku.uplayer.OnCoreMsgListener;
import com.youku.uplayer.OnCpuUsageListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnDropVideoFramesListener;
import com.youku.uplayer.OnErrorListener;
import com.youku.uplayer.OnFirstFrameListener;
import com.youku.uplayer.OnHttp302DelayListener;
import com.youku.uplayer.OnHwDecodeErrorListener;
import com.youku.uplayer.OnInfoListener;
import com.youku.uplayer.OnIsInitialListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnLoadingStatusListenerNoTrack;
import com.youku.uplayer.OnMidADPlayListener;
import com.youku.uplayer.OnNativeShotDownListener;
import com.youku.uplayer.OnNetworkErrorListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnNetworkSpeedPerMinute;
import com.youku.uplayer.OnPlayerHostListener;
import com.youku.uplayer.OnPostADPlayListener;
import com.youku.uplayer.OnPreLoadPlayListener;
import com.youku.uplayer.OnPreparedListener;
import com.youku.uplayer.OnQualityChangeListener;
import com.youku.uplayer.OnRealVideoCompletionListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnScreenShotFinishListener;
import com.youku.uplayer.OnSeekListener;
import com.youku.uplayer.OnSliceUpdateListener;
import com.youku.uplayer.OnTimeoutListener;
import com.youku.uplayer.OnUplayerPreparedListener;
import com.youku.uplayer.OnVideoCurrentIndexUpdateListener;
import com.youku.uplayer.OnVideoIndexUpdateListener;
import com.youku.uplayer.OnVideoRealIpUpdateListener;
import com.youku.upsplayer.module.Sei;
import com.youku.upsplayer.module.VideoInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseMediaPlayer implements IBaseMediaPlayer {
    private static final String TAG = LogTag.TAG_PLAYER;
    /**
     * Static, so every instance in the process shares it. preparePlayer sets it just before
     * loading the native libraries, the first time infoProxy reports that a DRM library is needed.
     * Later players therefore skip the loads, even when the optional DRM libraries failed and were
     * only logged.
     */
    private static boolean nativeLibsLoaded = false;
    private PlayStatistics statistics;
    private int dataSourceType;
    private boolean isHls;
    private boolean isAdaptiveSource;
    private boolean isDrm;
    private boolean isNativeMode;
    private boolean usingHardwareDecode;
    /**
     * Raw value from setPositionFrequency. It reaches the proxy only when it is at least 100,
     * multiplied by 1000 and sent as a string. For example, 250 becomes "250000", while 99 leaves
     * the proxy's own setting alone.
     */
    private int positionFrequency;
    private IDataSourceProcessor dataSourceProcessor;
    private boolean loopPlay;
    private boolean verticalFeedMode;
    private volatile Surface surface;
    /**
     * Set by buildDomain to the result of addMovieHostStrategy, so it turns true only after a
     * video host strategy was written into the headers. It keeps its old value when the UPS
     * domain-controller path is taken instead.
     */
    private boolean canSetNetworkState;
    private OnPlayerAcquireHostListener playerAcquireHostListener;
    private String subtitleFontPath;
    private String defaultFontFilePath;
    private PlayerInfoProxy infoProxy;
    /**
     * Created lazily by addProperty and handed whole to the proxy in preparePlayer and
     * internalSwitchDataSource. preparePlayer also writes key 131 into it, but only once the map
     * exists, that is after at least one addProperty call.
     */
    private Map<Integer, String> propertyMap;
    /**
     * Duration and code saved by setAfterVideoUrl; addPostAdUrlIfSet passes them to the proxy
     * together with postAdUrl after setDataSource.
     */
    private double postAdDouble;
    private int postAdInt;
    /**
     * True while internalRelease runs on the handler thread, and written inside synchronized
     * blocks. The synchronized getDuration reads it to avoid asking a proxy that is being
     * released. prepareLooper reads it to decide whether a new start must keep the thread alive.
     */
    private boolean isReleasing;
    private Context mContext;
    /**
     * Bound to the main looper; postMessageToUi posts through it so that errors found on the
     * handler thread reach mOnErrorListener on the main thread.
     */
    private Handler mUiHandler;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private OnTimeoutListener timeoutListener;
    private OnPreLoadPlayListener preLoadPlayListener;
    protected OnPlayHeartListener playHeartListener;
    protected OnSwitchListener switchListener;
    private OnLoadingStatusListener loadingStatusListener;
    private OnLoadingStatusListenerNoTrack loadingStatusListenerNoTrack;
    private OnUplayerPreparedListener uplayerPreparedListener;
    private OnInfoListener infoListener;
    private OnSeekListener seekListener;
    private OnNativeShotDownListener nativeShotDownListener;
    private HistoryManager historyManager;
    private boolean showSubtitleForSwitch;
    private String dataSource;
    private TextureView textureView;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private OnADPlayListener mADPlayListener;
    private String mCronetSoPath;
    private boolean mEnableSEI;
    private OnMidADPlayListener mMidADPlayListener;
    private OnADCountListener mOnADCountListener;
    private OnBufferPercentUpdateListener mOnBufferPercentUpdateListener;
    private OnCdnSwitchListener mOnCdnSwitchListener;
    private OnCombineVideoListener mOnCombineVideoListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private OnConnectDelayListener mOnConnectDelayListener;
    private OnCoreMsgListener mOnCoreMsgListener;
    private OnCpuUsageListener mOnCpuUsageListener;
    private OnCurrentPositionUpdateListener mOnCurrentPositionUpdateListener;
    private OnDropVideoFramesListener mOnDropVideoFramesListener;
    private OnErrorListener mOnErrorListener;
    private OnFirstFrameListener mOnFirstFrameListener;
    private OnHttp302DelayListener mOnHttp302DelayListener;
    private OnHwDecodeErrorListener mOnHwDecodeErrorListener;
    private OnIsInitialListener mOnIsInitialListener;
    private OnNetworkErrorListener mOnNetworkErrorListener;
    private OnNetworkSpeedListener mOnNetworkSpeedListener;
    private OnNetworkSpeedPerMinute mOnNetworkSpeedPerMinute;
    private OnPostADPlayListener mOnPostADPlayListener;
    private OnQualityChangeListener mOnQualityChangeListener;
    private OnRealVideoCompletionListener mOnRealVideoCompletionListener;
    private OnRealVideoStartListener mOnRealVideoStartListener;
    private OnScreenShotFinishListener mOnScreenShotFinishListener;
    private OnSliceUpdateListener mOnSliceUpdateListener;
    private OnSubtitleListener mOnSubtitleListener;
    private OnVideoCurrentIndexUpdateListener mOnVideoCurrentIndexUpdateListener;
    private OnVideoIndexUpdateListener mOnVideoIndexUpdateListener;
    private OnVideoRealIpUpdateListener mOnVideoRealIpUpdateListener;
    private PlayerConfig mPlayerConfig;
    private long mSEIInterval;
    private String mSubtitleSoPath;
    /**
     * Handler of mHandlerThread that receives every queued command. It is null before the first
     * prepareLooper call and again after internalRelease quits the thread. Public methods that
     * find it null drop the request without any error.
     */
    protected volatile Handler mHandler;
    private HandlerThread mHandlerThread;
    protected volatile SurfaceHolder mSurfaceHolder = null;
    private String midAdUrl = null;
    private String postAdUrl = null;
    /**
     * True at construction and again after a full internalRelease. prepareLooper creates a
     * HandlerThread only while it is true, so repeated start or addDataSource calls reuse one
     * thread.
     */
    private boolean needNewHandlerThread = true;
    /**
     * Set by prepareLooper when a start arrives while a release is queued or running.
     * internalRelease then releases the proxy but keeps the handler and thread alive, and clears
     * this flag.
     */
    private boolean cancelQuitLooper = false;
    protected int unusedCount = 0;
    /**
     * Current native player proxy. It is created lazily by preparePlayer or internalAddDataSource,
     * replaced by the instance passed to onPrepared, and set to null only by internalRelease.
     * Callers can reach this object before prepare or after release, so nearly every forwarding
     * method checks it for null.
     */
    public volatile MediaPlayerProxy mediaPlayer = null;
    /**
     * Cleared by stop and release. internalPlay reads false as "needs a fresh prepare" and calls
     * resetAndPlay, which sets it back to true as soon as the prepare is requested.
     */
    protected boolean isPrepared = false;
    /**
     * Target position requested while no seek can run (IDLE, STOP or PREPARE). onPrepared applies
     * it and resets it to 0, so 0 also means "no pending seek", and a request to seek to 0 is not
     * deferred.
     */
    protected int pendingSeekPosition = 0;
    /**
     * Checked in seekCompleteInternal once play() has resumed: when it is positive, one more seek
     * to it is queued and it is reset to 0.
     */
    private int seekPositionPending = 0;
    protected int videoHeight = 0;
    protected int videoWidth = 0;
    protected int retryCount = 0;
    /**
     * Last position reported by positionUpdateInternal. getCurrentPosition returns it outside PLAY
     * and PAUSE, and the video position getters return it when no proxy exists. release resets it
     * to 0.
     */
    protected int currentPosition = 0;
    protected int timeout = 0;
    private int pendingCount = 0;
    private int interval = 60;
    private boolean isFeedsMode = false;
    /**
     * Set at once by pause(), before its queued message runs, so a prepare that completes in
     * between pauses instead of starting. play() and the end of onPrepared clear it.
     */
    private boolean pausePending = false;
    /**
     * Id returned by the last preloadDataSource call, or -1 when there is none; internalStop and
     * internalRelease close it on the proxy and reset it to -1.
     */
    private int preloadId = -1;
    private int preloadIndex = -1;
    /**
     * Record of the current slice. infoListenerInternal fills it, and stop or release add the
     * video width. It is then saved through historyManager and emptied for the next video.
     */
    private volatile HistoryInfo historyInfo;
    /**
     * These eight wrapper listeners are what bindListeners actually attaches to the proxy for
     * these events. They filter events or adjust state before forwarding to the listeners that
     * callers set.
     */
    private OnInfoListener infoListenerInternal;
    private MediaPlayer.OnSeekCompleteListener seekCompleteInternal;
    private OnPreparedListener preparedInternal;
    private OnErrorListener errorInternal;
    private OnLoadingStatusListener loadingInternal;
    private OnRealVideoStartListener realVideoStartInternal;
    private OnFirstFrameListener firstFrameInternal;
    private OnCurrentPositionUpdateListener positionUpdateInternal;
    /**
     * Voice setting stored by enableVoice and replayed by preparePlayer on the next prepare; stop
     * and release put it back to 1.
     */
    private int voiceStatus;
    /**
     * Set to SEEK_TO by seeks, to PREPARE after prepareAsync and to IDLE by release.
     */
    protected volatile STATE lastState;
    /**
     * Main player state. It starts null and is written both from caller threads (stop, release)
     * and from the handler thread. It is volatile so each side sees the other's latest write.
     */
    protected volatile STATE currentState;
    /**
     * State requested while another transition is under way. play() sets PLAY and
     * internalBackPause sets BACK_PAUSE. onPrepared and seekCompleteInternal consume PAUSE or
     * BACK_PAUSE and set it back to null.
     */
    protected volatile STATE pendingState;
    /**
     * -1 means unset. Any other value is applied to the proxy as a boolean that is true only for
     * 1, both at once and again after each setDataSource.
     */
    private int laifengTsMode;
    /**
     * -1 means unset. It is applied only when preparePlayer creates a new proxy, and release
     * resets it.
     */
    private int mPursueType;
    /**
     * Live buffer times from setLiveBufferProperty. preparePlayer forwards them only for live
     * video and only when both are non-empty.
     */
    private String bufferTimeBeforePlay;
    private String bufferTimePlaying;
    /**
     * Last render-cut request, where mode -1 means none. preparePlayer replays it after
     * setDataSource, so a mode chosen before the proxy existed still applies.
     */
    RendCutParams rendCutParams;

    public interface OnPlayHeartListener {
        void onPlayHeartSixtyInterval();

        void onPlayHeartTwentyInterval();
    }

    /**
     * surfaceChanged calls onResizeCurrent with the new surface width and height.
     */
    public interface OnSwitchListener {
        void onLarge(SurfaceHolder surfaceHolder, int i, int i2);

        void onResizeCurrent(int i, int i2);

        void onSmall(SurfaceHolder surfaceHolder);

        void onSwitch(SurfaceHolder surfaceHolder, SurfaceHolder surfaceHolder2, int i, int i2);
    }

    protected interface HEARTINTERVAL {
    }

    protected interface MESSAGE {
    }

    /**
     * IDLE follows release and STOP follows stop. PREPARE lasts from the URL fetch until
     * onPrepared, and PREPARED means ready but not started. SEEK_TO covers a seek in flight.
     * BACK_PAUSE is a background pause that a later surface callback can resume.
     */
    protected enum STATE {
        PLAY,
        PAUSE,
        BACK_PAUSE,
        PREPARE,
        PREPARED,
        SEEK_TO,
        STOP,
        IDLE
    }

    /**
     * Builds the wrapper listeners before any proxy exists, so that bindListeners can attach them
     * to each new proxy. The main-thread handler and the history manager stay fixed for the
     * object's lifetime.
     */
    public BaseMediaPlayer(Context context) {
        this.historyInfo = new HistoryInfo();
        this.infoListenerInternal = new OnInfoListener() {
            @Override
            public void onInfo(int type, int index, int what, Object obj, long handle) {
                // In feeds mode no history is tracked, but the event is still forwarded to
                // infoListener below.
                if (!BaseMediaPlayer.this.isFeedsMode) {
                    try {
                        // Type 2010 marks a slice start, and the current position becomes the
                        // history start. obj is parsed for its "url" value, and
                        // NetworkUtil.splitUrl gives the URL at index 0 and the file id at index
                        // 1. The vid is built as vid + "_" + suffix, so "abc" and "2" give
                        // "abc_2".
                        if (type == 2010) {
                            BaseMediaPlayer.this.historyInfo.startPosition = BaseMediaPlayer.this.getCurrentPosition();
                            YoukuLog.d(BaseMediaPlayer.TAG, "slice begin index=" + index + " pos=" + BaseMediaPlayer.this.historyInfo.startPosition + " url:" + obj);
                            String[] fileIdAndUrl = NetworkUtil.splitUrl(new UrlParam(String.valueOf(obj)).getValue("url"));
                            BaseMediaPlayer.this.historyInfo.url = fileIdAndUrl[0];
                            BaseMediaPlayer.this.historyInfo.fileId = fileIdAndUrl[1];
                            BaseMediaPlayer.this.historyInfo.vid = BaseMediaPlayer.this.infoProxy.getVid() + "_" + BaseMediaPlayer.this.infoProxy.getVidSuffix();
                        }
                        // Type 2011 sets the start position to -1 and the URL to empty, so the
                        // record that stop or release saves no longer points at the finished
                        // slice.
                        if (type == 2011) {
                            BaseMediaPlayer.this.historyInfo.startPosition = -1;
                            BaseMediaPlayer.this.historyInfo.url = "";
                        }
                    } catch (Exception e) {
                        YoukuLog.d(BaseMediaPlayer.TAG, "on info exception:" + e);
                    }
                }
                if (BaseMediaPlayer.this.infoListener != null) {
                    BaseMediaPlayer.this.infoListener.onInfo(type, index, what, obj, handle);
                }
            }
        };
        this.seekCompleteInternal = new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // Completions that arrive with no proxy, or in PREPARE, IDLE or STOP, are dropped,
                // including for seekCompleteListener. A seek that finishes after stop therefore
                // does not restart playback.
                if (!BaseMediaPlayer.this.isInPlaybackState()) {
                    PlayLogUtil.playLog("onSeekComplete mCurrentState:" + BaseMediaPlayer.this.currentState);
                    return;
                }
                if (BaseMediaPlayer.this.seekCompleteListener != null) {
                    BaseMediaPlayer.this.seekCompleteListener.onSeekComplete(mp);
                }
                // A pause requested during the seek wins: the pending PAUSE or BACK_PAUSE becomes
                // the current state and playback does not resume. Otherwise, unless the player is
                // already paused, play() moves SEEK_TO to PLAY and starts the proxy.
                if (BaseMediaPlayer.this.pendingState == STATE.PAUSE || BaseMediaPlayer.this.pendingState == STATE.BACK_PAUSE) {
                    BaseMediaPlayer.this.currentState = BaseMediaPlayer.this.pendingState;
                    BaseMediaPlayer.this.pendingState = null;
                } else if (BaseMediaPlayer.this.currentState != STATE.PAUSE && BaseMediaPlayer.this.currentState != STATE.BACK_PAUSE) {
                    BaseMediaPlayer.this.play();
                    // A positive follow-up position queues one more seek through seekTo after
                    // playback has resumed.
                    if (BaseMediaPlayer.this.seekPositionPending > 0) {
                        BaseMediaPlayer.this.seekTo(BaseMediaPlayer.this.seekPositionPending, 0);
                        BaseMediaPlayer.this.seekPositionPending = 0;
                    }
                }
            }
        };
        this.preparedInternal = new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayerProxy mp) {
                YoukuLog.d(LogTag.TAG_TIME, "BaseMediaPlayer onPrepared");
                // A prepare that completes after stop or release is ignored, so it cannot bring
                // back a player the caller already stopped.
                if (BaseMediaPlayer.this.currentState == STATE.IDLE || BaseMediaPlayer.this.currentState == STATE.STOP) {
                    PlayLogUtil.playLog("onPrepared in wrong state:" + BaseMediaPlayer.this.currentState);
                    return;
                }
                if (BaseMediaPlayer.this.preparedListener != null) {
                    // The caller's platform OnPreparedListener receives null because the proxy is
                    // not a platform MediaPlayer.
                    BaseMediaPlayer.this.preparedListener.onPrepared(null);
                }
                // uplayerPreparedListener is told about the prepare only when isUsingUMediaplayer
                // reports true.
                if (BaseMediaPlayer.this.isUsingUMediaplayer() && BaseMediaPlayer.this.uplayerPreparedListener != null) {
                    BaseMediaPlayer.this.uplayerPreparedListener.OnUplayerPrepared();
                }
                // Hands over to the overridable onPrepared, which applies the pending pause, seek
                // or play.
                BaseMediaPlayer.this.onPrepared(mp);
                YoukuLog.d(LogTag.TAG_TIME, "BaseMediaPlayer onPrepared done");
            }
        };
        this.errorInternal = new OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, Message msg) {
                // Errors are forwarded only while a proxy exists and the state is neither IDLE nor
                // STOP. The method always returns true, which tells the proxy the error was
                // handled even when it was dropped.
                if (!(BaseMediaPlayer.this.mediaPlayer == null || BaseMediaPlayer.this.currentState == STATE.IDLE || BaseMediaPlayer.this.currentState == STATE.STOP)) {
                    BaseMediaPlayer.this.dispatchError(mp, msg);
                }
                return true;
            }
        };
        this.loadingInternal = new OnLoadingStatusListener() {
            @Override
            public void onStartLoading() {
                // Same filter as for errors: loading start and end pass only with a live proxy
                // outside IDLE and STOP.
                if (!(BaseMediaPlayer.this.mediaPlayer == null || BaseMediaPlayer.this.currentState == STATE.IDLE || BaseMediaPlayer.this.currentState == STATE.STOP)) {
                    BaseMediaPlayer.this.loadingStatusListener.onStartLoading();
                }
            }

            @Override
            public void onEndLoading(Object extra) {
                if (!(BaseMediaPlayer.this.mediaPlayer == null || BaseMediaPlayer.this.currentState == STATE.IDLE || BaseMediaPlayer.this.currentState == STATE.STOP)) {
                    BaseMediaPlayer.this.loadingStatusListener.onEndLoading(extra);
                }
            }
        };
        this.realVideoStartInternal = new OnRealVideoStartListener() {
            @Override
            public void onRealVideoStart() {
                // Real-video-start and first-frame events use the same filter and are also skipped
                // when no caller listener is set.
                if (BaseMediaPlayer.this.mediaPlayer != null && BaseMediaPlayer.this.currentState != STATE.IDLE && BaseMediaPlayer.this.currentState != STATE.STOP && BaseMediaPlayer.this.mOnRealVideoStartListener != null) {
                    BaseMediaPlayer.this.mOnRealVideoStartListener.onRealVideoStart();
                }
            }
        };
        this.firstFrameInternal = new OnFirstFrameListener() {
            @Override
            public void onFirstFrame() {
                if (BaseMediaPlayer.this.mediaPlayer != null && BaseMediaPlayer.this.currentState != STATE.IDLE && BaseMediaPlayer.this.currentState != STATE.STOP && BaseMediaPlayer.this.mOnFirstFrameListener != null) {
                    BaseMediaPlayer.this.mOnFirstFrameListener.onFirstFrame();
                }
            }
        };
        this.positionUpdateInternal = new OnCurrentPositionUpdateListener() {
            @Override
            public void onCurrentPositionUpdate(int position, int extra) {
                // The position is cached on every update, even outside playback, so the fallback
                // getters stay current. It is forwarded to the caller only in a playback state.
                BaseMediaPlayer.this.currentPosition = position;
                if (BaseMediaPlayer.this.isInPlaybackState() && BaseMediaPlayer.this.mOnCurrentPositionUpdateListener != null) {
                    BaseMediaPlayer.this.mOnCurrentPositionUpdateListener.onCurrentPositionUpdate(position, extra);
                }
            }
        };
        // Defaults that stop and release restore: voice 1, laifengTsMode and pursue type -1 for
        // unset, and empty live buffer times.
        this.voiceStatus = 1;
        this.laifengTsMode = -1;
        this.mPursueType = -1;
        this.bufferTimeBeforePlay = "";
        this.bufferTimePlaying = "";
        this.rendCutParams = new RendCutParams();
        this.mContext = context;
        this.mUiHandler = new Handler(Looper.getMainLooper());
        this.historyManager = HistoryManager.getInstance(this.mContext);
    }

    /**
     * In render mode 2 a MoveableTextureView also caches the SurfaceTexture. A new Surface wraps
     * the texture and goes to the proxy if the proxy has not been released. If the player sits in
     * BACK_PAUSE, message 11 resumes it through play() on the handler thread.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        YoukuLog.d(TAG, "onSurfaceTextureAvailable");
        PlayLogUtil.playLog("onSurfaceTextureAvailable:surface" + surfaceTexture.toString());
        if (this.mPlayerConfig.getRenderMode() == 2 && (this.textureView instanceof MoveableTextureView)) {
            ((MoveableTextureView) this.textureView).setCacheSurfaceTexture(surfaceTexture);
        }
        this.surface = new Surface(surfaceTexture);
        if (this.mediaPlayer != null && !this.mediaPlayer.isReleased()) {
            this.mediaPlayer.setTextureViewSurface(this.surface);
        }
        if (this.currentState == STATE.BACK_PAUSE && this.mHandler != null) {
            this.mHandler.sendEmptyMessage(11);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        YoukuLog.d(TAG, "onSurfaceTextureSizeChanged width:" + width + " height:" + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        YoukuLog.d(TAG, "onSurfaceTextureDestroyed");
        PlayLogUtil.playLog("onSurfaceTextureDestroyed:surface" + surfaceTexture.toString());
        // Outside render mode 2 the Surface is released and cleared here. In render mode 2 it is
        // kept, and release() frees it instead.
        if (this.mPlayerConfig.getRenderMode() != 2) {
            if (this.surface != null) {
                this.surface.release();
            }
            this.surface = null;
        }
        // Under the TextureView contract, returning false means the view does not release the
        // SurfaceTexture itself when it is destroyed.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void setDataSourceProcessor(IDataSourceProcessor dataProcessor) {
        this.dataSourceProcessor = dataProcessor;
    }

    @Override
    public IDataSourceProcessor getDataSourceProcessor() {
        return this.dataSourceProcessor;
    }

    @Override
    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    /**
     * onPrepared, preparePlayer and the SurfaceHolder callbacks call the statistics object without
     * a null check, so it must be set before playback begins.
     */
    @Override
    public void setPlayTimeTrack(PlayStatistics track) {
        this.statistics = track;
    }

    /**
     * Must be set before start: start, getDataSourceInternal, preparePlayer and the video info
     * getters all dereference it without a null check.
     */
    @Override
    public void setInfoProxy(PlayerInfoProxy proxy) {
        this.infoProxy = proxy;
    }

    @Override
    public SdkVideoInfo getVideoInfo() {
        return this.infoProxy.getSdkVideoInfo();
    }

    @Override
    public BasicVideoInfo getBasicInfo() {
        return this.infoProxy.getBasicVideoInfo();
    }

    /**
     * Only stores flags for the next preparePlayer, which passes isHls and isDrm to the proxy
     * outside feeds mode. isNativeMode is also copied into the static
     * NativePlayerConfig.nativeMode, which every player in the process shares.
     */
    @Override
    public void setDataSource(boolean isHls, boolean isDrm, boolean isNativeMode, boolean isOsMode, boolean isAdaptiveSource) {
        this.isHls = isHls;
        this.isDrm = isDrm;
        this.isNativeMode = isNativeMode;
        NativePlayerConfig.nativeMode = this.isNativeMode;
        this.isAdaptiveSource = isAdaptiveSource;
    }

    @Override
    public void setDataSource(boolean isHls, boolean isDrm, boolean isNativeMode, boolean isOsMode, boolean isAdaptiveSource, int dataSourceType) {
        setDataSource(isHls, isDrm, isNativeMode, isOsMode, isAdaptiveSource);
        this.dataSourceType = dataSourceType;
    }

    /**
     * Runs on the handler thread for message 2; seekMode 0 uses seekTo and any other value uses
     * accSeekTo. PLAY, PAUSE and SEEK_TO seek at once and enter SEEK_TO, so a newer seek replaces
     * one in flight. IDLE and STOP start a prepare and park the target for onPrepared, while
     * PREPARE only parks it. PREPARED and BACK_PAUSE ignore the request.
     */
    protected void internalSeekTo(int msec, int seekMode) {
        try {
            if (this.currentState == STATE.PLAY || this.currentState == STATE.PAUSE) {
                PlayLogUtil.playLog("internalSeekTo");
                if (seekMode == 0) {
                    this.mediaPlayer.seekTo(msec);
                } else {
                    this.mediaPlayer.accSeekTo(msec);
                }
                this.currentState = STATE.SEEK_TO;
                this.lastState = STATE.SEEK_TO;
            } else if (this.currentState == STATE.IDLE || this.currentState == STATE.STOP) {
                PlayLogUtil.playLog("internalSeekTo  STATE.IDLE");
                // play() takes its prepare branch here and queues message 7. Storing the target
                // after it still comes before onPrepared, because the prepare can only start once
                // this handler step has returned.
                play();
                this.pendingSeekPosition = msec;
            } else if (this.currentState == STATE.PREPARE) {
                // A parked target is later applied with plain seekTo, so the requested seekMode is
                // not kept.
                this.pendingSeekPosition = msec;
            } else if (this.currentState == STATE.SEEK_TO) {
                if (seekMode == 0) {
                    this.mediaPlayer.seekTo(msec);
                } else {
                    this.mediaPlayer.accSeekTo(msec);
                }
                this.currentState = STATE.SEEK_TO;
                this.lastState = STATE.SEEK_TO;
            }
        } catch (Exception e) {
            YoukuLog.e(TAG, e);
        }
    }

    /**
     * Forcing IDLE makes play() take its prepare branch and queue the URL fetch. isPrepared
     * becomes true right away, before the asynchronous prepare finishes, so a second start goes
     * through internalPlay's other branches instead of preparing again.
     */
    protected void resetAndPlay() {
        this.currentState = STATE.IDLE;
        play();
        this.isPrepared = true;
    }

    /**
     * Adopts the proxy reported ready and picks one next step: a pause requested earlier, a parked
     * seek, a pending pause, or playback through message 0, where internalPlay finds PREPARED and
     * calls play(). pausePending is cleared at the end whichever branch ran.
     */
    protected void onPrepared(MediaPlayerProxy mp) {
        PlayLogUtil.playLog("onPrepared ");
        this.statistics.addEvent("onPrepared");
        this.mediaPlayer = mp;
        if (this.pausePending) {
            // pause() queues message 3, so the proxy is paused later on the handler thread; the
            // state stays as it is until internalPause sets PAUSE.
            pause();
        } else {
            this.currentState = STATE.PREPARED;
            if (this.pendingSeekPosition > 0) {
                // With a parked seek the player is started first when the uplayer backend is
                // supported, then seeks in SEEK_TO, and seekCompleteInternal calls play() to reach
                // PLAY. For example, seekTo(30000) while IDLE parks 30000, which is applied here
                // and reset to 0.
                if (MediaPlayerProxy.isUplayerSupported()) {
                    this.mediaPlayer.start();
                }
                this.currentState = STATE.SEEK_TO;
                this.mediaPlayer.seekTo(this.pendingSeekPosition);
                this.pendingSeekPosition = 0;
            } else if (this.pendingState == STATE.PAUSE) {
                this.currentState = STATE.PAUSE;
                this.pendingState = null;
            } else {
                this.mHandler.sendEmptyMessage(0);
                // The real-video-start notice is fired directly here only when the proxy is not
                // using UMediaplayer.
                if (!isProxyUsingUMediaplayer() && this.mOnRealVideoStartListener != null) {
                    this.mOnRealVideoStartListener.onRealVideoStart();
                }
            }
        }
        this.pausePending = false;
    }

    /**
     * Returns false when no proxy exists, unlike isUsingUMediaplayer, which falls back to the
     * static support check.
     */
    private boolean isProxyUsingUMediaplayer() {
        return this.mediaPlayer != null && this.mediaPlayer.isUsingUMediaplayer();
    }

    /**
     * Packs what, arg1 and extras into a new Message and runs dispatchError on the main thread.
     * preparePlayer and play() report failures this way: what 1006 with arg1 28001 when no stream
     * or URL is available, 1002 when setting the source throws, and 1 with arg1 1 when start
     * throws.
     */
    private void postMessageToUi(final IMediaPlayer player, int what, int arg1, Object extras) {
        final Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = extras;
        this.mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseMediaPlayer.this.dispatchError(player, msg);
            }
        });
    }

    /**
     * Always returns true; when no error listener is set, the error is simply dropped.
     */
    private boolean dispatchError(IMediaPlayer mp, Message msg) {
        if (this.mOnErrorListener != null) {
            this.mOnErrorListener.onError(mp, msg);
        }
        return true;
    }

    /**
     * Handler-thread side of pause(). With no proxy the state still becomes PAUSE. If the proxy's
     * pause throws, the exception is swallowed and the state is left as it was.
     */
    protected void internalPause() {
        YoukuLog.d(LogTag.TAG_TIME, "BaseMediaPlayer internalPause,mCurrentPlayer=" + this.mediaPlayer);
        try {
            PlayLogUtil.playLog("internalPause");
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
            }
            this.currentState = STATE.PAUSE;
        } catch (Exception e) {
        }
    }

    /**
     * Asks dataSourceProcessor for the play URL, preferring SdkVideoInfo over BasicVideoInfo, and
     * returns an empty string when neither exists. The three play-info keys are blanked first.
     * preparePlayer copies them into headers only when non-empty, so values left from an earlier
     * video cannot leak in.
     */
    private String getDataSourceInternal() {
        String result = "";
        YoukuLog.d(TAG, "getDataSource with sdk video info：" + this.infoProxy.getSdkVideoInfo() + " basic info：" + this.infoProxy.getBasicVideoInfo());
        PlayVideoInfo playVideoInfo = this.infoProxy.getPlayVideoInfo();
        playVideoInfo.putString("start_TS_url", "");
        playVideoInfo.putString("start_TS_Parameters", "");
        playVideoInfo.putString("min-lang", "");
        if (this.infoProxy.getSdkVideoInfo() != null) {
            result = this.dataSourceProcessor.getUrl(this.infoProxy.getSdkVideoInfo());
        } else if (this.infoProxy.getBasicVideoInfo() != null) {
            result = this.dataSourceProcessor.getUrl(this.infoProxy.getBasicVideoInfo());
        }
        if (YoukuLog.DEBUG) {
            YoukuLog.d(TAG, "getDataSource() - dataSource:" + result);
        }
        return result;
    }

    /**
     * Queues message 10 for internalBackPause; nothing happens before prepareLooper has created
     * the handler.
     */
    @Override
    public void backgroundPause() {
        if (this.mHandler != null) {
            this.mHandler.sendEmptyMessage(10);
        }
    }

    /**
     * Acts only when a proxy exists. Setting both the current and pending state to BACK_PAUSE
     * keeps a seek completing meanwhile from resuming, and lets surfaceCreated tell a plain
     * background pause from one that should resume.
     */
    private void internalBackPause() {
        try {
            PlayLogUtil.playLog("internalBackPause");
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
                this.currentState = STATE.BACK_PAUSE;
                this.pendingState = STATE.BACK_PAUSE;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setIsFeedsMode(boolean isfeedsmode) {
        this.isFeedsMode = isfeedsmode;
    }

    @Override
    public boolean isFeedsMode() {
        return this.isFeedsMode;
    }

    /**
     * Carries a URL, its headers and optionally the target VideoSource to the handler thread in
     * messages 6 and 8. The header map is stored as given, and the handler-side code adds its
     * entries to that same map.
     */
    private class DataSourceRequest {
        VideoSource dataSourceInfo;
        Map<String, String> header;
        String url;

        public DataSourceRequest(String url, Map<String, String> header) {
            this.url = url;
            this.header = header;
        }

        public DataSourceRequest(String url, VideoSource dataSourceInfo, Map<String, String> header) {
            this.url = url;
            this.dataSourceInfo = dataSourceInfo;
            this.header = header;
        }
    }

    /**
     * Handler-thread side of addDataSource. When no proxy exists it creates and configures one the
     * same way preparePlayer does, except that the pursue type is not applied. It then adds the
     * URL with its headers. A null header map becomes an empty one, and failures are only printed.
     */
    private void internalAddDataSource(DataSourceRequest request) {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayerProxy(this.isFeedsMode);
            bindListeners(this.mediaPlayer);
            if (this.positionFrequency >= 100) {
                this.mediaPlayer.setPositionFrequency(String.valueOf(this.positionFrequency * 1000));
            }
            this.mediaPlayer.setUseAliPlayer(true);
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.setScreenOnWhilePlaying(true);
        }
        try {
            String url = request.url;
            Map<String, String> header = request.header;
            if (header == null) {
                header = new HashMap<>();
            }
            // The HDR header is added only for HDR playback that is not from cache.
            if (this.infoProxy.isHdr() && !this.infoProxy.isCache()) {
                addHdrHeader(header);
            }
            StringBuffer sb = new StringBuffer();
            sb.append("BaseMediaPlayer#AddDataSource").append("\r\n");
            sb.append("header:").append(header.toString()).append("\r\n");
            PlayLogUtil.playLog(sb.append("path:" + url).toString());
            this.mediaPlayer.addDataSource(url, header);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Writes uplayer_hdr_version from remote config, with default "0", unless the pp_manager
     * switch enable_new_manager equals "1"; with that switch on, nothing is added.
     */
    private void addHdrHeader(Map<String, String> header) {
        if (!"1".equals(OrangeConfigProxy.getInstance().getConfig("pp_manager", "enable_new_manager", "0"))) {
            header.put("uplayer_hdr_version", OrangeConfigProxy.getInstance().getConfig("app_hdr", "app_hdr_algorithm", "0"));
        }
    }

    @Override
    public void addDataSource(String videoId, Map<String, String> extras) {
        prepareLooper();
        if (this.mHandler != null) {
            this.mHandler.sendMessage(this.mHandler.obtainMessage(8, new DataSourceRequest(videoId, extras)));
        }
    }

    @Override
    public void addPeriod(Period period) {
    }

    @Override
    public void switchSubtitle(boolean isSmall) {
        if (isInPlaybackState() && this.mediaPlayer != null) {
            this.mediaPlayer.switchSubtitle(isSmall);
        }
    }

    /**
     * Returns -1 outside a playback state or without a proxy; otherwise it returns the proxy's
     * result.
     */
    @Override
    public int switchSubtitleUrl(String subtitleUrl) {
        if (!isInPlaybackState() || this.mediaPlayer == null) {
            return -1;
        }
        return this.mediaPlayer.switchSubtitleUrl(subtitleUrl);
    }

    /**
     * Drops both references and detaches the surface from the proxy without releasing the Surface
     * object.
     */
    @Override
    public void cleanTextureView() {
        this.surface = null;
        this.textureView = null;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setTextureViewSurface(null);
        }
    }

    /**
     * With no proxy the path is dropped, not kept for a later prepare.
     */
    @Override
    public void addSubtitle(String path) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.addSubtitle(path);
        }
    }

    /**
     * Handler-thread step for message 5, fed with the URL from internalGetUrl. It creates the
     * proxy if needed, sets properties, builds the header map for setDataSource, attaches
     * whichever surface exists and calls prepareAsync. A missing stream or an empty URL posts
     * error 1006/28001 and returns before prepareAsync, leaving currentState at PREPARE. An
     * exception from the data-source step onward posts error 1002.
     */
    protected void preparePlayer(String dataSource) {
        TraceUtil.beginSection("BaseMediaPlayer-preparePlayer");
        TraceUtil.beginSection("MediaPlayerProxyCreate");
        if (this.statistics != null) {
            this.statistics.onPrepareStart();
            this.statistics.addEvent("prepareStart");
        }
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayerProxy(this.isFeedsMode);
            bindListeners(this.mediaPlayer);
            this.mediaPlayer.setUseAliPlayer(true);
            // The pursue type reaches the proxy only here, when a new proxy is created.
            if (this.mPursueType != -1) {
                this.mediaPlayer.setPursueVideoFrameType(this.mPursueType);
            }
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.setScreenOnWhilePlaying(true);
        }
        TraceUtil.endSection("MediaPlayerProxyCreate");
        TraceUtil.beginSection("ConfigSet");
        // The frequency is applied again on every prepare, including to a proxy that already
        // existed.
        if (this.positionFrequency >= 100) {
            this.mediaPlayer.setPositionFrequency(String.valueOf(this.positionFrequency * 1000));
        }
        // Decides property 63 from the device utdid. A parsable enabled_user_buckets_v2 list takes
        // precedence, and it hits when the utdid bucket is in the list. Otherwise
        // enabled_user_buckets is read as a percentage. For example, v2 "2,7" with bucket 7 gives
        // "1". With no v2 list and a percentage of "50", the result is "1" only when the utdid
        // index is below 32.
        if (this.mContext != null) {
            String hitAdaptiveSpeed = "0";
            String abrOptimizeConfig = OrangeConfigProxy.getInstance().getConfig(PlayerConfigKeys.getNamespace(this.infoProxy.isLiveVideo()), "enabled_user_buckets_v2", null);
            int[] abrBuckets = parseBuckets(abrOptimizeConfig);
            if (abrBuckets != null) {
                String hitAdaptiveSpeedV2 = isHitBucket(UTDevice.getUtdid(this.mContext), abrBuckets);
                YoukuLog.d(TAG, "hitAdaptiveSpeedV2:" + hitAdaptiveSpeedV2);
                hitAdaptiveSpeed = hitAdaptiveSpeedV2;
            } else {
                String buckets = OrangeConfigProxy.getInstance().getConfig(PlayerConfigKeys.getNamespace(this.infoProxy.isLiveVideo()), "enabled_user_buckets", "0");
                int percent = 0;
                // A non-numeric percentage is printed and treated as 0, which never hits.
                try {
                    percent = Integer.parseInt(buckets);
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                hitAdaptiveSpeed = isHitAdaptiveSpeed(UTDevice.getUtdid(this.mContext), percent);
                YoukuLog.d(TAG, "hitAdaptiveSpeed:" + hitAdaptiveSpeed);
            }
            this.mediaPlayer.addProperty(63, hitAdaptiveSpeed);
        }
        String config = OrangeConfigProxy.getInstance().getConfig(PlayerConfigKeys.getNamespace(this.infoProxy.isLiveVideo()), "extsize_in_fast_mode", "0");
        // Property 123 carries the extsize_in_fast_mode value only on Wi-Fi and only when that
        // value is not "0"; in every other case it gets "0".
        if (!NetworkUtil.isWifi(this.mContext) || config.equals("0")) {
            YoukuLog.d(TAG, "fastmode: disable");
            this.mediaPlayer.addProperty(123, "0");
        } else {
            YoukuLog.d(TAG, "fastmode: enable");
            this.mediaPlayer.addProperty(123, config);
        }
        YoukuLog.d(LogTag.TAG_PLAYER, "preparePlayer ---> buffertime_before_play :" + this.bufferTimeBeforePlay + " / buffertime_playing :" + this.bufferTimePlaying);
        if (!(this.mediaPlayer == null || !this.infoProxy.isLiveVideo() || TextUtils.isEmpty(this.bufferTimeBeforePlay) || TextUtils.isEmpty(this.bufferTimePlaying))) {
            this.mediaPlayer.setLiveBufferProperty(this.bufferTimeBeforePlay, this.bufferTimePlaying);
        }
        // Key 131 is refreshed on each prepare, but only in a map that already exists. The config
        // namespace here follows isHls, whereas the lookups above follow isLiveVideo.
        if (this.propertyMap != null) {
            String openRenderVersion = OrangeConfigProxy.getInstance().getConfig(PlayerConfigKeys.getNamespace(this.isHls), "open_render_version", "1");
            this.propertyMap.put(131, openRenderVersion);
        }
        boolean isCache = this.infoProxy.isCache();
        // Cached playback takes the cache source of SdkVideoInfo, which is null when SdkVideoInfo
        // is missing; online playback takes the current bit stream. A null result ends the prepare
        // with error 1006/28001 before any header is built.
        VideoSource dataSourceInfo = isCache ? this.infoProxy.getSdkVideoInfo() != null ? this.infoProxy.getSdkVideoInfo().getCacheSource() : null : this.infoProxy.getBitStream();
        if (dataSourceInfo == null) {
            PlayLogUtil.playLog("当前bitStream为null isCache:" + this.infoProxy.isCache());
            postMessageToUi(null, 1006, 28001, "当前bitStream为空");
            return;
        }
        this.mediaPlayer.setCronetSoPath(this.mCronetSoPath);
        this.mediaPlayer.addPropertyMap(this.propertyMap);
        this.mediaPlayer.setExtraInfo("vid", this.infoProxy.getVid());
        // Replays the stored voice status, so an enableVoice call made before the proxy existed
        // takes effect.
        this.mediaPlayer.enableVoice(this.voiceStatus);
        // SEI is enabled only for live video and only when requested. The interval is sent for
        // every live video, even when it is still the default 0.
        if (this.infoProxy.isLiveVideo() && this.mEnableSEI) {
            YoukuLog.d(TAG, "enableSEI=" + this.mEnableSEI);
            this.mediaPlayer.setEnableSEI(this.mEnableSEI);
        }
        if (this.infoProxy.isLiveVideo()) {
            YoukuLog.d(TAG, "seiinterval=" + this.mSEIInterval);
            this.mediaPlayer.setSEIInterval(this.mSEIInterval);
        }
        // Loads the native libraries once per process. aliplayer and uplayer24 load outside the
        // try, so a failure there propagates out of this method. The DRM pair and ChinaDrm are
        // optional, and a Throwable from them is only logged. The flag is set first, so no later
        // prepare retries any of them.
        if (!nativeLibsLoaded && this.infoProxy.needDrmLibrary()) {
            nativeLibsLoaded = true;
            System.loadLibrary("aliplayer");
            System.loadLibrary("uplayer24");
            try {
                System.loadLibrary("irdetodrm");
                System.loadLibrary("adoplayer_external_irdetodrm_wrapper");
                ChinaDrm.getInstance(this.mContext).loadSoWithLocal();
            } catch (Throwable th) {
                YoukuLog.e(TAG, "load so from remote!");
            }
        }
        // uplayer_is_local_source is "0" online, "1" for internal cache and "2" for external
        // cache. Cached sources also set player_source to "2" or "4", and they must be
        // CacheVideoSource instances for the cast below.
        String localSourceFlag = "0";
        Map<String, String> headers = new LinkedHashMap<>();
        addSubtitleSoHeader(headers);
        if (isCache) {
            CacheVideoSource cacheSource = (CacheVideoSource) dataSourceInfo;
            if (cacheSource.hasSubtitle()) {
                addSubtitleHeaders(headers, cacheSource.getSubtitlePath(), cacheSource.getSecondSubtitlePath());
            }
            if (this.infoProxy.isExternalCache()) {
                localSourceFlag = "2";
                headers.put("player_source", "4");
            } else {
                localSourceFlag = "1";
                headers.put("player_source", "2");
            }
        } else if (NetworkUtil.isOnlineVideo(this.infoProxy.getSdkVideoInfo())) {
            addSubtitleHeaders(headers, this.infoProxy.getSdkVideoInfo() == null ? null : this.infoProxy.getSdkVideoInfo().getSubtitlePath(), this.infoProxy.getSdkVideoInfo() == null ? null : this.infoProxy.getSdkVideoInfo().getSecondSubtitlePath());
            VideoInfo vf = this.infoProxy.getSdkVideoInfo().getUpsVideoInfo();
            if (!(vf == null || vf.getPlayExt() == null)) {
                String key = this.infoProxy.getSdkVideoInfo().getBitStream().getStreamType();
                JSONArray playExtArr = vf.getPlayExt().getJSONArray(key);
                if (playExtArr != null) {
                    // Ad slots as "start:duration" pairs separated by commas
                    StringBuilder buf = new StringBuilder();
                    int index = 0;
                    while (index < playExtArr.size()) {
                        String start = playExtArr.getJSONObject(index).getString("start");
                        String duration = playExtArr.getJSONObject(index).getString("duration");
                        buf.append(start);
                        buf.append(":");
                        buf.append(duration);
                        buf.append(",");
                        index++;
                    }
                    // Drops the trailing comma. For example, entries {start 10, duration 15} and
                    // {start 300, duration 30} give "10:15,300:30". An empty array adds no header.
                    if (buf.length() > 0) {
                        String result = buf.deleteCharAt(buf.length() - 1).toString();
                        headers.put("uplayer_vdo_ad_list", result);
                    }
                }
            }
        }
        headers.put("uplayer_is_local_source", localSourceFlag);
        // For quality 99 or live sources, the Dolby DAP header is "0" when NetworkUtil reports it
        // off and "1" otherwise.
        if (dataSourceInfo.getQuality() == 99 || dataSourceInfo.isLive()) {
            headers.put("uplayer_dolby_dap_onoff", NetworkUtil.isDolbyDapOff() ? "0" : "1");
        }
        // LinkedHashMap accepts null values, so any DRM fields the source lacks are stored as null
        // entries. fmp4_in_hls defaults to "0".
        headers.put("drmKey", dataSourceInfo.getDrmKey());
        headers.put("drmType", dataSourceInfo.getDrmType());
        headers.put("drm_license_url", dataSourceInfo.getDrmLicenseUri());
        headers.put("fmp4_in_hls", dataSourceInfo.getString("fmp4_in_hls", "0"));
        // player_source is overwritten step by step, so the last matching rule wins. The order is:
        // cache 2 or 4, live 3, a playerSource extra of "5" giving 8, interactive material 7, a
        // start TS URL 5, then addPlayerSourceParam's 9, 1 or 6. For example, a live source with a
        // start TS URL ends as "5" unless addPlayerSourceParam matches.
        if (dataSourceInfo.isLive()) {
            headers.put("player_source", "3");
        }
        if (this.mPlayerConfig != null && "5".equals(this.mPlayerConfig.getExtras().getString("playerSource"))) {
            headers.put("player_source", "8");
        }
        PlayVideoInfo playVideoInfo = this.infoProxy.getPlayVideoInfo();
        if (playVideoInfo != null) {
            if (playVideoInfo.getBoolean("isInteractiveVideoMaterial", false)) {
                headers.put("player_source", "7");
            }
            String startTsParams = playVideoInfo.getString("start_TS_Parameters");
            if (!TextUtils.isEmpty(startTsParams)) {
                headers.put("start_TS_Parameters", startTsParams);
            }
            String startTSUrl = playVideoInfo.getString("start_TS_url");
            if (!TextUtils.isEmpty(startTSUrl)) {
                headers.put("start_TS_url", startTSUrl);
                headers.put("player_source", "5");
                String minLang = playVideoInfo.getString("min-lang");
                String langset = playVideoInfo.getLanguage();
                // The langChange stat is recorded when the chosen language differs from the
                // min-lang value.
                if (!TextUtils.isEmpty(langset) && !langset.equals(minLang)) {
                    playVideoInfo.putStatInfo("langChange", "minset");
                }
            }
            // The limit-time and play-without-surface values are copied only when non-empty, and
            // under the same key names.
            String prePlayTime = playVideoInfo.getString("preplay limit time");
            if (!TextUtils.isEmpty(prePlayTime)) {
                headers.put("preplay limit time", prePlayTime);
            }
            String pausePlayTime = playVideoInfo.getString("pause limit time");
            if (!TextUtils.isEmpty(pausePlayTime)) {
                headers.put("pause limit time", pausePlayTime);
            }
            String playWithoutSurface = playVideoInfo.getString("play without surface");
            if (!TextUtils.isEmpty(playWithoutSurface)) {
                headers.put("play without surface", playWithoutSurface);
            }
        }
        addPlayerSourceParam(dataSource, headers, dataSourceInfo);
        // Sources with a tc config get the SdkVideoInfo path; all others get null, so a path from
        // an earlier video is not reused.
        if (dataSourceInfo.hasTcConfig()) {
            if (this.infoProxy.getSdkVideoInfo() != null) {
                this.mediaPlayer.setTcConfigPath(this.infoProxy.getSdkVideoInfo().tcConfigPath);
            }
        } else {
            this.mediaPlayer.setTcConfigPath(null);
        }
        // The video type is reset to 0, and space navigation sets 2. VR sets 1 further down, so VR
        // wins when both flags are set.
        this.mediaPlayer.setVideoType(0);
        if (this.infoProxy.isSpaceNavigation()) {
            YoukuLog.d(TAG, "space_navigation video should set VideoType for nativeplayer");
            this.mediaPlayer.setVideoType(2);
        }
        // Type 1 sends net type "1" with protocol "WiFi". Types 2, 3 and 4 all send net type "2",
        // with protocol 2G, 3G or 4G. Type 0 and any other value send "0" with "NONE".
        switch (NetworkUtil.getNetworkType(this.mContext)) {
            case 0:
                this.mediaPlayer.setNetType("0");
                this.mediaPlayer.setNetProto("NONE");
                break;
            case 1:
                this.mediaPlayer.setNetType("1");
                this.mediaPlayer.setNetProto("WiFi");
                break;
            case 2:
                this.mediaPlayer.setNetType("2");
                this.mediaPlayer.setNetProto("2G");
                break;
            case 3:
                this.mediaPlayer.setNetType("2");
                this.mediaPlayer.setNetProto("3G");
                break;
            case 4:
                this.mediaPlayer.setNetType("2");
                this.mediaPlayer.setNetProto("4G");
                break;
            default:
                this.mediaPlayer.setNetType("0");
                this.mediaPlayer.setNetProto("NONE");
                break;
        }
        if (this.infoProxy.isAudio()) {
            this.mediaPlayer.setAudioMode(true);
        } else {
            this.mediaPlayer.setAudioMode(false);
        }
        if (this.infoProxy.isVrVideo()) {
            this.mediaPlayer.setVideoType(1);
        }
        int upsStartGear = this.infoProxy.getUpsStartGear();
        String openRenderVvBegin = this.infoProxy.getOpenRenderVvBegin();
        // A start gear of 0 is not sent, and the VV-begin value is sent only when non-empty.
        if (upsStartGear != 0) {
            this.mediaPlayer.addProperty(186, String.valueOf(upsStartGear));
            PlayLogUtil.playLog("set uplayer_ups_start_gear: " + upsStartGear);
        }
        if (!TextUtils.isEmpty(openRenderVvBegin)) {
            this.mediaPlayer.addProperty(187, openRenderVvBegin);
            PlayLogUtil.playLog("set open_render_vv_begin: " + openRenderVvBegin);
        }
        TraceUtil.endSection("ConfigSet");
        try {
            if (TextUtils.isEmpty(dataSource)) {
                YoukuLog.e(LogTag.TAG_PLAYER, "设置播放地址--> null");
                PlayLogUtil.playLog("设置播放地址--> null");
                postMessageToUi(null, 1006, 28001, "设置播放地址为空");
                return;
            }
            // CRLF pairs become LF before the URL is logged and handed to setDataSource.
            String normalizedSource = dataSource.replaceAll("\r\n", "\n");
            YoukuLog.d(LogTag.TAG_PLAYER, "设置播放地址-->" + normalizedSource);
            // The HLS and DRM flags are pushed to the proxy only outside feeds mode.
            if (!this.isFeedsMode) {
                this.mediaPlayer.setHLS(this.isHls);
                this.mediaPlayer.setDRM(this.isDrm);
            }
            // Hardware decoding is decided again on every prepare, for the source chosen above.
            updateHardwareDecode(dataSourceInfo);
            YoukuLog.d(LogTag.TAG_PLAYER, "usingHardwareDecode:" + this.usingHardwareDecode);
            YoukuLog.d(LogTag.TAG_PLAYER, "preparePlayer ---> mPursueType :" + this.mPursueType);
            YoukuLog.d(LogTag.TAG_PLAYER, "setMidADDataSource" + this.midAdUrl);
            TraceUtil.beginSection("setDataSourceMidAd");
            // A mid-ad URL is attached before the main source, prepared after prepareAsync and
            // then cleared, so each setMidAdUrl value is used by a single prepare.
            if (this.midAdUrl != null) {
                setMidADDataSource(this.midAdUrl);
            }
            TraceUtil.endSection("setDataSourceMidAd");
            TraceUtil.beginSection("setDataSource");
            // The codec type header is added only when SdkVideoInfo marks the video as cached.
            if (this.infoProxy.getSdkVideoInfo() != null && this.infoProxy.getSdkVideoInfo().isCache()) {
                headers.put("uplayer_source_codec_type", dataSourceInfo.isH265() ? "H265" : "H264");
            }
            addNetCostHeaders(headers, playVideoInfo);
            if (!(this.infoProxy == null || this.infoProxy.isCache() || !this.infoProxy.isHdr())) {
                YoukuLog.d(LogTag.TAG_PLAYER, "is ali hdr set header");
                addHdrHeader(headers);
            }
            // The domain strategy headers are built only when SdkVideoInfo carries domain info.
            if (!(this.infoProxy.getSdkVideoInfo() == null || this.infoProxy.getSdkVideoInfo().getDomainInfo() == null)) {
                buildDomain(headers, dataSourceInfo);
            }
            buildHeader(headers, dataSourceInfo);
            StringBuffer logBuf = new StringBuffer();
            logBuf.append("BaseMediaPlayer#SetDataSource").append("\r\n");
            logBuf.append("header:").append(headers.toString()).append("\r\n");
            PlayLogUtil.playLog(logBuf.append("dataSource:" + normalizedSource).toString());
            // ABRResPref4G is added after the header log line, so the log does not show it.
            // setPlaybackParam with method 921 updates the value read here.
            if (!(this.infoProxy == null || this.infoProxy.getPlayVideoInfo() == null)) {
                headers.put("ABRResPref4G", this.infoProxy.getPlayVideoInfo().getString("ABRResPref4G", "0"));
            }
            if (this.verticalFeedMode) {
                this.mediaPlayer.setVerticalFeedMode(this.verticalFeedMode);
            }
            this.mediaPlayer.setDataSource(normalizedSource, headers);
            TraceUtil.endSection("setDataSource");
            this.statistics.onDataSourceSet();
            // Replays a render-cut mode stored by setVideoRendCutMode before the proxy existed.
            if (!(this.rendCutParams == null || this.rendCutParams.mode == -1)) {
                this.mediaPlayer.setVideoRendCutMode(this.rendCutParams.mode, this.rendCutParams.rendCutX, this.rendCutParams.rendCutY);
            }
            if (this.laifengTsMode != -1) {
                this.mediaPlayer.setLaifengTSMode(this.laifengTsMode == 1);
            }
            if (this.loopPlay) {
                this.mediaPlayer.setIsLoopPlay(this.loopPlay);
            }
            // Replays a post-ad URL stored by setAfterVideoUrl.
            addPostAdUrlIfSet();
            if (this.statistics != null) {
                this.statistics.onDataSourceDone();
                this.statistics.addEvent("setDatasourceDone");
            }
            YoukuLog.d(LogTag.TAG_PLAYER, "prepareplayer current thread " + android.os.Process.myTid());
            // A TextureView surface takes precedence over a SurfaceHolder. With neither,
            // prepareAsync runs without a display, and the surface callbacks attach one later.
            if (this.surface != null) {
                this.mediaPlayer.setTextureViewSurface(this.surface);
            } else if (this.mSurfaceHolder != null) {
                this.mediaPlayer.setDisplay(this.mSurfaceHolder);
            }
            TraceUtil.beginSection("prepareAsync");
            this.mediaPlayer.prepareAsync();
            TraceUtil.endSection("prepareAsync");
            if (this.loopPlay) {
                this.mediaPlayer.setIsLoopPlay(this.loopPlay);
            }
            if (this.verticalFeedMode) {
                this.mediaPlayer.setVerticalFeedMode(this.verticalFeedMode);
            }
            if (this.midAdUrl != null) {
                prepareMidAD();
                this.midAdUrl = null;
            }
            // currentState is already PREPARE from play(), and onPrepared moves it on.
            this.lastState = STATE.PREPARE;
        } catch (Exception e2) {
            PlayLogUtil.playLog("MEDIA_ERROR_UNKNOWN:" + Log.getStackTraceString(e2));
            postMessageToUi(null, 1002, 1, e2.getMessage());
        }
        TraceUtil.endSection("BaseMediaPlayer-preparePlayer");
    }

    /**
     * Adds the SEI, subtitle position and UPS request headers shared by prepare and source switch.
     * The SEI flag is the bitwise OR of two values. One is infoProxy's flag, used only when the
     * device supports SEI, or 0 if it will not parse. The other is sei_process_flag from the
     * stream's SEI config JSON. For example, 1 and 2 give enable_yksei_process "3", while 0 and 0
     * add nothing.
     */
    @Override
    public void buildHeader(Map<String, String> headers, VideoSource dataSourceInfo) {
        int seiFlag;
        int configFlag = 0;
        if (!(this.infoProxy.getSeiProcessFlag() == null || !CapabilityUtil.isSeiSupported())) {
            try {
                seiFlag = Integer.parseInt(this.infoProxy.getSeiProcessFlag());
            } catch (Exception e) {
                seiFlag = 0;
            }
        } else {
            seiFlag = 0;
        }
        // SEI data is looked up by the stream type of the source being played.
        Sei sei = this.infoProxy.getSei(dataSourceInfo.getStreamType());
        if (!(sei == null || sei.position == null || TextUtils.isEmpty(sei.position.textBot))) {
            headers.put("subtitle_bottom_ratio", sei.position.textBot);
        }
        if (!(sei == null || TextUtils.isEmpty(sei.config))) {
            try {
                JSONObject config = JSON.parseObject(sei.config);
                if (config != null) {
                    configFlag = config.getIntValue("sei_process_flag");
                }
            } catch (Exception e2) {
            }
        }
        int flag = seiFlag | configFlag;
        if (flag != 0) {
            headers.put("enable_yksei_process", String.valueOf(flag));
        }
        if (this.infoProxy.getSdkVideoInfo() != null) {
            VideoInfo vf = this.infoProxy.getSdkVideoInfo().getUpsVideoInfo();
            // The UPS request type and client timestamp are added only when the UPS info holds UPS
            // data; the request type may be null.
            if (!(vf == null || vf.getUps() == null)) {
                headers.put("uplayer_ups_req_type", this.infoProxy.getPlayVideoInfo().getString("preloadInfo", null));
                headers.put("uplayer_ups_req_time", "" + vf.getUps().client_ts);
            }
        }
    }

    /**
     * Rules are checked in order and the first match wins: quality 57 gives "9", a URL containing
     * PRE_AD or PRE_VIPAD gives "1", and FIRST_SLICE gives "6". An empty URL or no match leaves
     * the earlier value. This runs after the other player_source rules, so a match overrides them.
     */
    private void addPlayerSourceParam(String dataSource, Map<String, String> headers, VideoSource dataSourceInfo) {
        if (!TextUtils.isEmpty(dataSource)) {
            if (dataSourceInfo.getQuality() == 57) {
                headers.put("player_source", "9");
            } else if (dataSource.contains("PRE_AD") || dataSource.contains("PRE_VIPAD")) {
                headers.put("player_source", "1");
            } else if (dataSource.contains("FIRST_SLICE")) {
                headers.put("player_source", "6");
            }
        }
    }

    /**
     * A cost supplied in play info is preferred; otherwise the UPS parse start time from
     * statistics is used, and netCostFrom records which one. The network cost header is sent only
     * when positive. The latency flag and the net detection switch (default "0") are always sent.
     */
    private void addNetCostHeaders(Map<String, String> headers, PlayVideoInfo playerInfo) {
        String upsNetCost = playerInfo.getString("uplayer_ups_net_cost");
        if (!TextUtils.isEmpty(upsNetCost)) {
            headers.put("uplayer_ups_net_cost", upsNetCost);
            playerInfo.putStatInfo("netCostFrom", "user");
        } else if (!(this.statistics == null || this.statistics.upsTiming == null)) {
            headers.put("uplayer_ups_net_cost", "" + this.statistics.upsTiming.timeStartParseResult);
            playerInfo.putStatInfo("netCostFrom", "ups");
        }
        NetCostInfo info = NetCostManager.getInstance().getNetCostInfo();
        if (info.netCost > 0) {
            headers.put("nwNetCost", "" + info.netCost);
        }
        headers.put("netHighLatency", "" + info.isHighLatency());
        headers.put("enableNetDetection", OrangeConfigProxy.getInstance().getConfig("speed_test", "enable_wifi_monitor", "0"));
    }

    /**
     * When UPS supplies a non-empty domain controller, only isUseNewHostStrategy "1" is added and
     * the host listener is not asked. Otherwise the listener's ad and video strategies fill the
     * Wi-Fi and 4G headers, and canSetNetworkState records whether a video strategy was found.
     */
    @Override
    public void buildDomain(Map<String, String> headers, VideoSource dataSourceInfo) {
        boolean bNewStrategy = false;
        SdkVideoInfo videoInfo = this.infoProxy.getSdkVideoInfo();
        if (!(videoInfo == null || videoInfo.getUpsVideoInfo() == null || TextUtils.isEmpty(videoInfo.getUpsVideoInfo().getDomainController()))) {
            bNewStrategy = true;
            headers.put("isUseNewHostStrategy", "1");
        }
        if (!bNewStrategy && this.playerAcquireHostListener != null) {
            addAdHostStrategy(headers, this.playerAcquireHostListener.getHost(dataSourceInfo, "ad"));
            this.canSetNetworkState = addMovieHostStrategy(headers, this.playerAcquireHostListener.getHost(dataSourceInfo, "video"));
        }
    }

    private void addAdHostStrategy(Map<String, String> headers, OnPlayerAcquireHostListener.HostStrategy strategy) {
        if (strategy != null) {
            headers.put("ad_wifi_strategy", strategy.getWifiStrategy());
            headers.put("ad_4G_strategy", strategy.get4GStrategy());
        }
    }

    /**
     * Returns false for a null strategy and writes nothing; otherwise it writes both movie headers
     * and returns true.
     */
    private boolean addMovieHostStrategy(Map<String, String> headers, OnPlayerAcquireHostListener.HostStrategy strategy) {
        if (strategy == null) {
            return false;
        }
        String wifiStrategy = strategy.getWifiStrategy();
        String fourGStrategy = strategy.get4GStrategy();
        headers.put("movie_wifi_strategy", wifiStrategy);
        headers.put("movie_4G_strategy", fourGStrategy);
        return true;
    }

    @Override
    public boolean canSetNetworkState() {
        return this.canSetNetworkState;
    }

    @Override
    public Reporter getCurrentReporter() {
        return null;
    }

    @Override
    public void setConfigCenter(IConfigCenter center) {
    }

    @Override
    public void setOnPlayerAcquireHostListener(OnPlayerAcquireHostListener listener) {
        this.playerAcquireHostListener = listener;
    }

    @Override
    public void setOnPlayerHostListener(OnPlayerHostListener listener) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnPlayerHostListener(listener);
        }
    }

    /**
     * Needs both a non-empty URL and post-ad info, and always passes enable as true. release sets
     * postAdUrl to "", so nothing is added after a release until setAfterVideoUrl is called again.
     */
    private void addPostAdUrlIfSet() {
        if (!TextUtils.isEmpty(this.postAdUrl) && this.infoProxy.getPostAdInfo() != null) {
            try {
                this.mediaPlayer.addPostADUrl(this.postAdUrl, this.postAdDouble, this.postAdInt, true);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Unlike setAfterVideoUrl, this goes to the current proxy at once instead of being stored for
     * the next prepare.
     */
    @Override
    public void addPostAdUrl(String postAdUrl, double durationMs, int bitrate, boolean enable) {
        try {
            this.mediaPlayer.addPostADUrl(postAdUrl, durationMs, bitrate, enable);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void setSubtitleFontPath(String fontPath) {
        this.subtitleFontPath = fontPath;
    }

    @Override
    public void setDefaultFontFilePath(String filePath) {
        this.defaultFontFilePath = filePath;
    }

    /**
     * Returns -1 unless the video is a space navigation video and a proxy exists.
     */
    @Override
    public int setVideoVisionIndex(int type) {
        int result;
        if (this.infoProxy != null && this.infoProxy.isSpaceNavigation() && this.mediaPlayer != null) {
            result = this.mediaPlayer.setVideoVisionIndex(type);
        } else {
            YoukuLog.e(TAG, "It's not a space_navigation video, should not go here");
            result = -1;
        }
        return result;
    }

    /**
     * Stored only; preparePlayer and internalAddDataSource apply it to the proxy.
     */
    @Override
    public void setPositionFrequency(int frequency) {
        this.positionFrequency = frequency;
    }

    // Runs on the player handler thread.
    private void dispatchMessage(Message msg) {
        // Message codes: 0 play request, 1 release, 2 seek (arg1 milliseconds, arg2 mode), 3
        // pause, 4 stop, 5 prepare with the URL in obj, 6 switch source, 7 fetch the URL and then
        // queue 5, 8 add a data source, 10 background pause, 11 resume through play(), 12 playback
        // parameter. Any other code is ignored.
        switch (msg.what) {
            case 0:
                internalPlay();
                return;
            case 1:
                internalRelease();
                return;
            case 2:
                internalSeekTo(msg.arg1, msg.arg2);
                return;
            case 3:
                internalPause();
                return;
            case 4:
                internalStop();
                return;
            case 5:
                preparePlayer((String) msg.obj);
                return;
            case 6:
                internalSwitchDataSource((DataSourceRequest) msg.obj);
                return;
            case 7:
                internalGetUrl();
                return;
            case 8:
                internalAddDataSource((DataSourceRequest) msg.obj);
                return;
            case 10:
                internalBackPause();
                return;
            case 11:
                play();
                return;
            case 12:
                internalSetPlaybackParam(msg.arg1, String.valueOf(msg.obj));
                return;
            default:
                return;
        }
    }

    /**
     * Computes the URL on the handler thread and stores it in dataSource without preparing; the
     * call is dropped when no handler exists.
     */
    @Override
    public void getUrlOnly() {
        YoukuLog.e(TAG, "BaseMediaPlayer getUrlOnly");
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaseMediaPlayer.this.dataSource = BaseMediaPlayer.this.getDataSourceInternal();
                    YoukuLog.e(BaseMediaPlayer.TAG, "BaseMediaPlayer getUrlOnly() - got dataSource");
                }
            });
        }
    }

    /**
     * Step for message 7: fetches the URL on the handler thread, then queues message 5 for
     * preparePlayer. stop and release clear the queue before sending 4 or 1. So if either message
     * is queued, teardown was requested while this fetch ran, and the prepare is skipped.
     */
    private void internalGetUrl() {
        YoukuLog.e(TAG, "BaseMediaPlayer internalGetUrl");
        String url = getDataSourceInternal();
        PlayLogUtil.playLog("getDataSource ");
        if (this.mHandler == null) {
            return;
        }
        if (this.mHandler.hasMessages(1) || this.mHandler.hasMessages(4)) {
            YoukuLog.e(TAG, "mHandler has release message, return");
        } else {
            this.mHandler.sendMessage(this.mHandler.obtainMessage(5, url));
        }
    }

    /**
     * Adopts the holder, replacing any earlier one, for the next setDisplay on the proxy; the
     * proxy itself is not updated here.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        YoukuLog.d(TAG, "surfaceChanged width:" + width + " height:" + height);
        PlayLogUtil.playLog("surfaceChanged width:" + width + " height:" + height);
        this.mSurfaceHolder = holder;
        if (this.switchListener != null) {
            this.switchListener.onResizeCurrent(width, height);
        }
    }

    /**
     * Keeps a holder already set by setDisplay or surfaceChanged and attaches it to a live proxy.
     * In BACK_PAUSE it resumes through message 11 only when play() was requested while no surface
     * existed, which leaves pendingState at PLAY. A plain background pause stays paused.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.statistics.addEvent("surfaceCreated");
        YoukuLog.d(TAG, "surfaceCreated:" + holder.getSurface());
        PlayLogUtil.playLog("BaseMediaPlayer surfaceCreated()");
        if (this.mSurfaceHolder == null) {
            this.mSurfaceHolder = holder;
        }
        if (this.statistics != null) {
            this.statistics.onSurfaceCreated();
        }
        if (this.mediaPlayer == null || this.mediaPlayer.isReleased()) {
            return;
        }
        PlayLogUtil.playLog("BaseMediaPlayer surfaceCreated() setDisplay");
        try {
            this.mediaPlayer.setDisplay(this.mSurfaceHolder);
            if (this.currentState == STATE.BACK_PAUSE) {
                if (this.pendingState == STATE.PLAY && this.mHandler != null) {
                    this.mHandler.sendEmptyMessage(11);
                }
            }
        } catch (Exception e) {
            YoukuLog.e(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
        }
    }

    /**
     * Clears the holder; the proxy is not told about the destroyed surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        YoukuLog.d(TAG, "surfaceDestroyed");
        PlayLogUtil.playLog("BaseMediaPlayer surfaceDestroyed()");
        this.statistics.addEvent("surfaceDestroyed");
        this.mSurfaceHolder = null;
    }

    /**
     * Step for message 0. Before any prepare it starts one through resetAndPlay. In PAUSE,
     * PREPARED or BACK_PAUSE it calls play(). In PLAY, SEEK_TO, PREPARE, STOP or IDLE with
     * isPrepared set, it only records PLAY as pending.
     */
    private void internalPlay() {
        if (!this.isPrepared) {
            resetAndPlay();
        } else if (this.currentState == STATE.PAUSE || this.currentState == STATE.PREPARED || this.currentState == STATE.BACK_PAUSE) {
            play();
        } else {
            this.pendingState = STATE.PLAY;
        }
    }

    @Override
    public void setOnSubtitleListener(OnSubtitleListener listener) {
        this.mOnSubtitleListener = listener;
    }

    /**
     * Attaches the eight wrappers for prepared, error, seek complete, real video start, first
     * frame, loading, position and info, plus the caller's own listeners for everything else. The
     * fields are read once here, so a setter called after the proxy was created does not reach
     * that proxy.
     */
    public void bindListeners(MediaPlayerProxy proxy) {
        proxy.setOnPreparedListener(this.preparedInternal);
        proxy.setOnVideoSizeChangedListener(this.videoSizeChangedListener);
        proxy.setOnCompletionListener(this.mOnCompletionListener);
        proxy.setOnRealVideoCompletionListener(this.mOnRealVideoCompletionListener);
        proxy.setOnErrorListener(this.errorInternal);
        proxy.setOnCoreMsgListener(this.mOnCoreMsgListener);
        proxy.setOnBufferingUpdateListener(this.bufferingUpdateListener);
        proxy.setOnSeekCompleteListener(this.seekCompleteInternal);
        proxy.setOnScreenShotFinishListener(this.mOnScreenShotFinishListener);
        proxy.setOnCombineVideoListener(this.mOnCombineVideoListener);
        proxy.setOnADPlayListener(this.mADPlayListener);
        proxy.setOnPostADPlayListener(this.mOnPostADPlayListener);
        proxy.setOnMidADPlayListener(this.mMidADPlayListener);
        proxy.setOnNetworkErrorListener(this.mOnNetworkErrorListener);
        proxy.setOnADCountListener(this.mOnADCountListener);
        proxy.setOnNetworkSpeedListener(this.mOnNetworkSpeedListener);
        proxy.setOnNetworkSpeedPerMinute(this.mOnNetworkSpeedPerMinute);
        proxy.setOnBufferPercentUpdateListener(this.mOnBufferPercentUpdateListener);
        proxy.setOnIsInitialListener(this.mOnIsInitialListener);
        proxy.setOnRealVideoStartListener(this.realVideoStartInternal);
        proxy.setOnFirstFrameListener(this.firstFrameInternal);
        proxy.setOnLodingStatusListener(this.loadingInternal);
        proxy.setmOnLodingStatusListenerNoTrack(this.loadingStatusListenerNoTrack);
        proxy.setOnCurrentPositionUpdateListener(this.positionUpdateInternal);
        proxy.setOnVideoIndexUpdateListener(this.mOnVideoIndexUpdateListener);
        proxy.setOnVideoCurrentIndexUpdateListener(this.mOnVideoCurrentIndexUpdateListener);
        proxy.setOnCdnSwitchListener(this.mOnCdnSwitchListener);
        proxy.setOnVideoRealIpUpdateListener(this.mOnVideoRealIpUpdateListener);
        proxy.setOnTimeoutListener(this.timeoutListener);
        proxy.setOnPreLoadPlayListener(this.preLoadPlayListener);
        proxy.setOnHwDecodeErrorListener(this.mOnHwDecodeErrorListener);
        proxy.setOnConnectDelayListener(this.mOnConnectDelayListener);
        proxy.setOnHttp302DelayListener(this.mOnHttp302DelayListener);
        proxy.setOnQualityChangeListener(this.mOnQualityChangeListener);
        proxy.setOnDropVideoFramesListener(this.mOnDropVideoFramesListener);
        proxy.setOnInfoListener(this.infoListenerInternal);
        proxy.setmOnNativeShotDownListener(this.nativeShotDownListener);
        proxy.setOnCpuUsageListener(this.mOnCpuUsageListener);
        proxy.setOnSliceUpdateListener(this.mOnSliceUpdateListener);
        proxy.setOnSubtitleListener(this.mOnSubtitleListener);
    }

    /**
     * Clears pausePending and marks PLAY as wanted before branching. PLAY returns at once.
     * BACK_PAUSE restarts only if a surface exists; otherwise the PLAY intent waits for
     * surfaceCreated. PREPARED, PAUSE and SEEK_TO start the proxy. Every other state, including
     * IDLE, STOP, PREPARE and the initial null, becomes PREPARE and queues message 7.
     */
    private void play() {
        YoukuLog.d(LogTag.TAG_TIME, "BaseMediaPlayer play");
        PlayLogUtil.playLog("BaseMediaPlayer play ");
        this.pausePending = false;
        this.pendingState = STATE.PLAY;
        if (this.currentState == STATE.PLAY) {
            PlayLogUtil.playLog("STATE.PLAY return ");
            return;
        }
        if (this.currentState == STATE.BACK_PAUSE) {
            if (!(this.mSurfaceHolder == null && this.surface == null)) {
                this.currentState = STATE.PLAY;
                try {
                    if (this.mediaPlayer != null) {
                        YoukuLog.d(LogTag.TAG_PLAYER, "BaseMediaPlayer play STATE.BACK_PAUSE");
                        this.mediaPlayer.start();
                        // With render type 1 and a SurfaceHolder, the restart is followed by a
                        // seek to the current position.
                        if (getCurrentRenderType() == 1 && this.mSurfaceHolder != null) {
                            this.mediaPlayer.seekTo(this.mediaPlayer.getCurrentPosition());
                        }
                    }
                } catch (Exception e) {
                    postMessageToUi(null, 1, 1, e.getMessage());
                    return;
                }
            }
            if (this.surface != null) {
                try {
                    if (this.mediaPlayer != null) {
                        YoukuLog.d(LogTag.TAG_PLAYER, "BaseMediaPlayer play STATE.BACK_PAUSE");
                        this.mediaPlayer.start();
                    }
                } catch (Exception e2) {
                    postMessageToUi(null, 1, 1, e2.getMessage());
                }
            }
        } else if (this.currentState == STATE.PREPARED || this.currentState == STATE.PAUSE || this.currentState == STATE.SEEK_TO) {
            this.currentState = STATE.PLAY;
            try {
                if (this.mediaPlayer != null) {
                    YoukuLog.d(LogTag.TAG_TIME, "BaseMediaPlayer player start");
                    PlayLogUtil.playLog("internalStart");
                    this.mediaPlayer.start();
                }
            } catch (Exception e3) {
                // Start failures reach the error listener on the main thread as what 1 with arg1
                // 1.
                postMessageToUi(null, 1, 1, e3.getMessage());
            }
        } else {
            this.currentState = STATE.PREPARE;
            if (this.mHandler != null) {
                this.mHandler.sendEmptyMessage(7);
            }
        }
    }

    /**
     * Sent straight to a live proxy and lost when none exists; addProperty keeps values for the
     * next prepare instead.
     */
    @Override
    public void setProperty(int key, String value) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.addProperty(key, value);
        }
    }

    /**
     * Stores a property for the next prepare or source switch. A null key is ignored and a null
     * value removes the key, so addProperty(10, "1") followed by addProperty(10, null) leaves no
     * entry for 10.
     */
    @Override
    @SuppressLint({"UseSparseArrays"})
    public void addProperty(Integer key, String value) {
        if (this.propertyMap == null) {
            this.propertyMap = new ConcurrentHashMap<>();
        }
        if (key != null) {
            if (value == null) {
                this.propertyMap.remove(key);
            } else {
                this.propertyMap.put(key, value);
            }
        }
    }

    /**
     * Asks the proxy only in PAUSE or PLAY; during prepare, seek, background pause or after stop
     * it returns the cached position. An exception gives 0.
     */
    @Override
    public int getCurrentPosition() {
        try {
            if (this.mediaPlayer == null || (this.currentState != STATE.PAUSE && this.currentState != STATE.PLAY)) {
                return this.currentPosition;
            }
            return this.mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Asks the proxy in any state, unlike getCurrentPosition, and uses the cached position only
     * when no proxy exists; an exception gives 0.
     */
    @Override
    public int getCurrentVideoPosition() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getCurrentVideoPosition();
            }
            return this.currentPosition;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getCurrentVideoRealPts() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getCurrentVideoRealPts();
            }
            return this.currentPosition;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void seekTo(int msec) {
        seekTo(msec, 0);
    }

    /**
     * Does nothing at all when no handler exists. It tells the core message listener about the
     * seek (what -4, arg1 milliseconds) only when both that listener and infoListener are set.
     * Queued seeks are removed first, so rapid calls for 10 s, 20 s and 30 s that have not run yet
     * leave only 30 s. seekListener fires once the seek is queued, before it runs.
     */
    @Override
    public void seekTo(int msec, int seekMode) {
        if (this.mHandler != null) {
            if (this.infoListener != null && this.mOnCoreMsgListener != null) {
                Message msg = new Message();
                msg.what = -4;
                msg.arg1 = msec;
                this.mOnCoreMsgListener.onMsg(msg, -1L);
            }
            this.mHandler.removeMessages(2);
            Message msg2 = Message.obtain();
            msg2.what = 2;
            msg2.arg1 = msec;
            msg2.arg2 = seekMode;
            this.mHandler.sendMessage(msg2);
            if (this.seekListener != null) {
                this.seekListener.onSeek();
            }
        }
    }

    /**
     * pausePending is set before queuing, so a prepare that completes before message 3 runs pauses
     * instead of starting.
     */
    @Override
    public void pause() {
        YoukuLog.d(LogTag.TAG_TIME, "BaseMediaPlayer send pause");
        this.pausePending = true;
        if (this.mHandler != null) {
            this.mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Synchronized with getDuration. Creates or revives the handler thread, then queues message 0
     * so internalPlay decides between preparing and resuming.
     */
    @Override
    public synchronized void start() {
        PlayLogUtil.playLog("BaseMediaPlayer start " + this.infoProxy.getVid());
        YoukuLog.d(LogTag.TAG_TIME, "BaseMediaPlayer start");
        prepareLooper();
        YoukuLog.d(LogTag.TAG_TIME, "BaseMediaPlayer prepareLooper donehandler" + this.mHandler);
        if (this.mHandler != null) {
            this.mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * STOP is set on the caller thread at once, so the wrapper listeners drop later callbacks. The
     * queue is cleared, so pending seeks, prepares or URL fetches never run, and message 4 then
     * stops the proxy.
     */
    @Override
    public void stop() {
        this.voiceStatus = 1;
        this.isPrepared = false;
        this.pendingSeekPosition = 0;
        this.currentState = STATE.STOP;
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Resets playback fields on the caller thread, clears the queue and sends message 1 so
     * internalRelease tears down the proxy and thread. In render mode 2 the Surface kept by
     * onSurfaceTextureDestroyed is released here.
     */
    @Override
    public void release() {
        YoukuLog.d(TAG, "release enter");
        PlayLogUtil.playLog("BaseMediaPlayer release() mHandler:" + (this.mHandler == null));
        this.voiceStatus = 1;
        this.currentPosition = 0;
        this.retryCount = 0;
        this.timeout = 0;
        this.pendingCount = 0;
        this.pendingSeekPosition = 0;
        this.lastState = STATE.IDLE;
        this.currentState = STATE.IDLE;
        this.isPrepared = false;
        this.timeout = 0;
        this.postAdUrl = "";
        this.postAdDouble = 0.0d;
        this.laifengTsMode = -1;
        this.mPursueType = -1;
        this.bufferTimeBeforePlay = "";
        this.bufferTimePlaying = "";
        try {
            if (this.mHandler != null) {
                this.mHandler.removeCallbacksAndMessages(null);
                this.mHandler.sendEmptyMessage(1);
            }
        } catch (Exception exp) {
            PlayLogUtil.playLog("BaseMediaPlayer release() error " + NetworkUtil.getStackTrace(exp));
        }
        if (this.mPlayerConfig != null && this.mPlayerConfig.getRenderMode() == 2) {
            if (this.surface != null) {
                this.surface.release();
            }
            this.surface = null;
        }
    }

    @Override
    public int getVideoHeight() {
        return this.videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return this.videoWidth;
    }

    /**
     * Takes the caller's size as is; updateWidthAndHeightFromNative reads it from the proxy
     * instead and ignores errors.
     */
    @Override
    public void updateWidthAndHeight(int width, int height) {
        this.videoHeight = height;
        this.videoWidth = width;
    }

    @Override
    public void updateWidthAndHeightFromNative() {
        try {
            if (this.mediaPlayer != null) {
                this.videoHeight = this.mediaPlayer.getVideoHeight();
                this.videoWidth = this.mediaPlayer.getVideoWidth();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks the proxy in a playback state while no release runs. Otherwise it returns infoProxy's
     * duration, and 0 when infoProxy is missing or the proxy throws IllegalStateException.
     */
    @Override
    public synchronized int getDuration() {
        if (isInPlaybackState() && !this.isReleasing) {
            try {
                return this.mediaPlayer.getDuration();
            } catch (IllegalStateException e) {
            }
        } else if (this.infoProxy != null) {
            return this.infoProxy.getDuration();
        }
        return 0;
    }

    /**
     * With a proxy the proxy's answer is used; without one, only the PLAY state counts as playing,
     * and an exception gives false.
     */
    @Override
    public boolean isPlaying() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.isPlaying();
            }
            if (this.currentState == STATE.PLAY) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stored only; preparePlayer or surfaceCreated hand it to the proxy.
     */
    @Override
    public void setDisplay(SurfaceHolder playerView) {
        this.mSurfaceHolder = playerView;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.mOnCompletionListener = listener;
    }

    @Override
    public void setOnRealVideoCompletionListener(OnRealVideoCompletionListener listener) {
        this.mOnRealVideoCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnCoreMsgListener(OnCoreMsgListener listener) {
        this.mOnCoreMsgListener = listener;
    }

    @Override
    public void setOnPlayHeartListener(OnPlayHeartListener listener) {
        this.playHeartListener = listener;
    }

    @Override
    public void setOnCurrentPositionUpdateListener(OnCurrentPositionUpdateListener listener) {
        this.mOnCurrentPositionUpdateListener = listener;
    }

    @Override
    public void setOnTimeOutListener(OnTimeoutListener listener) {
        this.timeoutListener = listener;
    }

    @Override
    public void setOnPreLoadPlayListener(OnPreLoadPlayListener listener) {
        this.preLoadPlayListener = listener;
    }

    /**
     * Three cases. If a release is queued or running, cancelQuitLooper makes internalRelease keep
     * the thread. The queued release message is removed only when it is queued while another
     * release is already running. Otherwise, when needed, a new HandlerThread is started and
     * mHandler is bound to its looper.
     */
    private void prepareLooper() {
        boolean hasReleaseMessage = false;
        if (this.mHandler != null && this.mHandler.hasMessages(1)) {
            hasReleaseMessage = true;
        }
        YoukuLog.d("BaseMediaPlayer_Handler", "prepareLooper 1" + this.isReleasing + " hasmessage" + hasReleaseMessage);
        if (hasReleaseMessage || this.isReleasing) {
            YoukuLog.d("BaseMediaPlayer_Handler", "prepareLooper cancelQuitLooper");
            this.cancelQuitLooper = true;
            if (hasReleaseMessage && this.isReleasing) {
                YoukuLog.d("BaseMediaPlayer_Handler", "prepareLooper 1");
                this.mHandler.removeMessages(1);
            }
        } else if (this.needNewHandlerThread) {
            YoukuLog.d("BaseMediaPlayer_Handler", "prepareLooper 2");
            this.needNewHandlerThread = false;
            this.mHandlerThread = new HandlerThread("BaseMediaPlayer-java");
            this.mHandlerThread.start();
            YoukuLog.d("BaseMediaPlayer_Handler", "prepareLooper 3");
            this.mHandler = new Handler(this.mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    BaseMediaPlayer.this.dispatchMessage(msg);
                }
            };
        }
    }

    /**
     * Step for message 4. It closes any preload, records the video width and stops the proxy, then
     * saves the history record and resets it even when no proxy exists. The proxy and thread are
     * kept, so a later start prepares again with the same proxy.
     */
    private void internalStop() {
        YoukuLog.d("BaseMediaPlayer_Handler", "internalStop, cancelQuitLooper:" + this.cancelQuitLooper);
        PlayLogUtil.playLog("BaseMediaPlayer internalStop() mCurrentPlayer:" + (this.mediaPlayer == null));
        if (!(this.mediaPlayer == null || this.preloadId == -1)) {
            YoukuLog.d(TAG, "closePreloadDataSource:" + this.preloadId);
            this.mediaPlayer.closePreloadDataSource(this.preloadId);
            this.preloadId = -1;
        }
        try {
            if (this.mediaPlayer != null) {
                this.historyInfo.width = this.mediaPlayer.getVideoWidth();
                this.mediaPlayer.stop();
            }
            this.historyManager.save(this.historyInfo);
            this.historyInfo.vid = "";
            this.historyInfo.url = "";
            this.historyInfo.startPosition = -1;
            this.historyInfo.width = 0;
        } catch (Exception exp) {
            PlayLogUtil.playLog("BaseMediaPlayer internalStop() error:" + NetworkUtil.getStackTrace(exp));
            YoukuLog.e(TAG, exp);
        }
    }

    /**
     * Step for message 1: closes any preload, releases the proxy, and saves history only when a
     * proxy existed. Then it either keeps the thread for a start that arrived meanwhile or shuts
     * the thread down.
     */
    protected void internalRelease() {
        YoukuLog.d("BaseMediaPlayer_Handler", "internalRelease, cancelQuitLooper:" + this.cancelQuitLooper);
        PlayLogUtil.playLog("BaseMediaPlayer internalRelease() mCurrentPlayer:" + (this.mediaPlayer == null));
        synchronized (this) {
            this.isReleasing = true;
        }
        YoukuLog.d("BaseMediaPlayer_Handler", "internalRelease, ");
        if (!(this.mediaPlayer == null || this.preloadId == -1)) {
            YoukuLog.d(TAG, "closePreloadDataSource:" + this.preloadId);
            this.mediaPlayer.closePreloadDataSource(this.preloadId);
            this.preloadId = -1;
        }
        try {
            if (this.mediaPlayer != null) {
                YoukuLog.d("BaseMediaPlayer_Handler", "internalRelease, 2");
                this.historyInfo.width = this.mediaPlayer.getVideoWidth();
                // The field is nulled right after release, so later queued tasks and caller-side
                // checks see no proxy.
                this.mediaPlayer.release();
                YoukuLog.d("BaseMediaPlayer_Handler", "internalRelease, 3");
                this.mediaPlayer = null;
                this.historyManager.save(this.historyInfo);
                this.historyInfo.vid = "";
                this.historyInfo.url = "";
                this.historyInfo.startPosition = -1;
                this.historyInfo.width = 0;
            }
        } catch (Exception exp) {
            PlayLogUtil.playLog("BaseMediaPlayer internalRelease() error:" + NetworkUtil.getStackTrace(exp));
            YoukuLog.e(TAG, exp);
        }
        synchronized (this) {
            YoukuLog.d("BaseMediaPlayer_Handler", "internalRelease, 4");
            // A start arrived during this release, so the handler and thread stay for its queued
            // messages; only the flags are reset.
            if (this.cancelQuitLooper) {
                YoukuLog.d("BaseMediaPlayer_Handler", "internalRelease, cancelQuitLooper is true, return");
                this.cancelQuitLooper = false;
                this.isReleasing = false;
                return;
            }
            YoukuLog.d("BaseMediaPlayer_Handler", "internalRelease, 5");
            // Queued messages are cleared and the handler nulled before quitting, so public calls
            // made from now on are dropped until prepareLooper builds a new thread.
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
            YoukuLog.d("BaseMediaPlayer_Handler", "internalRelease, 6");
            this.mHandlerThread.quit();
            YoukuLog.d("BaseMediaPlayer_Handler", "internalRelease, 7");
            this.needNewHandlerThread = true;
            this.isReleasing = false;
        }
        YoukuLog.d("BaseMediaPlayer_Handler", "internalRelease done");
    }

    /**
     * Skipped with only a log line when there is no proxy, no SurfaceHolder, or the player is in
     * BACK_PAUSE.
     */
    @Override
    public void changeVideoSize(int width, int height) {
        try {
            if (this.mediaPlayer == null) {
                YoukuLog.d(TAG, "changeVideoSize:mCurrentPlayer == null");
            } else if (this.mSurfaceHolder == null) {
                YoukuLog.d(TAG, "changeVideoSize:mSurfaceHolder == null");
            } else if (this.currentState == STATE.BACK_PAUSE) {
                YoukuLog.d(TAG, "changeVideoSize:mCurrentState == STATE.BACK_PAUSE");
            } else {
                this.mediaPlayer.changeVideoSize(width, height);
            }
        } catch (Exception e) {
            YoukuLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void setOnScreenShotFinishListener(OnScreenShotFinishListener lis) {
        this.mOnScreenShotFinishListener = lis;
    }

    @Override
    public void setOnCombineVideoListener(OnCombineVideoListener lis) {
        this.mOnCombineVideoListener = lis;
    }

    @Override
    public void setOnADPlayListener(OnADPlayListener listener) {
        this.mADPlayListener = listener;
    }

    @Override
    public void setOnPostADPlayListener(OnPostADPlayListener lis) {
        this.mOnPostADPlayListener = lis;
    }

    @Override
    public void setOnMidADPlayListener(OnMidADPlayListener lis) {
        this.mMidADPlayListener = lis;
    }

    @Override
    public void setOnNetworkErrorListener(OnNetworkErrorListener lis) {
        this.mOnNetworkErrorListener = lis;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener lis) {
        this.loadingStatusListener = lis;
    }

    @Override
    public void setOnLoadingStatusListenerNoTrack(OnLoadingStatusListenerNoTrack listener) {
        this.loadingStatusListenerNoTrack = listener;
    }

    @Override
    public void setOnADCountListener(OnADCountListener lis) {
        this.mOnADCountListener = lis;
    }

    @Override
    public void setOnNetworkSpeedListener(OnNetworkSpeedListener lis) {
        this.mOnNetworkSpeedListener = lis;
    }

    @Override
    public void setOnNetworkSpeedPerMinute(OnNetworkSpeedPerMinute lis) {
        this.mOnNetworkSpeedPerMinute = lis;
    }

    @Override
    public void setOnIsInitialListener(OnIsInitialListener lis) {
        this.mOnIsInitialListener = lis;
    }

    @Override
    public void setOnRealVideoStartListener(OnRealVideoStartListener lis) {
        this.mOnRealVideoStartListener = lis;
    }

    @Override
    public void setOnFirstFrameListener(OnFirstFrameListener lis) {
        this.mOnFirstFrameListener = lis;
    }

    @Override
    public void setOnSliceUpdateListener(OnSliceUpdateListener lis) {
        this.mOnSliceUpdateListener = lis;
    }

    @Override
    public void setOnVideoIndexUpdateListener(OnVideoIndexUpdateListener listener) {
        this.mOnVideoIndexUpdateListener = listener;
    }

    @Override
    public void setOnVideoCurrentIndexUpdateListener(OnVideoCurrentIndexUpdateListener listener) {
        this.mOnVideoCurrentIndexUpdateListener = listener;
    }

    @Override
    public void setOnVideoRealIpUpdateListener(OnVideoRealIpUpdateListener listener) {
        this.mOnVideoRealIpUpdateListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void setOnCdnSwitchListener(OnCdnSwitchListener listener) {
        this.mOnCdnSwitchListener = listener;
    }

    @Override
    public void setOnConnectDelayListener(OnConnectDelayListener listener) {
        this.mOnConnectDelayListener = listener;
    }

    @Override
    public void setOnHttp302DelayListener(OnHttp302DelayListener listener) {
        this.mOnHttp302DelayListener = listener;
    }

    @Override
    public void setOnQualityChangeListener(OnQualityChangeListener listener) {
        this.mOnQualityChangeListener = listener;
    }

    @Override
    public void setOnDropVideoFramesListener(OnDropVideoFramesListener listener) {
        this.mOnDropVideoFramesListener = listener;
    }

    @Override
    public void setOnCpuUsageListener(OnCpuUsageListener lis) {
        this.mOnCpuUsageListener = lis;
    }

    @Override
    public void setVideoOrientation(int angle) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setVideoOrientation(angle);
            }
        } catch (Exception e) {
            YoukuLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Before a proxy exists, this falls back to the static uplayer support check.
     */
    public boolean isUsingUMediaplayer() {
        return this.mediaPlayer != null ? this.mediaPlayer.isUsingUMediaplayer() : MediaPlayerProxy.isUplayerSupported();
    }

    @Override
    public void skipCurPreAd() {
        skipAd(1);
    }

    @Override
    public void skipAllAd() {
        skipAd(-1);
    }

    /**
     * Forwards the type unchanged; skipCurPreAd passes 1 and skipAllAd passes -1. Without a proxy
     * the request is only logged.
     */
    @Override
    public void skipAd(int type) {
        try {
            if (this.mediaPlayer == null) {
                YoukuLog.d(TAG, "skipAd：mCurrentPlayer == null");
            } else {
                this.mediaPlayer.skipAd(type);
            }
        } catch (Exception e) {
            YoukuLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void setMidADDataSource(String str) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setMidADDataSource(str);
            }
        } catch (Exception e) {
            YoukuLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void setMidADDataSource(Period period) {
    }

    @Override
    public void prepareMidAD() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.prepareMidAD();
            }
        } catch (Exception e) {
            YoukuLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void playBackupAD(String url, int code) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.playBackupAD(url, code);
            }
        } catch (Exception e) {
            YoukuLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Applied only in a playback state; otherwise the request is dropped, not stored.
     */
    @Override
    public void setRenderVideo(boolean isRender) {
        try {
            if (isInPlaybackState()) {
                YoukuLog.e(TAG, "setRenderVideo=" + isRender);
                PlayLogUtil.playLog("setRenderVideo=" + isRender);
                this.mediaPlayer.setRenderVideo(isRender);
            }
        } catch (Exception e) {
            YoukuLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void playMidADConfirm(int isEnable, int errorcode) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.playMidADConfirm(isEnable, errorcode);
            }
        } catch (Exception e) {
            YoukuLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Wraps the mode into a new header map under switchMode, so mode 2 becomes "2", and queues the
     * switch.
     */
    @Override
    public void switchDataSource(String url, int mode, VideoSource data) {
        Map<String, String> header = new HashMap<>();
        header.put("switchMode", "" + mode);
        switchDataSource(url, data, header);
    }

    /**
     * Removes any switch still queued so only the newest runs. With no handler, before start or
     * after release, the request is dropped.
     */
    @Override
    public void switchDataSource(String playlistUrl, VideoSource data, Map<String, String> params) {
        if (this.mHandler != null) {
            this.mHandler.removeMessages(6);
            this.mHandler.sendMessage(this.mHandler.obtainMessage(6, new DataSourceRequest(playlistUrl, data, params)));
        }
    }

    @Override
    public void switchDataSource(Playlist playlist, int mode, VideoSource data) {
    }

    @Override
    public void switchDataSource(Playlist playlist, VideoSource data, Map<String, String> params) {
    }

    @Override
    public void switchDataSourceForLive(Playlist playlist, VideoSource data) {
    }

    /**
     * uplayer_report_sub_retry is always "1"; the subtitle paths are added only when non-empty.
     */
    private void addSubtitleHeaders(Map<String, String> headers, String subtitleUrl, String subUrl2) {
        if (!TextUtils.isEmpty(subtitleUrl)) {
            headers.put("uplayer_subtitle_path", subtitleUrl);
        }
        headers.put("uplayer_report_sub_retry", "1");
        if (!TextUtils.isEmpty(subUrl2)) {
            headers.put("uplayer_subtitle_path2", subUrl2);
        }
    }

    /**
     * Native subtitle rendering is enabled only when the subtitle font, the default font and the
     * subtitle library paths are all set.
     */
    private void addSubtitleSoHeader(Map<String, String> headers) {
        if (this.subtitleFontPath != null && this.defaultFontFilePath != null && this.mSubtitleSoPath != null) {
            PlayLogUtil.playLog("设置外挂字幕header：");
            headers.put("uplayer_subtitle_native_render", "1");
            headers.put("uplayer_subtitle_lib_path", this.mSubtitleSoPath);
            headers.put("uplayer_subtitle_font_path", this.subtitleFontPath);
            headers.put("uplayer_subtitle_default_font", this.defaultFontFilePath);
        }
    }

    /**
     * Step for message 6, and it does nothing without a proxy. It builds a header map much like
     * preparePlayer's, but into the caller's map, and swaps the source on the running proxy
     * instead of preparing anew. Exceptions are only logged.
     */
    private void internalSwitchDataSource(DataSourceRequest request) {
        String url = request.url;
        VideoSource dataSourceInfo = request.dataSourceInfo;
        Map<String, String> header = request.header;
        try {
            if (this.mediaPlayer != null) {
                SdkVideoInfo sdkVideoInfo = this.infoProxy.getSdkVideoInfo();
                if (sdkVideoInfo == null) {
                    PlayLogUtil.playLog("internalSwitchDataSource sdkVideoInfo == null");
                }
                if (header == null) {
                    header = new HashMap<>();
                }
                String localSourceFlag = "0";
                // The switch counts as a cache switch when the cached source is the same as the
                // requested one. Its subtitles, DRM fields and local-source flag then come from
                // the cache entry.
                boolean isCacheSwitch = sdkVideoInfo != null && sdkVideoInfo.getCacheSource() != null && sdkVideoInfo.getCacheSource().isSameSource(dataSourceInfo);
                VideoSource targetSource = dataSourceInfo;
                addSubtitleSoHeader(header);
                if (isCacheSwitch) {
                    CacheVideoSource cacheInfo = sdkVideoInfo.getCacheSource();
                    targetSource = cacheInfo;
                    if (cacheInfo.hasSubtitle()) {
                        addSubtitleHeaders(header, cacheInfo.getSubtitlePath(), cacheInfo.getSecondSubtitlePath());
                    }
                    if (sdkVideoInfo.isExternalCache()) {
                        localSourceFlag = "2";
                    } else {
                        localSourceFlag = "1";
                    }
                } else if (sdkVideoInfo != null && NetworkUtil.isOnlineSource(sdkVideoInfo, dataSourceInfo)) {
                    addSubtitleHeaders(header, sdkVideoInfo.getSubtitlePath(), sdkVideoInfo.getSecondSubtitlePath());
                    VideoInfo vf = this.infoProxy.getSdkVideoInfo().getUpsVideoInfo();
                    if (!(vf == null || vf.getPlayExt() == null)) {
                        String key = dataSourceInfo.getStreamType();
                        JSONArray playExtArr = vf.getPlayExt().getJSONArray(key);
                        if (playExtArr != null) {
                            // Ad slots as "start:duration" pairs separated by commas
                            StringBuilder buf = new StringBuilder();
                            for (int index = 0; index < playExtArr.size(); index++) {
                                String start = playExtArr.getJSONObject(index).getString("start");
                                String duration = playExtArr.getJSONObject(index).getString("duration");
                                buf.append(start);
                                buf.append(":");
                                buf.append(duration);
                                buf.append(",");
                            }
                            if (buf.length() > 0) {
                                String result = buf.deleteCharAt(buf.length() - 1).toString();
                                header.put("uplayer_vdo_ad_list", result);
                            }
                        }
                    }
                }
                this.mediaPlayer.setCronetSoPath(this.mCronetSoPath);
                this.mediaPlayer.addPropertyMap(this.propertyMap);
                // Hardware decoding follows the requested source, not the cache entry chosen as
                // target.
                updateHardwareDecode(dataSourceInfo);
                header.put("uplayer_is_local_source", localSourceFlag);
                addNetCostHeaders(header, sdkVideoInfo != null ? sdkVideoInfo.getPlayVideoInfo() : this.infoProxy.getPlayVideoInfo());
                if (dataSourceInfo != null && dataSourceInfo.isHdr()) {
                    addHdrHeader(header);
                }
                if (dataSourceInfo.getQuality() == 99 || dataSourceInfo.isLive()) {
                    header.put("uplayer_dolby_dap_onoff", NetworkUtil.isDolbyDapOff() ? "0" : "1");
                }
                // DRM and fmp4 headers come from the target source, which is the cache entry on a
                // cache switch.
                header.put("drmKey", targetSource.getDrmKey());
                header.put("drmType", targetSource.getDrmType());
                header.put("drm_license_url", targetSource.getDrmLicenseUri());
                header.put("fmp4_in_hls", targetSource.getString("fmp4_in_hls", "0"));
                if (!(this.infoProxy.getSdkVideoInfo() == null || this.infoProxy.getSdkVideoInfo().getDomainInfo() == null)) {
                    buildDomain(header, targetSource);
                }
                // Unlike preparePlayer, a switch sets no cache or live player_source values, so
                // only addPlayerSourceParam's rules can set it here.
                addPlayerSourceParam(url, header, targetSource);
                buildHeader(header, targetSource);
                StringBuffer logBuf = new StringBuffer();
                logBuf.append("BaseMediaPlayer#SwitchDataSource").append("\r\n");
                logBuf.append("header:").append(header.toString()).append("\r\n");
                PlayLogUtil.playLog(logBuf.append("url:" + url).toString());
                this.mediaPlayer.switchDataSource(url, header);
            }
        } catch (Exception e) {
            YoukuLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * A null or empty value keeps the previous URL; preparePlayer uses it once and then clears it.
     */
    @Override
    public void setMidAdUrl(String midAd) {
        if (midAd != null && midAd.length() != 0) {
            this.midAdUrl = midAd;
        }
    }

    /**
     * Stored for the next prepare, where addPostAdUrlIfSet forwards it.
     */
    @Override
    public void setAfterVideoUrl(String postAdUrl, double durationMs, int businessCode) {
        this.postAdUrl = postAdUrl;
        this.postAdDouble = durationMs;
        this.postAdInt = businessCode;
    }

    /**
     * True only with a proxy and a state other than PREPARE, IDLE or STOP. PREPARED, PLAY, PAUSE,
     * BACK_PAUSE and SEEK_TO all count, so effects and queries are allowed while paused or
     * seeking.
     */
    @Override
    public boolean isInPlaybackState() {
        return !(this.mediaPlayer == null || this.currentState == STATE.PREPARE || this.currentState == STATE.IDLE || this.currentState == STATE.STOP);
    }

    @Override
    public void setEnhanceMode(boolean enable, float speed, float intensity) {
        if (isInPlaybackState()) {
            try {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.setEnhanceMode(enable, speed, intensity);
                }
            } catch (Exception e) {
                YoukuLog.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void setNightMode(int value) {
        if (isInPlaybackState()) {
            try {
                this.mediaPlayer.setNightMode(value);
            } catch (Exception e) {
                YoukuLog.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void setAudioEnhance(boolean isAudioEnhance) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setAudioEnhance(isAudioEnhance);
            }
        } catch (Exception e) {
            YoukuLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Returns 5 when no proxy exists.
     */
    @Override
    public int getVideoCode() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getVideoCode();
        }
        return 5;
    }

    @Override
    public double getAvgKeyFrameSize() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getAvgKeyFrameSize();
        }
        return 0.0d;
    }

    @Override
    public double getAvgVideoBitrate() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getAvgVideoBitrate();
        }
        return 0.0d;
    }

    @Override
    public double getVideoFrameRate() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getVideoFrameRate();
        }
        return 0.0d;
    }

    /**
     * Posted to the handler thread so it runs in order with the queued playback commands. The
     * proxy is checked when the task runs because it may have been released meanwhile. Nothing is
     * posted when no handler exists.
     */
    @Override
    public void setGyroscopeActive(final boolean active) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (BaseMediaPlayer.this.mediaPlayer != null) {
                        BaseMediaPlayer.this.mediaPlayer.setGyroscopeActive(active);
                    }
                }
            });
        }
    }

    @Override
    public void setGyroscope(final float pitch, final float roll, final float yaw, final float duration) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (BaseMediaPlayer.this.mediaPlayer != null) {
                        BaseMediaPlayer.this.mediaPlayer.setGyroscope(pitch, roll, yaw, duration);
                    }
                }
            });
        }
    }

    /**
     * Same posting pattern as the gyroscope calls; the gesture values are captured at call time.
     */
    @Override
    public void panGuesture(final int touchAction, final float deltaX, final float deltaY) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (BaseMediaPlayer.this.mediaPlayer != null) {
                        BaseMediaPlayer.this.mediaPlayer.panGuesture(touchAction, deltaX, deltaY);
                    }
                }
            });
        }
    }

    /**
     * Only IllegalStateException from the proxy is caught and logged; other exceptions propagate
     * on the handler thread.
     */
    @Override
    public void pinchForZoom(final int touchAction, final float scaleFactor) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (BaseMediaPlayer.this.mediaPlayer != null) {
                            BaseMediaPlayer.this.mediaPlayer.pinchForZoom(touchAction, scaleFactor);
                        }
                    } catch (IllegalStateException e) {
                        YoukuLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    @Override
    public void setInterfaceOrientation(final int interfaceOrientation) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (BaseMediaPlayer.this.mediaPlayer != null) {
                            BaseMediaPlayer.this.mediaPlayer.setInterfaceOrientation(interfaceOrientation);
                        }
                    } catch (IllegalStateException e) {
                        YoukuLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    /**
     * The returned id replaces preloadId, which internalStop and internalRelease close.
     */
    @Override
    public void preloadDataSource(final String videoId, final int startFragment) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (BaseMediaPlayer.this.mediaPlayer != null) {
                            BaseMediaPlayer.this.preloadId = BaseMediaPlayer.this.mediaPlayer.preloadDataSource(videoId, startFragment);
                            YoukuLog.d(BaseMediaPlayer.TAG, "preloadDataSource:" + BaseMediaPlayer.this.preloadId);
                        }
                    } catch (IllegalStateException e) {
                        YoukuLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    @Override
    public void preloadDataSource(IMediaSource source, IPreloadListener listener) {
    }

    @Override
    public void resetPanoramic() {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (BaseMediaPlayer.this.mediaPlayer != null) {
                            BaseMediaPlayer.this.mediaPlayer.resetPanoramic();
                        }
                    } catch (IllegalStateException e) {
                        YoukuLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    @Override
    public void switchPlayerMode(final int playerMode, final int eventId) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (BaseMediaPlayer.this.mediaPlayer != null) {
                            BaseMediaPlayer.this.mediaPlayer.switchPlayerMode(playerMode, eventId);
                        }
                    } catch (IllegalStateException e) {
                        YoukuLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    /**
     * The playback state is checked when the task runs, not when the speed is requested.
     */
    @Override
    public void setPlaySpeed(final double speed) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (BaseMediaPlayer.this.isInPlaybackState()) {
                            BaseMediaPlayer.this.mediaPlayer.setPlaySpeed(speed);
                        }
                    } catch (IllegalStateException e) {
                        YoukuLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    /**
     * Returns -1 outside a playback state.
     */
    @Override
    public int screenShotOneFrame(AssetManager nativeAssetManager, String video, int type, int fileLen, int videoId, String destDirPath, int startTime, int endTime, int width, int format) {
        if (isInPlaybackState()) {
            return this.mediaPlayer.screenShotOneFrame(nativeAssetManager, video, type, fileLen, videoId, destDirPath, startTime, endTime, width, format);
        }
        YoukuLog.e(TAG, "illegal state screenShotOneFrame");
        return -1;
    }

    /**
     * Returns -1 without a proxy or when the proxy throws IllegalStateException.
     */
    @Override
    public int setWaterMarkInfo(int timestamp, String text, int type, int width, float fontSize, float x, float y) {
        int result = -1;
        if (this.mediaPlayer != null) {
            try {
                result = this.mediaPlayer.setWaterMarkInfo(timestamp, text, type, width, fontSize, x, y);
            } catch (IllegalStateException e) {
            }
        }
        return result;
    }

    @Override
    public int screenShotMultiFramesBegin(AssetManager nativeAssetManager, String video, int type, int fileLen, int videoId, String destDirPath, int startPosition, int frameInterval, int maxContentLen, int count) {
        return -1;
    }

    @Override
    public int screenShotMultiFramesEnd() {
        return -1;
    }

    /**
     * Returns -1 outside a playback state; otherwise it returns the proxy's result.
     */
    @Override
    public int screenShotMultiFramesBegin(String filePath, int width, int height, String outputPath, int frameCount, int frameInterval, int startTime) {
        if (isInPlaybackState()) {
            return this.mediaPlayer.screenShotMultiFramesBegin(filePath, width, height, outputPath, frameCount, frameInterval, startTime);
        }
        return -1;
    }

    @Override
    public int screenShotMultiFramesBegin(String filePath, int width, int height, Period timestamp, int frameCount, int timeUnit, int frameInterval) {
        return 0;
    }

    @Override
    public int screenShotMultiFramesEnd(int x, int y, int width, int height, int viewHandler, Map<String, String> outputPaths) {
        if (isInPlaybackState()) {
            return this.mediaPlayer.screenShotMultiFramesEnd(x, y, width, height, viewHandler, outputPaths);
        }
        return -1;
    }

    /**
     * Needs only a proxy, not a playback state; without one it returns -1.
     */
    @Override
    public int combineVideoBegin(String outputPath, int filePaths, int count, String videoDir, String audioPath, int formatType, int maxThreads, int maxBuffer, int extractTimeRatio, int sampleRate, int retryInterval, int connectTimes, int isSync) {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.combineVideoBegin(outputPath, filePaths, count, videoDir, audioPath, formatType, maxThreads, maxBuffer, extractTimeRatio, sampleRate, retryInterval, connectTimes, isSync);
        }
        return -1;
    }

    @Override
    public int combineVideoEnd() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.combineVideoEnd();
        }
        return -1;
    }

    @Override
    public void setBinocularMode(final boolean enable) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (BaseMediaPlayer.this.mediaPlayer != null) {
                        BaseMediaPlayer.this.mediaPlayer.setBinocularMode(enable);
                    }
                }
            });
        }
    }

    /**
     * Applied only when both a proxy and a SurfaceHolder exist at run time, and exceptions are
     * logged.
     */
    @Override
    public void setRotationMatrix(final int panoramicType, final float[] matrix) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (BaseMediaPlayer.this.mediaPlayer != null && BaseMediaPlayer.this.mSurfaceHolder != null) {
                            BaseMediaPlayer.this.mediaPlayer.setRotationMatrix(panoramicType, matrix);
                        }
                    } catch (Exception e) {
                        YoukuLog.e(BaseMediaPlayer.TAG, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    /**
     * Stored before posting, so a prepare that runs before or after the posted task also applies
     * the value.
     */
    @Override
    public void enableVoice(final int isEnable) {
        this.voiceStatus = isEnable;
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (BaseMediaPlayer.this.mediaPlayer != null) {
                            BaseMediaPlayer.this.mediaPlayer.enableVoice(isEnable);
                        }
                    } catch (IllegalStateException e) {
                        YoukuLog.e(BaseMediaPlayer.TAG, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    @Override
    public int getVoiceStatus() {
        return this.voiceStatus;
    }

    /**
     * Returns -1 without a proxy or when the proxy throws.
     */
    @Override
    public int getDownloadSpeed(int[] speeds) {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getDownloadSpeed(speeds);
            }
        } catch (Exception e) {
            YoukuLog.e(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
        }
        return -1;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public int generateCacheFile(String cacheName, String dirPath) {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.generateCacheFile(cacheName, dirPath);
        }
        return -1;
    }

    /**
     * Stored for replay after the next setDataSource, and applied at once when in a playback
     * state.
     */
    @Override
    public void setVideoRendCutMode(int mode, float cutX, float cutY) {
        if (this.rendCutParams != null) {
            this.rendCutParams.mode = mode;
            this.rendCutParams.rendCutX = cutX;
            this.rendCutParams.rendCutY = cutY;
        }
        if (isInPlaybackState()) {
            this.mediaPlayer.setVideoRendCutMode(mode, cutX, cutY);
        }
    }

    @Override
    public void setVideoRendMove(float moveX, float moveY) {
        if (isInPlaybackState()) {
            this.mediaPlayer.setVideoRendMove(moveX, moveY);
        }
    }

    @Override
    public void onAdInteract() {
        if (this.mediaPlayer != null) {
            YoukuLog.d(LogTag.TAG_PLAYER, "mCurrentPlayer.onAdInteract");
            this.mediaPlayer.onAdInteract();
        }
    }

    /**
     * decideHardwareDecode and the surface texture callbacks read it without a null check, so it
     * must be set before playback starts.
     */
    @Override
    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.mPlayerConfig = playerConfig;
    }

    /**
     * Checks rules in priority order. A one-shot soft retry comes first, then forced hardware,
     * panorama (software), space navigation (hardware) and decode mode 2 (software). After that,
     * outside feed decode modes 1 and 2, H.265 uses hardware and anything else uses the config
     * switch unless blocked. Feed modes read remote defaults: hardware for H.265, software for
     * H.264. For example, feed mode 1 with H.264 and no config gives software.
     */
    private boolean decideHardwareDecode(VideoSource dataSourceInfo) {
        PlayVideoInfo playVideoInfo = this.infoProxy.getPlayVideoInfo();
        // The flag is reset as soon as it is read, so only the next decision is forced to
        // software.
        if (playVideoInfo.getBoolean("softDecodeRetry", false)) {
            playVideoInfo.putBoolean("softDecodeRetry", false);
            return false;
        } else if (this.infoProxy.isForceHardwareDecode()) {
            return true;
        } else {
            if (this.infoProxy.isPanorama()) {
                return false;
            }
            if (this.infoProxy.isSpaceNavigation()) {
                return true;
            }
            if (dataSourceInfo != null && dataSourceInfo.getDecodeMode() == 2) {
                return false;
            }
            if (this.mPlayerConfig.getFeedDecodeMode() != 1 && this.mPlayerConfig.getFeedDecodeMode() != 2) {
                if (this.infoProxy.isH265(dataSourceInfo)) {
                    return true;
                }
                return this.mPlayerConfig.isHardwareDecodeEnabled() && !this.infoProxy.isHardwareDecodeBlocked();
            } else if (this.infoProxy.isH265(dataSourceInfo)) {
                // H.265 in feed mode uses hardware unless decode_mode_feed_265 is exactly "SW";
                // the default is "HW".
                if (!"SW".equals(ConfigFetcher.getInstance().getConfig("player_config", "decode_mode_feed_265", "HW"))) {
                    return true;
                }
                return false;
            } else if ("HW".equals(ConfigFetcher.getInstance().getConfig("player_config", "decode_mode_feed_264", "SW"))) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The decision is stored even when no proxy exists yet.
     */
    private void updateHardwareDecode(VideoSource dataSourceInfo) {
        this.usingHardwareDecode = decideHardwareDecode(dataSourceInfo);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setHardwareDecode(this.usingHardwareDecode);
        }
    }

    @Override
    public void playPostAD() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.playPostAD();
        }
    }

    /**
     * Method 921 also stores the value in play info, so the next prepare sends it as ABRResPref4G.
     * The call is queued as message 12, with arg2 -1 and the parameter in obj.
     */
    @Override
    public void setPlaybackParam(int methodId, String param) {
        if (this.mHandler != null) {
            if (methodId == 921 && this.infoProxy != null && this.infoProxy.getPlayVideoInfo() != null) {
                this.infoProxy.getPlayVideoInfo().putString("ABRResPref4G", param);
            }
            this.mHandler.sendMessage(this.mHandler.obtainMessage(12, methodId, -1, param));
        }
    }

    private void internalSetPlaybackParam(int methodId, String param) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setPlaybackParam(methodId, param);
        }
    }

    /**
     * Sent as playback parameter 18 with "fontSize=N", so 24 gives "fontSize=24"; only in a
     * playback state.
     */
    @Override
    public void setSubtitleSize(int size) {
        if (isInPlaybackState()) {
            YoukuLog.d(TAG, "setSubtitleSize: size=" + size);
            this.mediaPlayer.setPlaybackParam(18, "fontSize=" + size);
        }
    }

    /**
     * Sent as parameter 29, so sizes 20 and 16 give "firstSize=20,secondSize=16"; only in a
     * playback state.
     */
    @Override
    public void setSubtitleSize(int firstSize, int secondSize) {
        if (isInPlaybackState()) {
            YoukuLog.d(TAG, "setSubtitleSize: firstSize=" + firstSize + ",secondSize=" + secondSize);
            this.mediaPlayer.setPlaybackParam(29, "firstSize=" + firstSize + ",secondSize=" + secondSize);
        }
    }

    /**
     * Returns 0 outside a playback state.
     */
    @Override
    public int setColorBlindType(int colorBlindType, int colorBlindValue) {
        if (isInPlaybackState()) {
            return this.mediaPlayer.setColorBlindType(colorBlindType, colorBlindValue);
        }
        return 0;
    }

    /**
     * Stored for replay after each setDataSource and applied at once when a proxy exists; only 1
     * counts as true.
     */
    @Override
    public void setLaifengTSMode(int tsMode) {
        this.laifengTsMode = tsMode;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setLaifengTSMode(this.laifengTsMode == 1);
        }
    }

    /**
     * Stored only; it reaches the proxy when preparePlayer creates a new one.
     */
    @Override
    public void setPursueVideoFrameType(int frameType) {
        this.mPursueType = frameType;
    }

    @Override
    public void setLiveBufferProperty(String beforePlay, String moreThanFour) {
        this.bufferTimeBeforePlay = beforePlay;
        this.bufferTimePlaying = moreThanFour;
    }

    /**
     * Stored only; preparePlayer applies it on the next prepare.
     */
    @Override
    public void setLoopPlay(boolean loopPlay) {
        this.loopPlay = loopPlay;
    }

    private void setVerticalFeed(boolean verticalFeedMode) {
        this.verticalFeedMode = verticalFeedMode;
    }

    /**
     * Mode 1 sets feeds mode with no loop and no vertical feed. Mode 2 sets feeds mode with loop
     * and vertical feed. Mode 3 only turns looping on and leaves the other flags. Any other value
     * changes nothing, and none of these modes turns feeds mode off.
     */
    @Override
    public void setPlayerMode(int modes) {
        if (modes == 1) {
            setIsFeedsMode(true);
            setLoopPlay(false);
            setVerticalFeed(false);
        } else if (modes == 3) {
            setLoopPlay(true);
        } else if (modes == 2) {
            setIsFeedsMode(true);
            setLoopPlay(true);
            setVerticalFeed(true);
        }
    }

    /**
     * Returns null without a proxy or when the proxy throws.
     */
    @Override
    public String getPlayerInfoByKey(int key) {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getPlayerInfoByKey(key);
            }
            return null;
        } catch (Exception e) {
            YoukuLog.e(TAG, "getPlayerInfoByKey error" + e.getMessage());
            return null;
        }
    }

    /**
     * Stored for the next prepare and applied now only for live video with a proxy.
     */
    @Override
    public void setEnableSEI(boolean enableSEI) {
        this.mEnableSEI = enableSEI;
        if (this.mediaPlayer != null && this.infoProxy.isLiveVideo()) {
            YoukuLog.d(TAG, "setEnableSEI=" + enableSEI);
            this.mediaPlayer.setEnableSEI(this.mEnableSEI);
        }
    }

    /**
     * Stored for the next prepare and applied now only for live video with a proxy.
     */
    @Override
    public void setSEIInterval(long seiInterval) {
        this.mSEIInterval = seiInterval;
        if (this.mediaPlayer != null && this.infoProxy.isLiveVideo()) {
            YoukuLog.d(TAG, "setSEIInterval seiInterval=" + seiInterval);
            this.mediaPlayer.setSEIInterval(seiInterval);
        }
    }

    /**
     * Not stored; without a proxy the mode is lost.
     */
    @Override
    public void setLiveSEIGettingMode(boolean enable) {
        if (this.mediaPlayer != null) {
            YoukuLog.d(TAG, "setLiveSEIGettingMode mode=" + enable);
            this.mediaPlayer.setLiveSeiGettingMode(enable);
        }
    }

    @Override
    public void setVolume(float val) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setVolume(val);
            }
        } catch (Exception e) {
            YoukuLog.e(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
        }
    }

    /**
     * Returns -1.0f without a proxy or when the proxy throws.
     */
    @Override
    public float getVolume() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getVolume();
            }
            return -1.0f;
        } catch (Exception e) {
            YoukuLog.e(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
            return -1.0f;
        }
    }

    @Override
    public void setAdjectiveSource(List<String> videoUrlList, Bundle videoUrlBundle, List<String> audiourlList, Bundle audioUrlBundle) throws IllegalArgumentException {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setAdjectiveSource(videoUrlList, videoUrlBundle, audiourlList, audioUrlBundle);
        }
    }

    /**
     * Empty keys and a missing proxy are ignored.
     */
    @Override
    public void setDrmKey(String drmKey) {
        if (!TextUtils.isEmpty(drmKey) && this.mediaPlayer != null) {
            this.mediaPlayer.setCopyright_key_client(drmKey);
        }
    }

    @Override
    public void setTcConfigPath(String tcConfigPath) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setTcConfigPath(tcConfigPath);
        }
    }

    /**
     * Static lookup, so it answers even before a proxy exists.
     */
    @Override
    public String getGlobalInfoByKey(int key) {
        return AliMediaPlayer.getGlobalInfoByKey(key);
    }

    @Override
    public void setDrmLicenseUri(String url) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setDrmLicenseUri(url);
        }
    }

    @Override
    public void setTcConfigParam(int param) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setTcConfigParam(param);
        }
    }

    @Override
    public int getCurrentRenderType() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getCurrentRenderType();
        }
        return 0;
    }

    @Override
    public int startDetectImage(int videoWidth, int videoHeight) {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.startDetectImage(videoWidth, videoHeight);
        }
        return -1;
    }

    @Override
    public int stopDetectImage() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.stopDetectImage();
        }
        return -1;
    }

    /**
     * The playback state is checked on the caller thread when the call is made, and the proxy call
     * itself runs later on the handler thread.
     */
    @Override
    public void setAudioInfo(final int audioStreamType, final int audioMode) {
        try {
            if (isInPlaybackState()) {
                this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseMediaPlayer.this.mediaPlayer.setAudioInfo(audioStreamType, audioMode);
                    }
                });
            }
        } catch (Exception e) {
            PlayLogUtil.playLog("setBluetoothMode exception!");
        }
    }

    @Override
    public void setSubtitleSoPath(String subtitleSoPath) {
        this.mSubtitleSoPath = subtitleSoPath;
    }

    @Override
    public void setCronetSoPath(String cronetSoPath) {
        this.mCronetSoPath = cronetSoPath;
    }

    @Override
    public void setShowSubtitleForSwitchDataSource(boolean enableShow) {
        this.showSubtitleForSwitch = enableShow;
    }

    /**
     * Splits on commas and parses each part. Any part that will not parse, such as " 2" with a
     * leading space or an empty string, makes the whole result null, and preparePlayer then falls
     * back to the percentage config. A null input also returns null.
     */
    private int[] parseBuckets(String buckets) {
        try {
            if (buckets != null) {
                String[] bucketArrayString = buckets.split(",");
                int[] bucketArray = new int[bucketArrayString.length];
                for (int i = 0; i < bucketArrayString.length; i++) {
                    bucketArray[i] = Integer.parseInt(bucketArrayString[i]);
                }
                return bucketArray;
            }
        } catch (NumberFormatException e) {
        }
        return null;
    }

    // The bucket comes from the fourth-to-last utdid character, indexed in the base64 alphabet.
    private String isHitBucket(String utdid, int[] buckets) {
        // The utdid must be non-null with at least four characters. Example: a fourth-to-last
        // character 'L' has index 11, giving bucket 1, which hits when 1 is listed. A character
        // outside the alphabet gives index -1, and -1 % 10 is -1, which matches no non-negative
        // bucket.
        int bucket = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+".indexOf(utdid.charAt(utdid.length() - 4)) % 10;
        if (buckets != null) {
            for (int i : buckets) {
                if (bucket == i) {
                    return "1";
                }
            }
        }
        return "0";
    }

    // Hits when the utdid's base64 index falls within the given percentage of the 64 values.
    private String isHitAdaptiveSpeed(String utdid, int percent) {
        int bucket = 0;
        // Integer division: 50 percent gives 32 of 64 values, 10 gives 6, 1 gives 0 (never hits),
        // and 100 gives 64, so every alphabet character hits. The utdid needs more than four
        // characters and a fourth-to-last character from the alphabet.
        int trueCount = (percent * 64) / 100;
        if (utdid != null && utdid.length() > 4 && trueCount > 0 && (bucket = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+".indexOf(utdid.charAt(utdid.length() - 4))) >= 0 && bucket < trueCount) {
            return "1";
        }
        return "0";
    }

    /**
     * Returns -1 outside a playback state or when the proxy throws, and 0 after a successful call.
     */
    @Override
    public int setFilter(int filterType, Map<String, String> params) {
        if (!isInPlaybackState()) {
            return -1;
        }
        try {
            this.mediaPlayer.setFilter(filterType, params);
            return 0;
        } catch (Exception e) {
            YoukuLog.e(TAG, "setFilter fail! type=" + filterType + " params=" + params);
            return -1;
        }
    }

    @Override
    public void setDomainStrategyAfterNetChangedM(Object param) {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.setDomainStrategyAfterNetChangedM(param);
            } catch (IllegalStateException e) {
                YoukuLog.e(TAG, "setDomainStrategyAfterNetChangedM error");
            }
        }
    }

    /**
     * Returns -1 without a proxy; otherwise it returns the proxy's result.
     */
    @Override
    public int setAudioCallback(AudioCallback callback) {
        if (this.mediaPlayer == null) {
            return -1;
        }
        return this.mediaPlayer.setAudioCallback(callback);
    }

    /**
     * Holds the last render-cut request; mode starts at -1, meaning none, which preparePlayer
     * skips.
     */
    private static class RendCutParams {
        int mode;
        float rendCutX;
        float rendCutY;

        RendCutParams() {
            this.mode = -1;
        }
    }
}
