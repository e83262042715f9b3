package com.youku.playerservice;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.alixplayer.IMediaSource;
import com.youku.alixplayer.IPreloadListener;
import com.youku.alixplayer.Reporter;
import com.youku.alixplayer.model.Period;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.callable.GetPtsCallable;
import com.youku.oneplayer.videoinfo.OPQuality;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.ITrack;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.player.util.PlayerLog2;
import com.youku.uplayer.AudioCallback;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnScreenShotFinishListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放器
 */
public class EventPlayerProxy implements IPlayerProxy {

    /**
     * Log tag for the start and pause traces.
     */
    private final String TAG = "EventPlayer";

    /**
     * Current video info, replaced by either playVideo overload; every getter that reads it
     * returns a fixed default while it is null.
     */
    private OPVideoInfo videoInfo;

    /**
     * Created lazily by getVideoInfoRequest and then reused.
     */
    private VideoInfoRequest videoInfoRequest;

    /**
     * Receives this proxy, the data holder and the registry; gets the context in bind, is the
     * object registered by registerEventBus, and is told about destroy.
     */
    private PlayerEventProxy eventBinder;

    /**
     * Obtained from the context in bind; while null, getCurrentVideoRealPts returns 0.
     */
    private GetPtsCallable ptsCallable;

    /**
     * Holds the PlayVideoInfo, the PlayerConfig and the feeds-mode flag, and builds or supplies
     * the other video info views.
     */
    private final VideoInfoManager dataHolder;
    /**
     * Listener and interceptor lists shared with eventBinder and returned by getVariableGroup, so
     * whatever is added here is what eventBinder can see.
     */
    private final PlayerContext2 listenerRegistry;
    /**
     * Target of every posted event; stays null until bind is called.
     */
    @Nullable
    private PlayerContext mPlayerContext;
    private final Context mContext;

    /**
     * Wires the data holder and registry into eventBinder at construction, so both objects work on
     * the same instances for the proxy's whole life.
     */
    public EventPlayerProxy(Context context, PlayerConfig config) {
        this.mContext = context;
        dataHolder = new VideoInfoManager(config);
        listenerRegistry = new PlayerContext2();

        eventBinder = new PlayerEventProxy(mContext, this, dataHolder, listenerRegistry, videoInfoRequest);
        trackHolder = new PlayerTrackProxy();
    }

    /**
     * Stores the request, builds an OPVideoInfo from it and posts it as a sticky play event; a
     * null request or a null built info means nothing is posted.
     */
    @Override
    public void playVideo(PlayVideoInfo playVideoInfo) {
        if (playVideoInfo == null) {
            return;
        }
        dataHolder.setPlayVideoInfo(playVideoInfo);
        videoInfo = dataHolder.buildOPVideoInfo();
        if (videoInfo == null) {
            return;
        }
        String key = "kubus://player/request/play_video";
        // A vid beginning with "http" is handled as a direct address: it is copied into the play
        // URL only when none is set, and the event key becomes play_url instead of play_video.
        if (playVideoInfo.getVid() != null && playVideoInfo.getVid().startsWith("http")) {
            if (TextUtils.isEmpty(videoInfo.getPlayUrl())) {
                videoInfo.setPlayUrl(playVideoInfo.getVid());
                playVideoInfo.setUrl(playVideoInfo.getVid());
            }
            key = "kubus://player/request/play_url";
        }
        PlayerEvents.postStickyEvent(mPlayerContext,key, videoInfo);
    }

    /**
     * Takes a ready OPVideoInfo, derives a matching PlayVideoInfo from its play id and fields, and
     * binds both into the data holder before posting, so later getters see consistent data.
     */
    @Override
    public void playVideo(OPVideoInfo opVideoInfo) {
        if (opVideoInfo == null) {
            return;
        }
        this.videoInfo = opVideoInfo;
        PlayVideoInfo playVideoInfo = new PlayVideoInfo(opVideoInfo.getPlayId());
        VideoInfoConverter.fillPlayVideoInfo(videoInfo, playVideoInfo);
        dataHolder.bindVideoInfo(videoInfo, playVideoInfo);
        String key = "kubus://player/request/play_video";
        OPVideoInfo.PlayType playType = opVideoInfo.getPlayType();
        // Any play type other than VOD or LIVE, including a null type, is routed to the play_url
        // request.
        if (playType != OPVideoInfo.PlayType.VOD && playType != OPVideoInfo.PlayType.LIVE) {
            key = "kubus://player/request/play_url";
        }
        PlayerEvents.postStickyEvent(mPlayerContext,key, videoInfo);
    }

    /**
     * Like the other unsupported methods, this only calls throwMethodException with its own name;
     * the statements after that call run only if it returns.
     */
    @Override
    public void errorRetryUps(PlayVideoInfo playVideoInfo) {
        NotSupportedException.throwMethodException("errorRetryUps");
        return;
    }

    /**
     * 立即开始播放
     */
    @Override
    public void start() {
        // The stack trace of a new Throwable is logged with the request, so each start records its
        // caller.
        PlayerLog2.loge(TAG, "start" + '\n' + Log.getStackTraceString(new Throwable()));
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/start");
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        // Logged with the caller's stack trace, like start; backgroundPause posts the same event
        // without this log.
        PlayerLog2.loge(TAG, "pause" + '\n' + Log.getStackTraceString(new Throwable()));
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/pause");
    }

    /**
     * 释放播放器
     */
    @Override
    public void release() {
        // Posted with an explicit null body; destroy is a separate path that goes straight to
        // eventBinder.
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/release", null);
    }

    /**
     * Both seek methods share one event; the acc flag in the body tells them apart, here false.
     */
    @Override
    public void seekTo(int currentPosition) {
        Map<String, Object> body = new HashMap<>();
        body.put("time", currentPosition);
        body.put("acc", false);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/seek", body);
    }

    /**
     * Sends its argument as the seek time with acc set to true.
     */
    @Override
    public void accSeekTo(int acc) {
        Map<String, Object> body = new HashMap<>();
        body.put("time", acc);
        body.put("acc", true);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/seek", body);
    }

