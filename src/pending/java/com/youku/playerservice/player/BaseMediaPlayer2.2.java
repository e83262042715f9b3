package com.youku.playerservice.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import com.youku.alixplayer.AlixPlayer;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.OnAdEventListener;
import com.youku.alixplayer.OnCurrentPositionChangeListener;
import com.youku.alixplayer.OnLocalConfigCenterListener;
import com.youku.alixplayer.OnSeekCompleteListener;
import com.youku.alixplayer.OnStateChangeListener;
import com.youku.alixplayer.OnVideoSizeChangedListener;
import com.youku.alixplayer.instances.Aliplayer;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.mediaplayer.IMediaPlayer;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.player.util.TLogUtilNative;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.history.HistoryInfo;
import com.youku.playerservice.history.HistoryManager;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.statistics.param.StringParams;
import com.youku.playerservice.util.NetworkDeviceInfoUtil;
import com.youku.playerservice.util.NetworkUtil2;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.playerservice.util.PlayerLog2;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.MediaPlayerProxy;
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
import com.youku.uplayer.OnPlayerP2PListener;
import com.youku.uplayer.OnPostADPlayListener;
import com.youku.uplayer.OnPreparedListener;
import com.youku.uplayer.OnQualityChangeListener;
import com.youku.uplayer.OnRealVideoCompletionListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnScreenShotFinishListener;
import com.youku.uplayer.OnUplayerPreparedListener;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps an AlixPlayer and turns its callbacks into MediaPlayer- and uplayer-style listener calls,
 * most of them posted to the main thread.
 */
public class BaseMediaPlayer2 implements IBaseMediaPlayer {
    private static final String TAG = LogTag.TAG_PLAYER;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private PreloadMediaSource hitPreloadMediaSource;
    private PlayTimeTrack playTimeTrack;
    private OnLoadingStatusListenerNoTrack loadingStatusListenerNoTrack;
    private OnUplayerPreparedListener mUplayerPreparedListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    protected volatile STATE state;
    private PlayerVideoInfo videoInfoProvider;
    private OnInfoListener infoListener;
    private OnLoadingStatusListener loadingStatusListener;
    private Map<String, String> domainStrategyCopy;
    private OnADPlayListener mADPlayListener;
    private Message mLoadingStartMsg;
    private OnMidADPlayListener mMidADPlayListener;
    private OnADCountListener mOnADCountListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private OnCoreMsgListener mOnCoreMsgListener;
    private OnCurrentPositionUpdateListener mOnCurrentPositionUpdateListener;
    private OnFirstFrameListener mOnFirstFrameListener;
    private OnNetworkSpeedListener mOnNetworkSpeedListener;
    private OnPlayerP2PListener mOnPlayerP2PListener;
    private OnPostADPlayListener mOnPostADPlayListener;
    private OnQualityChangeListener mOnQualityChangeListener;
    private OnRealVideoCompletionListener mOnRealVideoCompletionListener;
    private OnRealVideoStartListener mOnRealVideoStartListener;
    private OnScreenShotFinishListener mOnScreenShotFinishListener;
    private PlayerConfig mPlayerConfig;
    private Playlist mPlaylist;
    private boolean asyncGlobalInfo = false;
    private ConditionVariable globalInfoCondition = new ConditionVariable();
    private boolean mIsReleased = true;
    private boolean cancelQuitLooper = false;
    protected int bufferPercent;
    public volatile IAlixPlayer alixPlayer;
    protected volatile boolean displayAttached;
    protected int mBufferLevel;
    private int lastSeekPosition;
    protected int mDisplayHeight;
    protected int mDisplayWidth;
    protected int mVideoWidth;
    protected int mCurrentPosition;
    protected int timeout;
    private boolean feedMode;
    private boolean mIsSwitching;
    private int mRetryCount = -1;
    private int mPlayerViewType = -1;
    private volatile HistoryInfo historyInfo = new HistoryInfo();
    private boolean mIsSubtitleOn = false;
    private OnInfoListener infoDispatchListener;
    private OnCurrentPositionChangeListener mInnerCurrentPositionListener;
    private com.youku.alixplayer.OnInfoListener mInnerOnInfoListener;
    private com.youku.alixplayer.OnQualityChangeListener mInnerOnQualityChangeListener;
    private OnStateChangeListener mInnerOnStateChangeListener;
    private OnVideoSizeChangedListener mInnerVideoSizeChangedListener;
    private Runnable mStartLoadingRunnable;
    private OnAdEventListener mInnerOnAdEventListener;
    private OnSeekCompleteListener mInnerOnSeekCompleteListener;
    private Map<String, String> playerHeaders = new HashMap<>();
    private OnLocalConfigCenterListener localConfigListener;
    private final PlayerHostUpdater hostListener;
    private final Aliplayer.OnPlayerP2PListener p2pListener;
    private MediaPlayer.OnSeekCompleteListener mMediaSeekCompleteListener;
    private OnPreparedListener mPreparedListener;
    private OnErrorListener errorListener;
    private OnLoadingStatusListener loadingStatusRelay;
    private OnRealVideoStartListener mRealVideoStartListener;
    private OnFirstFrameListener firstFrameRelay;
    private OnCurrentPositionUpdateListener currentPositionRelay;
    private int mPlayMode = 1;
    private int mPlayerTimeout = -1;
    private int mPursueType = -1;
    private String bufferTimeBeforePlay = "";
    private String bufferTimePlaying = "";
    GestureState gestureState = new GestureState();
    private Context mContext;
    private Handler mUiHandler;
    private HistoryManager historyManager;
    private boolean mIsHistoryEnabled;

