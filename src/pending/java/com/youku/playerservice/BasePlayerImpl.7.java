package com.youku.playerservice;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.IMediaSource;
import com.youku.alixplayer.IPreloadListener;
import com.youku.alixplayer.model.Period;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.player.IBaseMediaPlayer;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.ITrack;
import com.youku.playerservice.util.DefinitionUtils;
import com.youku.playerservice.util.PlayerLog2;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnScreenShotFinishListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bridges the media player and the listeners held in variableGroup. Playback events fan out to the
 * registered statistic or event listeners, and control calls pass straight to mediaPlayer. Every
 * method first checks $ipChange: when the runtime reports support for that method's key, the
 * receiver and boxed arguments go to ipc$dispatch and none of the local body runs. Each method has
 * its own key, so a copied method must not reuse another's.
 */
public class BasePlayerImpl implements PlayEventListener, PlayStatisticListener, Player {
    private static transient IpChange $ipChange;
    private PlayerVideoInfo infoProxy = new PlayerVideoInfo(basicVideoInfo);

    private IBaseMediaPlayer mediaPlayer;
    private PlayerContext2 variableGroup;
    private boolean enabled = true;
    /**
     * Stays 0 until set. 0 is not among the states that isStateValid accepts, so the guarded
     * getters return their fallback values until the state changes.
     */
    private int currentState = 0;
    protected PlayVideoInfo currentVideoInfo;
    /**
     * 0 here means no speed has been applied yet, which is distinct from an explicit 1.0.
     * setPlaySpeed depends on this difference.
     */
    private double playSpeed;
    private OnScreenShotFinishListener mOnScreenShotFinishListener;
    private OnCombineVideoListener mOnCombineVideoListener;