    @Override
    public void onComplete() {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/notify_player_complete");
    }

    /**
     * Prefers the duration in the cached video info; a missing info or a value of zero or less
     * falls back to the info proxy. For example, with no video yet, result stays 0 and the proxy's
     * duration is returned, or 0 if there is no proxy.
     */
    @Override
    public int getDuration() {
        int result = 0;
        if (videoInfo != null) {
            result = videoInfo.getDuration();
        }
        if (result <= 0 && dataHolder.getInfoProxy() != null) {
            result = dataHolder.getInfoProxy().getDuration();
        }
        return result;
    }

    /**
     * 获取当前播放位置
     */
    @Override
    public int getCurrentPosition() {
        int result = 0;
        if (videoInfo != null) {
            result = (int) videoInfo.getCurrentPosition();
        }
        if (result <= 0 && dataHolder.getInfoProxy() != null) {
            result = dataHolder.getInfoProxy().getProgress();
        }
        return result;
    }

    @Override
    public int getCurrentVideoPosition() {
        return getCurrentPosition();
    }

    /**
     * Calls the callable fetched in bind with a null argument; without it the result is 0.
     */
    @Override
    public int getCurrentVideoRealPts() {
        int result = 0;
        if (ptsCallable != null) {
            result = ptsCallable.call(null);
        }
        return result;
    }

    /**
     * True when the state code from getCurrentState is 4, 5, 6, 7 or 8; with no video the code is
     * the idle state's.
     */
    @Override
    public boolean isPlaying() {
        int state = getCurrentState();
        return state == 4
            || state == 5
            || state == 6
            || state == 8
            || state == 7;
    }

    @Override
    public SdkVideoInfo getVideoInfo() {
        return dataHolder.getSdkVideoInfo();
    }

    @Override
    public VideoSourceInfo getBasicVideoInfo() {
        return dataHolder.getBasicVideoInfo();
    }

    @Override
    public PlayVideoInfo getPlayVideoInfo() {
        return dataHolder.getPlayVideoInfo();
    }

    @Override
    public void changeVideoInfo(SdkVideoInfo video) {
        NotSupportedException.throwMethodException("changeVideoInfo");
        return;
    }

    @Override
    public void destroy() {
        eventBinder.onPlayerDestroy();
    }

    @Override
    public void changeVideoSize(int width, int height) {
        Map<String, Object> body = new HashMap<>();
        body.put("width", width);
        body.put("height", height);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/change_player_view_size", body);
    }

    /**
     * 切换视频清晰度
     *
     * @param quality 清晰度标志
     * @param smooth  是否需要保持不断流
     */
    @Override
    public void changeVideoQuality(int quality, boolean smooth) {
        Map<String, Object> body = new HashMap<>();
        body.put("quality", OPQuality.getQualityByValue(quality));
        body.put("smooth", smooth);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/change_quality", body);
    }

    /**
     * 切换视频语言
     *
     * @param lang     切换语言
     * @param langName 切换语言Name
     */
    @Override
    public void changeLanguage(String lang, String langName) {
        Map<String, Object> body = new HashMap<>();
        body.put("langCode", lang);
        body.put("langName", langName);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/change_language", body);
    }

    /**
     * Status 0 posts mute true; any other value, for example 1, posts mute false.
     */
    @Override
    public void enableVoice(int status) {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_mute", status == 0);
    }

    @Override
    @Deprecated
    public void setVideoRendCutMode(int mode, float xoffset, float yoffset) {
        Map<String, Object> body = new HashMap<>();
        body.put("mode", mode);
        body.put("xoffset", xoffset);
        body.put("yoffset", yoffset);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_video_rend_cut_mode", body);
    }

    @Override
    public void setVideoRendMove(float xmove, float ymove) {
        Map<String, Object> body = new HashMap<>();
        body.put("xmove", xmove);
        body.put("ymove", ymove);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_video_rend_move", body);
    }

    @Override
    public void setVideoOrientation(int orientationType) {
        NotSupportedException.throwMethodException("setVideoOrientation");
    }

    /**
     * 0 when no video has been set.
     */
    @Override
    public int getVoiceStatus() {
        return videoInfo != null ? videoInfo.getVoiceStatus() : 0;
    }

    @Override
    public void setRequestTimeout(int timeout) {
        NotSupportedException.throwMethodException("setRequestTimeout");
    }

    @Override
    public void setPlayTimeout(int timeout) {
        NotSupportedException.throwMethodException("setPlayTimeout");
    }

    /**
     * Listener and interceptor methods only edit lists in listenerRegistry; delivering to them is
     * left to whatever reads that registry.
     */
    @Override
    public void addPlayEventListener(PlayEventListener playEventListener) {
        listenerRegistry.getPlayEventListeners().add(playEventListener);
    }

    @Override
    public void addFirstPlayEventListener(PlayEventListener playEventListener) {
        NotSupportedException.throwMethodException("addFirstPlayEventListener");
    }

    @Override
    public void removePlayEventListener(PlayEventListener playEventListener) {
        listenerRegistry.getPlayEventListeners().remove(playEventListener);
    }

    @Override
    public void removePlayStatisticListener(PlayStatisticListener playStatisticListener) {
        listenerRegistry.getPlayStatisticListeners().remove(playStatisticListener);
    }

    @Override
    public void addPlayStatisticListener(PlayStatisticListener playStatisticListener) {
        listenerRegistry.getPlayStatisticListeners().add(playStatisticListener);
    }

    @Override
    public boolean realStarted() {
        return videoInfo != null && videoInfo.isRealStart();
    }

    @Override
    public void addPendingStartInterceptor(Interceptor<Void> interceptor) {
        listenerRegistry.getPrepareInterceptors().add(interceptor);
    }

    @Override
    public void removePendingStartInterceptor(Interceptor<Void> interceptor) {
        listenerRegistry.getPrepareInterceptors().remove(interceptor);
    }

