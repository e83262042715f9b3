package com.youku.playerservice.player;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.instances.Aliplayer;
import com.youku.alixplayer.model.Playlist;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.AppConfig;
import com.youku.playerservice.util.PlayerLog2;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.OnCoreMsgListener;
import com.youku.uplayer.OnInfoListener;
import com.youku.uplayer.OnRealVideoCompletionListener;
import com.youku.uplayer.OnSeekListener;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseMediaPlayer2 implements IBaseMediaPlayer {
    private static transient IpChange $ipChange;
    private static final String TAG = LogTag.TAG_PLAYER;

    protected volatile SurfaceHolder mSurfaceHolder = null;
    private String afterVideoUrl = null;
    private int afterVideoType;
    private double afterVideoTime;
    public volatile IAlixPlayer alixPlayer;
    private PlayerConfig mPlayerConfig;
    private PlayerVideoInfo videoInfoProvider;
    private volatile Surface surface;
    private boolean isLiveStream;
    private Map<Integer, String> optionMap;

    /**
     * Keeps a playlist together with its source stream and request headers.
     */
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
     * state is where playback is now. targetState is where it should go once that becomes
     * possible; it is null after stop or release.
     */
    protected enum STATE {
        PLAY, PAUSE, BACK_PAUSE,
        PREPARE, PREPARED, SEEK_TO,
        STOP,
        IDLE
    }

    protected volatile STATE currentState;
    /**
     * 欲转到状态
     */
    protected volatile STATE targetState;
    /**
     * 播放状态
     */
    protected volatile STATE state;
    private OnCoreMsgListener mOnCoreMsgListener;
    private OnInfoListener infoListener;
    protected int timeout;
    /**
     * 视频宽高
     */
    protected int mVideoWidth, mDisplayWidth, mDisplayHeight;
    private boolean mIsSwitching;

    protected volatile boolean displayAttached;
    private int audioMuteMode;
    private int laifengTsMode;
    private int mPursueType;
    private String bufferTimeBeforePlay;
    private String bufferTimePlaying;

    private Map<String, String> adHeaders;
    protected int bufferPercent;
    /**
     * 当前播放位置
     */
    protected int mCurrentPosition;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    private OnRealVideoCompletionListener mOnRealVideoCompletionListener;

    private OnSeekListener mSeekListener;

    /**
     * 缓冲更新
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;

    private PlayTimeTrack playTimeTrack;

    private MediaPlayer.OnPreparedListener preparedListener;

    private void logWithSessionId(String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14602")) {
            ipChange.ipc$dispatch("14602", new Object[]{this, log});
            return;
        }
        // Reports IDLE when no native player exists. The session id is null when no video info is
        // available.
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

    protected volatile Handler mHandler;

    private HandlerThread mHandlerThread;


    private void startInternal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14566")) {
            ipChange.ipc$dispatch("14566", new Object[]{this});
            return;
        }
        logWithSessionId("internalStart");
        // On the first start after stop or release, state is forced to IDLE. This makes play()
        // take the handler path and queue message 7 rather than call start on the native player
        // directly. The display is marked attached only after that.
        if (!displayAttached) {
            state = STATE.IDLE;
            play();
            displayAttached = true;
        } else {
            if (state == STATE.PAUSE || state == STATE.PREPARED
                    || state == STATE.BACK_PAUSE) {
                play();
            } else {
                // In any other state, playing is only recorded as the wish. Nothing is started
                // here.
                targetState = STATE.PLAY;
            }
        }
    }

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
        // targetState is set and the back-pause timer is cancelled even when already playing. Only
        // the state switch is skipped.
        if (state == STATE.PLAY) {
            PlayerLog2.playLog("STATE.PLAY return ");
            return;
        }
        if (state == STATE.BACK_PAUSE) {
            logWithSessionId("切换至前台");
            // Without any surface, playback stays in BACK_PAUSE with targetState PLAY, so a later
            // call can resume it.
            if (mSurfaceHolder == null && surface == null) {
                return;
            }
            // state becomes PLAY before the native start. If start throws, the error is dispatched
            // but state stays PLAY.
            state = STATE.PLAY;
            try {
                if (alixPlayer != null) {
                    PlayerLog.d(LogTag.TAG_PLAYER, "BaseMediaPlayer2 play STATE.BACK_PAUSE");
                    alixPlayer.start();
                    // 表面渲染时回到前台后重新定位到当前位置
                    if (getCurrentRenderType() == 1
                            && mSurfaceHolder != null) {
                        // Seeks to the position the player already reports. This is done only for
                        // render type 1 with a SurfaceHolder.
                        int seekTo = (int) alixPlayer.getCurrentPosition(Aliplayer.PositionType.NORMAL);
                        alixPlayer.seekTo(seekTo, 0);
                    }
                }
            } catch (Exception e) {
                dispatchPlayerMessage(null, 1, 1,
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
                    dispatchPlayerMessage(null, 1, 1,
                            e.getMessage());
                    return;
                }
            } else {
                // IDLE, PREPARE and STOP cannot start directly. The work is queued to the handler
                // thread, and nothing happens if the handler is gone.
                if (mHandler != null) {
                    if (playTimeTrack != null) {
                        playTimeTrack.addTrace("Mediaplayer-Play");
                    }
                    mHandler.sendEmptyMessage(7);
                }
            }
        }
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public void addProperty(Integer key, String val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13911")) {
            ipChange.ipc$dispatch("13911", new Object[]{this, key, val});
            return;
        }
        // The map is created even when the call is then ignored for a null key.
        if (optionMap == null) {
            optionMap = new ConcurrentHashMap<Integer, String>();
        }
        if (key == null) {
            return;
        }
        // ConcurrentHashMap rejects null values, so a null value means removing the key.
        if (val == null) {
            optionMap.remove(key);
        } else {
            optionMap.put(key, val);
        }
    }

    @Override
    public int getCurrentPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14122")) {
            return ((Integer) ipChange.ipc$dispatch("14122", new Object[]{this})).intValue();
        }
        try {
            // The native player is asked only while paused or playing. Otherwise the cached
            // mCurrentPosition is returned. A failing query returns 0, not the cached value.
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
            // Same rules as getCurrentPosition, but on the video track timeline.
            if (alixPlayer != null
                    && (state == STATE.PAUSE || state == STATE.PLAY)) {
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
            // Same rules as getCurrentPosition, on the accurate timeline.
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
            // Worked example: curl_real_pts 12500000 and curl_slice_start_time 2500000 give
            // 10000000 / 1000 = 10000. With play mode "1" and a start time of 3.5, 3500 is
            // subtracted and 6500 is returned. A missing key counts as 0.
            int pts = (int) (curlRealPtsValue / 1000);
            return pts - firstStartTime;
        } catch (Exception e) {
            return getAccuratePosition();
        }
    }

    /**
     * Parses "k1=v1;k2=v2" into {k1=v1, k2=v2}. Each entry is split at its first '=' only. Entries
     * without '=' are skipped, and a repeated key keeps its last value. Null or empty input gives
     * an empty map. A value that is not a long throws NumberFormatException to the caller.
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

    @Override
    public void seekTo(int msec, int param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14761")) {
            ipChange.ipc$dispatch("14761", new Object[]{this, msec, param});
            return;
        }
        // With no handler the seek is dropped entirely, and no listener is notified.
        if (mHandler == null) {
            return;
        }

        if (infoListener != null) {
            Message msg = new Message();
            msg.what = -4;
            msg.arg1 = msec;

            mOnCoreMsgListener.onMsg(msg, -1L);
        }

        // Drops any seek still queued so that only the latest target runs when several seeks
        // arrive in quick succession.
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
        // Marks a switch in progress; play() clears it. The pause runs later on the handler thread
        // and is dropped if no handler exists.
        mIsSwitching = true;
        cancelBackPauseTimer();
        if (mHandler != null) {
            mHandler.sendEmptyMessage(3);
        }
    }

    @Override
    public synchronized void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15312")) {
            ipChange.ipc$dispatch("15312", new Object[]{this});
            return;
        }
        // After a release, the handler thread and handler are rebuilt here. The method is
        // synchronized so two concurrent starts cannot build two threads.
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
                    BaseMediaPlayer2.this.handlePlayerMessage(msg);
                }
            };
        }
        logWithSessionId("BaseMediaPlayer2 start " + videoInfoProvider.getVid() + " handerThreadState: " + mHandlerThread.getState());
        PlayerLog.d(LogTag.TAG_TIME, "BaseMediaPlayer2 start");
        PlayerLog.d(LogTag.TAG_TIME, "BaseMediaPlayer2 prepareLooper done" + "handler" + mHandler);
        if (mHandler != null) {
            // Message 0 runs at once. Message 17 fires after 30000 ms unless stop or release
            // clears the queue first.
            mHandler.sendEmptyMessage(0);
            Message msg = Message.obtain(mHandler, 17);
            mHandler.sendMessageDelayed(msg, 30000);

        }
        // Runs on the main thread 800 ms later, independent of the handler thread. It still runs
        // if the player is stopped in the meantime.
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
        // Resets per-video settings so that the next video starts from defaults.
        audioMuteMode = 1;
        displayAttached = false;
        state = STATE.STOP;
        targetState = null;
        adHeaders.clear();
        if (mHandler != null) {
            // Pending work, including queued seeks and the delayed message 17, is discarded first.
            // Message 4 is then the only message left in the queue.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(4);
        }
        syncNoOpPause();
        PlayerLog.d(TAG, "stop exit");
    }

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
                // Same ordering as stop: clear the queue, then queue message 1 alone.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            PlayerLog2.playLog("BaseMediaPlayer2 release() error " + AppConfig.getStackTraceText(e));
        }
        // The surface is released here only for player view type 2. For other view types it is
        // kept.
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
        // Returns the display size set by the update methods, not mVideoWidth.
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
                // On failure the previous display size is kept.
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
        if (alixPlayer == null) {
            return 0;
        } else {
            // Live streams, and players not yet in a playback state, report the duration from the
            // video info. The native long duration is cast to int.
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
        // Reflects only the Java-side state, without asking the native player.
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

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14888")) {
            ipChange.ipc$dispatch("14888", new Object[]{this, onCompletionListener});
            return;
        }
        mOnCompletionListener = onCompletionListener;
    }

    @Override
    public void setOnRealVideoCompletionListener(OnRealVideoCompletionListener onCompletionListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14926")) {
            ipChange.ipc$dispatch("14926", new Object[]{this, onCompletionListener});
            return;
        }
        mOnRealVideoCompletionListener = onCompletionListener;
    }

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

}
