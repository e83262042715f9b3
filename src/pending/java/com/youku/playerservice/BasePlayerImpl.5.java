package com.youku.playerservice;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceControl;
import android.view.SurfaceView;
import android.view.View;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.playerservice.cache.UpsCache;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamSelector;
import com.youku.playerservice.data.VideoInfoMapper;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.player.IBaseMediaPlayer;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.StatisticsPlayerTrack;
import com.youku.playerservice.util.ListUtil2;
import com.youku.playerservice.util.PlayerLog;
import com.youku.playerservice.util.PlayerLog2;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.module.VideoInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePlayerImpl implements PlayEventListener, PlayStatisticListener, Player {

    public static String TAG = "BasePlayerImpl";
    private IBaseMediaPlayer mediaPlayer;
    private VideoSourceInfo basicVideoInfo;
    protected PlayVideoInfo currentVideoInfo;
    /**
     * basicVideoInfo is still null when this initializer runs. The proxy is rebuilt from real info
     * by the video-info callbacks.
     */
    private PlayerVideoInfo infoProxy = new PlayerVideoInfo(basicVideoInfo);
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    private int currentState = 0;
    private int targetState = 0;

    private Handler workHandler;
    private HandlerThread workThread;
    private Context mContext;
    private PlayerContext2 variableGroup;
    private QualitySwitcher playerController;
    private int abrStreamType = -1;
    private PlayerExternalInterceptor externalInterceptor;
    private String mSubtitleSoPath;
    private View mVideoView;

    protected VideoInfoRequest videoInfoRequest;

    public void onFirstVideoInfo(VideoSourceInfo videoInfo) {
        com.youku.player.util.PlayerLog.d(LogTag.TAG_PLAYER, "第一次播放信息获取成功");
        logWithSessionId("第一次播放信息获取成功");
        getPlayTimeTrack().addTrace("prerequisiteResponseSuccess");
        basicVideoInfo = videoInfo;
        // The play request is attached before the proxy wraps this info. The proxy must reach the
        // player before setDataSource.
        basicVideoInfo.setPlayVideoInfo(currentVideoInfo);
        this.infoProxy = new PlayerVideoInfo(basicVideoInfo);
        mediaPlayer.setInfoProxy(infoProxy);
        mediaPlayer.setDataSource(false, false, false, true, infoProxy.isPanorama(), 0);
        currentState = 2;
        if (variableGroup.getPlayTimeTrack() != null) {
            variableGroup.getPlayTimeTrack().onBeforeVideoInfoGetted();
        }
        if (variableGroup.getPlayerTrack() != null && variableGroup.getPlayerTrack() instanceof StatisticsPlayerTrack) {
            ((StatisticsPlayerTrack) variableGroup.getPlayerTrack()).updateInfoProxy(infoProxy);
        }
        // Pending start interceptors run on the work thread, and only after the state has moved to
        // 2.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                runPendingStartInterceptors();
            }
        });
    }

    public void onMultiVideoInfo(SdkVideoInfo videoInfo) {
        logWithSessionId("multi第一次播放信息获取成功");
        getPlayTimeTrack().addTrace("prerequisiteResponseSuccess");
        basicVideoInfo = VideoInfoMapper.fromVideoInfo(videoInfo);
        basicVideoInfo.setPlayVideoInfo(currentVideoInfo);
        // Unlike onFirstVideoInfo, the proxy wraps the SDK info directly rather than the mapped
        // basic info.
        this.infoProxy = new PlayerVideoInfo(videoInfo);
        mediaPlayer.setInfoProxy(infoProxy);
        mediaPlayer.setDataSource(false, false, false, true, infoProxy.isPanorama(), 0);
        currentState = 2;
        if (variableGroup.getPlayTimeTrack() != null) {
            variableGroup.getPlayTimeTrack().onBeforeVideoInfoGetted();
        }
        if (variableGroup.getPlayerTrack() != null && variableGroup.getPlayerTrack() instanceof StatisticsPlayerTrack) {
            ((StatisticsPlayerTrack) variableGroup.getPlayerTrack()).updateInfoProxy(infoProxy);
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                runPendingStartInterceptors();
            }
        });
    }

    /**
     * Replaces only the proxy. The data source and state stay as the first response left them. The
     * first slice is dropped and the info is marked complete.
     */
    public void onSecondVideoInfo(SdkVideoInfo videoInfo) {
        com.youku.player.util.PlayerLog.d(LogTag.TAG_PLAYER, "第二次播放信息获取成功");
        logWithSessionId("第二次播放信息获取成功");
        if (videoInfo.getVideoInfo() != null) {
            videoInfo.getVideoInfo().setFirstSlice(null);
        }
        videoInfo.isComplete = true;
        this.infoProxy = new PlayerVideoInfo(videoInfo);
        mediaPlayer.setInfoProxy(infoProxy);
    }

    /**
     * Builds the subtitle parameters only when a first subtitle URL exists and
     * PlayerUtil.isSubtitleNone holds. Parameter 190 is set before 12, and only when a subtitle
     * library path is known.
     */
    private void applySubtitle(SdkVideoInfo videoInfo) {
        String subtitleInfoUrl = videoInfo.getFirstSubtitleUrl();
        com.youku.player.util.PlayerLog.d(LogTag.TAG_PLAYER, "add  firstSubtitleUrl --" + subtitleInfoUrl);
        PlayerLog2.loge(LogTag.TAG_PLAYER, "add  firstSubtitleUrl --" + subtitleInfoUrl);
        if (subtitleInfoUrl != null && PlayerUtil.isSubtitleNone(videoInfo)) {
            VideoInfo videoInfoUI = videoInfo.getVideoInfo();
            StringBuilder vdoadSB = new StringBuilder();
            if (null != videoInfoUI.getDvd()) {
                com.youku.upsplayer.module.Point[] videoSegs = videoInfoUI.getDvd().point;
                if (videoSegs != null && videoSegs.length > 0) {
                    int deltaPosition = 0;
                    for (com.youku.upsplayer.module.Point seg : videoSegs) {
                        if (seg != null) {
                            try {
                                if (!TextUtils.isEmpty(seg.cut_vid)) {
                                    // Only points with a non-empty cut_vid count. Each offset is
                                    // moved back by the total length of the earlier counted
                                    // points. Example: starts 10000 and 30000 with al 5000 and
                                    // 2000 give "10000:5000,25000:2000". A point whose start is
                                    // not numeric is skipped.
                                    String offset = String.valueOf(Integer.parseInt(seg.start) - deltaPosition);
                                    String duration = seg.al;
                                    vdoadSB.append(offset).append(":").append(duration).append(",");
                                    deltaPosition += Integer.parseInt(duration);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    if (vdoadSB.length() > 0) {
                        vdoadSB.deleteCharAt(vdoadSB.length() - 1); //删除末尾多余的逗号
                    }

                }
            }
            String subtitleInfo = "subtitlePath:" + subtitleInfoUrl;
            if (vdoadSB.length() > 0) {
                subtitleInfo += ";vdoad=" + vdoadSB.toString();
            }
            if (!TextUtils.isEmpty(mSubtitleSoPath)) {
                com.youku.player.util.PlayerLog.d(TAG, "AliSubtitle2 setPlayerbackParam mSubtitleSoPath = " + mSubtitleSoPath);
                this.setPlaybackParam(190, mSubtitleSoPath);
            }
            com.youku.player.util.PlayerLog.d(TAG, "AliSubtitle2 setPlayerbackParam AliMediaPlayer.TYPE_SUBTITLE_PATH=" + subtitleInfo);
            if(!getBasicVideoInfo().isSubTitle) {
                // The window starts at the stored start time (default 0) and spans the basic
                // info's duration. Example: start 0 and duration 120 give "0.0:120.0".
                Double subtitleStartTime = getPlayVideoInfo().getDouble("start_TS_url_startTime", 0d);
                Double subtitleEndTime = subtitleStartTime + getBasicVideoInfo().duration;
                com.youku.player.util.PlayerLog.d(TAG, "subtitle start time" + subtitleStartTime + " endtime " + subtitleEndTime);
                this.setPlaybackParam(1901, subtitleStartTime + ":" + subtitleEndTime);
            }

            this.setPlaybackParam(12, subtitleInfo);
        }
    }

    @Override
    public void onNewRequest(final PlayVideoInfo videoInfo) {
        // Listeners always receive onNewRequest on the main thread, either directly or posted to
        // the UI handler.
        if (isMainThread()) {
            for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
                pel.onNewRequest(videoInfo);
            }
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
                        com.youku.player.util.PlayerLog.d("PlayTimeTrack ", pel.toString());
                        pel.onNewRequest(videoInfo);
                    }
                }
            });

        }
    }

    @Override
    public void onGetVideoInfoSuccess(final SdkVideoInfo videoInfo) {
        com.youku.player.util.PlayerLog.d(LogTag.TAG_PLAYER, "播放信息获取成功");
        logWithSessionId("播放信息获取成功 videoinfo:" + videoInfo.hashCode());
        List<Interceptor<SdkVideoInfo>> interceptors = new ArrayList<>(variableGroup.getVideoInfoInterceptors());
        // Appended after the registered interceptors on a copy, so the shared list never gains
        // this tail entry. It does not call proceed, so the chain ends here.
        interceptors.add(new Interceptor<SdkVideoInfo>() {
            @Override
            public void intercept(Chain<SdkVideoInfo> chain) {
                // Audio-only sources and type 9 need either audio mode allowed or a current bit
                // stream. Otherwise playback stops and every listener gets error -10 with extra
                // code 90001.
                if (videoInfo.isAudioOnly() || videoInfo.getVideoType() == 9) {
                    if (videoInfo.getPlayVideoInfo().isAudioModeAllowed() || videoInfo.getCurrentBitStream() != null) {
                        basicVideoInfo = VideoInfoMapper.fromVideoInfo(videoInfo);
                        basicVideoInfo.setPlayVideoInfo(currentVideoInfo);
                        infoProxy = new PlayerVideoInfo(videoInfo);
                        mediaPlayer.setInfoProxy(infoProxy);
                        mediaPlayer.setDataSource(videoInfo.isSourceLocal(), videoInfo.isSourceLive(), false, true, videoInfo.isPanorama(), currentVideoInfo.getDataSourceType());
                        currentState = 2;
                        if (variableGroup.getPlayTimeTrack() != null) {
                            variableGroup.getPlayTimeTrack().onBeforeVideoInfoGetted();
                        }
                        handleVideoInfoSuccess(videoInfo);
                    } else { //没有码流
                        BasePlayerImpl.this.stop();
                        for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
                            pel.onError(null, -10, 90001);
                        }
                    }
                } else {
                    basicVideoInfo = VideoInfoMapper.fromVideoInfo(videoInfo);
                    basicVideoInfo.setPlayVideoInfo(currentVideoInfo);
                    infoProxy = new PlayerVideoInfo(videoInfo);
                    mediaPlayer.setInfoProxy(infoProxy);
                    mediaPlayer.setDataSource(videoInfo.isSourceLocal(), videoInfo.isSourceLive(), false, true, videoInfo.isPanorama(), currentVideoInfo.getDataSourceType());
                    currentState = 2;
                    if (variableGroup.getPlayTimeTrack() != null) {
                        variableGroup.getPlayTimeTrack().onBeforeVideoInfoGetted();
                    }
                    handleVideoInfoSuccess(videoInfo);
                }
            }
        });
        Chain<SdkVideoInfo> chain = new RealInterceptionChain<>(interceptors, 0,
                videoInfo);
        chain.proceed();
    }

    @Override
    public void onGetVideoInfoFailed(final PlayErrorInfo errorInfo) {
        com.youku.player.util.PlayerLog.d(LogTag.TAG_PLAYER, "播放信息获取失败");
        PlayerLog2.playLog("播放信息获取失败");

        // The proxy is replaced only when the error carries video info; otherwise the previous
        // proxy stays.
        if (errorInfo.getVideoInfo() != null) {
            infoProxy = new PlayerVideoInfo(errorInfo.getVideoInfo());
        }
        // State 3 and target state 11 are set before listeners are told of the failure.
        currentState = 3;
        targetState = 11;
        runTask(new Runnable() {
            @Override
            public void run() {
                for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
                    pel.onGetVideoInfoFailed(errorInfo);
                }
            }
        });
    }

    @Override
    public void onStart() {
        PlayerLog.beginTrace("onStart");
        runTask(new Runnable() {
            @Override
            public void run() {
                for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
                    pel.onStart();
                }
            }
        });
        variableGroup.getPlayerTrack().onStart();
        PlayerLog.endTrace("onStart");
    }

    @Override
    public void onPause() {
        for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
            pel.onPause();
        }
    }

    @Override
    public void onRelease() {
        // Restores the initial value so the next session starts without an ABR stream type.
        abrStreamType = -1;
        runTask(new Runnable() {
            @Override
            public void run() {
                for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
                    pel.onRelease();
                }
            }
        });
        if (variableGroup.getPlayerTrack() != null) {
            variableGroup.getPlayerTrack().onAction("release", null);
        }
    }

    @Override
    public void onSeekTo() {
        for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
            pel.onSeekTo();
        }
    }

    @Override
    public void onRePlay() {
        for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
            pel.onRePlay();
        }
    }

    @Override
    public void onPlayerDestroy() {
        // Listeners are notified before every listener and interceptor list is cleared; clearing
        // first would silence onPlayerDestroy.
        for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
            pel.onPlayerDestroy();
        }
        variableGroup.getPlayEventListeners().clear();
        variableGroup.getPlayStatisticListeners().clear();
        variableGroup.getPauseInterceptors().clear();
        variableGroup.getPrepareInterceptors().clear();
        variableGroup.getReleaseInterceptors().clear();
        variableGroup.getStreamInterceptors().clear();
        variableGroup.getSwitchStreamInterceptors().clear();

        // the external interceptor may take over the work thread's shutdown
        if (externalInterceptor != null && externalInterceptor.interceptDestroy()) {
        } else {
            workThread.quit();
        }
    }

    @Override
    public void onChangeLanguage(String langCode, String currentLangCode) {
        for (PlayEventListener pel : variableGroup.getPlayEventListeners()) {
            pel.onChangeLanguage(langCode, currentLangCode);
        }
    }

    @Override
    public SdkVideoInfo getVideoInfo() {
        return infoProxy == null ? null : infoProxy.getSdkVideoInfo();
    }

    @Override
    public VideoSourceInfo getBasicVideoInfo() {
        return basicVideoInfo;
    }

    @Override
    public PlayVideoInfo getPlayVideoInfo() {
        return currentVideoInfo;
    }

    @Override
    public void destroy() {
        // Must run on the main thread and throws otherwise.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("非主线程调用");
        }
        PlayerLog2.playLog("destroy");
        // Queued work is dropped before teardown so no posted task runs against a quitting work
        // thread.
        workHandler.removeCallbacksAndMessages(null);
        onPlayerDestroy();
    }

    @Override
    public void changeVideoSize(int width, int height) {
        PlayerLog2.playLog("BasePlayerImpl changeVideoSize:" + width + "x" + height);
        boolean updateSize = true;
        // The surface check runs only when the "check_surface" switch is "1" (the default), the
        // API level is above 29 and the view is a SurfaceView. A null or invalid SurfaceControl
        // skips the size change.
        if ("1".equals(OrangeConfigProxy.getInstance().getConfig("player_switch", "check_surface", "1")) && Build.VERSION.SDK_INT > 29 && mVideoView instanceof SurfaceView) {
            SurfaceControl surfaceControl = ((SurfaceView) mVideoView).getSurfaceControl();
            if (surfaceControl == null || !surfaceControl.isValid()) {
                updateSize = false;
            }
            PlayerLog2.playLog("BasePlayerImpl changeVideoSize: surfaceControl=" + surfaceControl + "updateSize=" + updateSize);
        }

        if (updateSize) {
            mediaPlayer.changeVideoSize(width, height);
        }

    }

    @Override
    public void changeVideoQuality(final int quality, final boolean clearBuffer) {
        playerController.changeVideoQuality(quality, clearBuffer);
        PlayerLog2.playLog("changeVideoQuality:" + quality + "clear cache");
        // The minimal-set cache is cleared after every quality change.
        UpsCache.getInstance().clearMinSetCache();
    }

    @Override
    public void changeVideoInfo(SdkVideoInfo videoInfo) {
        // The play request is taken from the new info and attached to the proxy before the player
        // sees it.
        currentVideoInfo = videoInfo.getPlayVideoInfo();
        infoProxy = new PlayerVideoInfo(videoInfo);
        infoProxy.setPlayVideoInfo(currentVideoInfo);
        mediaPlayer.setInfoProxy(infoProxy);
        Map<String, String> headers = new HashMap<>();
        // The switch resumes at the info's progress. switchMode is always -1 here.
        headers.put("SwitchTargetPosition", "" + videoInfo.getProgress());
        headers.put("switchMode", "" + -1);
        String url = mediaPlayer.getDataSourceProcessor().getUrl(videoInfo);
        mediaPlayer.switchDataSource(url, videoInfo.getCurrentBitStream(), headers);
    }

    @Override
    public void changeLanguage(String langCode, String currentLangCode) {
        PlayerLog2.playLog("changeVideoLanguage:" + langCode);
        UpsCache.getInstance().clearMinSetCache();
        // Both the play request and the proxy's SDK info are required; otherwise the call only
        // logs and returns.
        if (currentVideoInfo == null || infoProxy.getSdkVideoInfo() == null) {
            logWithSessionId("[ErrorLog]changeVideoLanguage:playVideoInfo is null or videoinfo is null" + langCode);
            return;
        }
        if (infoProxy.getSdkVideoInfo().getBitStreams() == null || infoProxy.getSdkVideoInfo().getBitStreams().isEmpty()) {
            logWithSessionId("[ErrorLog]changeVideoLanguage:码流列表为空，无法切换语言" + langCode);
        } else {

            // The first slice is cleared so it is not reused for the new language.
            if (getVideoInfo().getVideoInfo() != null) {
                getVideoInfo().getVideoInfo().setFirstSlice(null);
            }
           logWithSessionId("changeVideoLanguage:" + langCode);
            // The language code is stored and listeners are notified before reset, so they see the
            // change even if no stream is selected later.
            currentVideoInfo.setLanguageCode(langCode);
            onChangeLanguage(langCode, currentLangCode);

            // The quality carries over from the current bit stream. With no current stream it
            // comes from the cached stream format, or else stays -1.
            int quality = -1;
            if (infoProxy.getSdkVideoInfo().getCurrentBitStream() == null) {
                com.youku.player.util.PlayerLog.d("devtag", "current bitstream is null");
                if (infoProxy.getSdkVideoInfo().isCached()) {
                    quality = infoProxy.getSdkVideoInfo().getStreamFormat();

                }
            } else {
                quality = infoProxy.getSdkVideoInfo().getCurrentBitStream().getQuality();
            }
            // After reset the player restarts only when a stream matching the quality and language
            // is found. If none is found it stays reset.
            reset();
            PlaybackStream bitStream = null;
            if (!ListUtil2.isEmpty(infoProxy.getSdkVideoInfo()
                    .getBitStreams())) {
                StreamSelector selector = new StreamSelector(
                        infoProxy.getSdkVideoInfo(), PlayerUtil.isWifi(mContext));
                bitStream = selector.selectStream(quality, langCode);
            }
            // The stream selection also depends on whether the device is on Wi-Fi.
            if (bitStream == null) {
                logWithSessionId("[ErrorLog]切换语言，选出的当前流为空"
                        + "langCode=" + langCode + " quality="
                        + quality);
            } else {
                // The new stream is set and subtitles updated before start, so playback uses them.
                infoProxy.getSdkVideoInfo().setCurrentBitStream(bitStream);
                infoProxy.getSdkVideoInfo().updateSubtitles();
                infoProxy.getSdkVideoInfo().getPlayVideoInfo().storeString("bitStreamChange", "切换语言");
                start();
            }
        }
    }

    @Override
    public void enableVoice(int voiceAmount) {
        mediaPlayer.enableVoice(voiceAmount);
    }

    @Override
    public void setVideoRendCutMode(int mode, float horizontalProp, float verticalProp) {
        if (mediaPlayer != null) {
            mediaPlayer.setVideoRendCutMode(mode, horizontalProp, verticalProp);
        }
    }
}