    /**
     * Start interceptors are stored in the registry's pause interceptor list.
     */
    @Override
    public void addStartInterceptor(Interceptor<Void> interceptor) {
        listenerRegistry.getPauseInterceptors().add(interceptor);
    }

    /**
     * Seek interceptors go into the buffer interceptor list.
     */
    @Override
    public void addSeekInterceptor(Interceptor<Integer> interceptor) {
        listenerRegistry.getBufferInterceptors().add(interceptor);
    }

    /**
     * Error interceptors go into the stream interceptor list, and network error interceptors into
     * the switch-stream list below.
     */
    @Override
    public void addErrorInterceptor(Interceptor<PlayerMessage> interceptor) {
        listenerRegistry.getStreamInterceptors().add(interceptor);
    }

    @Override
    public void addNetworkErrorInterceptor(Interceptor<PlayerMessage> interceptor) {
        listenerRegistry.getSwitchStreamInterceptors().add(interceptor);
    }

    /**
     * Request interceptors go into the play-video interceptor list.
     */
    @Override
    public void addRequestInterceptor(Interceptor<PlayVideoInfo> interceptor) {
        listenerRegistry.getPlayVideoInterceptors().add(interceptor);
    }

    @Override
    public void notifyGetVideoInfoFailed(PlayErrorInfo playErrorInfo) {
        NotSupportedException.throwMethodException("notifyGetVideoInfoFailed");
    }

    /**
     * Falls back to the idle state's code when no video info is cached.
     */
    @Override
    public int getCurrentState() {
        if (videoInfo != null) {
            return videoInfo.getPlayState().getState();
        }
        return OPVideoInfo.PlayState.STATE_IDLE.getState();
    }

    @Override
    public void addSurfaceCallback(SurfaceView sv) {
        NotSupportedException.throwMethodException("addSurfaceCallback");
    }

    @Override
    public void removeSurfaceCallback(SurfaceView sv) {
        NotSupportedException.throwMethodException("removeSurfaceCallback");
    }

    @Override
    public void setSurfaceTextureListener(TextureView tv) {
        NotSupportedException.throwMethodException("setSurfaceTextureListener");
    }

    @Override
    public void setFakeSurfaceTextureListener(ISurfaceTextureEventListener cb) {
        NotSupportedException.throwMethodException("setFakeSurfaceTextureListener");
    }

    @Override
    public void switchDataSource(int index) {
        NotSupportedException.throwMethodException("switchDataSource");
    }

    @Override
    public void switchDataSource(PlaybackStream playbackStream) {
        NotSupportedException.throwMethodException("switchDataSource");
    }

    @Override
    public void setMidADDataSource(String dataSource) {
        NotSupportedException.throwMethodException("setMidADDataSource");
    }

    @Override
    public void setMidADDataSource(Period adPeriod) {
        NotSupportedException.throwMethodException("setMidADDataSource");
    }

    @Override
    public void setMidAdUrl(String url) {
        NotSupportedException.throwMethodException("setMidAdUrl");
    }

    @Override
    public void prepareMidAD() {
        NotSupportedException.throwMethodException("prepareMidAD");
    }

    @Override
    public void playMidADConfirm(int cmd, int index) {
        NotSupportedException.throwMethodException("playMidADConfirm");
    }

    /**
     * Posts the skip request with no body; skipAllAd posts the same key with an empty map body.
     */
    @Override
    public void skipCurPreAd() {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/skip_pre_ad");
    }

    @Override
    public void setRenderVideo(boolean renderVideo) {
        NotSupportedException.throwMethodException("setRenderVideo");
    }

    /**
     * Null before any video; otherwise the descriptions of the qualities in list order, or an
     * empty list when the info has no qualities.
     */
    @Override
    public List<String> getDefinition() {
        if (videoInfo == null) {
            return null;
        }
        List<String> qualityList = new ArrayList<>();
        for (OPQuality opQuality : videoInfo.getQualityList()) {
            qualityList.add(opQuality.getDescription());
        }
        return qualityList;
    }

    @Override
    public void setAudioEnhance(boolean enhance) {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_audio_enhance", enhance);
    }

    @Override
    public void setEnhanceMode(boolean enhance, float min, float max) {
        NotSupportedException.throwMethodException("setEnhanceMode");
    }

    @Override
    public int getDownloadSpeed(int[] speeds) {
        NotSupportedException.throwMethodException("getDownloadSpeed");
        return 0;
    }

    /**
     * Asks synchronously through requestEvent, passing null as the fallback result.
     */
    @Override
    public String getPlayerInfoByKey(int key) {
        return PlayerEvents.requestEvent(mPlayerContext, "kubus://player/request/get_player_info_by_key", key, null);
    }

    /**
     * Returns 5 when no video info is cached.
     */
    @Override
    public int getVideoCode() {
        return videoInfo != null ? videoInfo.getVideoCode() : 5;
    }

    @Override
    public double getAvgKeyFrameSize() {
        return videoInfo != null ? videoInfo.getAvgKeyFrameSize() : 0;
    }

    @Override
    public double getAvgVideoBitrate() {
        return videoInfo != null ? videoInfo.getAvgVideoBitrate() : 0;
    }

    @Override
    public double getVideoFrameRate() {
        return videoInfo != null ? videoInfo.getVideoFrameRate() : 0;
    }

    /**
     * Always returns 0 right after posting; the capture result is not awaited here.
     */
    @Override
    @Deprecated
    public int screenShotOneFrame(
        AssetManager assetManager,
        String outPath,
        int outWidth,
        int outHeight,
        int outFmt,
        String logoPath,
        int logoWidth,
        int logoHeight,
        int logoLeft,
        int logoTop
    ) {
        Map<String, Object> body = new HashMap<>();
        body.put("assetManager", assetManager);
        body.put("outPath", outPath);
        body.put("outWidth", outWidth);
        body.put("outHeight", outHeight);
        body.put("outFmt", outFmt);
        body.put("logoPath", logoPath);
        body.put("logoWidth", logoWidth);
        body.put("logoHeight", logoHeight);
        body.put("logoLeft", logoLeft);
        body.put("logoTop", logoTop);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/screenshot_one_frame", body);
        return 0;
    }