    @Deprecated
    protected ITrack track;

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
        // The flag is stored before the media player is told, so it reflects the request even if
        // the player call throws.
        this.enabled = enabled2;
        this.mediaPlayer.setRenderVideo(enabled2);
    }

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

    @Override
    public void onVideoConnectDelay(int delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3895")) {
            ipChange.ipc$dispatch("3895", new Object[]{this, Integer.valueOf(delay)});
            return;
        }
        // Listeners are called in list order. An exception from one skips the rest for this event.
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

    @Override
    public void onError(final MediaPlayer mediaPlayer, final int what, final int extra, final int arg3, final Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3731")) {
            ipChange.ipc$dispatch("3731", new Object[]{this, mediaPlayer, Integer.valueOf(what), Integer.valueOf(extra), Integer.valueOf(arg3), obj});
            return;
        }
        // The switch-stream interceptors are copied so that appending the terminal interceptor
        // never changes the shared list in variableGroup.
        List messageInterceptors = new ArrayList<>(this.variableGroup.getSwitchStreamInterceptors());
        // Last interceptor of the chain forwards the error to the statistic listeners
        messageInterceptors.add(new Interceptor<PlayerMessage>() {
            private static transient IpChange $ipChange;

            @Override
            public void intercept(Interceptor.Chain<PlayerMessage> input) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "832")) {
                    ipChange.ipc$dispatch("832", new Object[]{this, input});
                    return;
                }
                // Listeners get the original captured arguments, not the PlayerMessage passed down
                // the chain. Changes an interceptor makes to the message never reach them. This
                // interceptor does not call proceed, so it ends the chain.
                for (PlayStatisticListener listener : BasePlayerImpl.this.variableGroup.getPlayStatisticListeners()) {
                    listener.onError(mediaPlayer, what, extra, arg3, obj);
                }
            }
        });
        // The chain starts at index 0, so the switch-stream interceptors run in list order before
        // the terminal one.
        new RealInterceptionChain<>(messageInterceptors, 0, new PlayerMessage(what, extra, arg3, obj)).proceed();
    }

    @Override
    public void onStartLoading(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3884")) {
            ipChange.ipc$dispatch("3884", new Object[]{this, obj});
            return;
        }
        for (PlayStatisticListener listener : this.variableGroup.getPlayStatisticListeners()) {
            listener.onStartLoading(obj);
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
        // Speed, timeout and quality notifications go to the play event listeners, not the
        // statistic listeners.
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

    @Override
    public void setPlaySpeed(double playSpeed2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4528")) {
            ipChange.ipc$dispatch("4528", new Object[]{this, Double.valueOf(playSpeed2)});
            return;
        }
        logWithSessionId("setPlaySpeed:" + playSpeed2);
        // A requested speed of 0 is treated as normal speed 1.0.
        if (((double) 0) == playSpeed2) {
            playSpeed2 = 1.0d;
        }
        // The call is skipped only when no speed was ever applied and the request is 1.0. That
        // keeps the first normal-speed call away from the media player, and playSpeed stays 0. For
        // example, from the initial 0 a call with 0 or 1.0 does nothing. A call with 1.5 stores
        // 1.5 and raises speedX from 0 to 1. A later 1.0 is forwarded, because playSpeed is no
        // longer 0, and speedX stays at 1.
        if (((double) 0) != this.playSpeed || playSpeed2 != 1.0d) {
            this.playSpeed = playSpeed2;
            // this.playSpeed already holds the new value here. Every call with a speed other than
            // 1.0 adds one to speedX, including a repeat of the same speed.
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
        // Returns 0 rather than 1.0 until setPlaySpeed has applied a speed.
        return this.playSpeed;
    }

    @Override
    public void replay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4280")) {
            ipChange.ipc$dispatch("4280", new Object[]{this});
            return;
        }
        logWithSessionId("replay");
        // With no video info the method returns before stop(), so the current playback keeps
        // running.
        if (this.infoProxy == null) {
            logWithSessionId("[ErrorLog]replay videoinfo is null");
            return;
        }
        // Order matters: the action is tracked, playback stops, progress is reset to 0, onRePlay
        // runs, and then start() begins from the reset position.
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
        // Stores the tracker in the deprecated field. Action tracking in this class goes through
        // variableGroup.getPlayerTrack().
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
        // Adds to the resume interceptor list in variableGroup. Interceptors are kept in the order
        // they were added.
        this.variableGroup.getResumeInterceptors().add(interceptor);
    }

    @Override
    public void onError(int type, int extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3734")) {
            ipChange.ipc$dispatch("3734", new Object[]{this, Integer.valueOf(type), Integer.valueOf(extra)});
            return;
        }
        // Forwards with a null MediaPlayer because this overload carries only the two codes.
        onError(null, type, extra);
    }

    @Override
    public void preloadDataSource(String url, int flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4112")) {
            ipChange.ipc$dispatch("4112", new Object[]{this, url, Integer.valueOf(flag)});
            return;
        }
        // Logs to both PlayerLog and PlayerLog2 before delegating.
        PlayerLog.d(LogTag.TAG_PLAYER, "preloadDataSource:" + url + " " + flag);
        PlayerLog2.playLog("preloadDataSource:" + url + " " + flag);
        this.mediaPlayer.preloadDataSource(url, flag);
    }

    @Override
    public void setEnhanceMode(boolean bl, float f, float f2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4501")) {
            ipChange.ipc$dispatch("4501", new Object[]{this, Boolean.valueOf(bl), Float.valueOf(f), Float.valueOf(f2)});
            return;
        }
        // Logs the flag and both float arguments, labelled percent and ratio, before delegating.
        PlayerLog.d(LogTag.TAG_PLAYER, "setEnhanceMode:" + bl + " percent:" + f + " ratio:" + f2);
        this.mediaPlayer.setEnhanceMode(bl, f, f2);
    }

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
        // The getters for video code, key frame size, bitrate and frame rate all depend on this
        // check. Width and height do not use it.
        return this.currentState == 6 || this.currentState == 8 || this.currentState == 9 || this.currentState == 5 || this.currentState == 7;
    }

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

    @Override
    public int screenShotOneFrame(AssetManager am, String inputPath, int second, int width, int height, String outUrl, int decodeTimeout, int graphicsTimeout, int audioEncodePara, int videoEncodePara) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4385")) {
            return ((Integer) ipChange.ipc$dispatch("4385", new Object[]{this, am, inputPath, Integer.valueOf(second), Integer.valueOf(width), Integer.valueOf(height), outUrl, Integer.valueOf(decodeTimeout), Integer.valueOf(graphicsTimeout), Integer.valueOf(audioEncodePara), Integer.valueOf(videoEncodePara)})).intValue();
        }
        // Any exception from the single-frame screenshot becomes -1 and a printed stack trace. The
        // multi-frame and combine calls below let exceptions propagate.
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
        // No state check: this and getVideoWidth always ask the media player directly.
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
        // All thirteen arguments are passed through unchanged and in the same order.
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

    @Override
    public void setOnScreenShotFinishListener(OnScreenShotFinishListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4525")) {
            ipChange.ipc$dispatch("4525", new Object[]{this, listener});
            return;
        }
        // The listener is only stored here; it is not handed to mediaPlayer.
        this.mOnScreenShotFinishListener = listener;
    }

    @Override
    public void setOnCombineVideoListener(OnCombineVideoListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4521")) {
            ipChange.ipc$dispatch("4521", new Object[]{this, listener});
            return;
        }
        // The listener is only stored here; it is not handed to mediaPlayer.
        this.mOnCombineVideoListener = listener;
    }

    @Override
    public void setProperty(int index, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4576")) {
            ipChange.ipc$dispatch("4576", new Object[]{this, Integer.valueOf(index), value});
            return;
        }
        // mediaPlayer is read once into a local, and the call is skipped when it is null. This is
        // the only method here that tolerates a missing player.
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
        // Only logs the URL; the media player is not called.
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
}
