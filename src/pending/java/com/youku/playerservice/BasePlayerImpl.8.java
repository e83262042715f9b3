package com.youku.playerservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.player.BaseMediaPlayer2;
import com.youku.playerservice.player.IBaseMediaPlayer;
import com.youku.playerservice.player.VideoInfoProxy;
import com.youku.playerservice.statistics.ITrack;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.statistics.param.IParams;
import com.youku.playerservice.statistics.param.StringParams;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnScreenShotFinishListener;
import com.youku.upsplayer.module.Subtitle;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges the media player to the listeners held in variableGroup. It forwards playback,
 * statistics, screenshot and combine callbacks outward, and it forwards setters to mediaPlayer.
 * The order in which listeners are notified is the order of the group's lists.
 */
public class BasePlayerImpl implements PlayEventListener, PlayStatisticListener, Player {
    /**
     * Every method first asks the runtime whether this object handles its string id. When it does,
     * the call and its arguments go to ipc$dispatch, its result is returned, and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;
    public static String TAG = "BasePlayerImpl";
    protected VideoInfoRequest videoInfoRequest;
    @Deprecated
    protected ITrack track;
    private IBaseMediaPlayer mediaPlayer;
    private VideoInfoProxy infoProxy = new VideoInfoProxy(basicVideoInfo);
    private VariableGroup variableGroup;
    private boolean isRealVideoStarted;
    /**
     * Stays -1 until the player reports an info event with what 2016. From then on it holds that
     * event's arg1.
     */
    private int abrStreamType = -1;
    private OnScreenShotFinishListener mOnScreenShotFinishListener;
    private OnCombineVideoListener mOnCombineVideoListener;
    /**
     * Holds the values set in this class, such as 15 from onStartPlayPostAD. onNoTrackEndLoading
     * reads it to drop events in states 10, 11 and 17.
     */
    private int currentState = 0;
    /**
     * Returned as-is by getReleaseState. It is public, so code outside this class can write it
     * directly.
     */
    public int flag = 0;