    /**
     * Uses the cached info's height and, when that is zero or less, the height in the
     * PlayVideoInfo's video data; 0 if neither gives a value.
     */
    @Override
    public int getVideoHeight() {
        int height = 0;
        if (videoInfo != null) {
            height = videoInfo.getVideoHeight();
        }
        PlayVideoInfo playVideoInfo = dataHolder.getPlayVideoInfo();
        if (height <= 0 && playVideoInfo != null && playVideoInfo.getVideoData() != null) {
            height = playVideoInfo.getVideoData().getVideoHeight();
        }
        return height;
    }

    /**
     * Same fallback order as getVideoHeight, for the width.
     */
    @Override
    public int getVideoWidth() {
        int width = 0;
        if (videoInfo != null) {
            width = videoInfo.getVideoWidth();
        }
        PlayVideoInfo playVideoInfo = dataHolder.getPlayVideoInfo();
        if (width <= 0 && playVideoInfo != null && playVideoInfo.getVideoData() != null) {
            width = playVideoInfo.getVideoData().getVideoWidth();
        }
        return width;
    }

    @Override
    public void setRequestFactory(VideoInfoRequest.Factory factory) {
        NotSupportedException.throwMethodException("setRequestFactory");
    }

    @Override
    public VideoInfoRequest.Factory getRequestFactory() {
        NotSupportedException.throwMethodException("getRequestFactory");
        return null;
    }

    @Override
    public int screenShotMultiFramesBegin(
        AssetManager assetManager,
        String outPath,
        int outWidth,
        int outHeight,
        int outImageType,
        String logoPath,
        int logoWidth,
        int logoHeight,
        int logoPositionX,
        int logoPositionY
    ) {
        NotSupportedException.throwMethodException("screenShotMultiFramesBegin");
        return 0;
    }

    /**
     * Posts the end request with a null body and returns 0.
     */
    @Override
    public int screenShotMultiFramesEnd() {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/screenshot_multi_frames_end", null);
        return 0;
    }

    /**
     * Both begin overloads return 0 after posting; in this one, url is sent under "outPath", tag
     * under "url", and the pts bounds under "startTime" and "endTime".
     */
    @Override
    public int screenShotMultiFramesBegin(
        String url,
        int outWidth,
        int outHeight,
        String tag,
        int startPts,
        int endPts,
        int captureMode
    ) {
        Map<String, Object> body = new HashMap<>();
        body.put("outPath", url);
        body.put("outWidth", outWidth);
        body.put("outHeight", outHeight);
        body.put("url", tag);
        body.put("startTime", startPts);
        body.put("endTime", endPts);
        body.put("mode", captureMode);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/screenshot_multi_frames_begin", body);
        return 0;
    }

    /**
     * Same as the tag overload, with the Period sent under "period" in place of the "url" entry.
     */
    @Override
    public int screenShotMultiFramesBegin(
        String url,
        int outWidth,
        int outHeight,
        Period period,
        int startPts,
        int endPts,
        int captureMode
    ) {
        Map<String, Object> body = new HashMap<>();
        body.put("outPath", url);
        body.put("outWidth", outWidth);
        body.put("outHeight", outHeight);
        body.put("period", period);
        body.put("startTime", startPts);
        body.put("endTime", endPts);
        body.put("mode", captureMode);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/screenshot_multi_frames_begin", body);
        return 0;
    }

    /**
     * Arguments are put under these keys in turn: cmd as "formatType", format as "endType", fps as
     * "startTime", dimension as "endTime", mosaic as "mode" and the map as "params".
     */
    @Override
    public int screenShotMultiFramesEnd(
        int cmd,
        int format,
        int fps,
        int dimension,
        int mosaic,
        Map<String, String> podcast
    ) {
        Map<String, Object> body = new HashMap<>();
        body.put("formatType", cmd);
        body.put("endType", format);
        body.put("startTime", fps);
        body.put("endTime", dimension);
        body.put("mode", mosaic);
        body.put("params", podcast);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/screenshot_multi_frames_end", body);
        return 0;
    }

    @Override
    @Deprecated
    public int combineVideoBegin(
        String inputVideo,
        int videoWidth,
        int videoHeight,
        String logoPath,
        String out,
        int logoWidth,
        int logoHeight,
        int logoPositionX,
        int logoPositionY,
        int startPosition,
        int endPosition,
        int videoBitrate,
        int audioBitrate
    ) {
        NotSupportedException.throwMethodException("combineVideoBegin");
        return 0;
    }

    /**
     * Does nothing and returns 0.
     */
    @Override
    @Deprecated
    public int combineVideoEnd() {
        return 0;
    }

    /**
     * Returns an empty string, not null, despite the Nullable mark.
     */
    @Nullable
    @Override
    public String getCurrentClarityStartTips() {
        return "";
    }

    /**
     * Only stored in the registry; nothing in this class calls it.
     */
    @Override
    public void setOnScreenShotFinishListener(OnScreenShotFinishListener listener) {
        listenerRegistry.setScreenShotFinishListener(listener);
    }

    @Override
    public void setOnCombineVideoListener(OnCombineVideoListener listener) {
        listenerRegistry.setCombineVideoListener(listener);
    }

    @Override
    public void setProperty(int key, String value) {
        NotSupportedException.throwMethodException("setProperty");
    }

    @Override
    public void preloadPlayerAndAddDataSource(String url) {
        NotSupportedException.throwMethodException("preloadPlayerAndAddDataSource");
    }

    @Override
    public void addDataSource(PlayVideoInfo playVideoInfo) {
        NotSupportedException.throwMethodException("addDataSource");
    }

    @Override
    public void preloadDataSource(IMediaSource mediaSource, IPreloadListener listener) {
        NotSupportedException.throwMethodException("preloadDataSource");
    }

    /**
     * Null when no video info is cached.
     */
    @Override
    public List<String> getPreloadList() {
        return videoInfo != null ? videoInfo.getPreloadList() : null;
    }