    /**
     * Groups a playlist with its stream and request headers.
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

    private static class GestureState {
        float cutEnd;
        float cutStart;
        int mode = -1;
    }

    /**
     * The relays treat IDLE and STOP as inactive, and SEEK_TO suppresses position updates.
     */
    protected enum STATE {
        PLAY, PAUSE, BACK_PAUSE, PREPARE, PREPARED, SEEK_TO, STOP, IDLE
    }

    public BaseMediaPlayer2(Context context) {
        infoDispatchListener = new OnInfoListener() {
            @Override
            public void onInfo(int what, int arg1, int arg2, Object obj, long touchTime) {
                // In feed mode no history is recorded, but the message is still forwarded to
                // infoListener below.
                if (!feedMode) {
                    try {
                        // slice begins: remember where it started for the play history
                        if (what == 2010) {
                            historyInfo.startPosition = getCurrentPosition();
                            if (PlayerLog.DEBUG) {
                                PlayerLog.d(TAG, "slice begin index=" + arg1 + " pos=" + historyInfo.startPosition + " url:" + obj);
                            }
                            // Element 0 of the cache paths becomes the history url and element 1
                            // the fileId. Any exception in this block, such as a short array or a
                            // missing video info, is caught, and the history fields may then be
                            // only partly updated.
                            String[] cachePaths = PlayerUtil.getCachePaths(new StringParams(String.valueOf(obj)).getValue("url"));
                            historyInfo.url = cachePaths[0];
                            historyInfo.fileId = cachePaths[1];
                            // For example, vid "X1" with language "en" is stored as "X1_en".
                            historyInfo.vid = videoInfoProvider.getVid() + "_" + videoInfoProvider.getLanguage();
                        }
                        // video end
                        if (what == 2011) {
                            // Only the start position and url are reset; fileId and vid keep their
                            // last values.
                            historyInfo.startPosition = -1;
                            historyInfo.url = "";
                        }
                    } catch (Exception e) {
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

        mInnerCurrentPositionListener = new OnCurrentPositionChangeListener() {
            @Override
            public void onCurrentPostionChange(final int position) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The state is checked when the runnable runs, not when the position
                        // arrived. A stop, a seek or a completion in between therefore drops the
                        // stale position.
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
                // -100 only marks the play as a preload hit and keeps the hit source. It returns
                // before any listener is told, and it is ignored while there is no player.
                if (what == -100 && alixPlayer != null) {
                    videoInfoProvider.getExtras().putString("hit_preload", "1");
                    hitPreloadMediaSource = (PreloadMediaSource) alixPlayer.getHitPreloadMediaSource();
                    return;
                }
                // msg is final and captured by the runnables posted below, so each posted callback
                // sees the values of this one message.
                final Message msg = new Message();
                msg.what = what;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.obj = obj;
                switch (what) {
                    case 309:
                        // obj must be non-null for 309, because toString is called on it directly.
                        TLogUtilNative.aliplayerLog(obj.toString());
                        return;
                    case 366:
                        // 366 goes to the core listener on the calling thread and is never posted
                        // to the UI.
                        mOnCoreMsgListener.onMsg(msg, -1L);
                        return;
                    case 304:
                        // A 304 is forwarded only when arg1 is 427; every other 304 is dropped.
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
                    case 1003: {
                        // mStartLoadingRunnable reads this field when it runs, not when it is
                        // posted. A later 1003 inside the delay window therefore changes what the
                        // pending start reports.
                        mLoadingStartMsg = msg;
                        int delay = 100;
                        try {
                            delay = Integer.parseInt(OrangeConfigProxy.getInstance()
                                    .getConfig("youku_player_config", "loading_start_delay", String.valueOf(100)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Start-of-loading is held back rather than sent at once, so that a 1004
                        // arriving within the delay cancels it and a short stall never reaches the
                        // listeners. The default is 100 ms; a config value replaces it, and if
                        // that value fails to parse the default stays.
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
                    case 1004:
                        // Cancels a loading start that has not fired yet. The end is still posted,
                        // so listeners can receive an end with no start before it.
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
                    case 4000: {
                        PlayerLog2.playLog("nativetrace--" + msg.obj);
                        // Native traces are recorded on the calling thread, both in the play-time
                        // trace and in the current Track if there is one.
                        playTimeTrack.addTrace(String.valueOf(msg.obj), true);
                        Track track = getTrack();
                        if (track != null) {
                            track.addNativeTrace(String.valueOf(msg.obj));
                        }
                        return;
                    }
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
                        // Errors are posted to the main thread. errorListener then discards them
                        // when there is no player or the state is IDLE or STOP.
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
                        // The core listener runs synchronously on the calling thread, while the
                        // info dispatch is posted to the main thread. The core listener therefore
                        // always sees a message first.
                        mOnCoreMsgListener.onMsg(msg, -1L);
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                infoDispatchListener.onInfo(msg.what, msg.arg1, msg.arg2, msg.obj, -1L);
                            }
                        });
                        return;
                    // Codes not listed in a case are dropped silently. A new code has to be added
                    // to one of the groups above to reach any listener.
                    default:
                        return;
                }
            }
        };

        mInnerOnQualityChangeListener = new com.youku.alixplayer.OnQualityChangeListener() {
            @Override
            public void onQualityChangeSuccess() {
                // The state becomes PLAY on the calling thread. The listener and the subtitle flag
                // are updated later, on the main thread.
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

        mInnerOnStateChangeListener = new OnStateChangeListener() {
            @Override
            public void onStateChange(IAlixPlayer.State oldState, IAlixPlayer.State newState) {
                boolean isAdPlayed = false;
                // Every state change scans the playlist for a period of type 4 or 5. This means
                // mPlaylist must be set before the player reports any state.
                for (Period period : mPlaylist.getPeriodList()) {
                    if (period.getType() == 4 || period.getType() == 5) {
                        isAdPlayed = true;
                        break;
                    }
                }

                if (newState == IAlixPlayer.State.STATE_PREPARED) {
                    PlayerLog.d(LogTag.TAG_TIME, "BaseMediaPlayer2 onPrepared");
                    // A prepare that finishes after the player was stopped or reset is logged and
                    // ignored, and start is not called.
                    if (state == STATE.IDLE || state == STATE.STOP) {
                        logWithSessionId("[ErrorLog]onPrepared in wrong state:" + state);
                        return;
                    }
                    if (alixPlayer != null) {
                        putTimestamp("playerPreparedTs", System.currentTimeMillis());
                        // Playback starts as soon as preparation completes, on the callback
                        // thread, before the UI is told of onPrepared.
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

                // A start that follows a pause is a resume and does not count as a real video
                // start. postAtFrontOfQueue runs the real-start callback ahead of UI work already
                // queued.
                if (newState == IAlixPlayer.State.STATE_VIDEO_STARTED && oldState != IAlixPlayer.State.STATE_VIDEO_PAUSED) {
                    playTimeTrack.addTrace("onRealVideoStart");
                    mUiHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            mRealVideoStartListener.onRealVideoStart();
                        }
                    });
                }

                if (newState == IAlixPlayer.State.STATE_VIDEO_COMPLETED) {
                    // When the playlist has periods of type 4 or 5, the end of the video reports
                    // only real-video completion. onCompletion then comes from
                    // STATE_POST_AD_COMPLETED below, which fires whether or not such periods
                    // exist.
                    if (isAdPlayed) {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnRealVideoCompletionListener.onRealVideoCompletion();
                            }
                        });
                    } else {
                        // The synthetic 1019 is posted before onCompletion, so the UI sees the
                        // info message first.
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

        mInnerVideoSizeChangedListener = new OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChange(final int width, final int height) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Callbacks adapted to MediaPlayer listeners pass null for the MediaPlayer
                        // argument, so those listeners must not use it.
                        videoSizeChangedListener.onVideoSizeChanged(null, width, height);
                    }
                });
            }
        };

        // Runs on the main thread after the loading-start delay and reports the last 1003 stored
        // in mLoadingStartMsg.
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

        mInnerOnAdEventListener = new OnAdEventListener() {
            @Override
            public void onAdStart(final int adIndex, final int adType) {
                switch (adType) {
                    case 1: {
                        // Type 1 ad starts jump the UI queue. Type 2 starts reach infoListener as
                        // info 3011 and have no matching end in onAdEnd. Unknown types are
                        // ignored.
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

        mInnerOnSeekCompleteListener = new OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // The state goes back to PLAY on the calling thread, before the UI listener hears
                // of the seek. Position updates, which are suppressed while the state is SEEK_TO,
                // resume at once.
                state = STATE.PLAY;
                mInnerOnInfoListener.onInfo(4, 0, 0, null);
                // The pending loading start is cancelled before the synthetic 1004, so no start
                // can be delivered after the seek has already ended loading.
                mUiHandler.removeCallbacks(mStartLoadingRunnable);
                // arg1 is 1 here. The loading-start runnable marks every start whose arg1 is not 1
                // as "[realLoadingStart]", so this value tells seek-driven loading apart from
                // other loading.
                mInnerOnInfoListener.onInfo(1004, 1, 0, null);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMediaSeekCompleteListener.onSeekComplete(null);
                    }
                });
            }
        };

        localConfigListener = new OnLocalConfigCenterListener() {
            @Override
            public String getLocalConfig(String namespace, String key, String defValue) {
                PlayerLog.d("BaseMediaPlayer2", "getLocalConfig namespace=" + namespace + " key=" + key + " defValue=" + defValue);
                // In the "host" namespace the key is parsed into a query map. A
                // doubleChannelEnable query is answered "1" or "0". An empty url falls through and
                // returns defValue.
                if ("host".equals(namespace)) {
                    Map map = parse(key);
                    if ("doubleChannelEnable".equals(map.get("queryType"))) {
                        return hostListener.isDoubleChannelEnable(map) ? "1" : "0";
                    }
                    String url = (String) map.get("url");
                    if (!TextUtils.isEmpty(url)) {
                        // When host updating is enabled the updater chooses the domain, and the
                        // domain strategy map below is not consulted.
                        if (isHostUpdateEnabled()) {
                            return hostListener.getDomain(url, key);
                        }
                        String showType = Uri.parse(url).getQueryParameter("ykVideoShowType");
                        String domainKey;
                        // The key is built from the url's ykVideoShowType and the network. For
                        // example, show type 3 on wifi gives "ad_wifi_domain", and no show type on
                        // a network that is neither 4G nor wifi gives "video_domain".
                        if (!"2".equals(showType) && !"3".equals(showType) && !"4".equals(showType)) {
                            domainKey = "video_";
                        } else {
                            domainKey = "ad_";
                        }
                        if (NetworkUtil2.is4G(mContext)) {
                            domainKey = domainKey + "4g_";
                        } else if (NetworkUtil2.isWifi(mContext)) {
                            domainKey = domainKey + "wifi_";
                        }
                        domainKey = domainKey + "domain";
                        if (domainStrategyCopy != null) {
                            String host = domainStrategyCopy.get(domainKey);
                            PlayerLog.d("BaseMediaPlayer2", "host=" + host);
                            return host;
                        }
                        // Without a domain strategy map the answer is null, not defValue.
                        return null;
                    }
                } else if ("downloader_info".equals(namespace)) {
                    if ("isFeedMode".equals(key)) {
                        return feedMode ? "1" : "0";
                    }
                    if ("isFreeFlow".equals(key)) {
                        // The config flag defaults to "1", which asks the invoker directly.
                        // Otherwise any freeFlowType other than "0", null included, is reported as
                        // "1".
                        if ("1".equals(OrangeConfigProxy.getInstance().getConfig("downloader_config", "fix_free_flow_config", "1"))) {
                            return (String) mPlayerConfig.getInvoker().call("isFreeFlow");
                        }
                        return !"0".equals((String) mPlayerConfig.getInvoker().call("freeFlowType")) ? "1" : "0";
                    }
                    if ("canUseP2P".equals(key)) {
                        if (mOnPlayerP2PListener != null) {
                            return mOnPlayerP2PListener.isUseP2P() ? "1" : "0";
                        }
                        // With no P2P listener set, the downloader is told P2P may be used.
                        return "1";
                    }
                } else if ("device_info".equals(namespace) && "ip_mac_sim".equals(key)) {
                    return NetworkDeviceInfoUtil.getIpMacSim();
                }
                // Any other namespace or key returns the caller's default unchanged.
                return defValue;
            }
        };

        // localConfigListener reads hostListener only when it is called. It is registered below,
        // after this assignment.
        hostListener = new PlayerHostUpdater();

        p2pListener = new Aliplayer.OnPlayerP2PListener() {
            @Override
            public boolean shouldSupportP2P() {
                // Unlike the downloader answer above, the player gets false when no P2P listener
                // is set.
                return null != mOnPlayerP2PListener && mOnPlayerP2PListener.isUseP2P();
            }
        };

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

        errorListener = new OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, Message msg) {
                // Errors that arrive without a player, or in IDLE or STOP, are dropped. The return
                // value is true in every case.
                if (null != alixPlayer && STATE.IDLE != state && STATE.STOP != state) {
                    logWithSessionId(PlayerLog2.getNetWorkType(mContext) + " , 播放出错 ,what=" + msg.what + " ,arg1=" + msg.arg1 + " ,msg=" + msg.obj);
                    handleErrorMessage(mp, msg);
                }
                return true;
            }
        };

        loadingStatusRelay = new OnLoadingStatusListener() {
            @Override
            public void onStartLoading() {
                // Loading events are relayed only while a player exists and the state is neither
                // IDLE nor STOP.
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

        currentPositionRelay = new OnCurrentPositionUpdateListener() {
            @Override
            public void onCurrentPositionUpdate(int aPos, int flags) {
                // The cached position is updated even when the listener is not notified.
                mCurrentPosition = aPos;
                if ((isInPlaybackState()) && (null != mOnCurrentPositionUpdateListener)) {
                    mOnCurrentPositionUpdateListener.onCurrentPositionUpdate(aPos, flags);
                }
            }
        };

        mContext = context;
        // Every listener callback posted through this handler runs on the main thread, whichever
        // thread the player reports from.
        mUiHandler = new Handler(Looper.getMainLooper());
        historyManager = HistoryManager.getInstance(context);
        // When this flag is set no AlixPlayer is created here, and alixPlayer is still null when
        // the constructor returns. The null checks in the relays then keep callbacks quiet.
        mIsHistoryEnabled = PlayerConfigFlags.isAlixPlayerPoolVodEnabled();

        if (!mIsHistoryEnabled) {
            alixPlayer = new AlixPlayer(context);
            ((AlixPlayer) alixPlayer).setOnLocalConfigCenterListener(localConfigListener);
            // All inner listeners are registered during construction, before the player is handed
            // any data source.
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

        // Async waiting is enabled only when the config value is exactly "1"; the default is "0".
        asyncGlobalInfo = "1".equals(ConfigFetcher.getInstance().getConfig("alix_player", "async_wait", "0"));
    }
}
