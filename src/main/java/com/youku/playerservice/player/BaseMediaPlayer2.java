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

public class BaseMediaPlayer2 implements IBaseMediaPlayer {

    private static class GestureState {
        float cutStart;
        float cutEnd;
        /**
         * Starts at -1 rather than the int default of 0, so a fresh GestureState never reads as
         * mode 0.
         */
        int mode = -1;
    }

    /**
     * One enum serves state, targetState and lastState, which hold the current, requested and
     * previous states.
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
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private TextureView mTextureView;
    private Period mPeriod;
    private IDataSourceProcessor mDataSourceProcessor;
    private OnPlayerAcquireHostListener acquireHostListener;
    /**
     * 当前状态
     */
    protected volatile STATE state;
    private ExtRenderMiddleware extRenderMiddleware;
    private YRenderMiddleware mYRenderMiddleware;
    private PlayerDataSource dataSource;
    private PlayTimeTrack mPlayTimeTrack;
    private OnLoadingStatusListenerNoTrack loadingStatusListenerNoTrack;
    private OnSeekListener mSeekListener;
    private OnUplayerPreparedListener mUplayerPreparedListener;
    private double mPlaybackSpeed;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    /**
     * 目标状态
     */
    protected volatile STATE targetState;
    private PlayerMonitor mPlayerMonitor;
    private OnInfoListener infoDispatchListener;
    private OnLoadingStatusListener loadingStatusListener;
    /**
     * Volatile, like mSurfaceHolder and mHandler, so a value set on one thread is seen by the
     * thread that later uses it.
     */
    private volatile Surface surface;
    /**
     * 上一个状态
     */
    protected volatile STATE lastState;
    private Map<Integer, String> optionMap;
    private Map<String, String> mPlayParams;
    private OnADPlayListener mADPlayListener;
    private IConfigCenter mConfigCenter;
    private String mCronetSoPath;
    private boolean mEnableSEI;
    private String mFontPath;
    protected volatile Handler mHandler;
    private HandlerThread mHandlerThread;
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
    private long mSEIInterval;
    private TextureView.SurfaceTextureListener surfaceTextureListener;
    protected volatile SurfaceHolder mSurfaceHolder = null;
    /**
     * Held as strings, and both stay null until assigned.
     */
    private String bufferTimeBeforePlay = null;
    private String bufferTimePlaying = null;
    private boolean asyncGlobalInfo;
    /**
     * block() waits until open() is called, and the condition stays open until close() is called.
     */
    private ConditionVariable globalInfoCondition;
    private boolean mIsPrepared;
    private boolean mIsSwitching;
    protected int mVideoWidth;
    /**
     * Public and volatile, so every thread sees the most recently assigned instance. It reads null
     * until one is assigned.
     */
    public volatile IAlixPlayer alixPlayer;
    /**
     * Volatile makes a release on one thread visible to the others. It gives visibility only, so
     * checking this flag and then acting on it is not atomic.
     */
    protected volatile boolean mIsReleased;
    protected int bufferPercent;
    private int mSeekPosition;
    protected int mDisplayWidth;
    protected int mDisplayHeight;
    protected int mBufferLevel;
    /**
     * 当前播放位置
     */
    protected int mCurrentPosition;
    protected int timeout;
    private boolean cancelQuitLooper;
    private boolean mIsSubtitleOn;
    private int mRetryCount;
    private int mPlayerViewType;
    private volatile HistoryInfo historyInfo;
    private boolean mIsHistoryEnabled;
    private OnInfoListener infoListener;
    private OnCurrentPositionChangeListener mInnerCurrentPositionListener;
    /**
     * Written fully qualified because the imported OnInfoListener is the uplayer type. This field
     * holds the alixplayer interface of the same simple name, so it cannot take the uplayer
     * listeners in infoDispatchListener or infoListener.
     */
    private com.youku.alixplayer.OnInfoListener mInnerOnInfoListener;
    /**
     * This is the alixplayer quality-change type, distinct from the uplayer type held in
     * mOnQualityChangeListener.
     */
    private com.youku.alixplayer.OnQualityChangeListener mInnerOnQualityChangeListener;
    private OnStateChangeListener mInnerStateChangeListener;
    private OnVideoSizeChangedListener mInnerVideoSizeChangedListener;
    private Runnable mStartLoadingRunnable;
    private OnAdEventListener mInnerOnAdEventListener;
    /**
     * This is the alixplayer seek-complete type. seekCompleteListener and
     * contentSeekCompleteListener instead hold android.media.MediaPlayer callbacks, so none of the
     * three can be assigned to another.
     */
    private OnSeekCompleteListener mInnerOnSeekCompleteListener;
    private Map<String, String> domainStrategyCopy;
    private OnLocalConfigCenterListener mLocalConfigCenterListener;
    /**
     * Final, so it is set once during construction and stays the same object for the player's
     * lifetime.
     */
    private final PlayerHostUpdater mPlayerHostUpdater;
    /**
     * This is the P2P listener nested in Aliplayer, not the uplayer OnPlayerP2PListener stored in
     * mOnPlayerP2PListener. Being final, every constructor must assign it and it can never be
     * swapped later.
     */
    private final Aliplayer.OnPlayerP2PListener mInnerP2PListener;
    private MediaPlayer.OnSeekCompleteListener contentSeekCompleteListener;
    /**
     * This is the uplayer OnPreparedListener. The similarly named preparedListener holds the
     * android.media.MediaPlayer interface, so the two are not interchangeable.
     */
    private OnPreparedListener mPreparedListener;
    private OnErrorListener errorListener;
    private OnLoadingStatusListener mInnerLoadingStatusListener;
    private OnRealVideoStartListener mRealVideoStartListener;
    private OnFirstFrameListener mInnerFirstFrameListener;
    private OnCurrentPositionUpdateListener mInnerPositionUpdateListener;
    private int mVideoType;
    private int mPlayMode;
    private int mPursueType;
    private String mPlayerSource;
    private String mPlayerTag;
    GestureState mGestureInfo;
    private Context mContext;
    private Handler mUiHandler;
    private HistoryManager mHistoryManager;
    private boolean decodeFlag;
}