    @Override
    public void cancelPreloadVid(String vid) {
        NotSupportedException.throwMethodException("cancelPreloadVid");
    }

    @Override
    public void cancelPreloadList() {
        NotSupportedException.throwMethodException("cancelPreloadList");
    }

    @Override
    public void changeSurface(SurfaceView surfaceView) {
        NotSupportedException.throwMethodException("changeSurface");
    }

    /**
     * The request is built once with the context current at that first call, and later binds do
     * not replace it, so calling this before bind leaves it built with a null context.
     */
    @Override
    public VideoInfoRequest getVideoInfoRequest() {
        if (videoInfoRequest == null) {
            videoInfoRequest = new VideoInfoRequestImpl(mPlayerContext, dataHolder);
        }
        return videoInfoRequest;
    }

    /**
     * Ignored while no video info is cached; otherwise posted with fromUser true.
     */
    @Override
    public void setPlaySpeed(double speed) {
        if (videoInfo != null) {
            Map<String, Object> body = new HashMap<>();
            body.put("speed", speed);
            body.put("fromUser", true);
            PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_play_speed", body);
        }
    }

    /**
     * Non-positive speeds read as 1, so a cached 0 gives 1.0 while 1.5 is returned as is; with no
     * video the result is 1.
     */
    @Override
    public double getPlaySpeed() {
        double videoSpeed = videoInfo != null ? videoInfo.getPlaySpeed() : 1;
        return videoSpeed > 0 ? videoSpeed : 1;
    }

    @Override
    public void replay() {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/replay");
    }

    /**
     * Uses the same key as skipCurPreAd, with an empty map body instead of none.
     */
    @Override
    public void skipAllAd() {
        Map<String, String> body = new HashMap<>();
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/skip_pre_ad", body);
    }

    @Override
    public void playBackupAD(String path, int type) {
        NotSupportedException.throwMethodException("playBackupAD");
    }

    @Override
    public void setTrack(ITrack track) {
        NotSupportedException.throwMethodException("setTrack");
    }

    @Override
    public int generateCacheFile(String url, String cacheUrl) {
        NotSupportedException.throwMethodException("generateCacheFile");
        return 0;
    }

    /**
     * The frequency is posted as the bare event body.
     */
    @Override
    public void setPositionFrequency(int frequency) {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_position_frequency", frequency);
    }

    /**
     * Start-loading interceptors go into the registry's resume interceptor list.
     */
    @Override
    public void addStartLoadingInterceptor(Interceptor<Void> interceptor) {
        listenerRegistry.getResumeInterceptors().add(interceptor);
    }

    @Override
    public void onError(int errorWhat, int errorExtra) {
        NotSupportedException.throwMethodException("onError");
    }

    @Override
    public void preloadDataSource(String playVid, int time) {
        NotSupportedException.throwMethodException("preloadDataSource");
    }

    @Override
    public void preload(PlayVideoInfo playVideoInfo) {
        NotSupportedException.throwMethodException("preload");
    }

    @Override
    @Deprecated
    public void switchPlayerMode(int mode, int optionMode) {
        NotSupportedException.throwMethodException("switchPlayerMode");
    }

    @Override
    @Deprecated
    public int setWaterMarkInfo(int waterMarkType, String waterMarkPath, int waterMarkWidth, int waterMarkHeight, float scale, float angle, float alpha) {
        NotSupportedException.throwMethodException("setWaterMarkInfo");
        return 0;
    }

    /**
     * The flag travels under "isOpen".
     */
    @Override
    public void setGyroscopeActive(boolean active) {
        Map<String, Object> body = new HashMap<>();
        body.put("isOpen", active);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_gyroscope_active", body);
    }

    @Override
    public void setGyroscope(float value0, float value1, float value2, float value3) {
        NotSupportedException.throwMethodException("setGyroscope");
    }

    @Override
    public void panGuesture(int state, float x, float y) {
        NotSupportedException.throwMethodException("panGuesture");
    }

    @Override
    public void pinchForZoom(int state, float scale) {
        NotSupportedException.throwMethodException("pinchForZoom");
    }

    /**
     * The flag travels under "sw".
     */
    @Override
    public void setBinocularMode(boolean active) {
        Map<String, Object> body = new HashMap<>();
        body.put("sw", active);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_binocular_mode", body);
    }

    @Override
    public void resetPanoramic() {
        NotSupportedException.throwMethodException("resetPanoramic");
    }

    /**
     * The first argument is sent as "length" along with the matrix array.
     */
    @Override
    public void setRotationMatrix(int mMatrix, float[] value) {
        Map<String, Object> body = new HashMap<>();
        body.put("length", mMatrix);
        body.put("rotationMatrix", value);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_rotation_matrix", body);
    }

    /**
     * Reads the data holder's OPVideoInfo rather than the videoInfo field, so it reflects whatever
     * that holder currently has.
     */
    @Override
    public boolean isSeeking() {
        return dataHolder.getOPVideoInfo() != null && dataHolder.getOPVideoInfo().isSeeking();
    }

    @Override
    public void onAdInteract() {
        NotSupportedException.throwMethodException("onAdInteract");
    }

    /**
     * Starts true, so by default only stayAwake decides whether the screen stays on.
     */
    private boolean mScreenOnWhilePlaying = true;

    /**
     * Updates one of the two flags and reapplies keep-screen-on.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOnWhilePlaying) {
        mScreenOnWhilePlaying = screenOnWhilePlaying;
        PlayerLog2.playLog("setScreenOnWhilePlaying " + mScreenOnWhilePlaying);

        updateSurfaceScreenOn();
    }

    /**
     * Starts false, so the screen is kept on only after stayAwake(true) is called.
     */
    private boolean mStayAwake;

    /**
     * Public but outside the interface; it sets the second flag that updateSurfaceScreenOn
     * combines with mScreenOnWhilePlaying.
     */
    public void stayAwake(boolean awake) {
        mStayAwake = awake;
        PlayerLog2.playLog("stayAwake " + mStayAwake);
        updateSurfaceScreenOn();
    }

