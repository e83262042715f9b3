package com.youku.playerservice.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.model.Source;
import com.youku.alixplayer.util.NativeMap;
import com.youku.alixplayermanager.AlixPlayerLog;
import com.youku.alixplayermanager.AlixPlayerManager;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.history.HistoryInfo;
import com.youku.playerservice.history.HistoryManager;
import com.youku.playerservice.util.PlayerLog2;
import com.youku.playerservice.util.PlayerUtil;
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
import com.youku.uplayer.OnPostADPlayListener;
import com.youku.uplayer.OnQualityChangeListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnScreenShotFinishListener;
import java.util.List;
import java.util.Map;

public class BaseMediaPlayer2 implements IBaseMediaPlayer {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = LogTag.TAG_PLAYER;
    // True while internalRelease2() is tearing the player down
    private boolean mIsReleasing;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private Period midAdPeriod;
    private YRenderMiddleware mYRenderMiddleware;
    private OnLoadingStatusListenerNoTrack loadingStatusListenerNoTrack;
    protected volatile STATE state;
    private OnInfoListener infoListener;
    private OnLoadingStatusListener loadingStatusListener;
    private volatile Surface surface;
    private OnADPlayListener mADPlayListener;
    protected volatile Handler mHandler;
    private HandlerThread mHandlerThread;
    private OnMidADPlayListener mMidADPlayListener;
    private OnADCountListener mOnADCountListener;
    private OnCoreMsgListener mOnCoreMsgListener;
    private OnCurrentPositionUpdateListener mOnCurrentPositionUpdateListener;
    private OnErrorListener mOnErrorListener;
    private OnFirstFrameListener mOnFirstFrameListener;
    private OnNetworkSpeedListener mOnNetworkSpeedListener;
    private OnPostADPlayListener mOnPostADPlayListener;
    private OnQualityChangeListener mOnQualityChangeListener;
    private OnRealVideoStartListener mOnRealVideoStartListener;
    private OnScreenShotFinishListener mOnScreenShotFinishListener;
    protected volatile SurfaceHolder mSurfaceHolder = null;
    private boolean mIsReleased;
    private boolean cancelQuitLooper;
    public volatile IAlixPlayer mCurrentPlayer;
    private int mRetryCount;
    private volatile HistoryInfo historyInfo;
    private com.youku.alixplayer.OnInfoListener mInnerOnInfoListener;
    private Map<String, String> adHeaders;
    private Context mContext;
    private HistoryManager historyManager;
    // When set, the player is handed back to the shared pool instead of being released
    private boolean mIsHistoryEnabled;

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
            this.historyManager.saveHistory(this.historyInfo);
            this.historyInfo.vid = "";
            this.historyInfo.url = "";
            this.historyInfo.startPosition = -1;
            this.historyInfo.width = 0;
        } catch (Exception e) {
            PlayerLog2.playLog("internalStop() error:" + PlayerUtil.getStackTraceText(e));
            PlayerLog.e(TAG, e);
        }
    }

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
                    this.historyManager.saveHistory(this.historyInfo);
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
                    this.historyManager.saveHistory(this.historyInfo);
                    this.historyInfo.vid = "";
                    this.historyInfo.url = "";
                    this.historyInfo.startPosition = -1;
                    this.historyInfo.width = 0;
                }
            }
        } catch (Exception e) {
            PlayerLog2.playLog("BaseMediaPlayer2 internalRelease() error:" + PlayerUtil.getStackTraceText(e));
            PlayerLog.e(TAG, e);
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

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnADPlayListener(OnADPlayListener onADPlayListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14883")) {
            ipChange.ipc$dispatch("14883", new Object[]{this, onADPlayListener});
            return;
        }
        this.mADPlayListener = onADPlayListener;
    }

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnPostADPlayListener(OnPostADPlayListener onPostADPlayListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14919")) {
            ipChange.ipc$dispatch("14919", new Object[]{this, onPostADPlayListener});
            return;
        }
        this.mOnPostADPlayListener = onPostADPlayListener;
    }

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnMidADPlayListener(OnMidADPlayListener onMidADPlayListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14906")) {
            ipChange.ipc$dispatch("14906", new Object[]{this, onMidADPlayListener});
            return;
        }
        this.mMidADPlayListener = onMidADPlayListener;
    }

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

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnADCountListener(OnADCountListener onADCountListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14881")) {
            ipChange.ipc$dispatch("14881", new Object[]{this, onADCountListener});
            return;
        }
        this.mOnADCountListener = onADCountListener;
    }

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

    @Override // com.youku.playerservice.player.IBaseMediaPlayer
    public void setOnInfoListener(OnInfoListener onInfoListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14900")) {
            ipChange.ipc$dispatch("14900", new Object[]{this, onInfoListener});
            return;
        }
        this.infoListener = onInfoListener;
    }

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

    private class PlaylistRequest {
        Playlist playlist;
        PlaybackStream dataSource;
        Map<String, String> header;

        public PlaylistRequest(Playlist playlist2, PlaybackStream dataSource2, Map<String, String> header2) {
            this.playlist = playlist2;
            this.dataSource = dataSource2;
            this.header = header2;
        }
    }
}