    @Override
    public List<String> getPreloadList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3373")) {
            return (List) ipChange.ipc$dispatch("3373", new Object[]{this});
        }
        // Only BaseMediaPlayer2 keeps a preload list. For any other player this returns null, so
        // callers must check for it.
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer instanceof BaseMediaPlayer2) {
            return ((BaseMediaPlayer2) iBaseMediaPlayer).getPreloadList();
        }
        return null;
    }

    @Override
    public void cancelPreloadVid(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2478")) {
            ipChange.ipc$dispatch("2478", new Object[]{this, str});
            return;
        }
        // Does nothing unless the player is a BaseMediaPlayer2. The same holds for
        // cancelPreloadList.
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer instanceof BaseMediaPlayer2) {
            ((BaseMediaPlayer2) iBaseMediaPlayer).cancelPreloadVid(str);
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
    public void onReceivePlayByPreload(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3789")) {
            ipChange.ipc$dispatch("3789", new Object[]{this, str});
            return;
        }
        // Pure fan-out: each statistics listener receives the vid string unchanged.
        for (PlayStatisticListener playStatisticListener : this.variableGroup.getPlayStatisticListeners()) {
            playStatisticListener.onReceivePlayByPreload(str);
        }
    }

    @Override
    public void onVideoCurrentIndexUpdate(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3898")) {
            ipChange.ipc$dispatch("3898", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        for (PlayStatisticListener playStatisticListener : this.variableGroup.getPlayStatisticListeners()) {
            playStatisticListener.onVideoCurrentIndexUpdate(i);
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
    public void onCpuUsage(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3698")) {
            ipChange.ipc$dispatch("3698", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        for (PlayStatisticListener playStatisticListener : this.variableGroup.getPlayStatisticListeners()) {
            playStatisticListener.onCpuUsage(i);
        }
    }

    @Override
    public void onInfo(int i, int i2, int i3, Object obj, long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3745")) {
            ipChange.ipc$dispatch("3745", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), obj, Long.valueOf(j)});
            return;
        }
        if (PlayerLog.DEBUG) {
            String str = TAG;
            PlayerLog.d(str, "onInfo %d %d %d %s %d", Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), obj, Long.valueOf(j));
        }
        // Only 4000 stops here: its payload goes to the play-time trace and no listener hears of
        // it. Codes 431 and 2016 are logged, and 2016 also updates abrStreamType, before all
        // listeners get the event. Any other code goes straight to the listeners.
        if (i != 431) {
            if (i != 2016) {
                if (i == 4000) {
                    // String.valueOf turns a null obj into the text "null", so a trace is added
                    // even without a payload.
                    getPlayTimeTrack().addTrace(String.valueOf(obj), true);
                    return;
                }
            } else {
                logWithSessionId("MEDIA_INFO_ABR_SWITCH_FINISH streamType=" + i2);
                this.abrStreamType = i2;
            }
        } else {
            logWithSessionId("MEDIA_INFO_EXTEND_ABR_STREAM_TYPE_STR streamType=" + obj);
        }
        for (PlayStatisticListener playStatisticListener : this.variableGroup.getPlayStatisticListeners()) {
            playStatisticListener.onInfo(i, i2, i3, obj, j);
        }
    }

    /**
     * Not an interface callback. Only messages with what 2008 or 3400 and a non-null obj have an
     * effect. All others, and these two with a null obj, are ignored.
     */
    public void onMsg(Message message, long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3759")) {
            ipChange.ipc$dispatch("3759", new Object[]{this, message, Long.valueOf(j)});
            return;
        }
        int i = message.what;
        int i2 = message.arg1;
        int i3 = message.arg2;
        Object obj = message.obj;
        if (!(obj == null || (i != 2008 && i != 3400))) {
            // obj's text is parsed into key/value tags and merged into the shared string tags. A
            // key that is already present takes the new value.
            IParams<String, String> stringParams = new StringParams(obj.toString());
            this.variableGroup.getStringTags().putAll(stringParams.getData());
        }
    }

    @Override
    public void changeSurface(SurfaceView surfaceView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2515")) {
            ipChange.ipc$dispatch("2515", new Object[]{this, surfaceView});
            return;
        }
        // A null view or a view without a holder leaves only this log line. The player keeps its
        // previous display.
        logWithSessionId("playerimpl->changeSurface()");
        if (surfaceView != null) {
            final SurfaceHolder holder = surfaceView.getHolder();
            if (holder != null) {
                // Removing before adding keeps the player registered on this holder only once,
                // even when the same view is passed again.
                holder.removeCallback(this.mediaPlayer);
                holder.addCallback(this.mediaPlayer);
                this.mediaPlayer.setDisplay(holder);
                // A callback added to a holder whose surface already exists is not sent
                // surfaceCreated for it. This delayed check, 50 ms later on the main thread,
                // delivers it by hand.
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

    @Override
    public void onNoTrackStartLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3769")) {
            ipChange.ipc$dispatch("3769", new Object[]{this});
            return;
        }
        PlayerLog.d(LogTag.TAG_PLAYER, "onNoTrackStartLoading");
        // Before the real video has started this event is dropped. No interceptor or listener
        // runs.
        if (this.isRealVideoStarted) {
            // A copy, so that adding the notifying interceptor does not grow the shared resume
            // list on every call.
            List arrayList = new ArrayList<>(this.variableGroup.getResumeInterceptors());
            // Added after the resume interceptors, so it is the last link. Listeners are told only
            // when the chain reaches it.
            arrayList.add(new Interceptor<Void>() {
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
            // The chain starts at index 0, the first resume interceptor.
            new RealInterceptionChain<>(arrayList, 0).proceed();
        }
    }

    @Override
    public void onNoTrackEndLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3766")) {
            ipChange.ipc$dispatch("3766", new Object[]{this});
            return;
        }
        PlayerLog.d(LogTag.TAG_PLAYER, "onNoTrackEndLoading");
        // In states 10, 11 and 17 the end-of-loading event is logged as an error and not passed
        // on.
        if (this.currentState != 10 && this.currentState != 11 && this.currentState != 17) {
            for (PlayEventListener playEventListener : this.variableGroup.getPlayEventListeners()) {
                playEventListener.onNoTrackEndLoading();
            }
        } else {
            String str = LogTag.TAG_PLAYER;
            PlayerLog.e(str, "onNoTrackEndLoading in wrong state, mCurrentState=" + this.currentState);
        }
    }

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

    @Override
    public void setDataSourceProcessor(IDataSourceProcessor dataSourceProcessor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4490")) {
            ipChange.ipc$dispatch("4490", new Object[]{this, dataSourceProcessor});
            return;
        }
        // Stored in both the group and the player so that they hold the same processor.
        this.variableGroup.setDataSourceProcessor(dataSourceProcessor);
        this.mediaPlayer.setDataSourceProcessor(dataSourceProcessor);
    }

    @Override
    public IDataSourceProcessor getDataSourceProcessor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3294")) {
            return (IDataSourceProcessor) ipChange.ipc$dispatch("3294", new Object[]{this});
        }
        // Read back from the player, not from the copy kept in variableGroup.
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
    public void setInterfaceOrientation(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4509")) {
            ipChange.ipc$dispatch("4509", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // Expects mediaPlayer to be set. There is no null check here, unlike setPlayerMode and
        // setLooperPlay.
        this.mediaPlayer.setInterfaceOrientation(i);
    }

    @Override
    public boolean onStartPlayPostAD(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3890")) {
            return ((Boolean) ipChange.ipc$dispatch("3890", new Object[]{this, Integer.valueOf(i)})).booleanValue();
        }
        logWithSessionId("onStartPlayPostAD");
        // Set before any check, so the state is 15 even when there is no after-video info and no
        // listener is told.
        this.currentState = 15;
        if (((this.infoProxy != null ? 1 : 0) & (this.infoProxy.getAfterVideoInfo() == null ? 0 : 1)) != 0) {
            // An audio after-video skips the post-ad listeners. The proxy is reset and playback is
            // finished through onComplete instead.
            if (this.infoProxy.isAudio()) {
                this.infoProxy.reset();
                onComplete();
                return false;
            }
            for (PlayEventListener playEventListener : this.variableGroup.getPlayEventListeners()) {
                playEventListener.onStartPlayPostAD(i);
            }
        }
        // Returns false on every path.
        return false;
    }

    @Override
    public boolean onEndPlayPostAD(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3722")) {
            return ((Boolean) ipChange.ipc$dispatch("3722", new Object[]{this, Integer.valueOf(i)})).booleanValue();
        }
        VideoInfoProxy infoProxy = this.infoProxy;
        // Listeners hear of the post-ad end only when after-video info exists, the same condition
        // as at its start. Returns false on every path.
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
        // Same as calling setupAfterVideo with the same value.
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
    public void onVideoSliceStart(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3928")) {
            ipChange.ipc$dispatch("3928", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        for (PlayEventListener playEventListener : this.variableGroup.getPlayEventListeners()) {
            playEventListener.onVideoSliceStart(i, i2);
        }
    }

    @Override
    public void onVideoSliceEnd(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3926")) {
            ipChange.ipc$dispatch("3926", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        for (PlayEventListener playEventListener : this.variableGroup.getPlayEventListeners()) {
            playEventListener.onVideoSliceEnd(i, i2);
        }
    }

    @Override
    public void onScreenShotFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3792")) {
            ipChange.ipc$dispatch("3792", new Object[]{this});
            return;
        }
        // Copied to a local so that the null check and the call use the same reference. Every
        // screenshot and preview callback does nothing when no listener is set.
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
    public void onPreviewChange(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3782")) {
            ipChange.ipc$dispatch("3782", new Object[]{this, obj});
            return;
        }
        OnScreenShotFinishListener onScreenShotFinishListener = this.mOnScreenShotFinishListener;
        if (onScreenShotFinishListener != null) {
            onScreenShotFinishListener.onPreviewChange(obj);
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

    @Override
    public void onCombineProgress(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3689")) {
            ipChange.ipc$dispatch("3689", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // Same pattern as the screenshot callbacks: with no combine listener set, progress, finish
        // and errors are dropped.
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
    public void setLaifengTSMode(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4511")) {
            ipChange.ipc$dispatch("4511", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // Assumes mediaPlayer is set. setPursueVideoFrameType and setLiveBufferProperty make the
        // same assumption.
        this.mediaPlayer.setLaifengTSMode(i);
    }

    @Override
    public void setPursueVideoFrameType(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4578")) {
            ipChange.ipc$dispatch("4578", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.mediaPlayer.setPursueVideoFrameType(i);
    }

    @Override
    public void setLiveBufferProperty(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4512")) {
            ipChange.ipc$dispatch("4512", new Object[]{this, str, str2});
            return;
        }
        this.mediaPlayer.setLiveBufferProperty(str, str2);
    }

    @Override
    public void setPlayerMode(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4570")) {
            ipChange.ipc$dispatch("4570", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        // With no player this call is silently ignored. setLooperPlay does the same.
        if (iBaseMediaPlayer != null) {
            iBaseMediaPlayer.setPlayerMode(i);
        }
    }

    @Override
    public void setLooperPlay(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4515")) {
            ipChange.ipc$dispatch("4515", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer != null) {
            iBaseMediaPlayer.setLoopPlay(z);
        }
    }

    @Override
    public void addCompleteInterceptor(Interceptor<Void> interceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2171")) {
            ipChange.ipc$dispatch("2171", new Object[]{this, interceptor});
            return;
        }
        // Goes into the group's release interceptor list, the same list that other release
        // interceptors use.
        this.variableGroup.getReleaseInterceptors().add(interceptor);
    }

    @Override
    public void setNightMode(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4520")) {
            ipChange.ipc$dispatch("4520", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer != null) {
            String str = TAG;
            PlayerLog.d(str, "设置护眼模式： level=" + i);
            this.mediaPlayer.setNightMode(i);
        }
    }

    @Override
    public int setWaterMarkInfo(int i, String str, int i2, int i3, float f, float f2, float f3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4833")) {
            return ((Integer) ipChange.ipc$dispatch("4833", new Object[]{this, Integer.valueOf(i), str, Integer.valueOf(i2), Integer.valueOf(i3), Float.valueOf(f), Float.valueOf(f2), Float.valueOf(f3)})).intValue();
        }
        // The player's own result is not passed back. The caller gets -1 whether or not a player
        // was there.
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer != null) {
            iBaseMediaPlayer.setWaterMarkInfo(i, str, i2, i3, f, f2, f3);
        }
        return -1;
    }

    @Override
    public void switchSubtitle(boolean z) {
        boolean z2;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5043")) {
            ipChange.ipc$dispatch("5043", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        // With no player, the switch is skipped without any log.
        if (this.mediaPlayer != null) {
            String str = TAG;
            PlayerLog.d(str, "设置内核显示字幕开关");
            IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
            if (z) {
                z2 = true;
            } else {
                z2 = false;
            }
            iBaseMediaPlayer.switchSubtitle(z2);
        }
    }

    @Override
    public int switchSubtitle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5047")) {
            return ((Integer) ipChange.ipc$dispatch("5047", new Object[]{this, str})).intValue();
        }
        IBaseMediaPlayer iBaseMediaPlayer = this.mediaPlayer;
        if (iBaseMediaPlayer != null) {
            if (PlayerLog.DEBUG) {
                String str2 = TAG;
                PlayerLog.d(str2, "switchSubtitle audio_lang: " + str);
            }
            // The language is saved on the video info before the lookup. A language with no
            // matching subtitle still stays recorded.
            SdkVideoInfo sdkVideoInfo = this.infoProxy.getSdkVideoInfo();
            sdkVideoInfo.setSubtitleLang(str);
            Subtitle[] subtitles = sdkVideoInfo.getVideoInfo().getSubtitles();
            if (subtitles != null && subtitles.length > 0) {
                // The first subtitle whose language equals str wins. Its URL is stored as the
                // first subtitle URL and sent to the player, and the method returns 0.
                for (Subtitle subtitle : subtitles) {
                    if (subtitle.subtitle_lang.equals(str)) {
                        String str3 = subtitle.url;
                        sdkVideoInfo.setFirstSubtitleUrl(str3);
                        String str4 = TAG;
                        PlayerLog.d(str4, "switchSubtitle url: " + str3);
                        iBaseMediaPlayer.switchSubtitleUrl(str3);
                        return 0;
                    }
                }
            }
        }
        // Reached when there is no player, no subtitle list, or no language match. Each case
        // returns -1.
        String str5 = TAG;
        PlayerLog.e(str5, "switchSubtitle audio_lang: " + str + " failed");
        return -1;
    }
}