    /**
     * Does nothing before bind or when the context has no video view. Otherwise the update is
     * posted to the view's message queue so setKeepScreenOn runs on the UI thread, and the flags
     * are read when it runs, so the latest values win; both must be true to keep the screen on.
     */
    private void updateSurfaceScreenOn() {
        if (mPlayerContext == null) {
            return;
        }
        View view = mPlayerContext.getVideoView();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    PlayerLog2.playLog(view + " updateSurfaceScreenOn mScreenOnWhilePlaying=" + mScreenOnWhilePlaying + " mStayAwake=" + mStayAwake);
                    view.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
                }
            });
        }
    }

    /**
     * Switch-data-source interceptors go into the stream-select list, and preload interceptors
     * into the param list below.
     */
    @Override
    public void addSwitchDataSourceInterceptor(Interceptor<PlaybackStream> listener) {
        listenerRegistry.getStreamSelectInterceptors().add(listener);
    }

    @Override
    public void addPreloadInterceptor(Interceptor<Map<String, Object>> listener) {
        listenerRegistry.getParamInterceptors().add(listener);
    }

    /**
     * Only stored in the data holder, which isFeedsMode reads back.
     */
    @Override
    public void setIsFeedsMode(boolean isFeedsMode) {
        dataHolder.setPlayerModeEnabled(isFeedsMode);
    }

    @Override
    public boolean isFeedsMode() {
        return dataHolder.isPlayerModeEnabled();
    }

    /**
     * Posted with a null body.
     */
    @Override
    public void stop() {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/stop", null);
    }

    /**
     * Created in the constructor; returned by getPlayerTrack and asked for the play time track.
     */
    private PlayerTrackProxy trackHolder;

    @Override
    public PlayTimeTrack getPlayTimeTrack() {
        return trackHolder.getPlayTimeTrack();
    }

    @Override
    public void setPlayTimeTrack(PlayTimeTrack playTimeTrack) {
        NotSupportedException.throwMethodException("setPlayTimeTrack");
    }

    @Override
    public ITrack getTrack() {
        NotSupportedException.throwMethodException("getTrack");
        return null;
    }

    @Override
    public void addAfterVideoUrl(int adCount) {
        NotSupportedException.throwMethodException("addAfterVideoUrl");
    }

    @Override
    public void playPostAd() {
        NotSupportedException.throwMethodException("playPostAd");
    }

    @Override
    public void setDataSourceProcessor(IDataSourceProcessor processor) {
        NotSupportedException.throwMethodException("setDataSourceProcessor");
    }

    @Override
    public IDataSourceProcessor getDataSourceProcessor() {
        NotSupportedException.throwMethodException("getDataSourceProcessor");
        return null;
    }

    @Override
    public PlayerConfig getPlayerConfig() {
        return dataHolder.getPlayerConfig();
    }

    @Override
    public void setInterfaceOrientation(int layout) {
        NotSupportedException.throwMethodException("setInterfaceOrientation");
    }

    @Override
    public void setLaifengTSMode(int status) {
        NotSupportedException.throwMethodException("setLaifengTSMode");
    }

    @Override
    public void setPursueVideoFrameType(int type) {
        NotSupportedException.throwMethodException("setPursueVideoFrameType");
    }

    @Override
    public void setLiveBufferProperty(String key, String value) {
        NotSupportedException.throwMethodException("setLiveBufferProperty");
    }

    @Override
    public void setPlaybackParam(int enable, String chroma) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", enable);
        body.put("str", chroma);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_playback_param", body);
    }

    @Override
    public void addProperty(Integer propId, String val) {
        NotSupportedException.throwMethodException("addProperty");
    }

    /**
     * The key and value are folded into the message passed to throwMethodException.
     */
    @Override
    public void setTag(String key, Object value) {
        NotSupportedException.throwMethodException("setTag  key : " + key + ", value : " + value);
    }

    @Override
    public Object getTag(String key) {
        NotSupportedException.throwMethodException("getTag " + key);
        return null;
    }

    @Override
    public int getReleaseState() {
        NotSupportedException.throwMethodException("getReleaseState");
        return 0;
    }

    @Override
    public void setPlayerMode(int playerMode) {
        NotSupportedException.throwMethodException("setPlayerMode");
    }

    /**
     * The loop flag is the bare event body.
     */
    @Override
    public void setLooperPlay(boolean loop) {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_loop_play", loop);
    }

    /**
     * Complete interceptors go into the registry's release interceptor list.
     */
    @Override
    public void addCompleteInterceptor(Interceptor<Void> listener) {
        listenerRegistry.getReleaseInterceptors().add(listener);
    }

    /**
     * The mode is sent under "level".
     */
    @Override
    public void setNightMode(int mode) {
        Map<String, Object> body = new HashMap<>();
        body.put("level", mode);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_night_mode", body);
    }

    @Override
    public void switchSubtitle(boolean isOpen) {
        NotSupportedException.throwMethodException("switchSubtitle");
    }

    @Override
    public int switchSubtitle(String ipt) {
        NotSupportedException.throwMethodException("switchSubtitle");
        return 0;
    }

    @Override
    public void setSubtitleFontPath(String path) {
        NotSupportedException.throwMethodException("setSubtitleFontPath");
    }

    @Override
    public void setDefaultFontFilePath(String path) {
        NotSupportedException.throwMethodException("setDefaultFontFilePath");
    }

    @Override
    public int setVideoVisionIndex(int visionIndex) {
        NotSupportedException.throwMethodException("setVideoVisionIndex");
        return 0;
    }

    /**
     * Posts the same pause event as pause, without the stack-trace log.
     */
    @Override
    public void backgroundPause() {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/pause");
    }

    @Override
    public void switchDataSourceForLive(PlaybackStream dataSource) {
        NotSupportedException.throwMethodException("switchDataSourceForLive");
    }

    @Override
    public void setEnableSEI(boolean isEnable) {
        NotSupportedException.throwMethodException("setEnableSEI");
    }

    @Override
    public void setSEIInterval(long pts) {
        NotSupportedException.throwMethodException("setSEIInterval");
    }

    @Override
    public void setLiveSEIGettingMode(boolean isNoRestriction) {
        NotSupportedException.throwMethodException("setLiveSEIGettingMode");
    }

    @Override
    public void setVolume(float volume) {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_volume", volume);
    }

    /**
     * Returns -1 when no video info is cached.
     */
    @Override
    public float getVolume() {
        return videoInfo != null ? videoInfo.getVolume() : -1;
    }

    @Override
    public void setAdjectiveSource(List<String> originUrls, Bundle otherArgs, List<String> adjectiveUrls, Bundle other) throws IllegalArgumentException {
        NotSupportedException.throwMethodException("setAdjectiveSource");
    }

    @Override
    public void addPostAdUrl(String positionIndex, double etNum, int etString) {
        NotSupportedException.throwMethodException("addPostAdUrl");
    }

    @Override
    public void addPostAdUrlNew(String url, double time, int index, boolean isUsed) {
        NotSupportedException.throwMethodException("addPostAdUrlNew");
    }

    @Override
    public void setDrmKey(String drm) {
        NotSupportedException.throwMethodException("setDrmKey");
    }

    @Override
    public void setDrmLicenseUri(String drmLicense) {
        NotSupportedException.throwMethodException("setDrmLicenseUri");
    }

    @Override
    public void setFMp4InHls(int fmp4InHls) {
        NotSupportedException.throwMethodException("setFMp4InHls");
    }

    @Override
    public void setTcConfigPath(String path) {
        NotSupportedException.throwMethodException("setTcConfigPath");
    }

    @Override
    public void setTcConfigParam(int level) {
        NotSupportedException.throwMethodException("setTcConfigParam");
    }

    @Override
    public String getGlobalInfoByKey(int key) {
        NotSupportedException.throwMethodException("getGlobalInfoByKey");
        return null;
    }

    /**
     * -1 marks no cached video info.
     */
    @Override
    public int getCurrentRenderMode() {
        return videoInfo != null ? videoInfo.getCurrentRenderMode() : -1;
    }

    @Override
    public void setSubtitleSize(int width) {
        NotSupportedException.throwMethodException("setSubtitleSize");
    }

    @Override
    public void setSubtitleSize(int width, int height) {
        NotSupportedException.throwMethodException("setSubtitleSize");
    }

    /**
     * Returns 0 after posting, whatever the outcome.
     */
    @Override
    public int setColorBlindType(int type, int level) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("level", level);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_color_blind_type", body);
        return 0;
    }

    /**
     * Only the "userSetExtraChannel" action is handled; other keys are ignored and their bundle is
     * not read. The boolean, false when missing, is sent as the string "1" or "0".
     */
    @Override
    public void doAction(String key, Bundle bundle) {
        if ("userSetExtraChannel".equals(key)) {
            boolean value = bundle.getBoolean("user_set_extra_channel", false);
            Map<String, Object> body = new HashMap<>();
            body.put("user_set_extra_channel", value ? "1" : "0");
            PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/user_set_extra_channel", body);
        }
    }

    @Override
    public IPlayerTrack getPlayerTrack() {
        return trackHolder;
    }

    /**
     * -1 without a cached video, as for getAutoAbsGear.
     */
    @Override
    public int getAutoStreamType() {
        return videoInfo != null ? videoInfo.getAutoStreamType() : -1;
    }

    @Override
    public int getAutoAbsGear() {
        return videoInfo != null ? videoInfo.getAutoAbsGear() : -1;
    }

    @Override
    public void addRomveCoverListener(RemoveCoverListener listener) {
        NotSupportedException.throwMethodException("addRomveCoverListener");
    }

    @Override
    public PlayerVideoInfo getInfoProxy() {
        return dataHolder.getInfoProxy();
    }

    /**
     * Returns 0 after posting; setSixDofAngle reuses this with flag 14.
     */
    @Override
    public int setFilter(int flag, Map<String, String> params) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", flag);
        body.put("params", params);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_filter", body);
        return 0;
    }

    /**
     * The cast is unchecked, so asking for the wrong T fails with ClassCastException where the
     * caller assigns the result; null when no video is cached.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getProperty(String key) {
        if (videoInfo == null) {
            return null;
        }
        return (T) videoInfo.getProperty(key);
    }

    /**
     * A non-null callback is wrapped in the playercore AudioCallback with the same message id,
     * forwarding every onUpdate to it; a null callback is still posted, as a null "callback" entry
     * that HashMap allows. Both paths return 0.
     */
    @Override
    public int setAudioCallback(AudioCallback cb) {
        if (cb != null) {
            com.youku.player.plugins.playercore.AudioCallback audioCallback = new com.youku.player.plugins.playercore.AudioCallback(cb.mMsgID) {
                @Override
                public void onUpdate(byte[] data, int offset, int length, float volume) {
                    cb.onUpdate(data, offset, length, volume);
                }
            };
            Map<String, Object> body = new HashMap<>();
            body.put("callback", audioCallback);
            PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_audio_callback", body);
        } else {
            Map<String, Object> body = new HashMap<>();
            body.put("callback", null);
            PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_audio_callback", body);
        }
        return 0;
    }

    @Override
    public Reporter getCurrentReporter() {
        NotSupportedException.throwMethodException("getCurrentReporter");
        return null;
    }

    @Override
    public void setVideoSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_player_texture_listener", listener);
    }

    @Override
    public boolean isSystemRender() {
        NotSupportedException.throwMethodException("isSystemRender");
        return false;
    }

    @Override
    public void setPickRotate(float degree, boolean isFinish) {
        NotSupportedException.throwMethodException("setPickRotate");
    }

    @Override
    public void setPickCenter(float delta, boolean isFinish) {
        NotSupportedException.throwMethodException("setPickCenter");
    }

    /**
     * Returns -1 unless a six_dof_angle property exists; the cast from Object unboxes through
     * Float, so a value of another type throws and is swallowed, leaving -1.
     */
    @Override
    public float querySixDofAngle() {
        float angle = -1;
        try {
            if (videoInfo != null && videoInfo.getProperty("six_dof_angle") != null) {
                angle = (float) videoInfo.getProperty("six_dof_angle");
            }
        } catch (Exception e) {
        }
        return angle;
    }

    /**
     * Converts the bit stream's rotation value with Float.valueOf; any exception while reading or
     * converting, or a missing video, gives 0.
     */
    @Override
    public float getSixDofAngleRange() {
        try {
            if (videoInfo != null) {
                return Float.valueOf(videoInfo.getBitStream().getRotationAngle6dof());
            }
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    public int setSixDofAngle(Map<String, String> angel) {
        return setFilter(14, angel);
    }

    /**
     * The scale travels under "ratio" and the shifts under "x" and "y".
     */
    @Override
    public void setZoom(int zoomType, double scale, double shiftx, double shifty) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", zoomType);
        body.put("x", shiftx);
        body.put("y", shifty);
        body.put("ratio", scale);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_zoom", body);
    }

    /**
     * Sends the request synchronously and reads the answer from event.data. A positive Float is
     * cached into the video info and returned; otherwise the cached scale is used when it is at
     * least 1, else 1. For example, no answer with a cached 0.5 gives 1, and with a cached 2.0
     * gives 2.0.
     */
    @Override
    public float getCurrentZoomScale() {
        Event event = new Event("kubus://player/request/get_current_zoom_scale");
        PlayerEvents.sendEvent(mPlayerContext, event, false, false, 1.0f);
        if (event != null && event.data != null && event.data instanceof Float) {
            float zoomScale = (float) event.data;
            if (zoomScale > 0 && videoInfo != null) {
                videoInfo.setCurrentZoomScale(zoomScale);
                return zoomScale;
            }
        }
        if (videoInfo == null || (videoInfo != null && videoInfo.getCurrentZoomScale() < 1)) {
            return 1;
        } else {
            return videoInfo.getCurrentZoomScale();
        }
    }

    @Override
    public void setMaxZoomScale(float maxZoom) {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/set_max_zoom_scale", maxZoom);
    }

    @Override
    public void showZoomPickWind(int color, float x, float y, float w, float h) {
        Map<String, Object> body = new HashMap<>();
        body.put("rgba", color);
        body.put("x", x);
        body.put("y", y);
        body.put("width", w);
        body.put("height", h);
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/show_zoom_pick_wind", body);
    }

    @Override
    public void hideZoomPickWind() {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/hide_zoom_pick_wind", null);
    }

    @Override
    public View getPlayerView() {
        return videoInfo != null ? videoInfo.getPlayerView() : null;
    }

    @Override
    public View createPlayerView(int playerViewType, @Nullable PlayerViewFactory viewFactory) {
        NotSupportedException.throwMethodException("createPlayerView");
        return null;
    }

    /**
     * Exposes the same registry instance that eventBinder holds.
     */
    @Override
    public PlayerContext2 getVariableGroup() {
        return listenerRegistry;
    }

    @Override
    public void build(PlayerConfig playerConfig) {
        NotSupportedException.throwMethodException("build");
    }

    @Override
    public void restore(PlayerContext2 listeners) {
        NotSupportedException.throwMethodException("restore");
    }

    @Override
    public void setExternalInterceptor(PlayerExternalInterceptor listener) {
        NotSupportedException.throwMethodException("setExternalInterceptor");
    }

    /**
     * The three extra-channel getters request a Boolean with false as the fallback and unbox it.
     */
    @Override
    public boolean getExtraChannelTipsEnable() {
        return PlayerEvents.requestEvent(mPlayerContext, "kubus://player/request/get_extra_channel_tips_enable", false).booleanValue();
    }

    @Override
    public boolean getExtraChannelEnable() {
        return PlayerEvents.requestEvent(mPlayerContext, "kubus://player/request/get_extra_channel_enable", false).booleanValue();
    }

    @Override
    public boolean getUserSettingExtraChannel() {
        return PlayerEvents.requestEvent(mPlayerContext, "kubus://player/request/get_user_setting_extra_channel", false).booleanValue();
    }

    @Override
    public String getParameterString(int key) {
        return PlayerEvents.requestEvent(mPlayerContext, "kubus://player/request/get_parameter_string", key, null);
    }

    /**
     * The context is set before anything else so eventBinder and the PTS request both use it; if
     * the PTS request throws, the exception is dropped and ptsCallable keeps its previous value.
     */
    @Override
    public void bind(PlayerContext playerContext) {
        mPlayerContext = playerContext;

        eventBinder.setPlayerContext(mPlayerContext);

        try {
            ptsCallable = (GetPtsCallable) EventRequestHelper.requestEventBody(mPlayerContext, new Event("kubus://player/request/get_current_video_real_pts_callable"));
        } catch (Exception e) {
        }
    }

    @Override
    public YoukuVideoInfo getYoukuVideoInfo() {
        return dataHolder.getYoukuVideoInfo();
    }

    @Override
    public void pauseWithData(Object data) {
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/pause", data);
    }

    @Override
    public OPVideoInfo getOPVideoInfo() {
        return videoInfo;
    }

    /**
     * Registers eventBinder, not this proxy, on the given bus.
     */
    public void registerEventBus(@NonNull EventBus bus) {
        registerBus(bus, eventBinder);
    }

    /**
     * Skips registration when the bus is null or the object is already registered, so calling it
     * twice is harmless; a failure is printed and not rethrown.
     */
    private void registerBus(EventBus bus, Object object) {
        try {
            if (bus != null && !bus.isRegistered(object)) {
                bus.register(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always -1; the two setters that follow have empty bodies.
     */
    @Override
    public int getVideoSuperResolutionType() {
        return -1;
    }

    @Override
    public void setPlayerTrack(IPlayerTrack track) {
    }

    @Override
    public void setVideoSuperResolution(int type) {
    }
}
