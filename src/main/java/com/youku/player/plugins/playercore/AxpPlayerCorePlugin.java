package com.youku.player.plugins.playercore;

import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.android.liveservice.utils.FastJsonTools;
import com.youku.axp.egg.DebugViewHolder;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.listener.OnRenderListener;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.videoinfo.OPQuality;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.opengl.utils.Logger;
import com.youku.phone.lifecycle.app.OnAppBackground;
import com.youku.phone.lifecycle.app.OnAppForeground;
import com.youku.player.plugins.argift.ArGiftPlugin;
import com.youku.player.plugins.eyeprotection.AudioEffect2;
import com.youku.player.plugins.audiofocus.AudioFocusManager;
import com.youku.player.plugins.eventbridge.EventBridgePlugin;
import com.youku.player.plugins.ext.ExtPlugin;
import com.youku.player.plugins.mix.MixPlugin;
import com.youku.player.plugins.playercore.converts.PlayInfoConverts;
import com.youku.player.plugins.playercore.converts.QualityConverts;
import com.youku.player.plugins.playercore.module.PlayerModuleManager;
import com.youku.player.plugins.playercore.module.ScreenshotModule;
import com.youku.player.plugins.playercore.preload.NextEpisodePreloader;
import com.youku.player.plugins.playercore.sei.SeiBusinessData;
import com.youku.player.plugins.playercore.sei.SeiDataModel;
import com.youku.player.plugins.playercore.util.FreeViewChecker;
import com.youku.player.plugins.playercore.util.VersionHelper;
import com.youku.player.plugins.servicebridge.ServiceBridgePlugin;
import com.youku.player.plugins.servicemonitor.ServiceMonitorPlugin;
import com.youku.player.plugins.aispeed.AISpeedPlugin;
import com.youku.player.plugins.subtitle.SubtitlePlugin;
import com.youku.playerservice.axp.AxpPlayer;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.axpinterface.InternalPlayerEventListener;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.axpinterface.PlayerEventListener;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.PlayInfoError;
import com.youku.playerservice.playinfo.PlayInfoHolder;
import com.youku.playerservice.playinfo.VodPlayInfo;
import com.youku.playerservice.axp.resize.OnResizerListener;
import com.youku.playerservice.axp.resize.ResizeView;
import com.youku.playerservice.axp.utils.ApsUtil;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.ClientType;
import com.youku.upsplayer.module.AudioType;
import com.youku.vpm.Callable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Core player plugin. It owns the player service, turns its callbacks into OPVideoInfo state and
 * kubus events, and answers the player's key queries through playerCallable.
 */
public class AxpPlayerCorePlugin extends AbsPlugin implements PlayerContext.OnDataSourceListener, OnResizerListener {

    static {
        // Runs once when the class loads, so the task group exists before any instance is
        // constructed.
        TaskManager.initTaskGroup("AXPPlayerCorePlugin", 1);
    }

    public static class PlayerLogger implements Logger.ITLogger {

        private PlayerLogger() {
        }
    }

    private final int viewMode = 1;
    private MixPlugin extPlugin = null;

    private boolean active;

    @Deprecated
    private List<Object> legacyListenersA = new CopyOnWriteArrayList<Object>();
    @Deprecated
    private List<Object> deprecatedInterceptors = new CopyOnWriteArrayList<Object>();
    private final List<Object> interceptors = new CopyOnWriteArrayList<Object>();

    private int cachedIndex = -1;

