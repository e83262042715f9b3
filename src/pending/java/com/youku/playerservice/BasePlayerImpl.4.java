package com.youku.playerservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.mediaplayer.IMediaPlayer;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamTypes;
import com.youku.playerservice.player.IBaseMediaPlayer;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.util.PlayerLog2;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.module.Watermark;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePlayerImpl implements PlayEventListener, PlayStatisticListener, Player {

    /**
     * Each method first checks whether a replacement is registered for its id; if one is, the call
     * is handed to it and the body is skipped.
     */
    private static transient IpChange $ipChange;
    public static String TAG = "BasePlayerImpl";
    private PlayerContext2 variableGroup;
    private QualitySwitcher playerController;
    protected PlayVideoInfo currentVideoInfo;
    private PlayerVideoInfo infoProxy = new PlayerVideoInfo(basicVideoInfo);
    private Context mContext;
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private Handler workHandler;
    private IBaseMediaPlayer mediaPlayer;

    private int currentState = 0;
    private int targetState = 0;
    /**
     * Holds the state saved by onStartLoading while loading; -1 means none is saved.
     */
    private int adIndex = -1;
    private PlayerExternalInterceptor externalInterceptor;
    /**
     * Zero means no speed has been set.
     */
    private double playSpeed;
    private boolean isRealVideoStarted;
    /**
     * Cleared on seek completion, on quality change success and on real video start.
     */
    private boolean seeking;

    // True unless the player is idle, preparing, stopped, errored or released
    private boolean isActiveState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2418")) {
            return ((Boolean) ipChange.ipc$dispatch("2418", new Object[]{this})).booleanValue();
        }
        return (this.currentState == 11 || this.currentState == 17 || this.currentState == 10 || this.currentState == 0 || this.currentState == 2 || this.currentState == 1 || this.currentState == 3) ? false : true;
    }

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
            // Setting both states to 11 makes onEndLoading ignore later loading ends, and makes a
            // later onRealVideoStart call stop() instead of carrying on.
            this.currentState = 11;
            this.targetState = 11;
            this.mediaPlayer.stop();
        }
        // The retry path returns before the interceptor chain, so neither stream interceptors nor
        // listeners see this error. currentVideoInfo must be non-null here.
        if ("fastTsUrl".equals(this.currentVideoInfo.getString("preloadInfo"))) {
            this.currentVideoInfo.putString("fastTsUrlRetry", error.arg1 + "");
            errorRetryUps(this.currentVideoInfo);
            return true;
        }
        // Copied so that appending the final step leaves the registered list unchanged; that step
        // is placed after every stream interceptor.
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
                // Every listener receives the message form before any listener receives the code
                // form, so each listener hears the same error twice.
                for (PlayEventListener listener : BasePlayerImpl.this.variableGroup.getPlayEventListeners()) {
                    listener.onError(player, error);
                }
                for (PlayEventListener listener2 : BasePlayerImpl.this.variableGroup.getPlayEventListeners()) {
                    listener2.onError(null, error.what, error.arg1);
                }
                // If the state was active on entry it is already 11 here, which isActiveState
                // rejects. Release therefore runs only when the state became active again while
                // the chain ran.
                if (BasePlayerImpl.this.isActiveState()) {
                    BasePlayerImpl.this.onRelease();
                }
                // Only codes 15001, 16011 and 15101 to 15211 inclusive refresh the view.
                if (error.arg1 == 15001 || error.arg1 == 16011 || (error.arg1 >= 15101 && error.arg1 <= 15211)) {
                    BasePlayerImpl.this.logWithSessionId("[ErrorLog]onError 刷新view " + error + ", errorCode: " + error.arg1);
                    BasePlayerImpl.this.refreshView();
                }
            }
        });
        new RealInterceptionChain(interceptors, 0, new PlayerMessage(error.what, error.arg1, 0, error.obj)).proceed();
        return true;
    }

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
                    // Saves the current state so onEndLoading can restore it; an adIndex of -1
                    // means nothing is saved. If this runs twice before loading ends, the second
                    // call saves 8 itself, so the end of loading restores 8.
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

    @Override
    public void onEndLoading(Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3705")) {
            ipChange.ipc$dispatch("3705", new Object[]{this, data});
        } else if (this.currentState == 10 || this.currentState == 11 || this.currentState == 17) {
            logWithSessionId("onEndLoading in wrong state, mCurrentState=" + this.currentState);
        } else {
            // A loading end ignored in states 10, 11 or 17 leaves any saved value in place; it is
            // cleared by the next restore, mid-ad start or real start.
            if (this.adIndex != -1) {
                this.currentState = this.adIndex;
                this.adIndex = -1;
            }
            for (PlayEventListener listener : this.variableGroup.getPlayEventListeners()) {
                listener.onEndLoading(data);
            }
        }
    }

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
        // Likewise for the mid-ad state 7: a loading end after this cannot restore an earlier
        // state.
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

    @Override
    public void onPrepared(MediaPlayer mp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3778")) {
            ipChange.ipc$dispatch("3778", new Object[]{this, mp});
            return;
        }
        // Refreshes the stored size from the native player before listeners read it.
        this.mediaPlayer.updateWidthAndHeightFromNative();
        for (PlayEventListener listener : this.variableGroup.getPlayEventListeners()) {
            listener.onPrepared(mp);
        }
    }

    @Override
    public void onQualityChangeSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3784")) {
            ipChange.ipc$dispatch("3784", new Object[]{this});
            return;
        }
        this.seeking = false;
        // Zero means no speed was chosen; otherwise the chosen speed is applied again after the
        // switch.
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
        // Drops any state saved by onStartLoading, so a late onEndLoading cannot move the state
        // back from 6.
        this.adIndex = -1;
        this.currentVideoInfo.putDouble("renderMode", (double) getCurrentRenderMode());
        applyPlaybackParams(this.infoProxy.getSdkVideoInfo());
        if (this.infoProxy.isPanorama()) {
            this.mediaPlayer.switchPlayerMode(getPanoramaProjection(), getPanoramaRotation());
        }
        // The duration is taken from the player unless there is no info, the trial is time-based,
        // the video is downloading, or a duration is already known and the player reports 15000 ms
        // or less. For example, a known 600000 with a player value of 12000 keeps 600000, while a
        // known 0 always takes the player value.
        if (!(getVideoInfo() == null || (getVideoInfo().getTrial() != null && "time".equals(getVideoInfo().getTrial().type)) || getVideoInfo().isDownloading() || (getVideoInfo().getDuration() != 0 && this.mediaPlayer.getDuration() <= 15000))) {
            getVideoInfo().setDuration(this.mediaPlayer.getDuration());
        }
        // Duration polling on the work handler starts 2 seconds after real start.
        this.workHandler.postDelayed(this.durationPoller, 2000);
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
        if (("1".equals(useFirstSlice) || "2".equals(useFirstSlice) || "3".equals(useFirstSlice)) && streamType != null && streamType.contains("auto")) {
            // Each report has its own catch, so a failure while computing the quality still lets
            // the stream-type report below run.
            try {
                int quality = StreamTypes.toQuality(stream.getFs().stream_type);
                PlayerLog.d(TAG, "on real video start quality  " + quality + " streamType:" + stream.getFs().stream_type);
                if (quality >= 0) {
                    onInfo(2016, quality, 0, null, 0L);
                }
            } catch (Exception e) {
            }
            try {
                onInfo(431, 431, 0, stream.getFs().stream_type, -1L);
            } catch (Exception e2) {
            }
        }
        // Cleared only after both onInfo reports above, which read getFs().
        if (stream != null) {
            stream.setFs(null);
        }
        // The watermark and the real-video-info request wait 1 second on the main thread.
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
        // A pause or stop requested before real playback began is applied now, after the state has
        // been set to 6.
        if (this.targetState == 9) {
            pause();
        } else if (this.targetState == 11) {
            stop();
        }
    }

    private void applyWatermark() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4852")) {
            ipChange.ipc$dispatch("4852", new Object[]{this});
            return;
        }
        try {
            Watermark watermark = (Watermark) this.infoProxy.getPlayVideoInfo().getTag("watermark_20");
            String text = watermark.text;
            // A missing tag, an empty displayDTOS array or a bitmap failure ends in the catch
            // below, and no bitmap reaches the player. For example, a duration of 4 gives an fps
            // of 100.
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

    private Bitmap createWatermarkBitmap(String text) {
        if (AndroidInstantRuntime.support($ipChange, "3144")) {
            return (Bitmap) $ipChange.ipc$dispatch("3144", new Object[]{this, text});
        }
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 12sp and follows the user's font
        // scale.
        float textSize = TypedValue.applyDimension(2, 12, this.mContext.getResources().getDisplayMetrics());
        Paint p = new Paint();
        p.setTextSize(textSize);
        p.setTextAlign(Paint.Align.LEFT);
        // -1 is opaque white; an alpha of 178 out of 255 leaves it about 70% opaque.
        p.setColor(-1);
        p.setAlpha(178);
        Paint.FontMetricsInt fontMetricsInt = p.getFontMetricsInt();
        // Width is the measured text width and height is descent minus ascent (ascent is
        // negative); for example, an ascent of -30 and a descent of 8 give 38 px. Empty text gives
        // a width of 0, which Bitmap.createBitmap rejects; applyWatermark catches that.
        Bitmap bitmap = Bitmap.createBitmap((int) p.measureText(text), fontMetricsInt.descent - fontMetricsInt.ascent, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The baseline sits at leading minus ascent, so with a leading of 0 the tops of the glyphs
        // are at y 0.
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
            // Projection defaults to 1, and rotation to 0, when the video is not panoramic or has
            // no info.
            return 1;
        }
        if (getVideoInfo() != null) {
            return getVideoInfo().getPanoramaProjection();
        }
        return 1;
    }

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

    @Override
    public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3923")) {
            ipChange.ipc$dispatch("3923", new Object[]{this, mp, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        PlayerLog.d(LogTag.TAG_PLAYER, "onVideoSizeChanged:" + width + "x" + height);
        logWithSessionId("onVideoSizeChanged:" + width + "x" + height);
        // Audio-only sources skip both the size update and the listener notification.
        if (!this.infoProxy.isAudio()) {
            this.mediaPlayer.updateWidthAndHeight(width, height);
            if (isMainThread()) {
                for (PlayEventListener listener : this.variableGroup.getPlayEventListeners()) {
                    listener.onVideoSizeChanged(mp, width, height);
                }
                return;
            }
            // Posted to the front of the main queue so listeners get the new size ahead of UI work
            // already queued.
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

    private void handleVideoInfoSuccess(SdkVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3099")) {
            ipChange.ipc$dispatch("3099", new Object[]{this, videoInfo});
            return;
        }
        logWithSessionId("播放信息获取成功 beforedoGetVideoInfoSuccessEventListener" + videoInfo.hashCode());
        // Listeners get the info before the prepare interceptors run.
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

    private void runPendingStartInterceptors() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3105")) {
            ipChange.ipc$dispatch("3105", new Object[]{this});
            return;
        }
        getPlayTimeTrack().addTrace("DoPendingStartInterceptors");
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
                    // The size from the stream is pushed only when there is no dof config file and
                    // both dimensions are nonzero.
                    if (!(playStream == null || !TextUtils.isEmpty(playStream.getDofConfigFile()) || playStream.getWidth() == 0 || playStream.getHeight() == 0)) {
                        BasePlayerImpl.this.onVideoSizeChanged(null, playStream.getWidth(), playStream.getHeight());
                    }
                }
                // Playback starts here only if 6 is the requested target; otherwise nothing is
                // started.
                if (BasePlayerImpl.this.targetState == 6) {
                    BasePlayerImpl.this.start();
                }
            }
        });
        new RealInterceptionChain(interceptors, 0).proceed();
    }

}