    //响应播放器按 key 查询的数据
    private final Callable playerCallable = new Callable() {
        @Override
        public Object call(String arg) {
            return queryValue(arg);
        }

        // Keys not listed here return null, and so does "getSpeedTs" while speedTsProvider is
        // unset. "isFullScreen" returns "true" or "false". The two request events cast their body
        // to String, so a non-String body throws ClassCastException.
        public String queryValue(String key) {
            String value = null;
            if ("isFullScreen".equals(key)) {
                return String.valueOf(ModeManager.isFullScreen(mPlayerContext));
            } else if ("getSpeedTs".equals(key) && speedTsProvider != null) {
                return speedTsProvider.getSpeedUsageJson();
            } else if ("oprSubtitleInfo".equals(key)) {
                value = (String) EventRequestHelper.requestEventBody(mPlayerContext, new Event("kubus://player/request/get_opr_subtitle_info"));
            } else if ("danmakuExtra".equals(key)) {
                value = (String) EventRequestHelper.requestEventBody(mPlayerContext, new Event("kubus://player/request/get_danmaku_info"));
            } else if ("apsVersion".equals(key)) {
                value = VersionHelper.getAppVersion();
            }

            return value;
        }
    };

    private PlayerCoreView playerViewHolder;
    private IPlayerService mPlayerService;
    private final EventBus eventBus;

    private OPVideoInfo videoInfo;
    private PlayInfo playInfo;
    private AxpPlayer axpPlayer;
    private ResizeView resizeView;
    private OnRenderListener renderListener;
    private DebugViewHolder debugViewHolder;
    //音效扩展模块
    private AudioEffect2 audioEffect;

    private PlayerEventReporter playbackController;
    private PlayerEventHandler displayController;
    private AISpeedPlugin speedTsProvider;
    private final PlayerModuleManager appLifecycleModule;
    private final ScreenshotModule playerModule;

    private AudioFocusManager audioFocusController;
    private boolean mIsYkGlLoggerInited;
    private NextEpisodePreloader coreHelper;
    boolean attached = false;

    //播放器实例的回调处理
    private final PlayerEventListener playerEventListener = new PlayerEventListener() {

        // Set only by the "onKeepCanvasScale" notify. While it is true, onVideoSizeChanged neither
        // resizes the view nor forwards the new size.
        private boolean keepCanvasScale;

        @Override
        public void onScreenShotFinished() {
            playbackController.onScreenShotFinished();
        }

        @Override
        public void onScreenShotProgress(int percent) {
            playbackController.onScreenShotProgress(percent);
        }

        @Override
        public void onScreenShotError(int errorCode) {
            playbackController.onScreenShotError(errorCode);
        }

        @Override
        public void onPreviewChange(Object preview) {
            playbackController.onPreviewChange(preview);
        }

        @Override
        public void onPreviewEnd() {
            playbackController.onPreviewEnd();
        }

        @Override
        public void onScreenShotVideoEncoderMode(int mode) {
            playbackController.onScreenShotVideoEncoderMode(mode);
        }

        // A non-null extra info marks a failed request. Even then, any partial play info is
        // applied to videoInfo, but player state, panorama cut mode and the size notification are
        // skipped.
        @Override
        public void onPlayInfoResult(final PlayInfoHolder playInfoResult) {
            if (playInfoResult.getExtraInfo() != null) {
                PlayerLog.error("AXPPlayerCorePlugin", "getPlayInfoError:" + playInfoResult.getExtraInfo().getErrorMsg());
                PlayInfo playInfo = playInfoResult.getPlayInfo();
                if (playInfo != null) {
                    AxpPlayerCorePlugin.this.playInfo = playInfo;
                    PlayInfoConverts.applyPlayInfo(playInfo, videoInfo);
                }
            } else {
                final PlayInfo playInfo = playInfoResult.getPlayInfo();
                AxpPlayerCorePlugin.this.playInfo = playInfo;
                PlayInfoConverts.applyPlayInfo(playInfo, videoInfo);
                Converts.fillPlayerState(mPlayerService, videoInfo);

                if (playInfo.isPanorama()) {
                    // Panorama video uses cut mode 1, which the log below calls FitXY.
                    resizeView.setVideoCutMode(1);
                    PlayParams playParams = mPlayerService.getPlayParams();
                    if (playParams != null) {
                        AxpLog.logWithSession(playParams.getSessionId(), "This is a VR Video and setVideoCutMode FitXY");
                    }
                }
                notifyVideoSizeChanged();
            }

            // Runs on both paths. After a failure with no play info, the property keeps the
            // previously stored play info.
            videoInfo.putProperty("playInfo", AxpPlayerCorePlugin.this.playInfo);

            playbackController.onRequestPlayInfoResult(playInfoResult, videoInfo);
        }

        @Override
        public void onRealVideoStart() {
            // Replaces the play info stored by onPlayInfoResult with the service's current one
            // before copying its data.
            playInfo = mPlayerService.getPlayInfo();
            PlayerLog.error("AXPPlayerCorePlugin", "onRealVideoStart");

            PlayInfo tmp = playInfo;

            PlayItem playItem = tmp.getPlayItem();
            PlayInfoConverts.transferData(tmp, videoInfo);
            videoInfo.putProperty("durationWithoutAd", tmp.getAdjustedDuration());
            videoInfo.putProperty("hasFlowAd", tmp.isTrimmed());
            // Progress, player state, free-view flag and audio effect are updated only for
            // non-live content that is VOD or is played in local player mode.
            if (tmp.getPlayType() != PlayDefinition.PlayType.LIVE
                    && (tmp.getPlayType() == PlayDefinition.PlayType.VOD || ModeManager.isInLocalPlayerMode(mPlayerContext))) {
                //设置progress
                videoInfo.setProgress(tmp.getProgress());
                Converts.fillPlayerState(mPlayerService, videoInfo);

                if (tmp.getPlayInfo() != null && tmp.getPlayInfo() instanceof VodPlayInfo) {
                    VodPlayInfo vodPlayInfo = (VodPlayInfo) tmp.getPlayInfo();
                    PlayInfo tempPlayInfo = AxpPlayerCorePlugin.this.playInfo;
                    boolean isFreeView = FreeViewChecker.isFreeView(tempPlayInfo, vodPlayInfo);
                    mPlayerContext.put("isFvvMode", isFreeView);
                }

                String player_source = (String) mPlayerContext.get("playerSource");
                // The audio effect exists only for player source "1" and non-sound quality. Any
                // previous instance is released first, so only one is held. At HD3_HBR it is
                // created but not enabled.
                if ("1".equals(player_source)) {
                    if (playItem.getQuality() != Quality.SOUND) {
                        if (audioEffect != null) {
                            audioEffect.release();
                            audioEffect = null;
                        }
                        audioEffect = new AudioEffect2(mPlayerContext);
                        if (playItem.getQuality() != Quality.HD3_HBR) {
                            audioEffect.enableEffect();
                        }
                    }
                }
                View view = resizeView.getVideoView();
                if (view instanceof SurfaceView) {
                    resizeView.updateOprSurfaceView((SurfaceView) view);
                }
            }
            // Playing state is set before the modules and the controller are notified, so they
            // already see STATE_PLAYING.
            videoInfo.setPlaying(true);
            onPlayStateChanged(OPVideoInfo.PlayState.STATE_PLAYING);
            // View position relative to its parent (float) and size in pixels (int), reported with
            // the real-start event.
            Map<String, Object> data = new HashMap<>();
            data.put("x", resizeView.getVideoView().getX());
            data.put("y", resizeView.getVideoView().getY());
            data.put("w", resizeView.getVideoView().getWidth());
            data.put("h", resizeView.getVideoView().getHeight());
            appLifecycleModule.onRealVideoStart();
            playbackController.onRealVideoStart(data);
            //更新下调试的信息
            updateDebugInfo();
            //设置期望帧率
            updateWindowRefreshRate(mPlayerContext.getActivity());
        }

        @Override
        public void onPrepared() {
            playbackController.onPrepared();
        }

        @Override
        public void onStart() {
            if (videoInfo != null) {
                // Each paused state resumes to its running counterpart. Other states are left
                // unchanged, but the controller is still notified, as long as videoInfo exists.
                if (OPVideoInfo.PlayState.STATE_PRE_AD_PAUSED == videoInfo.getPlayState()) {
                    applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_PRE_AD);
                } else if (OPVideoInfo.PlayState.STATE_MID_AD_PAUSED == videoInfo.getPlayState()) {
                    applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_MID_AD);
                } else if (OPVideoInfo.PlayState.STATE_POST_AD_PAUSED == videoInfo.getPlayState()) {
                    applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_POST_AD);
                } else if (OPVideoInfo.PlayState.STATE_PAUSED == videoInfo.getPlayState()) {
                    applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_PLAYING);
                }
                playbackController.onStart();
            }
        }

        @Override
        public void onPause() {
            if (videoInfo != null) {
                // Mirror of onStart. Here the controller is notified even when videoInfo is null.
                if (OPVideoInfo.PlayState.STATE_PRE_AD == videoInfo.getPlayState()) {
                    applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_PRE_AD_PAUSED);
                } else if (OPVideoInfo.PlayState.STATE_MID_AD == videoInfo.getPlayState()) {
                    applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_MID_AD_PAUSED);
                } else if (OPVideoInfo.PlayState.STATE_POST_AD == videoInfo.getPlayState()) {
                    applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_POST_AD_PAUSED);
                } else if (OPVideoInfo.PlayState.STATE_PLAYING == videoInfo.getPlayState()) {
                    applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_PAUSED);
                }
            }
            playbackController.onPause();
        }

        @Override
        public void onStop() {
            if (videoInfo != null) {
                // Any state, ad or main content, becomes STATE_STOPPED.
                applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_STOPPED);
            }
            playbackController.onStop();
            appLifecycleModule.onStop();
        }

        @Override
        public void onRelease() {
            playbackController.onRelease();
            appLifecycleModule.onDestroy();
            // Callbacks are cleared only after the controller and modules have handled the
            // release.
            clearPlayerCallback();
        }

        @Override
        public void onComplete() {
            if (videoInfo != null) {
                applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_COMPLETE);
                playbackController.onComplete();
            }
        }

        @Override
        public void onQualityChangeFinish(boolean success, Object ext) {
            OPVideoInfo info = videoInfo;
            // The state goes back to playing whether or not the switch succeeded.
            onPlayStateChanged(OPVideoInfo.PlayState.STATE_PLAYING);
            PlayInfo curPlayInfo = mPlayerService.getPlayInfo();
            Quality fromQuality;
            Quality toQuality;
            // On success, ext must be a Map holding Quality values under "from" and "to", and "to"
            // must not be null. On failure both stay null, which leads to the ordinary quality
            // path below.
            if (success && ext != null) {
                Map map = (Map) ext;
                fromQuality = (Quality) map.get("from");
                toQuality = (Quality) map.get("to");
                OPQuality opQuality = QualityConverts.toOPQuality(toQuality);
                if (!TextUtils.isEmpty(toQuality.getLiveDescription())) {
                    opQuality.setLiveText(toQuality.getLiveDescription());
                }
                PlayInfoConverts.transferQualityData(curPlayInfo, info);
            } else {
                toQuality = null;
                fromQuality = null;
            }
            // A switch to or from SOUND is reported as an audio-mode switch, always with success
            // true.
            if (fromQuality != Quality.SOUND && toQuality != Quality.SOUND) {
                appLifecycleModule.onQualityChangeFinish(success, null);
                playbackController.onQualityChangeFinish(success);
            } else {
                //音频模式切换
                appLifecycleModule.onPlayerReady(true, null);
                playbackController.onAudioModeSwitchFinished(true, null);
            }
            updateDebugInfo();
            updateWindowRefreshRate(mPlayerContext.getActivity());
        }

        @Override
        public void onLanguageChangeFinish(boolean success, Map<String, Object> map) {
            OPVideoInfo info = videoInfo;
            onPlayStateChanged(OPVideoInfo.PlayState.STATE_PLAYING);
            PlayInfo curPlayInfo = mPlayerService.getPlayInfo();
            Event event = new Event("kubus://player/notification/on_language_change_finish");
            Map data = new HashMap<>();
            // On success, map must contain "langCode". The code is put under both "language_code"
            // and "langCode" so listeners can read either key.
            data.put("success", success);
            if (success) {
                String langCode = (String) map.get("langCode");
                if (info != null) {
                    info.setLanguageCode(langCode);
                }
                data.put("language_code", langCode);
                data.put("langCode", langCode);
                PlayInfoConverts.transferLanguageData(curPlayInfo, info);
            }
            event.data = data;
            // The module is notified before the event is posted on the bus.
            appLifecycleModule.onLanguageChangeFinish(success, data);
            mPlayerContext.getEventBus().post(event);
            updateDebugInfo();
        }

        @Override
        public void onError(int errorCode, String msg, Map<String, Object> ext) {
            applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_STOPPED);
            playbackController.onError(errorCode);
        }

        @Override
        public void onStartLoading() {
            playbackController.onStartLoading();
        }

        @Override
        public void onEndLoading() {
            playbackController.onEndLoading();
        }

        @Override
        public void onPositionChange(int progress) {
            // The preloader sees the new position before videoInfo and the controller do.
            if (coreHelper != null) {
                coreHelper.onPositionChange(progress);
            }
            videoInfo.setProgress(progress);
            double playTime = playInfo.getPlayer().getPlayTime();
            videoInfo.putProperty("playTime", playTime);
            playbackController.onPlayerPositionChange(progress);
        }

        @Override
        public void onSeekFinish(boolean isSuccess, @NonNull Map<String, String> playSoResultMap) {
            PlayInfo playInfo = mPlayerService.getPlayInfo();
            if (playInfo != null) {
                // Progress comes from the service's play info, not from the callback. Seeking is
                // cleared even when the seek failed.
                videoInfo.setProgress(playInfo.getProgress());
            }
            videoInfo.setSeeking(false);
            playbackController.onSeekComplete(isSuccess);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (keepCanvasScale) {
                AxpLog.loge("AXPPlayerCorePlugin", "isKeepCanvasScale is true，维持视频宽高比不变");
            } else {
                resizeView.refreshVideoSize(width, height);
                playbackController.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onAdStart(InternalPlayerEventListener.ADType adType, Map<String, Object> ext) {
            // Only PRE_AD refreshes play info. PRE_VIPAD also enters STATE_PRE_AD but keeps the
            // existing data.
            if (adType == InternalPlayerEventListener.ADType.PRE_AD) {
                playInfo = mPlayerService.getPlayInfo();
                PlayerLog.error("AXPPlayerCorePlugin", "onAdStart");
                PlayInfo info = playInfo;

                PlayInfoConverts.transferData(info, videoInfo);
                // Because of the VOD check, player state is filled only for VOD with a
                // VodPlayInfo.
                if (info.getPlayType() != PlayDefinition.PlayType.LIVE && info.getPlayType() == PlayDefinition.PlayType.VOD
                        && info.getPlayInfo() != null && info.getPlayInfo() instanceof VodPlayInfo) {
                    Converts.fillPlayerState(mPlayerService, videoInfo);
                }
            }
            if (videoInfo != null) {
                if (adType == InternalPlayerEventListener.ADType.PRE_AD || adType == InternalPlayerEventListener.ADType.PRE_VIPAD) {
                    applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_PRE_AD);
                } else if (adType == InternalPlayerEventListener.ADType.MID_AD) {
                    applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_MID_AD);
                } else if (adType == InternalPlayerEventListener.ADType.POST_AD) {
                    applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_POST_AD);
                }
            }

            playbackController.onAdStart(adType.getValue(), ext);
        }

        @Override
        public void onAdEnd(InternalPlayerEventListener.ADType adType, Map<String, Object> ext) {
            int adCount = (int) ext.get("index");

            playbackController.onAdEnd(adType.getValue(), ext);
        }

        @Override
        public void onAdCountDown(int cutDown) {
            playbackController.onAdCountDown(cutDown);
        }

        // Events 375 and 2012 are not always forwarded. When 375 hits one of its early breaks, or
        // 2012 ends up on the sd dispatch path, playbackController.onInfo is never called.
        @Override
        public void onInfo(int what, int extra, int cost, Object ext) {
            switch (what) {
                case 375:
                    // m3u8 json 信息
                    OPVideoInfo info = videoInfo;
                    // Play info is copied only when videoInfo, the service play info and its
                    // result all exist. Otherwise the event is not forwarded at all.
                    if (info == null) {
                        break;
                    }
                    PlayInfo playInfo = mPlayerService.getPlayInfo();
                    if (playInfo == null) {
                        break;
                    }
                    if (playInfo.getPlayInfoResult() == null) {
                        break;
                    }
                    info.putProperty("durationWithoutAd", playInfo.getAdjustedDuration());
                    info.putProperty("hasFlowAd", playInfo.isTrimmed());
                    PlayInfoConverts.transferPlaybackData(playInfo, info);
                    mPlayerContext.getEventBus().post(new Event("kubus://player/notification/on_m3u8_json_info"));
                    playbackController.onInfo(what, extra, cost, ext);
                    break;
                case 1024:
                    // 第二帧开始渲染
                    mPlayerContext.getEventBus().post(new Event("kubus://player/notification/on_video_second_frame_start"));
                    playbackController.onInfo(what, extra, cost, ext);
                    break;
                case 2012:
                    // sei 消息
                    if (ext == null || !(ext instanceof String)) {
                        break;
                    }

                    String extStr = (String) ext;
                    // A payload with no '{' cannot be a JSON object, so it is forwarded raw. For
                    // example, "abc" is forwarded and "[{...}]" reaches the array check below.
                    if (extStr.indexOf('{') == -1) {
                        playbackController.onInfo(what, extra, cost, ext);
                        break;
                    }
                    PlayerLog.debug("AXPPlayerCorePlugin-sei", "on sei info =" + ext);
                    try {
                        if (extStr.startsWith("[")) {
                            // sei数据内容是数组形式
                            playbackController.onInfo(what, extra, cost, ext);
                            break;
                        }

                        JSONObject jsonObject = JSONObject.parseObject(extStr); // 外层协议是一个JSONObject

                        boolean containCanvas = jsonObject.containsKey("canvas");
                        boolean containStream = jsonObject.containsKey("stream");
                        // Only a payload with both "canvas" and a non-empty "stream" array is
                        // forwarded raw. {"canvas":1,"stream":[]} falls through to the sd parse
                        // below.
                        if (containCanvas && containStream) {
                            JSONArray array = jsonObject.getJSONArray("stream");
                            if (array != null && array.size() > 0) {
                                playbackController.onInfo(what, extra, cost, ext);
                                break;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // 对SEI字段sd解析的结果是数组
                        SeiDataModel seiDataModel = (SeiDataModel) FastJsonTools.deserialize(extStr, SeiDataModel.class);
                        List<SeiBusinessData> seiBusinessDataList = FastJsonTools.deserializeList(seiDataModel.sd, SeiBusinessData.class);
                        if (seiBusinessDataList != null && seiBusinessDataList.size() > 0) {
                            for (SeiBusinessData seiBusinessData : seiBusinessDataList) {
                                if (seiBusinessData == null) {
                                    continue;
                                }
                                switch (seiBusinessData.b) {
                                    case "l2p":
                                        playbackController.onPickSeiNotify(seiBusinessData.d);
                                        break;
                                    case "interact":
                                        playbackController.onInteractSeiNotify(seiBusinessData.d);
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    playbackController.onInfo(what, extra, cost, ext);
                    break;
            }
        }

        @Override
        public void onNotify(String s, Map<String, Object> map) {

            // If renderListener is unset, "processData" matches no branch and is ignored.
            if (renderListener != null && "processData".equals(s)) {
                //渲染的回调
                renderListener.processData(map);
            } else if ("onReplacementRequestFinished".equals(s)) {
                PlayInfo curPlayInfo = mPlayerService.getPlayInfo();
                PlayInfoHolder playInfoResult = (PlayInfoHolder) map.get("playInfoResult");
                // The current play info is applied only when the request reported no error. A
                // conversion failure is attached to the result as error 57000, so the controller
                // sees a failed result.
                if (playInfoResult.getExtraInfo() == null) {
                    try {
                        PlayInfoConverts.applyPlayInfo(curPlayInfo, videoInfo);
                    } catch (Throwable e) {
                        String error = Log.getStackTraceString(e);
                        AxpLog.logWithSession((String) null, error);
                        PlayInfoError error1 = new PlayInfoError();
                        error1.setErrorCode(57000);
                        error1.setErrorMsg(error);
                        playInfoResult.setExtraInfo(error1);
                    }
                }

                playbackController.onRequestPlayInfoOtherResult(playInfoResult, videoInfo);
            } else if ("replayWithRequest".equals(s)) {
                Object disableh265 = map.get("disableH265");
                if ("1".equals(disableh265)) {
                    Event event1 = new Event("kubus://player/notification/on_replay_with_request");
                    Map data = new HashMap();
                    data.putAll(map);
                    mPlayerContext.getEventBus().post(event1);
                }
            } else if ("onAbrSwitchFinished".equals(s)) {
                // "code" must be present and Integer, because unboxing a missing value throws
                // NullPointerException.
                int code = (int) map.get("code");
                videoInfo.putProperty("abrSwitchInfo", map);
                videoInfo.setAutoStreamType(code);
                playbackController.onAbrSwitchFinished(map, videoInfo);
                updateDebugInfo();
            } else if ("onKeepCanvasScale".equals(s)) {
                // "isOpen" must be present and Boolean.
                keepCanvasScale = (boolean) map.get("isOpen");
            } else if ("onPositionComplete".equals(s)) {
                playbackController.onPositionComplete((int) map.get("realPtsMS"));
            } else if ("onSwitchAudioInfoFinished".equals(s)) {
                Event event1 = new Event("kubus://player/notification/on_audio_info_switch_finished");

                Map<String, Object> data = new HashMap<String, Object>();
                event1.data = data;

                OPVideoInfo opVideoInfo = videoInfo;
                // The event is always posted. It carries success false when videoInfo is null.
                if (opVideoInfo == null) {

                    data.put("success", false);
                    data.put("msg", "opVideoInfo为空");
                    mPlayerContext.getEventBus().post(event1);
                } else {
                    PlayInfo curPlayInfo = mPlayerService.getPlayInfo();
                    if (curPlayInfo != null) {
                        AudioType audioInfo = curPlayInfo.getAudioType2();
                        if (audioInfo != null) {
                            opVideoInfo.putProperty("curAudioInfoId", audioInfo.type);
                            opVideoInfo.putProperty("curAudioInfoShortTitle", audioInfo.code);
                        }
                    }
                    data.put("success", map.get("success"));
                    data.put("msg", map.get("msg"));
                    mPlayerContext.getEventBus().post(event1);

                    updateDebugInfo();
                }
            } else if ("onRenderIdChange".equals(s)) {
                Event event1 = new Event("kubus://player/notification/on_render_id_change");
                event1.data = new HashMap<>(map);
                mPlayerContext.getEventBus().post(event1);
            } else if ("onAudioModeChangeFinished".equals(s)) {

                PlayInfo curPlayInfo = mPlayerService.getPlayInfo();
                OPVideoInfo opVideoInfo = videoInfo;
                // A missing or non-Boolean "success" counts as failure. A missing "msg" is passed
                // on as the string "null".
                boolean success = Boolean.TRUE.equals(map.get("success"));

                if (success) {
                    PlayInfoConverts.transferStreamData(curPlayInfo, opVideoInfo);
                }

                appLifecycleModule.onPlayerReady(success, null);

                playbackController.onAudioModeSwitchFinished(success, String.valueOf(map.get("msg")));

                updateDebugInfo();
            }
        }

        @Override
        public void onNewRequest() {

        }
    };

    private final OnAppBackground appBackgroundListener = new OnAppBackground() {
        @Override
        public void onBackground() {
            // The service is told before the lifecycle module.
            mPlayerService.doAction("onAppBackground", null);
            appLifecycleModule.onAppBackground();
        }
    };

    private final OnAppForeground appForegroundListener = new OnAppForeground() {
        @Override
        public void onForeground() {
            appLifecycleModule.onAppForeground();
        }
    };

    private SurfaceHolder.Callback mSurfaceCallback;

    /**
     * initPlayer must leave resizeView and mPlayerService set, because both are read immediately
     * afterwards.
     */
    public AxpPlayerCorePlugin(PlayerContext mPlayerContext, PluginConfig config) {
        super(mPlayerContext, config);
        this.mPlayerContext = mPlayerContext;
        playerViewHolder = new PlayerCoreView(mPlayerContext.getContext(), mPlayerContext.getLayerManager(), mLayerId,
                mPlayerContext.getPluginManager().getViewPlaceholder(mName), config);
        mAttachToParent = true;
        initPlayer();
        mPlayerContext.setVideoView(resizeView.getVideoView());
        this.mPlayerService.putProperty("videoView", resizeView.getVideoView());
        this.mPlayerContext.put("playerView", playerViewHolder.getPlayerView());
        mPlayerContext.getEventBus().register(this);
        mPlayerContext.addDataSourceListener(this);
        // The plugin bus must exist before playbackController and the helper plugins below, which
        // all receive it.
        eventBus = createEventBus(mPlayerContext);
        playbackController = new PlayerEventReporter(eventBus);
        // playbackController is registered as a track listener, so track events reach the same
        // reporter as player callbacks.
        this.mPlayerService.getPlayerTrack().addPlayerTrackListener(playbackController);
        displayController = new PlayerEventHandler(mPlayerContext);
        // These helpers exist only for this client type. Elsewhere speedTsProvider stays null and
        // the "getSpeedTs" query returns null.
        if (ClientType.YOUKU == ClientType.getClientType(mContext)) {
            new ServiceMonitorPlugin(this.mPlayerService);
            new ServiceBridgePlugin(this.mPlayerService);
            new EventBridgePlugin(mPlayerContext, this.mPlayerService, eventBus);
            speedTsProvider = new AISpeedPlugin(mPlayerContext, this.mPlayerService, eventBus,
                    this.mPlayerService.getPlayerTrack());
        }
        new PlayerContextBinder(mPlayerContext, this.mPlayerService);
        new ReportConvertPlugin(this, this.mPlayerService);
        // Both final modules are assigned exactly once here, after the service is in place.
        appLifecycleModule = new PlayerModuleManager(this, this.mPlayerService);
        playerModule = new ScreenshotModule(mPlayerContext, this.mPlayerService);
        String playerSource = (String) this.mPlayerContext.get("playerSource");
        // The context value wins. The config extras are used only when it is null or empty.
        if (TextUtils.isEmpty(playerSource)) {
            playerSource = this.mPlayerContext.getPlayerConfig().getExtras().getString("playerSource");
        }
        // No audio focus manager is created when the player source is null or one of the listed
        // values, so audioFocusController stays null.
        if (playerSource != null && !playerSource.equals("19") && !playerSource.equals("10")
                && !playerSource.equals("25") && !playerSource.equals("26")) {
            audioFocusController = new AudioFocusManager(mContext, mPlayerContext);
        }
        new SubtitlePlugin(mPlayerContext, config, eventBus, this.mPlayerService);
        // Any Throwable from the AR gift setup is swallowed so the rest of construction still
        // runs. The switch defaults to on.
        try {
            if (ApsUtil.getBoolean("use_ar_gift", true) && ("11".equals(playerSource) || "12".equals(playerSource))) {
                new ArGiftPlugin(mPlayerContext, this.mPlayerService);
            }
        } catch (Throwable ignored) {
        }
        if ("1".equals(playerSource) && isExtPluginEnabled()) {
            new ExtPlugin(mPlayerContext, config, eventBus, this.mPlayerService);
        }
        // Registration comes last, so the registry only ever holds fully constructed instances.
        PlayerCorePluginRegistry.getInstance().register(this);
    }

}
