/*
 * Connects a player context's kubus event bus to an AXP IPlayerService. The constructor builds the
 * service, the resizable video view and a set of helper plugins, then subscribes this object and
 * registers it as a data-source listener. Play requests (play_video, replay, continueplay, start,
 * switch_fps, play_url) run the registered interceptors and end in playLiveInfo or playVodUrl,
 * which build PlayParams and call playWithParams. Player callbacks return through
 * playerEventListener, which copies PlayInfo into the shared OPVideoInfo, moves its play state
 * through applyPlayState and forwards each event to PlayerEventReporter. Most other handlers pass
 * a setting to the service through doAction, write into the current PlayParams, or answer a bus
 * query. Several callbacks and handlers use videoInfo without a null check, so a play request must
 * have set it before those events arrive.
 */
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
import com.youku.oneplayer.config.PluginConfig2;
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

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import androidx.annotation.RequiresApi;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.ut.mini.UTAnalytics;
import com.youku.analytics.utils.AnalyticsParams;
import com.youku.android.partner.OPRHDRManager;
import com.youku.android.partner.OPRHDRType;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.oneplayer.videoinfo.NameCodePair;
import com.youku.oneplayer.videoinfo.PropertyBag;
import com.youku.oneplayer.videoinfo.QualityTrack;
import com.youku.oneplayer.videoinfo.VideoInfo2;
import com.youku.opengl.widget.YkGLVideoSurfaceView;
import com.youku.phone.lifecycle.LifeCycleManager;
import com.youku.player.plugins.playercore.converts.PlayerTypeConverts;
import com.youku.player.plugins.playercore.interceptor.RealInterceptionChain;
import com.youku.player.plugins.playercore.util.DensityUtils;
import com.youku.player.plugins.playercore.util.FpsSettings;
import com.youku.player.plugins.playercore.view.PlayerView;
import com.youku.player.plugins.speed.SpeedManager;
import com.youku.player2.plugin.player3gTip.Player4gStrategy;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.axp.AxpCore;
import com.youku.playerservice.axp.DrmConfig;
import com.youku.playerservice.axp.PlayerController;
import com.youku.playerservice.axp.axpinterface.IPlayInfoRequest;
import com.youku.playerservice.axp.axpinterface.PlayerAction;
import com.youku.playerservice.axp.cache.CacheEntryManager;
import com.youku.playerservice.axp.cache.PlayInfoCacheManager;
import com.youku.playerservice.axp.constants.PlayerExtraKeys;
import com.youku.playerservice.axp.interceptor.Interceptor;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.axp.modules.history.PlayHistoryManager;
import com.youku.playerservice.axp.params.PlayInfoParams;
import com.youku.playerservice.axp.params.StreamUrl;
import com.youku.playerservice.axp.playinfo.request.LivePlayInfoRequest;
import com.youku.playerservice.axp.playinfo.request.NetworkPlayInfoRequest;
import com.youku.playerservice.axp.playinfo.request.mock.PreviewRequestParams;
import com.youku.playerservice.axp.utils.AppUtils;
import com.youku.playerservice.axp.utils.DeviceCapabilityUtils;
import com.youku.playerservice.axp.utils.FormatUtil;
import com.youku.playerservice.axp.utils.NetworkUtils2;
import com.youku.playerservice.axp.utils.ParamReader;
import com.youku.playerservice.playinfo.PlayInfoLiveResponse;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.sopalladium.fix.SurfaceViewHook;
import com.youku.tinywindow.TinyWindowConfig;
import com.youku.tinywindow.TinyWindowListener;
import com.youku.tinywindow.TinyWindowManager;
import com.youku.toolkit.ValueMap;
import com.youku.vip.info.VipUserService;
import com.youku.vpm.constants.VpmConstants;
import java.util.ArrayList;
import kotlin.Unit;

/**
 * Core player plugin. It owns the player service, turns its callbacks into OPVideoInfo state and
 * kubus events, and answers the player's key queries through playerCallable.
 *
 * Player plugin that builds the AXP player service and its video view, and turns bus requests
 * (play, replay, continue, gravity, size) into playback calls and interceptor chains.
 *
 * Player-core plugin that turns an OPVideoInfo into PlayParams for the AXP player service and
 * routes pause and start requests to it. Playback goes either through play-info requests for live
 * and VOD ids, or straight through a stream URL.
 *
 * AXP播放器核心插件，负责播放服务与OnePlayer之间的通信
 *
 * Bridges player event-bus requests to IPlayerService and keeps OPVideoInfo's play flags in step
 * with state changes. It also receives data-source changes and resize callbacks.
 *
 * Bridges player-context bus events to the AXP player service, and keeps the window's display mode
 * in step with high-frame-rate VOD streams.
 *
 * 整个播放器的核心控制类
 */
public class AxpPlayerCorePlugin extends AbsPlugin implements PlayerContext.OnDataSourceListener, OnResizerListener {

    static {
        // Creates the task group that getCurrentZoomScale submits its work to, under the same
        // name, with the argument 1. It runs once when the class loads, so the group exists before
        // any instance can post a task.
        TaskManager.initTaskGroup("AXPPlayerCorePlugin", 1);
    }

    /**
     * Sends the OpenGL view library's Logger output to AxpLog. initYkGLLogger installs one
     * instance the first time a type-3 video view is built. Tagged calls keep the caller's tag,
     * while the untagged log and loge calls use AxpLog.OPENGL_TAG.
     */
    public static class PlayerLogger implements Logger.ITLogger {

        private PlayerLogger() {
        }
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void d(String tag, String msg) {
            AxpLog.logd(tag,msg);
        }

        @Override
        public void i(String tag, String msg) {
            // Info-level messages go to AxpLog.logd, the same sink as d, so they show at debug
            // level rather than info.
            AxpLog.logd(tag,msg);
        }

        @Override
        public void e(String tag, String msg) {
            AxpLog.loge(tag,msg);
        }

        @Override
        public void w(String tag, String msg) {
            AxpLog.logw(tag,msg);
        }

        @Override
        public void log(String msg) {
            AxpLog.logi(AxpLog.OPENGL_TAG, msg);
        }

        @Override
        public void loge(String msg) {
            AxpLog.loge(AxpLog.OPENGL_TAG,msg);
        }

        @Override
        public void loge(String msg, Throwable e) {
            AxpLog.loge(AxpLog.OPENGL_TAG, msg, e);
        }
    }

    private final int viewMode = 1;
    /**
     * Mix plugin. playVodUrl creates it the first time a URL request carries mix_info, and later
     * requests reuse the same instance.
     */
    private MixPlugin extPlugin = null;

  /**
   * True between an activity resume event and the next pause event. While it is false,
   * updateHdrViewType skips the full-screen and half-screen HDR view types but still applies the
   * floating type.
   */
  private boolean active;

    /**
     * Receives Player4gStrategy objects from onChanged, each at most once. When the 4G interceptor
     * in initPlayer builds its inner chain, it appends a snapshot of this list after the
     * interceptors snapshot.
     */
    @Deprecated
    private List<Object> legacyListenersA = new CopyOnWriteArrayList<Object>();
    /**
     * Holds objects from addInterceptor that are not oneplayer Interceptors and arrive with type
     * 0. startPlayback and playVideo2 place a copy of this list after the interceptors list. seek
     * leaves it out.
     */
    @Deprecated
    private List<Object> deprecatedInterceptors = new CopyOnWriteArrayList<Object>();
    /**
     * Copy-on-write lists, so interceptors can be added while a chain built from them is running.
     * playVideo2 works on its own copies.
     *
     * Copy-on-write, so seek can copy the list while other code adds or removes interceptors.
     */
    private final List<Object> interceptors = new CopyOnWriteArrayList<Object>();

  /**
   * Last screen mode received by onScreenModeChange, replayed into updateHdrViewType on activity
   * resume. It stays -1 until the first mode event, and -1 matches no case there, so a resume
   * before any mode event leaves the HDR view type alone.
   */
  private int cachedIndex = -1;

    //响应播放器按 key 查询的数据
    private final Callable playerCallable = new Callable() {
        @Override
        public Object call(String arg) {
            return queryValue(arg);
        }

        // Answers string queries that the player makes through AxpCore.setCallable. Each
        // recognised key yields a String, and any other key yields null. getSpeedTs answers only
        // when speedTsProvider was created in the constructor; otherwise the key falls through to
        // null. The opr subtitle and danmaku keys are answered by synchronous bus requests, so
        // their values come from whichever subscriber responds.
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

    /**
     * Holds the player view and its ResizeView. It is created first in the constructor because
     * initPlayer reads the resize view from it.
     */
    private PlayerCoreView playerViewHolder;
  /**
   * 播放服务接口
   */
  private IPlayerService mPlayerService;
  /**
   * 事件总线
   */
  private final EventBus eventBus;

    /**
     * OPVideoInfo of the current play request. startPlayback and playVideo2 replace it, and player
     * callbacks update it in place. getOpVideoInfo and getOPVideoInfo return this same object, so
     * callers see every later change to it.
     */
    private OPVideoInfo videoInfo;
    /**
     * Latest PlayInfo, set on play-info results, on real start and on pre-ad start. Speed queries,
     * panorama checks, refresh-rate updates and position conversions read this cached copy instead
     * of asking the service again.
     */
    private PlayInfo playInfo;
    private AxpPlayer axpPlayer;
    private ResizeView resizeView;
    /**
     * Set by setOnRenderListener. onNotify hands processData maps to it only while it is non-null.
     */
    private OnRenderListener renderListener;
    private DebugViewHolder debugViewHolder;
    //音效扩展模块
    private AudioEffect2 audioEffect;

    /**
     * Turns player callbacks into bus notifications. The constructor also registers it as a
     * listener on the service's player track.
     */
    private PlayerEventReporter playbackController;
    /**
     * Receives the playing flag from applyPlayState on every state change.
     */
    private PlayerEventHandler displayController;
    /**
     * Created in the constructor only for one client type. playerCallable reads speed usage from
     * it and treats null as "no answer".
     */
    private AISpeedPlugin speedTsProvider;
  /**
   * 模块管理，处理屏幕模式切换及SDR+等动作
   */
  private final PlayerModuleManager appLifecycleModule;
    /**
     * Screenshot helper used by screenshotImage, which hands it the resize view.
     */
    private final ScreenshotModule playerModule;

    /**
     * Null for player sources 19, 10, 25 and 26, and when no source is known. Every use is guarded
     * by a null check, so those players never request or abandon audio focus here.
     */
    private AudioFocusManager audioFocusController;
    /**
     * Guard that makes initYkGLLogger install the logger only once per plugin instance, however
     * many OpenGL views are created.
     */
    private boolean mIsYkGlLoggerInited;
    /**
     * Next-episode preloader, created only for player source 1. Position changes and new play
     * requests are forwarded to it when it exists.
     */
    private NextEpisodePreloader coreHelper;
    boolean attached = false;

    //播放器实例的回调处理
    /**
     * Player 事件监听器，播放事件回调
     */
    private final PlayerEventListener playerEventListener = new PlayerEventListener() {

        // Set by the onKeepCanvasScale notification. While it is true, onVideoSizeChanged drops
        // new sizes, so the canvas keeps its current proportions.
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

        // Stores the result's PlayInfo in playInfo and copies it into videoInfo. On the error
        // path, the PlayInfo is applied only if one came back, and player state, the panorama cut
        // mode and the size notification are all skipped. The playInfo property is always written
        // from the field; after an error with no PlayInfo, that is still the previous request's
        // value.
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

                // Panorama streams get cut mode 1 before the size notification below, so the first
                // resize already uses that mode. setGravity forces the same mode for later gravity
                // requests.
                if (playInfo.isPanorama()) {
                    resizeView.setVideoCutMode(1);
                    PlayParams playParams = mPlayerService.getPlayParams();
                    if (playParams != null) {
                        AxpLog.logWithSession(playParams.getSessionId(), "This is a VR Video and setVideoCutMode FitXY");
                    }
                }
                // Sends the stream's width and height through onVideoSizeChanged when the stream
                // is a VOD item that is not free-view. This lets the view size itself from the
                // response, before any decoded size arrives.
                notifyVideoSizeChanged();
            }

            videoInfo.putProperty("playInfo", AxpPlayerCorePlugin.this.playInfo);

            playbackController.onRequestPlayInfoResult(playInfoResult, videoInfo);
        }

        @Override
        public void onRealVideoStart() {
            // Re-reads PlayInfo from the service on real start, so the cached copy matches what is
            // actually playing rather than what the play-info response described.
            playInfo = mPlayerService.getPlayInfo();
            PlayerLog.error("AXPPlayerCorePlugin", "onRealVideoStart");

            PlayInfo tmp = playInfo;

            PlayItem playItem = tmp.getPlayItem();
            PlayInfoConverts.transferData(tmp, videoInfo);
            videoInfo.putProperty("durationWithoutAd", tmp.getAdjustedDuration());
            videoInfo.putProperty("hasFlowAd", tmp.isTrimmed());
            // Only VOD streams, or non-live streams in local player mode, get progress, player
            // state, the free-view flag, the audio effect and surface handling. Live streams go
            // straight to the playing state below.
            if (tmp.getPlayType() != PlayDefinition.PlayType.LIVE
                    && (tmp.getPlayType() == PlayDefinition.PlayType.VOD || ModeManager.isInLocalPlayerMode(mPlayerContext))) {
                //设置progress
                videoInfo.setProgress(tmp.getProgress());
                Converts.fillPlayerState(mPlayerService, videoInfo);

                if (tmp.getPlayInfo() != null && tmp.getPlayInfo() instanceof VodPlayInfo) {
                    VodPlayInfo vodPlayInfo = (VodPlayInfo) tmp.getPlayInfo();
                    PlayInfo tempPlayInfo = AxpPlayerCorePlugin.this.playInfo;
                    boolean isFreeView = FreeViewChecker.isFreeView(tempPlayInfo, vodPlayInfo);
                    // Publishes the free-view flag in the player context, where other plugins can
                    // read it as isFvvMode.
                    mPlayerContext.put("isFvvMode", isFreeView);
                }

                String player_source = (String) mPlayerContext.get("playerSource");
                // Only source 1 gets an audio effect, and not for the SOUND quality. Any previous
                // effect is released before a new one is built, so at most one is alive. HD3_HBR
                // builds the effect but does not call enableEffect.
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
                    // A SurfaceView video view is handed back to the resize view so its opr
                    // surface can follow the started stream.
                    resizeView.updateOprSurfaceView((SurfaceView) view);
                }
            }
            videoInfo.setPlaying(true);
            onPlayStateChanged(OPVideoInfo.PlayState.STATE_PLAYING);
            // Captures the video view's position and size at start and sends them with the
            // reporter's start event.
            Map<String, Object> data = new HashMap<>();
            data.put("x", resizeView.getVideoView().getX());
            data.put("y", resizeView.getVideoView().getY());
            data.put("w", resizeView.getVideoView().getWidth());
            data.put("h", resizeView.getVideoView().getHeight());
            // Module manager and reporter are told in this order, and only after the state has
            // become STATE_PLAYING, so both see the playing flags already set.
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
            // Maps each paused state back to its running form; for example, STATE_MID_AD_PAUSED
            // becomes STATE_MID_AD. Other states are left unchanged. The reporter is told only
            // when videoInfo exists.
            if (videoInfo != null) {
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
            // Inverse of onStart: each running ad or content state moves to its paused form.
            // Unlike onStart, the reporter is told even when videoInfo is null.
            if (videoInfo != null) {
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
            // Stop moves any state to STATE_STOPPED, then tells the reporter and, after it, the
            // module manager.
            if (videoInfo != null) {
                applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_STOPPED);
            }
            playbackController.onStop();
            appLifecycleModule.onStop();
        }

        @Override
        public void onRelease() {
            playbackController.onRelease();
            appLifecycleModule.onDestroy();
            // Release also removes the query callable from AxpCore, so the player no longer calls
            // back into playerCallable.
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
            // The state returns to playing whether or not the switch worked. On success, ext must
            // be a map with from and to Quality values; on failure, both stay null.
            onPlayStateChanged(OPVideoInfo.PlayState.STATE_PLAYING);
            PlayInfo curPlayInfo = mPlayerService.getPlayInfo();
            Quality fromQuality;
            Quality toQuality;
            if (success && ext != null) {
                Map map = (Map) ext;
                fromQuality = (Quality) map.get("from");
                toQuality = (Quality) map.get("to");
                OPQuality opQuality = PlayerTypeConverts.toOPQuality(toQuality);
                if (!TextUtils.isEmpty(toQuality.getLiveDescription())) {
                    opQuality.setLiveText(toQuality.getLiveDescription());
                }
                PlayInfoConverts.transferStreamData(curPlayInfo, info);
            } else {
                toQuality = null;
                fromQuality = null;
            }
            // A failed switch has null qualities, which are not SOUND, so it is reported as a
            // video-quality result. Only a successful switch to or from SOUND is reported as an
            // audio-mode switch; for example, HD2 to SOUND goes to onAudioModeSwitchFinished(true,
            // null).
            if (fromQuality != Quality.SOUND && toQuality != Quality.SOUND) {
                appLifecycleModule.onQualityChangeFinish(success, null);
                playbackController.onVideoQualityChangeResult(success);
            } else {
                //音频模式切换
                appLifecycleModule.onPlayerReady(true, null);
                playbackController.onAudioModeSwitchFinished(true, null);
            }
            updateDebugInfo();
            // A new quality can change the stream type, and the stream type decides the window's
            // high-frame-rate display mode.
            updateWindowRefreshRate(mPlayerContext.getActivity());
        }

        @Override
        public void onLanguageChangeFinish(boolean success, Map<String, Object> map) {
            OPVideoInfo info = videoInfo;
            // Returns the state to playing. On success, the new code is written into videoInfo,
            // the stream data is copied, and on_language_change_finish is posted with the code
            // under both language_code and langCode. The module manager gets the same data map
            // before the post.
            onPlayStateChanged(OPVideoInfo.PlayState.STATE_PLAYING);
            PlayInfo curPlayInfo = mPlayerService.getPlayInfo();
            Event event = new Event("kubus://player/notification/on_language_change_finish");
            Map data = new HashMap<>();
            data.put("success", success);
            if (success) {
                String langCode = (String) map.get("langCode");
                if (info != null) {
                    info.setLanguageCode(langCode);
                }
                data.put("language_code", langCode);
                data.put("langCode", langCode);
                PlayInfoConverts.transferStreamData(curPlayInfo, info);
            }
            event.data = data;
            appLifecycleModule.onLanguageChangeFinish(success, data);
            mPlayerContext.getEventBus().post(event);
            updateDebugInfo();
        }

        @Override
        public void onError(int errorCode, String msg, Map<String, Object> ext) {
            // Any error moves the state to STOPPED. videoInfo must be set here, because unlike
            // onStop this callback does not check it for null.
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
            // Feeds the preloader first, then stores progress and the player's play time. Both
            // videoInfo and playInfo must already be set when positions arrive.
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
            // Takes the progress from the service's PlayInfo when there is one; otherwise the
            // value from before the seek remains. The seeking flag that seek set is cleared on
            // success and on failure alike.
            PlayInfo playInfo = mPlayerService.getPlayInfo();
            if (playInfo != null) {
                videoInfo.setProgress(playInfo.getProgress());
            }
            videoInfo.setSeeking(false);
            playbackController.onSeekComplete(isSuccess);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            // onNotify sets keepCanvasScale. While it is set, decoded sizes reach neither the
            // resize view nor the reporter.
            if (keepCanvasScale) {
                AxpLog.loge("AXPPlayerCorePlugin", "isKeepCanvasScale is true，维持视频宽高比不变");
            } else {
                resizeView.refreshVideoSize(width, height);
                playbackController.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onAdStart(InternalPlayerEventListener.ADType adType, Map<String, Object> ext) {
            // Only a PRE_AD start refreshes playInfo and copies it into videoInfo, filling player
            // state when the response is a VOD one. This gives the pre-roll phase stream data
            // before the real start.
            if (adType == InternalPlayerEventListener.ADType.PRE_AD) {
                playInfo = mPlayerService.getPlayInfo();
                PlayerLog.error("AXPPlayerCorePlugin", "onAdStart");
                PlayInfo info = playInfo;

                PlayInfoConverts.transferData(info, videoInfo);
                if (info.getPlayType() != PlayDefinition.PlayType.LIVE && info.getPlayType() == PlayDefinition.PlayType.VOD
                        && info.getPlayInfo() != null && info.getPlayInfo() instanceof VodPlayInfo) {
                    Converts.fillPlayerState(mPlayerService, videoInfo);
                }
            }
            if (videoInfo != null) {
                // PRE_VIPAD maps to STATE_PRE_AD like PRE_AD. Ad types not listed here leave the
                // state unchanged. The reporter always gets the numeric ad type.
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
            // ext must be non-null and must carry an Integer under index, because the value is
            // unboxed before the reporter is called.
            int adCount = (int) ext.get("index");

            playbackController.onAdEnd(adType.getValue(), ext);
        }

        @Override
        public void onAdCountDown(int cutDown) {
            playbackController.onAdCountDown(cutDown);
        }

        @Override
        public void onInfo(int what, int extra, int cost, Object ext) {
            // Dispatches player info by its what code. Codes 375 and 1024 also post their own bus
            // notifications, 2012 is parsed as SEI, and every other code goes straight to the
            // reporter.
            switch (what) {
                case 375:
                    // m3u8 json 信息
                    OPVideoInfo info = videoInfo;
                    // A 375 event needs videoInfo and a PlayInfo that has a result. If either is
                    // missing, the event is dropped without reaching the reporter.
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
                    if (extStr.indexOf('{') == -1) {
                        playbackController.onInfo(what, extra, cost, ext);
                        break;
                    }
                    PlayerLog.debug("AXPPlayerCorePlugin-sei", "on sei info =" + ext);
                    try {
                        // A top-level array is forwarded raw, and so is an object that has a
                        // canvas key and a non-empty stream array, such as
                        // {"canvas":{},"stream":[1]}. An object with an empty stream array, or a
                        // JSON parse failure, falls through to the sd parsing below.
                        if (extStr.startsWith("[")) {
                            // sei数据内容是数组形式
                            playbackController.onInfo(what, extra, cost, ext);
                            break;
                        }

                        JSONObject jsonObject = JSONObject.parseObject(extStr); // 外层协议是一个JSONObject

                        boolean containCanvas = jsonObject.containsKey("canvas");
                        boolean containStream = jsonObject.containsKey("stream");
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

            // Handles named notifications from the player. Names not matched here are ignored, and
            // processData is dropped while no render listener is set.
            if (renderListener != null && "processData".equals(s)) {
                //渲染的回调
                renderListener.processData(map);
            } else if ("onReplacementRequestFinished".equals(s)) {
                PlayInfo curPlayInfo = mPlayerService.getPlayInfo();
                PlayInfoHolder playInfoResult = (PlayInfoHolder) map.get("playInfoResult");
                // When the replacement request succeeded, the current PlayInfo is applied to
                // videoInfo. If that throws, the failure becomes a PlayInfoError with code 57000
                // and the stack trace as its message, so the reporter sees the request as failed.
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
                // Only requests that turned off H265 (disableH265 equal to "1") are rebroadcast,
                // with a copy of the whole map as data.
                if ("1".equals(disableh265)) {
                    Event event1 = new Event("kubus://player/notification/on_replay_with_request");
                    Map data = new HashMap();
                    data.putAll(map);
                    event1.data = data;
                    mPlayerContext.getEventBus().post(event1);
                }
            } else if ("onAbrSwitchFinished".equals(s)) {
                // The map must carry an Integer code, which becomes the auto stream type. The
                // whole map is also kept on videoInfo as abrSwitchInfo.
                int code = (int) map.get("code");
                videoInfo.putProperty("abrSwitchInfo", map);
                videoInfo.setAutoStreamType(code);
                playbackController.onAbrSwitchFinished(map, videoInfo);
                updateDebugInfo();
            } else if ("onKeepCanvasScale".equals(s)) {
                keepCanvasScale = (boolean) map.get("isOpen");
            } else if ("onPositionComplete".equals(s)) {
                playbackController.onPositionComplete((int) map.get("realPtsMS"));
            } else if ("onSwitchAudioInfoFinished".equals(s)) {
                Event event1 = new Event("kubus://player/notification/on_audio_info_switch_finished");

                Map<String, Object> data = new HashMap<String, Object>();
                event1.data = data;

                OPVideoInfo opVideoInfo = videoInfo;
                // Without videoInfo the notification still goes out, with success false and a
                // message, so subscribers always get a result.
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
                // Success counts only for a Boolean TRUE entry. A missing value or a string "true"
                // is treated as failure, and stream data is then not copied.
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

    /**
     * registerLifeCallback registers this on the first play request, and stop, release and
     * activity destroy remove it. On background it tells the service first and then the module
     * manager.
     */
    private final OnAppBackground appBackgroundListener = new OnAppBackground() {
        @Override
        public void onBackground() {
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

    /**
     * Attached by changeSurfaceView to an external SurfaceView. Creation hands its Surface to the
     * service and destruction clears the display; size changes do nothing beyond the dispatch
     * check.
     */
    private SurfaceHolder.Callback mSurfaceCallback;

    /**
     * Builds everything in a fixed order. The view holder comes first because initPlayer reads its
     * resize view, and initPlayer creates mPlayerService, which the rest of the constructor needs.
     * playerEventListener uses playbackController, which is assigned only after initPlayer has
     * registered the listener.
     */
    public AxpPlayerCorePlugin(PlayerContext mPlayerContext, PluginConfig2 config) {
        super(mPlayerContext, config);
        this.mPlayerContext = mPlayerContext;
        playerViewHolder = new PlayerCoreView(mPlayerContext.getContext(), mPlayerContext.getLayerManager(), mLayerId,
                mPlayerContext.getPluginManager().getViewPlaceholder(mName), config);
        mAttachToParent = true;
        initPlayer();
        mPlayerContext.setVideoView(resizeView.getVideoView());
        this.mPlayerService.putProperty("videoView", resizeView.getVideoView());
        this.mPlayerContext.put("playerView", playerViewHolder.getPlayerView());
        // Subscribes this object's @Subscribe methods to the context bus, and makes onChanged
        // receive data-source changes.
        mPlayerContext.getEventBus().register(this);
        mPlayerContext.addDataSourceListener(this);
        // createEventBus returns the context bus unless a subclass overrides it, so the reporter
        // and the bridge, speed and subtitle plugins normally use the same bus as the
        // subscriptions.
        eventBus = createEventBus(mPlayerContext);
        playbackController = new PlayerEventReporter(eventBus);
        this.mPlayerService.getPlayerTrack().addPlayerTrackListener(playbackController);
        displayController = new PlayerEventHandler(mPlayerContext);
        // The monitor, bridge and speed plugins are built only for the client type tested here.
        // For other clients speedTsProvider stays null.
        if (ClientType.YOUKU == ClientType.getClientType(mContext)) {
            new ServiceMonitorPlugin(this.mPlayerService);
            new ServiceBridgePlugin(this.mPlayerService);
            new EventBridgePlugin(mPlayerContext, this.mPlayerService, eventBus);
            speedTsProvider = new AISpeedPlugin(mPlayerContext, this.mPlayerService, eventBus,
                    this.mPlayerService.getPlayerTrack());
        }
        new PlayerContextBinder(mPlayerContext, this.mPlayerService);
        new ReportConvertPlugin(this, this.mPlayerService);
        appLifecycleModule = new PlayerModuleManager(this, this.mPlayerService);
        playerModule = new ScreenshotModule(mPlayerContext, this.mPlayerService);
        // The player source is read from the context first, and from the config extras when empty;
        // initPlayer does the same lookup.
        String playerSource = (String) this.mPlayerContext.get("playerSource");
        if (TextUtils.isEmpty(playerSource)) {
            playerSource = this.mPlayerContext.getPlayerConfig().getExtras().getString("playerSource");
        }
        // Audio focus is handled for every known source except 19, 10, 25 and 26.
        if (playerSource != null && !playerSource.equals("19") && !playerSource.equals("10")
                && !playerSource.equals("25") && !playerSource.equals("26")) {
            audioFocusController = new AudioFocusManager(mContext, mPlayerContext);
        }
        new SubtitlePlugin(mPlayerContext, config, eventBus, this.mPlayerService);
        try {
            // Builds the AR gift plugin for sources 11 and 12 when use_ar_gift is on, which it is
            // by default. Any failure while checking or building it is swallowed, so setup
            // continues without it.
            if (ApsUtil.getBoolean("use_ar_gift", true) && ("11".equals(playerSource) || "12".equals(playerSource))) {
                new ArGiftPlugin(mPlayerContext, this.mPlayerService);
            }
        } catch (Throwable ignored) {
        }
        // The extension plugin is added only for source 1, and only when use_ext_plugin is
        // switched on, since it is off by default.
        if ("1".equals(playerSource) && isExtPluginEnabled()) {
            new ExtPlugin(mPlayerContext, config, eventBus, this.mPlayerService);
        }
        // Registration happens last, after every helper has been created.
        PlayerCorePluginRegistry.getInstance().register(this);
    }
    /**
     * Dispatch hook for this class. In each method that reads it, if AndroidInstantRuntime.support
     * accepts the method's key string, the call goes to ipc$dispatch with the arguments and the
     * rest of the body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * AxpCore configuration built in initPlayer, carrying source, ccode, DRM, network type and the
     * query callable. requestPlayInfoAlone reuses it for stand-alone requests, fillPlayParams
     * reads playerSource from it, and onChanged updates that value.
     */
    private AxpCore axpHelper;

    /** The extension plugin's switch, off unless configured. */
    private boolean isExtPluginEnabled() {
        return ApsUtil.getBoolean("use_ext_plugin", false);
    }

    private void initPlayer() {
        IpChange ipChange = $ipChange;
        // When the hook takes the call, nothing below runs. mPlayerService and resizeView then
        // stay unset, and the constructor's later lines depend on both.
        if (AndroidInstantRuntime.support(ipChange, "5091")) {
            ipChange.ipc$dispatch("5091", new Object[]{this});
            return;
        }
        // Order below: AxpCore, service, callback listener, layout watcher, optional debug view,
        // video view, the 4G interceptor, the preloader, and last the surface callback, which is
        // only attached later by changeSurfaceView.
        String playerSource = (String) mPlayerContext.get("playerSource");
        if (TextUtils.isEmpty(playerSource)) {
            playerSource = mPlayerContext.getPlayerConfig().getExtras().getString("playerSource");
        }
        axpHelper = AxpCore.create(mContext, playerSource);
        if (mPlayerContext.get("ccode") != null) {
            axpHelper.setCcode(String.valueOf(mPlayerContext.get("ccode")));
        }
        // DRM is configured only when a key index is present. The auth code goes through
        // String.valueOf, so a missing code becomes the text "null".
        String drmKeyIndex = (String)mPlayerContext.get("drm_config_key_index");
		if (!TextUtils.isEmpty(drmKeyIndex)) {
			axpHelper.setDrmConfig(new DrmConfig(drmKeyIndex, String.valueOf(mPlayerContext.get("drm_config_auth_code"))));
		}
        if ("http".equals(mPlayerContext.get("ups_network_type"))) {
            axpHelper.setNetworkType(PlayDefinition.NetworkType.HTTP);
        }
        axpHelper.setCallable(playerCallable);
        mPlayerService = PlayerController.create(axpHelper);
        // The service is published to the context under playerService right after creation, before
        // any listener or view is attached.
        mPlayerContext.put("playerService", mPlayerService);
        mPlayerService.setPlayerEventListener(playerEventListener);
        resizeView = playerViewHolder.getResizeView();
        playerViewHolder.getPlayerView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private transient /* synthetic */ IpChange $ipChange;
            private int mLastHeight;
            private int mLastWidth;

            // Arguments follow View.OnLayoutChangeListener: left, top, right, bottom, then the old
            // bounds. Width is right minus left and height is bottom minus top; for example,
            // 0,0,1080,608 gives 1080x608. onSizeChanged runs only for a non-zero size that
            // differs from the last one seen, so repeated layouts at the same size post nothing.
            public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                int i9 = i8;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4311")) {
                    ipChange.ipc$dispatch("4311", new Object[]{this, view, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5), Integer.valueOf(i6), Integer.valueOf(i7), Integer.valueOf(i9)});
                    return;
                }
                int i10 = i3 - i;
                i7 = i4 - i2;
                i9 = i10;
                AxpLog.loge("AXPPlayerCorePlugin", "PlayerView onLayoutChange oldWidth=" + this.mLastWidth + " oldHeight=" + this.mLastHeight + " newWidth=" + i9 + " newHeight=" + i7);
                if (i9 != 0 && i7 != 0 && (i9 != this.mLastWidth || i7 != this.mLastHeight)) {
                    this.mLastWidth = i9;
                    this.mLastHeight = i7;
                    AxpPlayerCorePlugin.this.onSizeChanged(-1, -1);
                }
            }
        });
        // 如果是开发环境下，开启DebugView
        if ("2".equals(DeviceCapabilityUtils.getSystemProperty("debug.axplayer.debug.view", null))) {
            // Built only when the system property debug.axplayer.debug.view is "2". The view is
            // added to the layer_float container with 10dp left and top margins, and a failure to
            // reach that layer is logged without stopping setup.
            debugViewHolder = new DebugViewHolder(this, (PlayerController)mPlayerService);
            try {
                ViewGroup debugContainer = (ViewGroup)mPlayerContext.getLayerManager().getLayerById("layer_float", mContext).getUIContainer();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                lp.leftMargin = DensityUtils.dpToPx(mContext, 10.0F);
                lp.topMargin = DensityUtils.dpToPx(mContext, 10.0F);
                debugContainer.addView(debugViewHolder.getView(), lp);
            } catch (Exception e) {
                AxpLog.loge("AXPPlayerCorePlugin", Log.getStackTraceString(e));
            }
        }
        // View type precedence: an Integer videoViewType in the context wins. Otherwise legacy
        // sources get type 1, and all others use the config's player view type, or 0 when there is
        // no config. Through createVideoView, type 1 becomes a TextureView.
        Object playerType = mPlayerContext.get("videoViewType");
        int videoViewType;
        if (playerType instanceof Integer) {
            videoViewType = (Integer) playerType;
        } else if (isLegacyViewType(playerSource)) {
            videoViewType = 1;
        } else {
            videoViewType = mPlayerContext.getPlayerConfig() != null ? mPlayerContext.getPlayerConfig().getPlayerViewType() : 0;
        }
        resizeView.setVideoView(mPlayerService, createVideoView(videoViewType));
        // Each new view starts with cut mode 0, and the resize callbacks come to onSizeChanged.
        resizeView.setVideoCutMode(0);
        resizeView.addOnResizerListener(this);
        // The background color is left unset when playerMode is "2".
        if (!"2".equals(mPlayerContext.get("playerMode"))) {
            resizeView.setBackgroundColor(-16777216);
        }
        // Installed for source 1 when enable_4g_strategy is on. For chain action 4 it fills stream
        // info into videoInfo and runs an inner chain over snapshots of interceptors and the 4G
        // strategy listeners. Every other action proceeds at once.
        if ("1".equals(playerSource) && is4GStrategyEnabled()) {
            mPlayerService.addInterceptor(new Interceptor() {
                private transient /* synthetic */ IpChange $ipChange;

                public void intercept(com.youku.playerservice.axp.interceptor.Chain chain) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4317")) {
                        ipChange.ipc$dispatch("4317", new Object[]{this, chain});
                    } else if (chain.getAction() == 4) {
                        PlayInfo playInfo = (PlayInfo) chain.getParam();
                        PlayInfoResponse playInfoResponse = playInfo.getPlayInfo();
                        // The inner chain's parameter map holds the response's video info JSON,
                        // when there is one, and the format's statistics label as fileType.
                        Map<String, Object> params = new HashMap();
                        if (!(playInfoResponse == null || playInfoResponse.getVideoInfo() == null)) {
                            params.put("videoInfo", playInfoResponse.getVideoInfo().toJson());
                        }
                        params.put("fileType", playInfo.getPlayItem().getFormat().getStatistics());
                        Converts.fillStreamInfo(playInfo.getPlayItem(), playInfo, videoInfo);
                        List<Object> listenerSnapshot = new ArrayList(legacyListenersA);
                        List<Object> interceptorSnapshot = new ArrayList(interceptors);
                        interceptorSnapshot.addAll(listenerSnapshot);
                        interceptorSnapshot.add(new com.youku.oneplayer.api.interceptor.Interceptor() {
                            private transient /* synthetic */ IpChange $ipChange;

                            public void intercept(com.youku.oneplayer.api.interceptor.Interceptor.Chain innerChain) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "4314")) {
                                    ipChange.ipc$dispatch("4314", new Object[]{this, innerChain});
                                } else {
                                    // resume the player service's own chain
                                    chain.proceed();
                                }
                            }
                        });
                        // The service chain's proceed is called only from the final link added
                        // above, so it continues only if the inner chain reaches that link.
                        new RealInterceptionChain(interceptorSnapshot, 4, 0, params).proceed();
                    } else {
                        chain.proceed();
                    }
                }
            });
        }
        if ("1".equals(playerSource)) {
            // The preloader exists only for source 1; onVideoInfoChanged and onPositionChange do
            // nothing for other sources.
            coreHelper = new NextEpisodePreloader(mPlayerContext, mPlayerService);
        }
        mSurfaceCallback = new SurfaceHolder.Callback() {
            private transient /* synthetic */ IpChange $ipChange;

            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4319")) {
                    ipChange.ipc$dispatch("4319", new Object[]{this, surfaceHolder, Integer.valueOf(format), Integer.valueOf(width), Integer.valueOf(height)});
                }
            }

            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4321")) {
                    ipChange.ipc$dispatch("4321", new Object[]{this, surfaceHolder});
                    return;
                }
                Log.e("AXPPlayerCorePlugin", "surfaceCreated,mPlayerService:" + mPlayerService);
                // The surface is passed only if the service exists, because this callback may fire
                // while setup is still running.
                if (mPlayerService != null) {
                    AxpPlayerCorePlugin.this.mPlayerService.setDisplay(surfaceHolder.getSurface());
                }
            }

            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4322")) {
                    ipChange.ipc$dispatch("4322", new Object[]{this, surfaceHolder});
                } else if (mPlayerService != null) {
                    AxpPlayerCorePlugin.this.mPlayerService.setDisplay(null);
                    Log.e("AXPPlayerCorePlugin", "surfaceDestroyed");
                }
            }
        };
    }

    /**
     * Refreshes the debug overlay when it was created and does nothing otherwise, so callbacks can
     * call it on every change.
     */
    public void updateDebugInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5872")) {
            ipChange.ipc$dispatch("5872", new Object[]{this});
            return;
        }
        DebugViewHolder holder = debugViewHolder;
        if (holder != null) {
            holder.updateInfo();
        }
    }

    /**
     * True for sources 11 and 12, and for any numeric source from 2.0 up to but not including 4.0.
     * For example, "3.1" returns true, and "1" parses below 2.0 and is neither 11 nor 12, so it
     * returns false. A null or non-numeric source throws inside the try, which leaves
     * isSuperPlayer false. After the range test, i is reused to hold the source-11 test.
     */
    private boolean isLegacyViewType(String playerSource) {
        IpChange ipChange = $ipChange;
        int i = 1;
        if (AndroidInstantRuntime.support(ipChange, "5097")) {
            return ((Boolean) ipChange.ipc$dispatch("5097", new Object[]{this, playerSource})).booleanValue();
        }
        boolean isSuperPlayer = false;
        try {
            float axpVersion = Float.parseFloat(playerSource);
            if (axpVersion < 2.0f || axpVersion >= 4.0f) {
            	i = 0;
            }
            isSuperPlayer = (i != 0);
        } catch (Exception e) {
        }
        int i2 = 0;
        if ("11".equals(playerSource)) {
        	i2 = 1;
        }
        i = i2;
        boolean isDetail = "12".equals(playerSource);
        if (i == 0 && !isSuperPlayer && !isDetail) {
        	return false;
        }
        return true;
    }

    /**
     * Type 0 builds a SurfaceView and type 3 the OpenGL surface view; each is hooked by
     * SurfaceViewHook when its switch is on (default "1"), and hook failures are ignored. Type 3
     * installs the logger before the view exists. Every other type gets a plain TextureView.
     */
    private View createVideoView(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4604")) {
            return (View) ipChange.ipc$dispatch("4604", new Object[]{this, Integer.valueOf(type)});
        } else if (type == 0) {
            View view = new SurfaceView(mContext);
            if ("1".equals(ConfigFetcher.getInstance().getConfig("player_switch", "surface_hook_new", "1"))) {
                try {
                    SurfaceViewHook.hook((SurfaceView) view);
                } catch (Throwable th) {
                }
            }
            return view;
        } else if (type == 3) {
            initYkGLLogger();
            YkGLVideoSurfaceView ykGLView = new YkGLVideoSurfaceView(mContext);
            if ("1".equals(ConfigFetcher.getInstance().getConfig("player_switch", "ykgl_surface_hook_new", "1"))) {
                try {
                    SurfaceViewHook.hook(ykGLView);
                } catch (Throwable th2) {
                }
            }
            ykGLView.setRenderType(12288);
            return ykGLView;
        } else {
            return new TextureView(mContext);
        }
    }

    private void initYkGLLogger() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5092")) {
            ipChange.ipc$dispatch("5092", new Object[]{this});
        } else if (!mIsYkGlLoggerInited) {
            PlayerLogger playerLogger = new PlayerLogger();
            Logger.DEBUG = LogUtils2.DEBUG;
            Logger.setTLogger(playerLogger);
            mIsYkGlLoggerInited = true;
        }
    }

    /**
     * Reads the enable_4g_strategy switch, which is on unless configured otherwise. It is static,
     * so it needs no instance.
     */
    public static final boolean is4GStrategyEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4722")) {
            return ((Boolean) ipChange.ipc$dispatch("4722", new Object[0])).booleanValue();
        }
        return "1".equals(ConfigFetcher.getInstance().getConfig("player_axp_config", "enable_4g_strategy", "1"));
    }

    /**
     * Lets a subclass supply another bus. The default is the player context's bus, which is also
     * where this plugin's subscriptions live.
     */
    @NonNull
    protected EventBus createEventBus(@NonNull PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "5090") ? playerContext.getEventBus() : (EventBus) ipChange.ipc$dispatch("5090", new Object[]{this, playerContext});
    }

    @Subscribe(eventType = {"kubus://player/request/set_gravity"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void setGravity(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5777")) {
            ipChange.ipc$dispatch("5777", new Object[]{this, event});
            return;
        }
        // event.data must be an Integer cut mode. Panorama content overrides it with mode 1, the
        // mode onPlayInfoResult set, so gravity requests cannot change it while a panorama plays.
        int gravity = ((Integer) event.data).intValue();
        if (playInfo != null && playInfo.isPanorama()) {
            PlayParams playParams = mPlayerService.getPlayParams();
            if (playParams != null) {
                AxpLog.logSession(playParams.getSessionId(), "This is a VR Video and setVideoCutMode FitXY");
            }
            gravity = 1;
        }
        resizeView.setVideoCutMode(gravity);
    }

    @Subscribe(eventType = {"kubus://player/request/replay"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void replay(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5657")) {
            ipChange.ipc$dispatch("5657", new Object[]{this, event});
        } else if (videoInfo != null) {
            videoInfo.setPoint(0);
            if (videoInfo.isRealStart()) {
                videoInfo.setDisableAd(true);
            }
            videoInfo.setPlayInfo((VideoInfo2) null);
            videoInfo.putProperty("playFrom", "replay");
            if (videoInfo.getCurrentQuality() != OPQuality.UNKNOWN) {
                videoInfo.setRequestOPQuality(videoInfo.getCurrentQuality());
            }
            startPlayback(videoInfo);
        }
    }

    @Subscribe(eventType = {"kubus://player/request/continueplay"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void continuePlay(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4598")) {
            ipChange.ipc$dispatch("4598", new Object[]{this, event});
        } else if (videoInfo != null) {
            // Resumes at the last progress, with ads off, when the previous play really started;
            // otherwise the existing point is kept. A preferenceClarity string in the data
            // outranks the current quality: "3" requests OPQuality.getQualityByValue(3), while a
            // non-numeric value is ignored and leaves -1.
            if (videoInfo.isRealStart()) {
                videoInfo.setPoint(videoInfo.getProgress());
                videoInfo.setDisableAd(true);
            }
            videoInfo.putProperty("playFrom", "continuePlay");
            int preferenceClarity = -1;
            Map<String, Object> map = null;
            if (event.data != null) {
                map = (Map) event.data;
            }
            if (!(map == null || map.get("preferenceClarity") == null)) {
                try {
                    preferenceClarity = Integer.parseInt((String) map.get("preferenceClarity"));
                } catch (Exception e) {
                }
            }
            if (preferenceClarity != -1) {
                videoInfo.setRequestOPQuality(OPQuality.getQualityByValue(preferenceClarity));
            } else if (videoInfo.getCurrentQuality() != OPQuality.UNKNOWN) {
                videoInfo.setRequestOPQuality(videoInfo.getCurrentQuality());
            }
            startPlayback(videoInfo);
        }
    }

    @Subscribe(eventType = {"kubus://player/request/play_video"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void playVideo(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5260")) {
            ipChange.ipc$dispatch("5260", new Object[]{this, event});
            return;
        }
        OPVideoInfo vi = (OPVideoInfo) event.data;
        // Only an info with a non-empty play id starts playback; anything else is ignored without
        // a response.
        if (vi != null && !TextUtils.isEmpty(vi.getPlayId())) {
            startPlayback(vi);
        }
    }

    @Subscribe(eventType = {"kubus://player/request/refresh_video_view_size"})
    public void refreshVideoSize(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5528")) {
            ipChange.ipc$dispatch("5528", new Object[]{this, event});
            return;
        }
        // Both width and height must be Integers, or the request is ignored.
        if (event != null && (event.data instanceof Map)) {
            Map<String, Object> extras = (Map) event.data;
            Object videoWidth = extras.get("width");
            Object videoHeight = extras.get("height");
            if ((videoWidth instanceof Integer) && (videoHeight instanceof Integer)) {
                resizeView.refreshVideoSizeImmediately((Integer) videoWidth, (Integer) videoHeight);
            }
        }
    }

    private void startPlayback(final OPVideoInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5482")) {
            ipChange.ipc$dispatch("5482", new Object[]{this, info});
            return;
        }
        // Common entry for id-based play: register lifecycle callbacks, refresh the preloader
        // config, report the request, then make info the current videoInfo before running the
        // interceptor chain with action 0.
        registerLifeCallback();
        onVideoInfoChanged(info);
        playbackController.onPlayVideo(info);
        // videoInfo is replaced before the chain runs, so interceptors and playLiveInfo both reach
        // the new request through the field.
        videoInfo = info;
        // Snapshots are taken so that add or remove requests during the chain do not change this
        // run. Registered interceptors come first, then the deprecated ones.
        List<Object> interceptors = new ArrayList(deprecatedInterceptors);
        List<Object> interceptorList = new ArrayList(this.interceptors);
        interceptorList.addAll(interceptors);
        if (PlayerLog.DEBUG && interceptorList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("playVideo interceptors");
            for (Object interceptor : interceptorList) {
                builder.append(interceptor.getClass().getName());
                builder.append(" ");
            }
            PlayerLog.debug("AXPPlayerCorePlugin", builder.toString());
        }
        // Appended after every registered interceptor, so it is the chain's final link and the
        // only place id-based playback starts.
        interceptorList.add(new com.youku.oneplayer.api.interceptor.Interceptor() {
            private transient /* synthetic */ IpChange $ipChange;

            public void intercept(com.youku.oneplayer.api.interceptor.Interceptor.Chain chain) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4323")) {
                    ipChange.ipc$dispatch("4323", new Object[]{this, chain});
                    return;
                }
                AxpPlayerCorePlugin.this.playLiveInfo(info);
            }
        });
        new RealInterceptionChain(interceptorList, 0, 0, info).proceed();
    }
    static public final String TAG = "AXPPlayerCorePlugin";

    private void playLiveInfo(final OPVideoInfo videoInfo) {

        // Turns the request into PlayInfoParams and PlayParams and calls playWithParams. The
        // parameter and this.videoInfo are normally the same object, because startPlayback sets
        // the field just before the chain.
        final String playId = videoInfo.getPlayId();

        // A play id that is itself a network URL, or an unknown play type, takes the URL route
        // only when a play URL is also set. Otherwise the request continues as an id-based one.
        if (NextEpisodePreloader.isNetworkUrl(playId) && !TextUtils.isEmpty(videoInfo.getPlayUrl())) {
            AxpLog.loge(TAG, "playId为地址，转向url起播");
            playVodUrl(videoInfo);
            return;
        }

        if (videoInfo.getPlayType() == OPVideoInfo.PlayType.UNKOWN && !TextUtils.isEmpty(videoInfo.getPlayUrl())) {
            AxpLog.loge(TAG, "playType=unknown，转向url起播");
            playVodUrl(videoInfo);
            return;
        }

        /* playInfoParams 构建 */
        PlayInfoParams playInfoParams = PlayInfoParams.create(this.videoInfo.getPlayId(), this.videoInfo.getCCode());
        playInfoParams.setDisableAd(this.videoInfo.isDisableAd());

        // A play URL that comes with a format is passed through. playExtraJson below can replace
        // both.
        if (!TextUtils.isEmpty(this.videoInfo.getPlayUrl()) && this.videoInfo.getPlayFormat() != null) {
            PlayDefinition.PlayFormat playFormat = PlayDefinition.PlayFormat.getPlayFormatByStatistics(this.videoInfo.getPlayFormat().getStatistics());
            playInfoParams.setPlayUrl(this.videoInfo.getPlayUrl());
            playInfoParams.setPlayFormat(playFormat);
        }

        // Without segments, the raw playJson property becomes the source name; a non-String value
        // throws ClassCastException, which is only printed. With segments, a known video size is
        // pushed to the resize view first, and the stream JSON built from VideoInfo2 is used, an
        // empty result leaving the source name unset.
        if (this.videoInfo.getPlayInfo() == null
                || this.videoInfo.getPlayInfo().getSegments() == null) {
            try {
                String playJson = (String) this.videoInfo.getProperty("playJson");
                playInfoParams.setSourceName(playJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            VideoInfo2 videoInfo2 = this.videoInfo.getPlayInfo();
            if(resizeView != null && videoInfo2.getVideoWidth() != 0 && videoInfo2.getVideoHeight() != 0){
                resizeView.refreshVideoSize(videoInfo2.getVideoWidth(), videoInfo2.getVideoHeight());
            }
            String streamInfo = Converts.buildStreamJson(videoInfo2);
            if (!TextUtils.isEmpty(streamInfo)) {
                playInfoParams.setSourceName(streamInfo);
            }
        }

        try {
            // playExtraJson carries live extras. Its url replaces any play URL set above, and
            // master, fastTsUrl, screenId and bizType become params, with bizType mapped through
            // PlayInfoLiveResponse.toVideoType. A parse error is printed, and the request goes on
            // without them.
            String extraJson = (String) videoInfo.getProperty("playExtraJson");
            if (!TextUtils.isEmpty(extraJson)) {
                JSONObject jsonObject = JSONObject.parseObject(extraJson);
                if (jsonObject != null) {
                    if (videoInfo.getPlayFormat() != null) {
                        PlayDefinition.PlayFormat playFormat;
                        playFormat = PlayDefinition.PlayFormat.getPlayFormatByStatistics(videoInfo.getPlayFormat().getStatistics());
                        playInfoParams.setPlayFormat(playFormat);
                    }
                    playInfoParams.putString("master", jsonObject.getString("master"));
                    playInfoParams.setPlayUrl(jsonObject.getString("url"));

                    JSONObject fastTsUrl = jsonObject.getJSONObject("fastTsUrl");
                    if(fastTsUrl != null){
                        playInfoParams.putString("fastTsUrl", fastTsUrl.toString());
                    }

                    playInfoParams.putString("screenId", jsonObject.getString("screenId"));
                    playInfoParams.putString("videoType", PlayInfoLiveResponse.toVideoType(jsonObject.getString("bizType")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.videoInfo.getProperty("roomSwitch") != null) {
            playInfoParams.putString("roomSwitch", (String) this.videoInfo.getProperty("roomSwitch"));
        }
        if (this.videoInfo.getProperty("liveSceneId") != null) {
            playInfoParams.putString("sceneId", (String) this.videoInfo.getProperty("liveSceneId"));
        }
        if (this.videoInfo.getProperty("livePsid") != null) {
            playInfoParams.putString("psid", (String) this.videoInfo.getProperty("livePsid"));
        }
        if (this.videoInfo.getProperty("password") != null) {
            playInfoParams.addExtraParam("password", (String) this.videoInfo.getProperty("password"));
        }

        // An explicit liveUserReqQuality wins. Otherwise it is the code of the requested OPQuality
        // after conversion to Quality.
        if (this.videoInfo.getProperty("liveUserReqQuality") != null) {
            playInfoParams.setLiveUserReqQuality((Integer) this.videoInfo.getProperty("liveUserReqQuality"));
        } else {
            playInfoParams.setLiveUserReqQuality(PlayerTypeConverts.toQuality(this.videoInfo.getRequestOPQuality()).getCode());
        }
        playInfoParams.setQuality(PlayerTypeConverts.toQuality(this.videoInfo.getRequestOPQuality()));
        playInfoParams.setLanguageCode(this.videoInfo.getLanguageCode());
        playInfoParams.setAudioOnly(this.videoInfo.isPrepared());

        if (this.videoInfo.getProperty("liveParam") != null) {
            playInfoParams.putString("params", (String) this.videoInfo.getProperty("liveParam"));
        }
        if (this.videoInfo.getProperty("isRaphael") != null) {
            playInfoParams.putString("isRaphael", (String) this.videoInfo.getProperty("isRaphael"));
        }
        if (this.videoInfo.getProperty("raphaelStreamId") != null) {
            playInfoParams.putString("raphaelStreamId", (String) this.videoInfo.getProperty("raphaelStreamId"));
        }
        if (this.videoInfo.getProperty("needGrtnUrl") != null) {
            playInfoParams.putString("needGrtnUrl", (String) this.videoInfo.getProperty("needGrtnUrl"));
        }
        if (this.videoInfo.getProperty("grtn_hosts") != null) {
            playInfoParams.putString("grtn_hosts", (String) this.videoInfo.getProperty("grtn_hosts"));
        }
        if (this.videoInfo.getProperty("grtnPlayModel") != null) {
            playInfoParams.putString("grtnPlayModel", (String) this.videoInfo.getProperty("grtnPlayModel"));
        }
        if (this.videoInfo.getProperty("mix_info") != null) {
            playInfoParams.putString("mix_info", (String) this.videoInfo.getProperty("mix_info"));
        }
        PlayDefinition.PlayType playType;
        // Anything that is not LIVE is requested as VOD, including an unknown play type that had
        // no play URL.
        if (this.videoInfo.getPlayType() == OPVideoInfo.PlayType.LIVE) {
            playType = PlayDefinition.PlayType.LIVE;
        } else {
            playType = PlayDefinition.PlayType.VOD;
        }
        if (this.videoInfo.getProperty("site") != null) {
            playInfoParams.putString("site", (String) this.videoInfo.getProperty("site"));
        }
        // Scenes map one to one, and any other scene stays UNKNOWN.
        PlayDefinition.PlayScene playScene = PlayDefinition.PlayScene.UNKNOWN;
        if (this.videoInfo.getPlayScene() == OPVideoInfo.PlayScene.LONG_VIDEO) {
            playScene = PlayDefinition.PlayScene.LONG_VIDEO;
        } else if (this.videoInfo.getPlayScene() == OPVideoInfo.PlayScene.SHORT_VIDEO) {
            playScene = PlayDefinition.PlayScene.SHORT_VIDEO;
        } else if (this.videoInfo.getPlayScene() == OPVideoInfo.PlayScene.LIVE_YOUKU) {
            playScene = PlayDefinition.PlayScene.LIVE_YOUKU;
        } else if (this.videoInfo.getPlayScene() == OPVideoInfo.PlayScene.LIVE_LAIFENG) {
            playScene = PlayDefinition.PlayScene.LIVE_LAIFENG;
        }

        playInfoParams.setPrefetch(this.videoInfo.isSkipHeadTail());
        playInfoParams.setRetryOnError(this.videoInfo.isDirectPlay());

        PlayParams params = PlayParams.create(playType, playScene, playInfoParams);
        // The start time is the point the caller set: progress from continuePlay, 0 from replay,
        // or a converted position from start and switchFPS.
        params.setStartTime(this.videoInfo.getPoint());
        params.putString("isFeedMode", this.videoInfo.isPreRolled() ? "1" : "0");
        params.putString("feedVpm", (String) this.videoInfo.getProperty("feedVpm", null));
        params.put("isReqAudioPlay", this.videoInfo.isPrepared());
        fillAdParams(this.videoInfo, params);
        if (this.videoInfo.getProperty("adJson") != null) {
            params.putString("adJson", (String) this.videoInfo.getProperty("adJson"));
        }
        if (this.videoInfo.getProperty("disableRequestToPlay") != null) {
            params.putString("disableRequestToPlay", (String) this.videoInfo.getProperty("disableRequestToPlay"));
        }
        if (this.videoInfo.getProperty("removeAfterQuery") != null) {
            params.putString("removeAfterQuery", (String) this.videoInfo.getProperty("removeAfterQuery"));
        }
        // playTime is reset before the new request, so the previous video's value is not carried
        // into it.
        this.videoInfo.putProperty("playTime", 0.0d);
        fillPlayParams(this.videoInfo, params);
        fillPreviewParams(this.videoInfo, params);

        mPlayerService.playWithParams(params);

        // Audio focus is requested after the play call. A LIVE request asks with useType -1, and a
        // VOD request with 0.
        updateAudioFocus(playType);

    }

    /**
     * Copies every VPM key and extra key from videoInfo into params, writing null for those that
     * are absent, and copies isAd. Any value under these keys is overwritten.
     */
    private void fillAdParams(OPVideoInfo videoInfo, PlayParams params) {
        for (String vpmKey : VpmConstants.vpmKeys) {
            params.putString(vpmKey, (String) videoInfo.getProperty(vpmKey, null));
        }
        for (String string : PlayerExtraKeys.extraKeys) {
            params.put(string, videoInfo.getProperty(string));
        }
        params.put("isAd", videoInfo.getProperty("isAd"));
        String adBizInfo = (String) videoInfo.getProperty("adBizInfo");
        // If adBizInfo holds JSON, adVid is set to the play URL for URL requests or to the video
        // id otherwise, and the object is wrapped in a one-element array. A parse failure is
        // logged, and the mapping is left out.
        if (!TextUtils.isEmpty(adBizInfo)) {
            try {
                JSONObject jo = JSON.parseObject(adBizInfo);
                if (params.getPlayType() == PlayDefinition.PlayType.URL) {
                    jo.put("adVid", params.getStreamUrl().getPlayUrl());
                } else {
                    jo.put("adVid", params.getPlayInfoParams().getVideoId());
                }
                JSONArray ja = new JSONArray();
                ja.add(jo);
                params.put("adInfoMappingJSONArray", ja);
            } catch (Exception e) {
                AxpLog.loge(TAG, Log.getStackTraceString(e));
            }
        }

    }

    private void fillPlayParams(OPVideoInfo videoInfo, @NonNull PlayParams params) {
        // Network summary and analytics page values are added only when AppUtils' app-family check
        // passes.
        if (AppUtils.isYoukuFamilyWithGoogle(mContext)) {
            params.putString("wifiInfo", NetInfoManager.getInstance().getSummary());
        }
        // 是否支持历史播放
        if ("1".equals(axpHelper.getString("playerSource")) ||
                "13".equals(axpHelper.getString("playerSource"))){
            params.putString("isReadHistory", "1");
            params.putString("isWriteHistory", "1");
        }

        // 播放器层入参,直接传入
        if (videoInfo.getProperty("isReadHistory") != null) {
            params.putString("isReadHistory", String.valueOf(videoInfo.getProperty("isReadHistory")));
        }
        if (videoInfo.getProperty("isWriteHistory") != null) {
            params.putString("isWriteHistory", String.valueOf(videoInfo.getProperty("isWriteHistory")));
        }
        params.putString("playMode", (String) videoInfo.getProperty("playMode"));
        params.put("closeSubtitle", videoInfo.getProperty("closeSubtitle"));
        params.put("subErrorInfo", videoInfo.getProperty("subErrorInfo"));
        params.putString("detailCurrentMode", (String) videoInfo.getProperty("detailCurrentMode"));
        params.putString("detailIspip", (String) videoInfo.getProperty("detailIspip"));

        params.putString("enableNcrPlayLog", (String) videoInfo.getProperty("enableNcrPlayLog"));
        // These Boolean properties become "1" only for Boolean TRUE. A string "true" gives "0".
        params.putString("previewMode", Boolean.TRUE.equals(videoInfo.getProperty("previewMode")) ? "1" : "0");
        params.putString("highlight_point", videoInfo.getProperty("highlight_point", null));
        params.putString("accStart", Boolean.TRUE.equals(videoInfo.getProperty("accStart")) ? "1" : "0");
        params.putString("alphaVideo", (String) videoInfo.getProperty("alphaVideo"));
        params.putString("ncrShow", (String) videoInfo.getProperty("ncrShow"));
        params.put("ad_reqid", videoInfo.getProperty("ad_reqid", null));
        if (videoInfo.getProperty("loopPlayIndex") != null) {
            params.put("loopPlayIndex", videoInfo.getProperty("loopPlayIndex"));
        }
        if (videoInfo.getProperty("playerSurface") != null) {
            params.put("playerSurface", videoInfo.getProperty("playerSurface"));
        }
        boolean isAlphaVideo = "1".equals(videoInfo.getProperty("alphaVideo"));
        boolean isTransparentVideoView = "1".equals(videoInfo.getProperty("isTransparentVideoView"));
        // The view stays opaque unless the video is an alpha video or the view is marked
        // transparent, both tested against "1".
        resizeView.updateOpaque(!isTransparentVideoView && !isAlphaVideo);

        Activity activity = mPlayerContext.getActivity();
        // Analytics values need a live activity as well. Any failure while reading them only logs
        // a warning, and the request still starts.
        if (activity != null && AppUtils.isYoukuFamilyWithGoogle(mContext)) {
            try {
                String scm;
                String spm;
                String spmCnt;
                String spamUrl;
                Map<String, String> spm_prop = UTAnalytics.getInstance().getDefaultTracker()
                        .getPageProperties(activity);
                Map<String, String> cur_props = AnalyticsParams.getCommonParams();

                scm = cur_props.get("scm");
                spamUrl = cur_props.get("spm-url");
                spm = spm_prop.get("spm");
                spmCnt = spm_prop.get("spm-cnt");
                params.putString("scm", scm);
                params.putString("spm", spm);
                params.putString("spm-cnt", spmCnt);
                params.putString("spm-url", spamUrl);
                params.putString("vvSource", spamUrl); //vvSource == spm-url
            } catch (Throwable e) {
                AxpLog.warn(null, Log.getStackTraceString(e));
            }
        }

        // Only entering multi-screen mode is written here; a new request made outside that mode
        // leaves the keys unset.
        if (ModeManager.isInMultiScreenMode(mPlayerContext)){
            setMultiScreenMode(params, true);
        }
        params.put("extSubtitleType", 1);
    }

    private void fillPreviewParams(OPVideoInfo v, PlayParams params) {
        // Preview parameters are attached only when host, extend and IP are all non-empty. If any
        // one is missing, the method returns without touching params.
        String headerHost = (String) v.getProperty("preview_host");
        if (TextUtils.isEmpty(headerHost)) {
            return;
        }
        String ext = (String) v.getProperty("preview_extend");
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        String ip = (String) v.getProperty("preview_ip");
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        PreviewRequestParams previewRequestParams = new PreviewRequestParams();
        previewRequestParams.setHeader_host(headerHost);
        previewRequestParams.setUps_extend(ext);
        previewRequestParams.setUps_host_ip(ip);
        params.setPreviewParams(previewRequestParams);
    }

    @Subscribe(eventType = "kubus://player/request/play_url", priority = 1, threadMode = ThreadMode.POSTING)
    public void playByUrl(Event event) {
        // Any non-null OPVideoInfo is accepted; unlike playVideo, there is no play id check.
        OPVideoInfo localVideoInfo = (OPVideoInfo) event.data;
        if (localVideoInfo != null) {
            playVideo2(localVideoInfo);
        }
    }

    private void playVideo2(OPVideoInfo videoInfo) {
        // Same order as startPlayback, but the request is reported through postNewRequest, and the
        // chain's final link starts playVodUrl.
        registerLifeCallback();
        onVideoInfoChanged(videoInfo);
        this.playbackController.postNewRequest(videoInfo);

        this.videoInfo = videoInfo;

        // Snapshots keep this run's chain fixed even if interceptors are added or removed while it
        // runs.
        List<Object> interceptors = new ArrayList<>(this.deprecatedInterceptors);
        List<Object> list = new ArrayList<>(this.interceptors);
        list.addAll(interceptors);
        if (PlayerLog.DEBUG && list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("playVideo interceptors");
            for (Object obj : list) {
                builder.append(obj.getClass().getName()).append(" ");
            }
            PlayerLog.d(TAG, builder.toString());
        }
        // the last interceptor in the chain starts the url playback
        list.add(new com.youku.oneplayer.api.interceptor.Interceptor() {
            @Override
            public void intercept(Chain chain) {
                playVodUrl(videoInfo);
            }
        });
        new RealInterceptionChain(list, 0, 0, videoInfo).proceed();
    }

    private void playVodUrl(OPVideoInfo videoInfo) {

        // Builds URL PlayParams from the play URL and its format, so getPlayFormat must be
        // non-null. Unlike playLiveInfo, no preview parameters are added.
        PlayDefinition.PlayFormat playFormat = PlayDefinition.PlayFormat.getPlayFormatByStatistics(videoInfo.getPlayFormat().getStatistics());
        PlayParams params = PlayParams.create(StreamUrl.create(videoInfo.getPlayUrl(), playFormat));
        params.put("isLiveUrl", videoInfo.getProperty("isLiveUrl"));
        params.put("liveId", videoInfo.getProperty("liveId"));

        params.setStartTime(videoInfo.getPoint());
        params.putString("isFeedMode", videoInfo.isPreRolled() ? "1" : "0");
        params.putString("feedVpm", (String) videoInfo.getProperty("feedVpm", null));
        if (videoInfo.getProperty("adJson") != null) {
            params.putString("adJson", (String) videoInfo.getProperty("adJson"));
        }
        if (videoInfo.getProperty("disableRequestToPlay") != null) {
            params.putString("disableRequestToPlay", (String) videoInfo.getProperty("disableRequestToPlay"));
        }
        if (videoInfo.getProperty("removeAfterQuery") != null) {
            params.putString("removeAfterQuery", (String) videoInfo.getProperty("removeAfterQuery"));
        }
        videoInfo.putProperty("playTime", 0.0d);
        // mix_info is passed on and also makes sure the mix plugin exists; the plugin is created
        // once and kept.
        if (videoInfo.getProperty("mix_info") != null) {
            params.putString("mix_info", (String) videoInfo.getProperty("mix_info"));
            if (extPlugin == null) {
                extPlugin = new MixPlugin(mPlayerContext, mPlayerService, eventBus);
            }
        }
        fillAdParams(videoInfo, params);
        fillPlayParams(videoInfo, params);
        mPlayerService.playWithParams(params);
        // Focus is always requested as VOD on this route, whatever isLiveUrl holds.
        updateAudioFocus(PlayDefinition.PlayType.VOD);

    }

    @Subscribe(eventType = "kubus://player/request/pause", priority = 1, threadMode = ThreadMode.POSTING)
    public void pause(Event event) {
        // Records isUserPause when data is a map, then pauses the service. Ad states move to their
        // paused form at once. Plain STATE_PLAYING is left for the service's onPause callback to
        // change.
        AxpLog.loge(TAG, "pause\n" +  Log.getStackTraceString(new Throwable()));
        Map params = (Map) event.data;
        if (params != null && videoInfo != null) {
            videoInfo.putProperty("isUserPause", params.get("isUserPause"));
        }
        mPlayerService.pause();
        if (videoInfo != null) {
            if (OPVideoInfo.PlayState.STATE_PRE_AD == videoInfo.getPlayState()) {
                applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_PRE_AD_PAUSED);
            } else if (OPVideoInfo.PlayState.STATE_MID_AD == videoInfo.getPlayState()) {
                applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_MID_AD_PAUSED);
            } else if (OPVideoInfo.PlayState.STATE_POST_AD == videoInfo.getPlayState()) {
                applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_POST_AD_PAUSED);
            }
        }
    }

    @Subscribe(eventType = "kubus://player/request/start", priority = 1, threadMode = ThreadMode.POSTING)
    public void start(Event event) {
    	AxpLog.loge(TAG, "start\n" +  Log.getStackTraceString(new Throwable()));
        // Handles three cases. A service in its final state starts a new play from the saved point
        // with ads off; the saved progress goes through PlayInfo.toRealPosition when a PlayInfo
        // exists. A paused service is resumed. Otherwise only audio focus is requested again.
        if (mPlayerService.isFinality()) {
            if (videoInfo != null) {
                if (videoInfo.isRealStart()) {
                    int playTime = videoInfo.getProgress();
                    PlayInfo playInfo = mPlayerService.getPlayInfo();
                    if (playInfo != null) {
                        playTime = playInfo.toRealPosition(playTime);
                    }
                    videoInfo.setPoint(playTime);
                    videoInfo.setRequestOPQuality(videoInfo.getCurrentQuality());
                }
                videoInfo.setDisableAd(true);
                startPlayback(videoInfo);
            }
        } else if (mPlayerService.isPaused()) {
            mPlayerService.start();
            updateAudioFocus(mPlayerService.getPlayInfo().getPlayType());
        } else {
        	updateAudioFocus(mPlayerService.getPlayInfo().getPlayType());
        }
    }
    /**
     * Config namespace and key read by isRecycleEnabled.
     */
    private static final String PREF_PLAYER_SWITCH_KEY = "axp_player_switch";
    private static final String PREF_PLAYER_RECYCLE_KEY = "enable_recycle_playercoreplugin";

    /**
     * 停止播放器
     */
    @Subscribe(eventType = "kubus://player/request/stop", priority = 1, threadMode = ThreadMode.POSTING)
    public void stop(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5852")) {
            change.ipc$dispatch("5852", new Object[]{this, event});
            return;
        }
        // Removing the lifecycle callbacks here means the next play request registers them again
        // through registerLifeCallback.
        unregisterLifeCallback();
        mPlayerService.stop();
        if (audioFocusController != null) {
            audioFocusController.abandonAudioFocus();
        }
        if (videoInfo != null) {
            applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_STOPPED);
        }
    }

    /**
     * 释放播放器
     */
    @Subscribe(eventType = "kubus://player/request/release", priority = 1, threadMode = ThreadMode.POSTING)
    public void release(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5573")) {
            change.ipc$dispatch("5573", new Object[]{this, event});
            return;
        }
        // The RELEASED state is set before the service is released. The audio effect and the hub
        // listener are removed afterwards.
        unregisterLifeCallback();
        if (videoInfo != null) {
            applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_RELEASED);
        }
        mPlayerService.release();
        if (audioEffect != null) {
            audioEffect.release();
            audioEffect = null;
        }

        PlayerListenerHub.getInstance().removeListener(this);
    }

    private boolean isRecycleEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4732")) {
            return (boolean) change.ipc$dispatch("4732", new Object[]{this});
        }
        // Recycling is on unless the switch is set to something other than "1".
        return "1".equals(ConfigFetcher.getInstance().getConfig(PREF_PLAYER_SWITCH_KEY, PREF_PLAYER_RECYCLE_KEY, "1"));
    }

    @Subscribe(eventType = "kubus://activity/notification/on_liveactivity_destroy", priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityDestroy(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5108")) {
            change.ipc$dispatch("5108", new Object[]{this, event});
            return;
        }
        // With recycling on, this drops audio focus, the audio effect, the reporter's state and
        // the query callable, but the service itself is not released here.
        if (isRecycleEnabled()) {
            unregisterLifeCallback();
            if (audioFocusController != null) {
                audioFocusController.abandonAudioFocus();
            }
            if (audioEffect != null) {
                audioEffect.release();
                audioEffect = null;
            }
            playbackController.onRelease();
            clearPlayerCallback();
            PlayerListenerHub.getInstance().removeListener(this);
        }
    }

    @Subscribe(eventType = "kubus://player/request/seek", priority = 1, threadMode = ThreadMode.POSTING)
    public void seek(final Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5747")) {
            change.ipc$dispatch("5747", new Object[]{this, event});
            return;
        }
        // Reads time (default 0) and seekType. When seekType is absent, it is 1 if acc is true and
        // 0 otherwise; for example, {time:5000, acc:true} seeks to 5000 with type 1.
        ValueMap properties = ValueMap.of((Map<String, Object>)event.data);
        final int time = properties.get("time", 0);
        final int type = properties.get("seekType", properties.get("acc", false) ? 1 : 0);

        // The chain runs action 2 over a snapshot of interceptors only. Its final link seeks and
        // marks videoInfo as seeking, which onSeekFinish clears; without videoInfo, the final link
        // does nothing.
        List interceptorList = new ArrayList<>(interceptors);
        interceptorList.add(new com.youku.oneplayer.api.interceptor.Interceptor() {
            private static transient IpChange $ipChange;

            @Override
            public void intercept(Chain chain) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "4326")) {
                    change1.ipc$dispatch("4326", new Object[]{this, chain});
                    return;
                }
                OPVideoInfo vi = videoInfo;
                if (vi != null) {
                    mPlayerService.seekTo(time, type);
                    vi.setSeeking(true);
                }
            }
        });
        new RealInterceptionChain(interceptorList, 2, 0, time).proceed();
    }

    /**
     * 循环播放
     */
    @Subscribe(eventType = "kubus://player/request/set_loop_play", priority = 1, threadMode = ThreadMode.POSTING)
    public void setLoopPlay(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5782")) {
            change.ipc$dispatch("5782", new Object[]{this, event});
            return;
        }
        // event.data must be a Boolean, which the service receives unchanged.
        boolean data = (Boolean) event.data;
        mPlayerService.setLooping(data);
    }

    /**
     * 设置播放器VideoTextureView回调
     */
    @Subscribe(eventType = "kubus://player/request/set_player_texture_listener", priority = 1, threadMode = ThreadMode.POSTING)
    public void setPlayerTextureListener(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5810")) {
            change.ipc$dispatch("5810", new Object[]{this, event});
            return;
        }
        // Sets the single texture listener on the resize view; the add and remove handlers below
        // manage further ones.
        if (event != null && event.data instanceof TextureView.SurfaceTextureListener) {
            resizeView.setVideoTextureListener((TextureView.SurfaceTextureListener) event.data);
        }
    }

    @Subscribe(eventType = "kubus://player/request/add_player_texture_listener", threadMode = ThreadMode.POSTING)
    public void addPlayerTextureListener(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4472")) {
            change.ipc$dispatch("4472", new Object[]{this, event});
            return;
        }
        if (event != null && event.data instanceof TextureView.SurfaceTextureListener) {
            resizeView.addVideoTextureListener((TextureView.SurfaceTextureListener) event.data);
        }
    }

    @Subscribe(eventType = "kubus://player/request/remove_player_texture_listener", threadMode = ThreadMode.POSTING)
    public void removePlayerTextureListener(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5637")) {
            change.ipc$dispatch("5637", new Object[]{this, event});
            return;
        }
        if (event != null && event.data instanceof TextureView.SurfaceTextureListener) {
            resizeView.removeVideoTextureListener((TextureView.SurfaceTextureListener) event.data);
        }
    }

    /**
     * 设置播放器播放倍速
     */
    @Subscribe(eventType = "kubus://player/request/set_play_speed", threadMode = ThreadMode.POSTING)
    public void setPlaySpeed(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5807")) {
            change.ipc$dispatch("5807", new Object[]{this, event});
            return;
        }
        // Ignored without videoInfo. The data must hold a Double speed and a Boolean fromUser.
        // Both are posted in on_play_speed_change after videoInfo and the service are updated.
        if (videoInfo == null) {
            return;
        }

        Map<String, Object> map = (Map<String, Object>) event.data;
        final double speed = (double) map.get("speed");
        final boolean fromUser = (boolean) map.get("fromUser");

        videoInfo.setPlaySpeed(speed);

        mPlayerService.setPlaySpeed(speed);

        Event newEvent = new Event("kubus://player/notification/on_play_speed_change");
        newEvent.data = new HashMap<String, Object>() {
            {
                put("speed", speed);
                put("fromUser", fromUser);
            }
        };
        mPlayerContext.getEventBus().post(newEvent);
    }

    /**
     * 获取播放器倍速列表
     */
    @Subscribe(eventType = "kubus://player/request/get_play_speed_list", threadMode = ThreadMode.POSTING)
    public void getPlaySpeedList(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4914")) {
            change.ipc$dispatch("4914", new Object[]{this, event});
            return;
        }
        PlayInfo playInfo = this.playInfo;
        // Speed options depend on the cached PlayInfo's stream type, which is null when no
        // PlayInfo or item is known.
        String streamType = null == playInfo || null == playInfo.getPlayItem() ? null : playInfo.getPlayItem().getStreamType();
        mPlayerContext.getEventBus().response(event, SpeedManager.INSTANCE.getSpeedOptions(streamType));
    }

    /**
     * 获取播放器支持最大和最小倍速
     */
    @Subscribe(eventType = "kubus://player/request/get_play_speed_limit", threadMode = ThreadMode.POSTING)
    public void getPlaySpeedLimit(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4912")) {
            change.ipc$dispatch("4912", new Object[]{this, event});
            return;
        }
        PlayInfo playInfo = this.playInfo;
        // The maximum depends on the stream type, while the minimum does not.
        String streamType = null == playInfo || null == playInfo.getPlayItem() ? null : playInfo.getPlayItem().getStreamType();
        Map<String, Object> map = new HashMap<>();
        map.put("maxSpeed", SpeedManager.INSTANCE.getMaxSpeed(streamType));
        map.put("minSpeed", SpeedManager.INSTANCE.getMinSpeed());
        mPlayerContext.getEventBus().response(event, map);
    }

    /**
     * 设置音量
     */
    @Subscribe(eventType = "kubus://player/request/set_volume", priority = 1, threadMode = ThreadMode.POSTING)
    public void setVolume(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5829")) {
            change.ipc$dispatch("5829", new Object[]{this, event});
            return;
        }
        if (event != null) {
            // event.data must be a Float. The service is always updated, and videoInfo only when
            // it exists.
            float vol = (float) event.data;
            OPVideoInfo vi = videoInfo;
            if (vi != null) {
                vi.setVolume(vol);
            }
            mPlayerService.setVolume(vol);
        }
    }

    /**
     * 设置静音
     */
    @Subscribe(eventType = "kubus://player/request/set_mute", priority = 1, threadMode = ThreadMode.POSTING)
    public void setMute(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5793")) {
            change.ipc$dispatch("5793", new Object[]{this, event});
            return;
        }
        boolean mute = (boolean) event.data;
        AxpLog.loge(TAG, Log.getStackTraceString(new Throwable()));
        mPlayerService.setMuted(mute);
        OPVideoInfo vi = videoInfo;
        if (vi != null) {
            // voiceStatus is 0 when muted and 1 otherwise.
            vi.setVoiceStatus(mute ? 0 : 1);
        }
    }

    /**
     * 切换清晰度
     */
    @Subscribe(eventType = "kubus://player/request/change_quality", priority = 1, threadMode = ThreadMode.POSTING)
    public void changeQuality(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4583")) {
            change.ipc$dispatch("4583", new Object[]{this, event});
            return;
        }
        // Smooth switches are reported as type 2 and plain ones as type 1. If either the old or
        // the new quality is SOUND, the request becomes a switchAudioMode action with open set to
        // whether the new quality is SOUND; for example, SOUND to HD sends open false. Otherwise
        // the start is reported before switchQuality is called.
        Map<String, Object> map = (Map<String, Object>) event.data;
        OPQuality opq = (OPQuality) map.get("quality");
        boolean smooth = (boolean) map.get("smooth");
        Quality quality = PlayerTypeConverts.toQuality(opq);
        // 2: 平滑切换, 1: 普通切换
        int type = smooth ? 2 : 1;
        OPQuality oldQuality = getCurrentQuality();

        boolean isAudio = oldQuality == OPQuality.SOUND || opq == OPQuality.SOUND;
        if (isAudio) {
            Map<String, Object> options = new HashMap<>();
            options.put("open", opq == OPQuality.SOUND);
            mPlayerService.doAction("switchAudioMode", options);
        } else {
            playbackController.onVideoQualityChangeStart(type, oldQuality.getCode(), opq.getCode());
            mPlayerService.switchQuality(quality);
        }
    }

    private OPQuality getCurrentQuality() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4782")) {
            return (OPQuality) change.ipc$dispatch("4782", new Object[]{this});
        }
        // Returns UNKNOWN without a PlayInfo and SOUND in audio mode; otherwise it converts the
        // item's quality, and returns UNKNOWN without an item.
        PlayInfo playInfo = mPlayerService.getPlayInfo();
        if (playInfo == null) {
            return OPQuality.UNKNOWN;
        }
        if (playInfo.isAudioMode()) {
            return OPQuality.SOUND;
        }
        PlayItem playItem = playInfo.getPlayItem();
        if (playItem != null) {
            return PlayerTypeConverts.toOPQuality(playItem.getQuality());
        }
        return OPQuality.UNKNOWN;
    }

    /**
     * 切换到指定音频模式
     */
    @Subscribe(eventType = "kubus://player/request/switch_audio_mode", priority = 1, threadMode = ThreadMode.POSTING)
    public void switchAudioMode(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5856")) {
            change.ipc$dispatch("5856", new Object[]{this, event});
            return;
        }
        Map<String, Object> data = (Map<String, Object>) event.data;
        // The data map goes to the service as it is; unlike changeQuality, nothing is reported
        // here.
        mPlayerService.doAction("switchAudioMode", data);
    }

    /**
     * 切换到时光屏模式
     */
    @Subscribe(eventType = "kubus://player/request/switch_time_shifted", priority = 1, threadMode = ThreadMode.POSTING)
    public void switchTimeShifted(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5866")) {
            change.ipc$dispatch("5866", new Object[]{this, event});
            return;
        }
        String name = (String) event.data;
        // event.data must be the String name; it is passed on unchanged.
        mPlayerService.switchTimeShifted(name);
    }

    /**
     * 切换到指定sceneId
     */
    @Subscribe(eventType = "kubus://player/request/switch_scene_id", priority = 1, threadMode = ThreadMode.POSTING)
    public void switchSceneId(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5863")) {
            change.ipc$dispatch("5863", new Object[]{this, event});
            return;
        }
        String sceneId = (String) event.data;
        mPlayerService.switchSceneId(sceneId);
    }

    /**
     * 切换到多场景模式
     */
    @Subscribe(eventType = "kubus://player/request/change_to_multiscene", priority = 1, threadMode = ThreadMode.POSTING)
    public void changeToMultiScene(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4594")) {
            change.ipc$dispatch("4594", new Object[]{this, event});
            return;
        }
        Map<String, Object> data = (Map<String, Object>) event.data;
        // data must be a map with a String sceneId. The whole map is passed along with it.
        mPlayerService.changeToMultiScene((String)data.get("sceneId"),data);
    }

    /**
     * 语言切换
     */
    @Subscribe(eventType = "kubus://player/request/change_language", priority = 1, threadMode = ThreadMode.POSTING)
    public void changeLanguage(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4579")) {
            change.ipc$dispatch("4579", new Object[]{this, event});
            return;
        }
        Map<String, Object> data = (Map<String, Object>) event.data;
        // Without langCode the request is only logged. Otherwise the switch is requested and
        // on_change_language is posted at once with the code under both keys; the finish
        // notification comes later from onLanguageChangeFinish.
        if (data.containsKey("langCode")) {
            String lang = (String) data.get("langCode");
            mPlayerService.switchLanguage(lang);
            Event newEvent = new Event("kubus://player/notification/on_change_language");
            Map<String, String> langEventData = new HashMap<>();
            langEventData.put("language_code", lang);
            langEventData.put("langCode", lang);
            newEvent.data = langEventData;
            mPlayerContext.getEventBus().post(newEvent);
        } else {
            AxpLog.loge(TAG, "changeLanguage lack langCode error");
        }
    }


    /**
     * 请求playinfo的event事件封装（重新请求接口数据）
     */
    @Subscribe(eventType = "kubus://player/request/request_playInfo", priority = 1, threadMode = ThreadMode.POSTING)
    public void requestPlayInfo(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5661")) {
            change.ipc$dispatch("5661", new Object[]{this, event});
            return;
        }
        HashMap<String, String> data = (HashMap<String, String>) event.data;
        // Re-requests with the current PlayParams, tagged with the config string from the data.
        // Nothing happens before the first play.
        String config = data != null ? data.get("config") : null;
        PlayParams playParams = mPlayerService.getPlayParams();
        if (playParams != null) {
            playParams.put("requestPlayInfoConfig", config);
            mPlayerService.requestWithParams(playParams, null);
        }
    }


    /**
     * 单独请求playinfo的event事件封装（重新请求接口数据）
     */
    @Subscribe(eventType = "kubus://player/request/request_playInfo_alone", priority = 1, threadMode = ThreadMode.POSTING)
    public void requestPlayInfoAlone(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5667")) {
            change.ipc$dispatch("5667", new Object[]{this, event});
            return;
        }
        // A stand-alone request that does not play anything. playid, ccode and playType are
        // required, or the method returns. playType "live" gives LIVE and any other value gives
        // VOD.
        final Map<String, Object> map = (Map<String, Object>) event.data;
        String tag = (String) map.get("tag");
        String playId = (String) map.get("playid");
        String ccode = (String) map.get("ccode");
        String sceneId = "";
        if (map.containsKey("sceneId")) {
            sceneId = (String) map.get("sceneId");
        }
        int liveUserReqQuality = 0;
        if (map.containsKey("liveUserReqQuality")) {
            liveUserReqQuality = (int) map.get("liveUserReqQuality");
        }
        boolean disableAd = false;//是否禁用广告
        if (map.containsKey("disableAd")) {
            disableAd = (boolean) map.get("disableAd");
        }
        String playType = (String) map.get("playType");//点播还是直播
        if (TextUtils.isEmpty(playId) || TextUtils.isEmpty(ccode) || TextUtils.isEmpty(playType)) {
            return;
        }
        PlayInfoParams params = PlayInfoParams.create(playId, ccode);
        params.setDisableAd(disableAd);
        if (!TextUtils.isEmpty(sceneId)) {
            params.putString("sceneId", sceneId);
        }
        if (liveUserReqQuality != 0) {
            params.setLiveUserReqQuality(liveUserReqQuality);
        }
        // The DLNA map is passed into the parameters and also supplies the start time.
        final Map<String, String> dlnaMap = (Map<String, String>) map.get("dlnamap");
        params.setDlnaMap(dlnaMap);
        PlayDefinition.PlayType pt = PlayDefinition.PlayType.VOD;
        if ("live".equals(playType)) {
            pt = PlayDefinition.PlayType.LIVE;
        } else if ("vod".equals(playType)) {
            pt = PlayDefinition.PlayType.VOD;
        }
        PlayParams p = PlayParams.create(pt, PlayDefinition.PlayScene.UNKNOWN, params);
        // start_point_ms from the DLNA map becomes the start time; for example, "15000" gives
        // 15000. A missing map, a missing key or a non-number is caught, and the default start
        // time stays.
        try {
            p.setStartTime(Long.parseLong(dlnaMap.get("start_point_ms")));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AxpLog.debug(p.getSessionId(), "DLNA 开始请求数据");
        // 未指定起播点时由播放历史决定
        if (p.getStartTime() == -1) {
            PlayHistoryManager.save(mContext, p);
            params.addHeader("start_point_ms", p.getStartTime() + "");
        }
        IPlayInfoRequest request;
        if (PlayDefinition.PlayType.LIVE.equals(pt)) {
            request = new LivePlayInfoRequest(axpHelper);
        } else {
            request = new NetworkPlayInfoRequest(axpHelper);
        }
        request.setRequestCallback(new IPlayInfoRequest.Callback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinished(PlayParams requestPlayParams, List<PlayInfoResponse> responseList) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "4331")) {
                    change1.ipc$dispatch("4331", new Object[]{this, requestPlayParams, responseList});
                    return;
                }
                // Only the first response is forwarded, together with the original request map. An
                // empty list reports nothing.
                if (null != responseList && responseList.size() > 0) {
                    playbackController.onRequestPlayInfoResultAlone(responseList.get(0), map);
                }
            }
        });
        AxpLog.debug(p.getSessionId(), "request alone");
        request.request(p);
    }

    /**
     * 设置播放器需要的playbackparam信息
     */
    @Subscribe(eventType = "kubus://player/request/set_playback_param", priority = 1, threadMode = ThreadMode.POSTING)
    public void setPlayBackParam(Event event){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5805")) {
            change.ipc$dispatch("5805", new Object[]{this, event});
            return;
        }
        Map<String, Object> data = (Map<String, Object>) event.data;
        // data must hold an Integer type and a String str.
        int type = (int)data.get("type");
        String playbackParam = (String) data.get("str");
        mPlayerService.setPlaybackParam(type,playbackParam);
    }

    @Subscribe(eventType = {"kubus://player/request/set_position_frequency"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setPositionFrenquency(Event event){
        // event.data must be an Integer, passed to the service as the position callback frequency.
        int frequency = (int)event.data;
        mPlayerService.setPositionFrenquency(frequency);
    }

    @Subscribe(eventType = {"kubus://player/request/is_support_audio_enhance"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void isSupportAudioEnhance(Event event){
        Map map = (Map) event.data;
        // The service's answer is unboxed to a Boolean, and videoInfo must be set to store it.
        boolean isSupport = (boolean) mPlayerService.doAction(PlayerAction.IS_SUPPORT_AUDIO_ENHANCE, map);
        videoInfo.setSupportAudioEnhance(isSupport);
    }

    @Subscribe(eventType = {"kubus://player/request/set_audio_enhance"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setAudioEnhance(Event event){
        Map map = (Map) event.data;
        // The service's answer is unboxed to an Integer mode and reported to the reporter.
        int audioMode = (int) mPlayerService.doAction(PlayerAction.OPEN_AUDIO_ENHANCE, map);
        playbackController.onAudioEnhanceOpenResult(audioMode);
    }

    @Subscribe(eventType = {"kubus://player/request/on_liveData_with_track_refresh"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void refreshLiveDataWithNewTrack(Event event){
        Map data = (Map) event.data;
        mPlayerService.doAction("refreshLiveDataWithNewTrack",data);
    }

    @Subscribe(eventType = {"kubus://player/request/set_frame_rate"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void updateFrameRate(Event event){
        // Only Map data is passed to the service; anything else is ignored.
        if (event != null && event.data != null && event.data instanceof Map) {
            final Map map = (Map) event.data;
            mPlayerService.doAction(PlayerAction.UPDATE_PLAYER_FRAME,map);
        }
    }

    @Subscribe(eventType = {"kubus://player/request/set_filter_config"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setFilterConfig(Event event){
        if (event != null && event.data instanceof Map) {
            try {
                // data must be a HashMap. Another Map type throws ClassCastException, which is
                // caught and printed.
                HashMap map = (HashMap) event.data;
                mPlayerService.doAction(PlayerAction.UPDATE_FILTER_CONFIG,map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/request/set_sound_effect_filter"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setSoundEffectFilter(Event event){
        // Any non-null data is cast to HashMap before it reaches the service.
        if (event != null && event.data != null) {
            HashMap map = (HashMap) event.data;
            mPlayerService.doAction(PlayerAction.UPDATE_SOUND_EFFECT_FILTER,map);
            Log.d("AXPPlayerCorePlugin", "set sound effect filter!");
        }
    }

    @Subscribe(eventType = {"kubus://player/request/set_frame_blur_radius"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void updateFrameBlurRadius(Event event){
        // Only Map data is passed on as the eye-protect mode parameters.
        if (event != null && event.data != null && event.data instanceof Map) {
            final Map map = (Map) event.data;
            mPlayerService.doAction(PlayerAction.UPDATE_EYE_PROTECT_MODE,map);
        }
    }

    @Subscribe(eventType = {"kubus://player/request/skip_pre_ad"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void skipPreAd(Event event){
        // ParamReader reads type, with "1" as its fallback. Without data, or when reading fails,
        // type stays null and the flag passed is false.
        String type = null;
        try {
            Map map = (Map) event.data;
            if (map != null) {
                ParamReader paramReader = new ParamReader(map);
                type = paramReader.get("type", "1");
            }
        } catch (Exception e) {
            AxpLog.loge("AXPPlayerCorePlugin", Log.getStackTraceString(e));
        }
        mPlayerService.skipAD(-1, "1".equals(type));
    }

    @Subscribe(eventType = {"kubus://player/request/show_tinywindow"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void showTinyWindow(Event event) {
        // Without videoInfo, the request fails at once with a false result.
        if (videoInfo == null) {
            playbackController.onShowTinyWindowResult(false);
            return;
        }
        AxpLog.loge("AXPPlayerCorePlugin","showTinyWindow");
        final Map map = (Map) event.data;
        // String flags count only when they are exactly "1", and non-string values keep the false
        // default. The start position comes from the mcAppId entry when it is a Long. originX,
        // originY and contentHeight default to -1, and the window type defaults to FLOATINGWINDOW.
        String playerid = (String) map.get("liveid");
        ViewGroup windowView = (ViewGroup) map.get("parent");
        boolean secure = false;
        Object object = map.get("secure");
        if (object instanceof String) {
            if ("1".equals(object)) {
                secure = true;
            } else {
                secure = false;
            }
        }
        ViewGroup playerView = (ViewGroup) map.get("self");
        boolean fullScreenAble = false;
        object = map.get("paid");
        if (object instanceof String) {
            if ("1".equals(object)) {
                fullScreenAble = true;
            } else {
                fullScreenAble = false;
            }
        }
        long startPosition = 0;
        object = map.get("mcAppId");
        if (object instanceof Long) {
            startPosition = ((Long) object).longValue();
        }
        boolean dragable = false;
        object = map.get("seamless");
        if (object instanceof String) {
            if ("1".equals(object)) {
                dragable = true;
            } else {
                dragable = false;
            }
        }

        int originY = -1;
        object = map.get("originY");
        if (object instanceof Integer) {
            originY = ((Integer) object).intValue();
        }

        int originX = -1;
        object = map.get("originX");
        if (object instanceof Integer) {
            originX = ((Integer) object).intValue();
        }

        TinyWindowConfig.TINYWINDOW_TYPE windowType = TinyWindowConfig.TINYWINDOW_TYPE.FLOATINGWINDOW;
        object = map.get("windowType");
        if (object instanceof TinyWindowConfig.TINYWINDOW_TYPE) {
            windowType = (TinyWindowConfig.TINYWINDOW_TYPE) object;
        }

        int contentHeight = -1;
        object = map.get("contentHeight");
        if (object instanceof Integer) {
            contentHeight = ((Integer) object).intValue();
        }

        TinyWindowConfig config = new TinyWindowConfig(mPlayerContext.getActivity(), windowType);
        config.setWindowView(windowView);
        config.setPlayerView(playerView);
        config.setSecure(secure);
        config.setFullScreen(fullScreenAble);
        config.setStartPosition(startPosition);
        config.setDragEnabled(dragable);
        config.setPlayerId(playerid);
        config.setOriginY(originY);
        config.setOriginX(originX);
        config.setContentHeight(contentHeight);
        config.setPlayerService(mPlayerService);

        // An empty source leaves the zoom ratio unset and continues. Sources 1 and 3.1 get ratio
        // 0, and 11 and 12 get ratio 1. Any other source fails the request before the window
        // manager is touched.
        String playerSource = (String) mPlayerContext.get("playerSource");
        if (!TextUtils.isEmpty(playerSource)) {
            if ("1".equals(playerSource) || "3.1".equals(playerSource)) {
                config.setZoomRatio(0);
            } else if ("11".equals(playerSource) || "12".equals(playerSource)) {
                config.setZoomRatio(1);
            } else {
                playbackController.onShowTinyWindowResult(false);
                return;
            }
        }

        object = map.get("backPackageName");
        if (object instanceof String){
            String backPackageName=(String)object;
            config.setContentKey(backPackageName);
        }

        TinyWindowManager.getInstance().setConfig(config);
        // The listener and config are set on the shared TinyWindowManager before show, so its
        // callbacks reach this instance.
        TinyWindowManager.getInstance().setListener(new TinyWindowListener() {
            @Override
            public void onTinyWindowShowSuccess() {
                if (mPlayerService.getPlayParams() != null) {
                    PlayParams playParams = mPlayerService.getPlayParams();
                    playParams.putString("tinywindowShowResult", "200");
                    String entrance = playParams.getString("tinywindowNumOfEnter");
                    // Counts entries in the play params: empty gives 1, "2" gives 3, and a
                    // non-number leaves 0, which is stored as "0".
                    int numOfEnter = 0;
                    if (TextUtils.isEmpty(entrance)) {
                        numOfEnter++;//第一次进入为空
                    } else {
                        try {
                            numOfEnter = Integer.parseInt(entrance);
                            numOfEnter++;
                        } catch (Exception e) {
                        }
                    }
                    playParams.putString("tinywindowNumOfEnter", String.valueOf(numOfEnter));
                    playParams.putString("tinyWindowType", "1");
                }

                // For non-VIP users, success also refreshes the cache entry and clears every
                // cached play info.
                if (!VipUserService.getInstance().isVip()) {
                    CacheEntryManager.getInstance().refresh(mPlayerContext.getContext(), "lianBo");
                    PlayInfoCacheManager.getInstance().clearAll();
                }

                playbackController.onShowTinyWindowResult(true);
                mPlayerContext.put("isInTinyWindowMode", true);
            }

            @Override
            public void onTinyWindowShowFailed(int showResult) {
                playbackController.onShowTinyWindowResult(false);
            }

            @Override
            public void onTinyWindowExit() {
                playbackController.exitTinyWindow();
                mPlayerContext.put("isInTinyWindowMode", false);
            }
        });
        TinyWindowManager.getInstance().show();
    }

    @Subscribe(eventType = {"kubus://player/request/add_interceptor"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void addInterceptor(Event event) {
        Map map = (Map) event.data;
        // Oneplayer Interceptors go to interceptors. Any other object is stored only when type is
        // 0, and other types are ignored.
        Object object = map.get("interceptor");
        if (object instanceof com.youku.oneplayer.api.interceptor.Interceptor) {
            interceptors.add(object);
        } else {
            int type = (int) map.get("type");
            if (type == 0) {
                deprecatedInterceptors.add(object);
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/request/remove_interceptor"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void removeInterceptor(Event event) {
        Map map = (Map) event.data;
        Object object = map.get("interceptor");
        // Removal mirrors addInterceptor, so the same object and type must be given to remove it
        // from the right list.
        if (object instanceof com.youku.oneplayer.api.interceptor.Interceptor) {
            interceptors.remove(object);
        } else {
            int type = (int) map.get("type");
            if (type == 0) {
                deprecatedInterceptors.remove(object);
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/request/set_filter"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setFilter(Event event) {
        Map map = (Map) event.data;
        // data must hold an Integer type and a params map for the service's filter call.
        int type = (int) map.get("type");
        Map params = (Map) map.get("params");
        mPlayerService.setFilter(type, params);
    }

    @Subscribe(eventType = {"kubus://player/request/set_binocular_mode"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setBinocularMode(Event event) {
        Map map = (Map) event.data;
        // The map goes to the service as SET_BINOCULAR_MODE parameters.
        mPlayerService.doAction(PlayerAction.SET_BINOCULAR_MODE, map);
    }

    @Subscribe(eventType = {"kubus://player/request/set_audio_callback"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setAudioCallback(Event event) {
        Map map = (Map) event.data;
        // The map goes to the service's setAudioCallback action unchanged.
        mPlayerService.doAction("setAudioCallback", map);
    }

    @Subscribe(eventType = {"kubus://player/request/change_surfaceview"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void changeSurfaceView(Event event) {
        Object object = event.data;
        if (object instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) object;
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            if (surfaceHolder != null) {
                // The new surface is set at once, and the callback then follows its later creation
                // and destruction.
                mPlayerService.setDisplay(surfaceHolder.getSurface());

                // Removing before adding leaves the callback registered once on this holder, even
                // when the same view is sent again.
                surfaceHolder.removeCallback(mSurfaceCallback);
                surfaceHolder.addCallback(mSurfaceCallback);
            }
        } else {
            AxpLog.loge("AXPPlayerCorePlugin", "event.data is not a SurfaceView");
        }
    }

    @Subscribe(eventType = {"kubus://player/request/get_render_type"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void getRenderType(Event event) {
        // The service's answer is unboxed to an Integer render type and stored on videoInfo when
        // it exists.
        int renderType = (int) mPlayerService.doAction(PlayerAction.GET_RENDER_TYPE, null);
        if (videoInfo != null) {
            videoInfo.setRenderType(renderType);
        }
    }

    @Subscribe(eventType = {"kubus://player/request/screenshot_image"}, threadMode = ThreadMode.ASYNC)
    public void screenshotImage(Event event) {
        // Runs on the bus's ASYNC mode. data must hold the caller's key, which comes back in the
        // finish notification.
        final Map params = (Map) event.data;
        final String key = (String) params.get("key");

        playerModule.captureScreenshot(resizeView, params, (bitmap, msg) -> notifyScreenshotFinished(key, bitmap, msg));
    }

    @Subscribe(eventType = {"kubus://player/request/screenshot_one_frame"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void screenshotOneFrame(Event event) {
        Map map = (Map) event.data;
        // The map goes to the service unchanged as screenshot parameters.
        mPlayerService.doAction(PlayerAction.SCREENSHOT_ONE_FRAME, map);
    }

    @Subscribe(eventType = {"kubus://player/request/screenshot_multi_frames_begin"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void screenshotMultiFramesBegin(Event event) {
        Map map = (Map) event.data;
        // The service's result is unboxed to an Integer, so the action must return one.
        int temp = (int) mPlayerService.doAction(PlayerAction.SCREENSHOT_MULTI_FRAMES_BEGIN, map);
    }

    @Subscribe(eventType = {"kubus://player/request/screenshot_multi_frames_end"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void screenshotMultiFramesEnd(Event event) {
        Map map = (Map) event.data;
        int temp = (int) mPlayerService.doAction(PlayerAction.SCREENSHOT_MULTI_FRAMES_END, map);
    }

    @Subscribe(eventType = {"kubus://player/request/set_notstopflag"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setNotStopFlag(Event event) {
        mPlayerService.doAction(PlayerAction.SET_NOTSTOPFLAG, null);
    }

    @Subscribe(eventType = {"kubus://player/request/set_mid_ad"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setMidAd(Event event) {
        // Sends the mid-ad info to the service in "set" mode; playMidAd below sends the same info
        // in "play" mode.
        Object object = event.data;
        Map<String, Object> data = new HashMap<>();
        data.put("mode", "set");
        data.put("adInfo", object);
        mPlayerService.doAction(PlayerAction.DO_AD, data);
    }

    @Subscribe(eventType = {"kubus://player/request/play_mid_ad"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void playMidAd(Event event) {
        Object object = event.data;
        Map<String, Object> data = new HashMap<>();
        data.put("mode", "play");
        data.put("adInfo", object);
        mPlayerService.doAction(PlayerAction.DO_AD, data);
    }

    /**
     * Posts on_screenshot_image_finished with success true exactly when a bitmap came back, along
     * with the key and the message. It returns null so it fits the capture callback's Unit result.
     */
    private Unit notifyScreenshotFinished(final String key, final Bitmap bitmap, final String msg) {
        Event evt = new Event("kubus://player/notification/on_screenshot_image_finished");
        HashMap<String,Object> map = new HashMap<>();
        map.put("key",key);
        map.put("success",bitmap != null);
        map.put("bitmap",bitmap);
        map.put("msg",msg);
        evt.data = map;

        mPlayerContext.getEventBus().post(evt);
        return null;
    }

    @Subscribe(eventType = {"kubus://player/request/get_six_dof_angle"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void querySixDofAngle(Event event) {
        // The service's answer is unboxed to a Float and stored on videoInfo as six_dof_angle.
        float angle = (float) mPlayerService.doAction(PlayerAction.QUERY_SIX_DOF_ANGLE, null);
        if (videoInfo != null) {
            videoInfo.putProperty("six_dof_angle", angle);
        }
    }

    @Subscribe(eventType = "kubus://player/request/raphael_set_params", priority = 1, threadMode = ThreadMode.POSTING)
    public void setRaphaelParam(Event event) {
        // 设置Raphael相关的Param
        Map<String, Object> map = (Map<String, Object>) event.data;

        // The map goes to the service unchanged as Raphael parameters.
        this.mPlayerService.doAction(PlayerAction.RAPHAEL_SET_PARAMS, map);
    }

    /**
     * 触发播放器重新布局
     *
     * @param event
     */
    @Subscribe(eventType = "kubus://player/request/raphael_relayout_playerview", priority = 1, threadMode = ThreadMode.MAIN)
    @RequiresApi(api = 16)
    public void reLayoutPlayerView(Event event) {
        // Runs on the main thread. data must hold Integers x, y, w and h. The size goes through
        // the layout params, while the position is set with setX and setY.
        Map<String, Object> map = (Map<String, Object>) event.data;
        PlayerView playerView = playerViewHolder.getPlayerView();
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();

        int x = (int) map.get("x");
        int y = (int) map.get("y");
        int w = (int) map.get("w");
        int h = (int) map.get("h");

        layoutParams.width = w;
        layoutParams.height = h;

        playerView.setX(x);
        playerView.setY(y);
        playerView.setLayoutParams(layoutParams);
    }

    @Subscribe(eventType = "kubus://player/request/raphael_get_playerview_location", priority = 1, threadMode = ThreadMode.POSTING)
    public void getPlayerViewLocaiton(Event event) {
        // x and y are the video view's screen location, while w and h are the player view's size.
        // The answer goes out on this plugin's eventBus.
        PlayerView playerView = playerViewHolder.getPlayerView();
        int[] videoViewLocation = new int[2];

        playerViewHolder.getResizeView().getVideoView().getLocationOnScreen(videoViewLocation);

        int w = playerView.getWidth();
        int h = playerView.getHeight();
        int[] location = new int[2];

        playerView.getLocationOnScreen(location);

        Map<String, Object> map = new HashMap<>();
        map.put("x", videoViewLocation[0]);
        map.put("y", videoViewLocation[1]);
        map.put("w", w);
        map.put("h", h);

        eventBus.response(event, map);
    }

    /**
     * 这里需要返回几个内容
     * w h
     * x_on_screen
     * y_on_screen
     *
     * @param event
     */
    @Subscribe(eventType = "kubus://player/request/get_player_view_info", priority = 1, threadMode = ThreadMode.POSTING)
    public void getPlayerViewInfo(Event event) {
        // w and h are the player view's own size, and x and y are its location on screen.
        PlayerView playerView = playerViewHolder.getPlayerView();

        int w = playerView.getWidth();
        int h = playerView.getHeight();
        int[] xy = new int[2];

        playerView.getLocationOnScreen(xy);

        Map<String, Object> map = new HashMap<>();
        map.put("w", w);
        map.put("h", h);
        map.put("x_on_screen", xy[0]);
        map.put("y_on_screen", xy[1]);

        mPlayerContext.getEventBus().response(event, map);
    }

    @Subscribe(eventType = "kubus://player/request/get_op_video_info", priority = 1, threadMode = ThreadMode.POSTING)
    public void getOpVideoInfo(Event event) {
        // Answers with the live videoInfo object, not a copy, so later changes reach the caller.
        mPlayerContext.getEventBus().response(event, videoInfo);
    }

    /**
     * Direct accessor for the same object that getOpVideoInfo returns over the bus.
     */
    public OPVideoInfo getOPVideoInfo() {
        return videoInfo;
    }

    private boolean isQualityAllowed(QualityTrack track) {
        // On Wi-Fi, tracks whose display value is "2" are hidden. Off Wi-Fi, every track is
        // allowed.
        if (NetworkUtils2.isWifi(mContext)) {
            return !"2".equals(track.getDisplay());
        }
        return true;
    }

    @Subscribe(eventType = "kubus://player/request/get_quality_list", priority = 1, threadMode = ThreadMode.POSTING)
    public void getQualityList(Event event) {
        // The list is built from the cached playInfo and filtered by isQualityAllowed.
        List<QualityTrack> videoStreams2 = Converts.getQualityStreams(playInfo, t -> isQualityAllowed(t));
        mPlayerContext.getEventBus().response(event, videoStreams2);
    }

    @Subscribe(eventType = "kubus://player/request/get_language_list", priority = 1, threadMode = ThreadMode.POSTING)
    public void getLanguageList(Event event) {
        // Languages and subtitles are read from the service's current PlayInfo rather than the
        // cached one.
        List<NameCodePair> languages = Converts.getLanguages(mPlayerService.getPlayInfo());
        mPlayerContext.getEventBus().response(event, languages);
    }

    @Subscribe(eventType = "kubus://player/request/get_subtitle_list", priority = 1, threadMode = ThreadMode.POSTING)
    public void getSubtitleList(Event event) {
        List<PropertyBag> subtitles = Converts.getSubtitles(mPlayerService.getPlayInfo());
        mPlayerContext.getEventBus().response(event, subtitles);
    }

    @Subscribe(eventType = "kubus://player/request/get_audio_info_list", priority = 1, threadMode = ThreadMode.POSTING)
    public void getAudioInfoList(Event event) {
        // Answers null when there is no videoInfo or no audioInfoList property.
        List<Object> audioInfoList = (videoInfo != null)? (List<Object>) videoInfo.getProperty("audioInfoList") : null;
        mPlayerContext.getEventBus().response(event, audioInfoList);
    }

    @Subscribe(eventType = "kubus://player/request/get_fast_backward_sec", priority = 1, threadMode = ThreadMode.POSTING)
    public void getFastBackwardSec(Event event) {
        float fastBackwardSec = 0;
        try {
            // Answers the configured seconds when enable_fast_backward is "1" (default 5.0). A
            // disabled switch answers 0, and a malformed number is logged and also answers 0.
            if ("1".equals(ConfigFetcher.getInstance().getConfig("player_ability", "enable_fast_backward", "1"))) {
                fastBackwardSec = Float.parseFloat(ConfigFetcher.getInstance().getConfig("player_ability", "fast_backward_sec", "5.0"));
            }
        } catch (Exception e) {
            AxpLog.logStackTrace(null, Log.getStackTraceString(e));
        }
        mPlayerContext.getEventBus().response(event, fastBackwardSec);
    }

    @Subscribe(eventType = "kubus://player/request/switch_audio_info", priority = 1, threadMode = ThreadMode.POSTING)
    public void switchAudioInfo(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        // The map goes to the service unchanged; onNotify reports the switch result later.
        mPlayerService.doAction("switchAudioInfo", map);
    }

    @Subscribe(eventType = "kubus://player/request/set_video_rend_cut_mode", priority = 1, threadMode = ThreadMode.POSTING)
    public void setVideoRendCutMode(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        // The map goes to the service unchanged as the video render cut mode request.
        mPlayerService.doAction("setVideoRendCutMode", map);
    }

    @Subscribe(eventType = "changeSurface")
    public void changeSurface(Event event) {
        Map<String, Object> m1 = (Map<String, Object>) event.data;
        // data must hold a Surface under surface. This handler sets it at once, while
        // lazyChangeSurface below hands it to lazySetDisplay.
        Surface surface = (Surface) m1.get("surface");
        mPlayerService.setDisplay(surface);
    }

    @Subscribe(eventType = "kubus://player/notification/lazy_change_surface")
    public void lazyChangeSurface(Event event) {
        Map<String, Object> m1 = (Map<String, Object>) event.data;
        Surface surface = (Surface) m1.get("surface");
        mPlayerService.lazySetDisplay(surface);
    }

    @Override
    public void onSizeChanged(int surfaceWidth, int surfaceHeight) {
        // Ignores its arguments; the layout listener passes -1, -1. It posts the video view's
        // position and size together with its parent's, using postSticky.
        Event event = new Event("kubus://player/notification/query_video_view_layout");
        Map<String, Object> m = new HashMap<>();
        m.put("x", resizeView.getVideoView().getX());
        m.put("y", resizeView.getVideoView().getY());
        m.put("w", resizeView.getVideoView().getWidth());
        m.put("h", resizeView.getVideoView().getHeight());
        ViewGroup parent = (ViewGroup) resizeView.getParent();
        m.put("px", parent.getX());
        m.put("py", parent.getY());
        m.put("pw", parent.getWidth());
        m.put("ph", parent.getHeight());
        event.data = m;
        eventBus.postSticky(event);
    }

    private void onVideoInfoChanged(OPVideoInfo videoInfo) {
        // A new play request refreshes the preloader's config; nothing happens when there is no
        // preloader.
        if (coreHelper != null) {
            coreHelper.refreshConfig();
        }
    }

    private void onPlayStateChanged(OPVideoInfo.PlayState state) {
        // Applies state to the current videoInfo, which must be set.
        applyPlayState(videoInfo.getPlayState(), state);
    }

    private void applyPlayState(OPVideoInfo.PlayState oldState, OPVideoInfo.PlayState newState) {
        // Sets the new state and derives the flags from it. Playing is true for STATE_PLAYING and
        // the three ad states, and pause is true for their four paused forms. The DRM-ready flag
        // follows isFinality. oldState is only logged.
        AxpLog.loge("AXPPlayerCorePlugin", "state change src=" + oldState + " desc=" + newState);
        videoInfo.setPlayState(newState);
        boolean isPlaying = newState == OPVideoInfo.PlayState.STATE_PLAYING
                || newState == OPVideoInfo.PlayState.STATE_PRE_AD
                || newState == OPVideoInfo.PlayState.STATE_MID_AD
                || newState == OPVideoInfo.PlayState.STATE_POST_AD;
        videoInfo.setPlaying(isPlaying);
        displayController.setPlaying(isPlaying);
        videoInfo.setPause(newState == OPVideoInfo.PlayState.STATE_PAUSED
                || newState == OPVideoInfo.PlayState.STATE_PRE_AD_PAUSED
                || newState == OPVideoInfo.PlayState.STATE_MID_AD_PAUSED
                || newState == OPVideoInfo.PlayState.STATE_POST_AD_PAUSED);
        videoInfo.setDrmReady(mPlayerService.isFinality());
    }

    @Override
    public void onChanged(String key, Object o, Object newValue) {
        // A playerSource change is copied into AxpCore as a string; for example, an Integer 1
        // becomes "1".
        if ("playerSource".equals(key)) {
            axpHelper.putString("playerSource", String.valueOf(newValue));
        }
        if ("player4GStrategy".equals(key)) {
            // Each non-null Player4gStrategy is added to legacyListenersA once; null values and
            // repeats are skipped.
            Player4gStrategy strategy = (Player4gStrategy) newValue;
            if (strategy == null) {
                return;
            }
            if (legacyListenersA.contains(strategy)) {
                return;
            }
            legacyListenersA.add(strategy);
        }
    }

    @Subscribe(eventType = "kubus://player/request/set_zoom", priority = 1, threadMode = ThreadMode.POSTING)
    public void setZoom(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;

        // All four entries are required with their exact boxed types: Integer type and Double
        // ratio, x and y.
        if (null != map && !map.isEmpty()) {
            int zoomType = (int) map.get("type");
            double ratio = (double) map.get("ratio");
            double pX = (double) map.get("x");
            double pY = (double) map.get("y");

            mPlayerService.setZoom(zoomType, ratio, pX, pY);
        }
    }

    @Subscribe(eventType = "kubus://player/request/set_max_zoom_scale", priority = 1, threadMode = ThreadMode.POSTING)
    public void setMaxZoomScale(Event event) {
        // event.data must be a Float scale.
        float scale = (float) event.data;

        mPlayerService.setMaxZoomScale(scale);
    }

    @Subscribe(eventType = "kubus://player/request/hide_zoom_pick_wind", priority = 1, threadMode = ThreadMode.POSTING)
    public void hideZoomPickWind(Event event) {
        // Hides the zoom pick window without any parameters.
        mPlayerService.hideZoomPickWind();
    }

    @Subscribe(eventType = "kubus://player/request/show_zoom_pick_wind", priority = 1, threadMode = ThreadMode.POSTING)
    public void showZoomPickWind(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;

        // rgba must be an Integer, and x, y, width and height must be Floats.
        if (null != map && !map.isEmpty()) {
            int rgbaColor = (int) map.get("rgba");
            float x = (float) map.get("x");
            float y = (float) map.get("y");
            float width = (float) map.get("width");
            float height = (float) map.get("height");

            mPlayerService.showZoomPickWind(rgbaColor, x, y, width, height);
        }
    }

    @Subscribe(eventType = "kubus://player/request/get_current_zoom_scale", priority = 1, threadMode = ThreadMode.POSTING)
    public void getCurrentZoomScale(Event event) {
        // The scale is read on a CPU task in the class's task group and written to videoInfo from
        // that task, not from the posting thread.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                float scale = mPlayerService.getCurrentZoomScale();
                videoInfo.setCurrentZoomScale(scale);
            }
        };

        TaskManager.runTask("AXPPlayerCorePlugin", "getCurrentZoomScale", TaskType.CPU, Priority.NORMAL, task);
    }

    @Subscribe(eventType = "kubus://player/request/request/request_replace_player_view_type", priority = Integer.MAX_VALUE, threadMode = ThreadMode.MAIN)
    public void replaceVideoView(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;

        // Runs first on the main thread. The new type is saved in the config, a new view is built,
        // and the resize view, the context, the service property and the module manager are all
        // pointed at it.
        if (null != map) {
            // 获取目标View类型
            int type = (int) map.get("value");
            PlayerConfig config = mPlayerContext.getPlayerConfig();
            AxpLog.loge("AXPPlayerCorePlugin", "replaceTextureView replace to " + type);

            if (config != null) {
                config.setPlayerViewType(type);
            }

            View videoView = createVideoView(type);

            resizeView.setVideoView(mPlayerService, videoView);

            // 重新设置VideoView
            mPlayerContext.setVideoView(videoView);
            // 重新设置播放器PlayerService的videoView属性
            mPlayerService.putProperty("videoView", videoView);

            appLifecycleModule.attachView(videoView);

            updateDebugInfo();
        }
    }

    @Subscribe(eventType = "kubus://player/request/request/replace_player_video_view", priority = Integer.MAX_VALUE, threadMode = ThreadMode.MAIN)
    public void replacePlayerVideoView(Event event) {
        final Map<String, Object> data = (Map<String, Object>) event.data;
        if (data != null) {
            final Object videoViewObj = data.get("videoView");
            if (videoViewObj instanceof View) {
                // Uses the caller's view and re-reads the resize view's current view, so the
                // context and the service get the view it actually holds.
                resizeView.replaceVideoView((View) videoViewObj);
                mPlayerContext.setVideoView(resizeView.getVideoView());
                mPlayerService.putProperty("videoView", resizeView.getVideoView());
            }
        }

    }

    @Subscribe(eventType = "kubus://player/request/request/force_change_video_size", priority = Integer.MAX_VALUE, threadMode = ThreadMode.MAIN)
    public void forceChangeVideoSize(Event event) {
        Map<String, Object> data = (Map<String, Object>) event.data;

        if (data != null) {
            // data must hold Integer width and height, passed to the service when it exists.
            int width = (int)data.get("width");
            int height = (int)data.get("height");
            if(mPlayerService != null) {
                mPlayerService.changeVideoSize(width, height);
            }
        }
    }

    @Subscribe(eventType = "kubus://player/request/request/reset_player_video_view", priority = Integer.MAX_VALUE, threadMode = ThreadMode.MAIN)
    public void resetPlayerVideoView(Event event) {
        // Always falls back to a TextureView with mode 0, whatever type the config holds.
        TextureView videoView = new TextureView(mContext);
        resizeView.init(mPlayerService, 0, videoView);
        mPlayerContext.setVideoView(resizeView.getVideoView());
        // 重新设置播放器PlayerService的videoView属性
        mPlayerService.putProperty("videoView", resizeView.getVideoView());
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_pause", priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityPause(Event event) {
        // Marks the activity as paused, so updateHdrViewType skips the full-screen and half-screen
        // types until the next resume.
        active = false;
    }

	@Subscribe(eventType = {"kubus://activity/notification/on_activity_resume"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onActivityResume(Event event) {
		// Re-applies the HDR view type for the last known screen mode, tells the service, and
		// reapplies the display mode chosen from the stream type.
		active = true;
		updateHdrViewType(cachedIndex);
		mPlayerService.doAction("onActivityResume", null);
		updateWindowRefreshRate(mPlayerContext.getActivity());
	}

	@Subscribe(eventType = {"kubus://activity/notification/on_activity_stop"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onActivityStop(Event event) {
		// Marks background mode, and the fact that background was ever entered, in the current
		// play params. The window's preferred display mode is then reset.
		PlayParams playParams = mPlayerService.getPlayParams();
		if (playParams != null) {
			playParams.putString("backgroundMode", "1");
			playParams.putString("haveBackground", "1");
		}
		restoreWindowRefreshRate(mPlayerContext.getActivity());
	}

	@Subscribe(eventType = {"kubus://activity/notification/on_activity_start"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onActivityStart(Event event) {
		// Only backgroundMode is cleared; haveBackground stays "1" for the rest of this request.
		PlayParams playParams = mPlayerService.getPlayParams();
		if (playParams != null) {
			playParams.putString("backgroundMode", "0");
		}
	}

	@Subscribe(eventType = {"kubus://player/request/request/set_player_view_background_color"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void setPlayerViewBackgroundColor(Event event) {
		try {
			// data must be an Integer color. The log shows only its RGB part as six hex digits;
			// for example, opaque red logs #FF0000.
			int color = (Integer) event.data;
			AxpLog.loge("AXPPlayerCorePlugin", "setPlayerViewBackground=" + String.format("#%06X", (0xFFFFFF & color)));
			resizeView.setBackgroundColor(color);
		} catch (Exception e) {
			e.printStackTrace();
			AxpLog.loge("AXPPlayerCorePlugin", Log.getStackTraceString(e));
		}
	}


	@Override
	public void release() {
		// The hub listener is removed before the base class releases the plugin.
		PlayerListenerHub.getInstance().removeListener(this);
		super.release();
	}


	private void clearPlayerCallback() {
		// Removes the query callable from AxpCore, so playerCallable stops being called after
		// release or activity destroy.
		if (axpHelper != null) {
			axpHelper.setCallable((Callable) null);
		}

	}

	@Subscribe(eventType = {"kubus://player/notification/on_vertical_video_show"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onVerticalVideoShow(Event event) {
		try {
			Map<String, Object> data = (Map<String, Object>) event.data;
			// video_mode 1 sets playback param 2029 to "1" unless the cached PlayInfo suppresses
			// ads. The end of the show animation sets it back to "0". Bad data is swallowed.
			int videoMode = (int) data.get("video_mode");
			if (videoMode == 1 && (playInfo == null || !playInfo.isAdSuppressed())) {
				mPlayerService.setPlaybackParam(2029, "1");
			}
		} catch (Exception e) {
		}
	}

	@Subscribe(eventType = {"kubus://player/notification/on_vertical_video_show_anim_end"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onVerticalVideoShowEnd(Event event) {
		mPlayerService.setPlaybackParam(2029, "0");
	}

	@Subscribe(eventType = {"kubus://player/request/set_render_listener"}, threadMode = ThreadMode.MAIN, priority = 1)
	public void setOnRenderListener(Event event) {
		// Stores the listener and asks the service to send processData notifications, which
		// onNotify then forwards to it.
		if (event.data instanceof OnRenderListener) {
			renderListener = (OnRenderListener) event.data;
			AxpLog.log(null, "setOnRenderListener mOnRenderListener=" + renderListener);
			mPlayerService.doAction("setEnableProcessDataNotify", new HashMap());
		}
	}

	@Subscribe(eventType = {"kubus://player/notification/update_feed_vpm"})
	public void updateFeedVpm(Event event) {
		PlayParams playParams = mPlayerService.getPlayParams();
		// Copies a non-empty feedVpm from videoInfo into the current play params. An empty value
		// leaves the old one in place.
		if (playParams != null && videoInfo != null) {
			String vpmLogInfo = videoInfo.getProperty("feedVpm", null);
			if (!TextUtils.isEmpty(vpmLogInfo)) {
				playParams.putString("feedVpm", vpmLogInfo);
			}
		}
	}

	@Subscribe(eventType = {"kubus://player/request/notify_player_complete"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void notifyPlayerComplete(Event event) {
		// Passes the completion request to the service without parameters.
		mPlayerService.doAction("notify_player_complete", null);
	}

	/**
	 * Set once the lifecycle listeners are registered, so repeated play requests do not register
	 * them twice.
	 */
	boolean lifeCallbackRegistered;

	private void registerLifeCallback() {
		if (!lifeCallbackRegistered) {
			PlayerLog.debug("AXPPlayerCorePlugin", "PlayerCorePlugin registerLifeCallback");
			lifeCallbackRegistered = true;
			LifeCycleManager.instance.register(appBackgroundListener);
			LifeCycleManager.instance.register(appForegroundListener);
		}
	}

	private void unregisterLifeCallback() {
		// Unregisters unconditionally, so calling it without a prior registration only logs.
		PlayerLog.debug("AXPPlayerCorePlugin", "PlayerCorePlugin unregisterLifeCallback");
		LifeCycleManager.instance.unregister(appBackgroundListener);
		LifeCycleManager.instance.unregister(appForegroundListener);
		lifeCallbackRegistered = false;
	}

	@Subscribe(eventType = {"kubus://player/request/change_to_SR"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void setVideoSuperResolution(Event event) {
		Map data = (Map) event.data;
		// The map goes to the service unchanged as the super-resolution setting.
		mPlayerService.doAction(PlayerAction.SWITCH_PLAYER_SR_SET, data);
	}

	private int updateWindowRefreshRate(final Activity activity) {
		// Picks a display mode from the VOD stream type: _hfr120 asks for 120 Hz and other _hfr
		// types for 60 Hz, while any other stream resets to 0. The result is -2 below API 23, -1
		// when no mode is set, -3 on an exception, and otherwise the chosen mode id.
		int resultCode = -2;
		float frameRate = 0;
		if (Build.VERSION.SDK_INT >= 23) {
			resultCode = -1;
			if (activity != null) {
				try {
					final Window window = activity.getWindow();
					// 只对VOD流设置
					if (window != null && playInfo != null && playInfo.getPlayType() == PlayDefinition.PlayType.VOD) {
						PlayItem playItem = playInfo.getPlayItem();
						if (playItem != null) {
							String streamType = playItem.getStreamType();
							if (!TextUtils.isEmpty(streamType)) {
								final WindowManager.LayoutParams e = window.getAttributes();
								if (streamType.contains("_hfr120")) {
									frameRate = 120;
									e.preferredDisplayModeId = getDisplayModeId(activity, 120);
								} else if (streamType.contains("_hfr")) {
									frameRate = 60;
									e.preferredDisplayModeId = getDisplayModeId(activity, 60);
								} else {
									e.preferredDisplayModeId = 0;
								}
								// Window attributes are applied on the UI thread. This method can
								// run from bus callbacks on other threads.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										window.setAttributes(e);
									}
								});
								resultCode = e.preferredDisplayModeId;
							}
						}
					}
				} catch (Exception e) {
					resultCode = -3;
				}
			}
		}
		String resultMessage = "updateWindowRefreshRate result=" + resultCode;
		AxpLog.log(null, resultMessage);
		Log.e("AXPPlayerCorePlugin", resultMessage);
		// The surface frame rate follows: 120 or 60 for high-frame-rate streams and 0 for anything
		// else, including live.
		setSurfaceFrameRate(frameRate);
		return resultCode;
	}

	private int restoreWindowRefreshRate(final Activity activity) {
		// Resets the preferred display mode to 0 and the surface frame rate to 0. The result is -2
		// below API 23, -1 without an activity or window, -3 on an exception, and otherwise 0.
		int resultCode = -2;
		if (Build.VERSION.SDK_INT >= 23) {
			resultCode = -1;
			if (activity != null) {
				try {
					final Window window = activity.getWindow();
					if (window != null) {
						final WindowManager.LayoutParams e = window.getAttributes();
						e.preferredDisplayModeId = 0;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								window.setAttributes(e);
							}
						});
						resultCode = 0;
					}
				} catch (Exception e) {
					resultCode = -3;
				}
			}
		}
		String resultMessage = "restoreWindowRefreshRate result=" + resultCode;
		AxpLog.log(null, resultMessage);
		Log.e("AXPPlayerCorePlugin", resultMessage);
		setSurfaceFrameRate(0);
		return resultCode;
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private int getDisplayModeId(Activity activity, int hfrFrameRate) {
		try {
			// Finds a supported mode with the current mode's physical width and a refresh rate
			// within 0.1 of the target; for example, 59.94 Hz does not match 60 but 60.05 does.
			// Without a match it returns the current mode id, and on an exception it returns 0.
			Display display = activity.getWindowManager().getDefaultDisplay();
			Display.Mode[] modes = display.getSupportedModes();
			for (int i = 0; i < modes.length; i++) {
				Display.Mode mode = modes[i];
				if (display.getMode().getPhysicalWidth() == mode.getPhysicalWidth()) {
					if (Math.abs(mode.getRefreshRate() - hfrFrameRate) < 0.1) {
						PlayerLog.debug("AXPPlayerCorePlugin", "getDisplayMode=" + mode);
						return mode.getModeId();
					}
				}
			}
			return display.getMode().getModeId();
		} catch (Exception e) {
			AxpLog.log(null, Log.getStackTraceString(e));
		}
		return 0;
	}

	@RequiresApi(api = Build.VERSION_CODES.S)
	private void setSurfaceFrameRate(float frameRate) {
		// Only API 31 and later pass the rate to the service. Errors are printed and ignored.
		if (Build.VERSION.SDK_INT >= 31) {
			try {
				if (mPlayerService != null) {
					Map<String, Object> params = new HashMap<>();
					params.put("frame", frameRate);
					mPlayerService.doAction("setSurfaceFrameRate", params);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Subscribe(eventType = {"kubus://player/request/get_player_info_by_key"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void getPlayerInfoByKey(Event event) {
		Map<String, Object> params = new HashMap<>();
		params.put("key", event.data);
		// Answers with String.valueOf, so a null result reaches the caller as the text "null".
		Object result = mPlayerService.doAction("getPlayerInfoByKey", params);
		mPlayerContext.getEventBus().response(event, String.valueOf(result));
	}

	@Subscribe(eventType = {"kubus://player/request/get_parameter_string"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void getParameterString(Event event) {
		Map<String, Object> params = new HashMap<>();
		params.put("key", event.data);
		// Like getPlayerInfoByKey, the answer is stringified, so null becomes "null".
		Object result = mPlayerService.doAction("getParameterString", params);
		mPlayerContext.getEventBus().response(event, String.valueOf(result));
	}

	@Subscribe(eventType = {"kubus://player/request/set_parameter_string"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void setParameterString(Event event) {
		Map data = (Map) event.data;
		// The map goes to the service unchanged as the parameter string setting.
		mPlayerService.doAction("setParameterString", data);
	}

	@Subscribe(eventType = {"kubus://player/request/set_full_screen_viewing"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void setFullScreenViewing(Event event) {
		Map<String, Object> data = (Map<String, Object>) event.data;
		ParamReader reader = new ParamReader(data);
		// isOpen switches between cut mode 4 and 0. Panorama content and requests made before any
		// PlayInfo is known are ignored.
		boolean isOpen = reader.get("isOpen", false);
		if (playInfo != null && !playInfo.isPanorama()) {
			if (isOpen) {
				resizeView.setVideoCutMode(4);
			} else {
				resizeView.setVideoCutMode(0);
			}
		}
	}

	private void updateAudioFocus(PlayDefinition.PlayType play) {
		// LIVE asks for focus with useType -1 and anything else with 0. Nothing happens when this
		// source has no controller.
		if (audioFocusController != null) {
			int useType = 0;
			if (play == PlayDefinition.PlayType.LIVE) {
				useType = -1;
			}
			audioFocusController.requestFocus(mPlayerService, useType);
		}
	}

	@Subscribe(eventType = "kubus://player/request/player_get_audio_focus", threadMode = ThreadMode.POSTING, priority = 1)
	public void getAudioFocus(Event event) {
		// Only a PlayType payload requests focus; other data is ignored.
		if (event.data instanceof PlayDefinition.PlayType) {
			updateAudioFocus((PlayDefinition.PlayType) event.data);
		}
	}


	@Subscribe(eventType = {"kubus://danmaku/notification/danmaku_btn_state_update"}, threadMode = ThreadMode.POSTING, priority = 1, sticky = true)
	public void onDanmakuStateChange(Event event) {
		// Maps the danmaku state into the play params: enabled with simplest mode gives "1",
		// enabled in any other mode gives "0", and disabled or a missing view_enable gives "2".
		if (event.data instanceof Map) {
			Map<String, Object> data = (Map<String, Object>) event.data;
			Boolean isEnable = (Boolean) data.get("view_enable");
			String mode = data.get("danmaku_mode") != null ? data.get("danmaku_mode").toString() : "";

			String useValue;
			if (isEnable != null && isEnable) {
				if ("simplest".equals(mode)) {
					useValue = "1";
				} else {
					useValue = "0";
				}
			} else {
				// 弹幕关闭
				useValue = "2";
			}

			PlayParams playParam = mPlayerService.getPlayParams();
			if (playParam != null) {
				playParam.putString("axp_danmaku_switch", useValue);
			}
		}
	}


	@Subscribe(eventType = "kubus://player/notification/eye_protection_mode_switch", threadMode = ThreadMode.POSTING, priority = 1)
	public void onEyeModeSwitchChangedDelegate(Event event) {
		Map<String, Object> data = (Map<String, Object>) event.data;
		// A value of 1 turns the eye-protection mode on and any other Integer turns it off.
		// Nothing happens while no audio effect exists.
		if (data != null) {
			boolean isOpen = (int) data.get("value") == 1;
			if (audioEffect != null) {
				audioEffect.setModeEnabled(isOpen);
			}
		}
	}

	@Subscribe(eventType = "kubus://player/request/enable_eye_protection", threadMode = ThreadMode.POSTING, priority = 1)
	public void enableEyeProtection(Event event) {
		// Replaces any existing audio effect with a new started one, so at most one is alive.
		if (audioEffect != null) {
			audioEffect.release();
			audioEffect = null;
		}
		audioEffect = new AudioEffect2(mPlayerContext);
		audioEffect.start();
	}

	@Subscribe(eventType = {"kubus://multiscreen/notification/notify_multi_screen_entered"}, threadMode = ThreadMode.POSTING)
	public void showMultiScreen(Event event) {
		// Marks multi-screen mode on the current play params when there are any.
		PlayParams playParams = mPlayerService.getPlayParams();
		if (playParams != null) {
			setMultiScreenMode(playParams, true);
		}
	}

	@Subscribe(eventType = {"kubus://multiscreen/notification/notify_multi_screen_exited"}, threadMode = ThreadMode.POSTING)
	public void hideMultiScreen(Event event) {
		// Exiting marks multi-screen mode off on the current play params.
		PlayParams playParams = mPlayerService.getPlayParams();
		if (playParams != null) {
			setMultiScreenMode(playParams, false);
		}
	}

	private void setMultiScreenMode(PlayParams playParams, boolean isEnter) {
		// Entering sets both keys to "1". Exiting sets only multiScreenMode to "0", so
		// useMultiScreenMode keeps showing that the mode was used during this request.
		if (isEnter) {
			playParams.put("useMultiScreenMode", "1");
			playParams.put("multiScreenMode", "1");
		} else {
			playParams.put("multiScreenMode", "0");
		}
	}

  @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", threadMode = ThreadMode.POSTING)
  public void onScreenModeChange(Event event) {
    // A null mode is ignored. Otherwise it is cached for activity resume, applied to the HDR view
    // type and passed to the module manager.
    Integer screenMode = (Integer) event.data;
    if (screenMode != null) {
      cachedIndex = screenMode;
      updateHdrViewType(screenMode);
      appLifecycleModule.onModeChanged(screenMode);
    }
  }

  /**
   * 更新oprHdr的视图类型
   */
  private void updateHdrViewType(int screenMode) {
    AxpLog.loge("AXPPlayerCorePlugin", "updateOprHdr screenMode=" + screenMode + " isActivityResume=" + active);
    // Mode 1 maps to Fullscreen and modes 0 and 2 to HalfScreen, both only while the activity is
    // active. Mode 3 maps to FloatingApp even while inactive. Other values, including -1, change
    // nothing.
    switch (screenMode) {
      case 1:
        if (active) {
          OPRHDRManager.getInstance().setViewType(OPRHDRType.OPR_VIEW_TYPE.Fullscreen);
        }
        break;
      case 3:
        OPRHDRManager.getInstance().setViewType(OPRHDRType.OPR_VIEW_TYPE.FloatingApp);
        break;
      case 0:
      case 2:
        if (active) {
          OPRHDRManager.getInstance().setViewType(OPRHDRType.OPR_VIEW_TYPE.HalfScreen);
        }
        break;
    }
  }

  /**
   * 点播且非自由视角时，用码流宽高通知视频尺寸
   */
  private void notifyVideoSizeChanged() {
    // Width and height come from the VodItem's stream when the PlayInfo is VOD and lacks the
    // free_view feature. Both must be positive; otherwise nothing is sent.
    int width = 0;
    int height = 0;
    if (playInfo != null && playInfo.getPlayType() == PlayDefinition.PlayType.VOD) {
      PlayItem playItem = playInfo.getPlayItem();
      if (playItem != null && playItem instanceof VodItem && (playInfo.getPlayInfo() == null || !(playInfo.getPlayInfo() instanceof VodPlayInfo) || !(((VodPlayInfo) playInfo.getPlayInfo()).hasFeature("free_view")))) {
        VodItem vid = (VodItem) playItem;
        if (vid.getStream() != null && vid.getStream().getWidth() > 0 && vid.getStream().getHeight() > 0) {
          width = vid.getStream().getWidth();
          height = vid.getStream().getHeight();
        }
      }
    }
    if (width > 0 && height > 0) {
      // Goes through the listener's own onVideoSizeChanged, so keepCanvasScale still applies.
      playerEventListener.onVideoSizeChanged(width, height);
    }
  }

  @Subscribe(eventType = "kubus://player/request/set_position_listener", priority = 1, threadMode = ThreadMode.POSTING)
  public void setPositionListener(Event event) {
    // Only Map data is passed to the service; other data is ignored.
    if (event != null && event.data != null && event.data instanceof Map) {
      Map<String, Object> map = (Map<String, Object>) event.data;
      AxpLog.log(null, "setPositionListener map=" + map);
      mPlayerService.doAction("setPositionListener", map);
    }
  }

  @Subscribe(eventType = "kubus://player/request/set_google_ad_info", priority = 1, threadMode = ThreadMode.POSTING)
  public void setGoogleAdInfo(Event event) {
    if (event != null && event.data != null && event.data instanceof Map) {
      // Stores the ad error code in the current play params, where it must be a String or null.
      Map<String, Object> map = (Map<String, Object>) event.data;
      PlayParams playParams = mPlayerService.getPlayParams();
      if (playParams != null) {
        playParams.put("googleAdErrorCode", (String) map.get("googleAdErrorCode"));
      }
    }
  }

  @Subscribe(eventType = "kubus://subtitle/notification/on_subtitle_switch_finished")
  public void onSubtitleSwitchFinished(Event event) {
    Map<String, Object> map = (Map<String, Object>) event.data;
    // Records the outcome in the current play params. The code is 0 on success, otherwise the
    // event's errorCode. The debug view is refreshed only when videoInfo exists.
    boolean success = (boolean) map.get("success");
    String url = (String) map.get("url");
    PlayParams playParams = mPlayerService.getPlayParams();
    if (playParams != null) {
      playParams.put("extSubtitleCode", success ? 0 : map.get("errorCode"));
      playParams.put("extSubtitleType", 1);
      playParams.put("extSubtitleUrl", url);
      if (videoInfo != null) {
        putSubtitleParams(videoInfo, playParams);
        updateDebugInfo();
      }
    }
  }

  private void putSubtitleParams(OPVideoInfo info, PlayParams playParams) {
    // Copies the requested and current subtitle codes and, when there is a list, joins it with a
    // comma after each entry; for example, [en, zh] gives "en,zh,".
    playParams.put("reqSubtitleCode", info.getProperty("requestSubtitleLangCode"));
    playParams.put("curSubtitleCode", info.getProperty("currentSubtitleLang"));
    List<String> list = (List<String>) info.getProperty("switchSubtitleList");
    if (list != null) {
      StringBuffer sb = new StringBuffer();
      for (String subtitleCode : list) {
        sb.append(subtitleCode).append(",");
      }
      playParams.put("switchSubtitleCode", sb.toString());
    }
  }

  @Subscribe(eventType = "kubus://subtitle/notification/on_subtitle_switching", priority = 1, threadMode = ThreadMode.POSTING)
  public void onSubtitleSwitching(Event event) {
    Map<String, Object> map = (Map<String, Object>) event.data;
    // Records the URL being switched to, before the finish event, so the play params reflect the
    // switch in progress.
    String url = (String) map.get("url");
    PlayParams playParams = mPlayerService.getPlayParams();
    if (playParams != null) {
      playParams.put("extSubtitleType", 1);
      playParams.put("extSubtitleUrl", url);
      if (videoInfo != null) {
        putSubtitleParams(videoInfo, playParams);
      }
    }
  }

  @Subscribe(eventType = "kubus://subtitle/notification/on_subtitle_font_size_mode_changed")
  public void onSubtitleFontSizeModeChanged(Event event) {
    Map<String, Object> map = (Map<String, Object>) event.data;
    // fontSizeMode must be an Integer. Mode 0 records userCloseSubtitle "1", and any other mode
    // sets it to null.
    int fontSizeMode = (int) map.get("fontSizeMode");
    PlayParams playParams = mPlayerService.getPlayParams();
    if (playParams != null) {
      playParams.put("userCloseSubtitle", fontSizeMode == 0 ? "1" : null);
      playParams.put("curSubFontMode", fontSizeMode);
    }
  }

  private boolean isStreamInfoEnabled() {
    // Reads the stream-info switch, which is off unless configured to "1".
    return "1".equals(ConfigFetcher.getInstance().getConfig("axp_player_info", "enable_stream_info", "0"));
  }

  /**
   * 返回去掉广告后的当前播放位置，无播放信息时为-1
   */
  @Subscribe(eventType = "kubus://player/request/get_position_without_ad", priority = 1, threadMode = ThreadMode.POSTING)
  public void getRealPosition(Event event) {
    // Uses the cached playInfo's progress converted with the flag false. It answers -1 before any
    // PlayInfo is known.
    PlayInfo info = playInfo;
    int position = -1;
    if (info != null) {
      position = info.getRealPositionFlagged(false, info.getProgress());
    }
    mPlayerContext.getEventBus().response(event, position);
  }

  @Subscribe(eventType = "kubus://player/request/get_real_position_without_ad", priority = 1, threadMode = ThreadMode.POSTING)
  public void getRealPositionWithoutAd(Event event) {
    // event.data must be an Integer. It is returned unchanged when no PlayInfo is cached, and
    // converted with toRealPosition otherwise.
    int pos = (int) event.data;
    int result = pos;
    PlayInfo info = playInfo;
    if (info != null) {
      result = info.toRealPosition(pos);
      AxpLog.loge("AXPPlayerCorePlugin", "getRealPositionWithoutAd " + pos + " -->" + result);
    }
    mPlayerContext.getEventBus().response(event, result);
  }

  @Subscribe(eventType = "kubus://player/request/get_full_position_with_ad", priority = 1, threadMode = ThreadMode.POSTING)
  public void getFullPositionWithAd(Event event) {
    // The reverse conversion, through toDisplayPosition. It also returns the input unchanged
    // without a PlayInfo.
    int pos = (int) event.data;
    int result = pos;
    PlayInfo info = playInfo;
    if (info != null) {
      result = info.toDisplayPosition(pos);
      AxpLog.loge("AXPPlayerCorePlugin", "getFullPositionWithAd " + pos + " -->" + result);
    }
    mPlayerContext.getEventBus().response(event, result);
  }

  @Subscribe(eventType = "kubus://player/request/get_quality_more_setting", priority = 1, threadMode = ThreadMode.POSTING)
  public void getQualityMoreSetting(Event event) {
    // FPSSettingSwitch is on only when the stream's max FPS is above 25 and the stored limit is
    // unset (0 or less) or at least that value. For example, max 60 with stored 25 gives false. A
    // max of 25 or less also forces FPSSwitch off. The SDR+ entries from the module manager are
    // merged last.
    PlayInfo videoInfo1 = mPlayerService.getPlayInfo();
    boolean fpsSwitch = ApsUtil.getBooleanConfig("quality_setting_config", "FPSSwitch", true);
    int maxFps2 = FpsSettings.getMaxFps(mContext);
    int maxFps = FpsSettings.computeMaxFps(mContext, videoInfo1);
    boolean enable = maxFps > 25;
    if (enable) {
      enable = maxFps2 <= 0 || maxFps2 >= maxFps;
    } else {
      fpsSwitch = false;
    }
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("FPSSwitch", fpsSwitch);
    map.put("FPSSettingSwitch", enable);
    map.put("FPSSettingTitle", FpsSettings.getFpsSettingTitle());
    map.put("FPSSettingSubtitle", FpsSettings.getFpsSettingDescription());
    map.put("SRModeTitle", FpsSettings.getSrModeTitle());
    map.put("SRModeSubtitle", FpsSettings.getSrModeDescription());
    Map<String, Object> sdrPlusMap = (Map<String, Object>) appLifecycleModule.doAction("getSDRPlusSettingSwitch", null);
    if (sdrPlusMap != null) {
      map.putAll(sdrPlusMap);
    }
    mPlayerContext.getEventBus().response(event, map);
  }

  @Subscribe(eventType = "kubus://player/request/get_sdr_plus_info")
  public void getSdrPlusInfo(Event event) {
    Map<String, Object> map = new HashMap<String, Object>();
    // Answers the minimum short side read from FpsSettings.
    map.put("minShortSide", FpsSettings.getSdrPlusMinShortSide());
    mPlayerContext.getEventBus().response(event, map);
  }

  @Subscribe(eventType = "kubus://player/request/change_sdr_plus", priority = 1, threadMode = ThreadMode.POSTING)
  public void changeSdrPlus(Event event) {
    Map<String, Object> map = (Map<String, Object>) event.data;
    // The map is passed to the module manager's changeSdrPlus action.
    appLifecycleModule.doAction("changeSdrPlus", map);
  }

  @Subscribe(eventType = "kubus://player/request/get_quality_more_enable_fpssetting", priority = 1, threadMode = ThreadMode.POSTING)
  public void isEnableFPSSetting(Event event) {
    // True only when the stream's max FPS is above 25 and the FPSSwitch config is on.
    PlayInfo videoInfo1 = mPlayerService.getPlayInfo();
    boolean fpsSwitch = ApsUtil.getBooleanConfig("quality_setting_config", "FPSSwitch", true);
    int maxFps = FpsSettings.computeMaxFps(mContext, videoInfo1);
    boolean enable = maxFps > 25 && fpsSwitch;
    mPlayerContext.getEventBus().response(event, enable);
  }

  @Subscribe(eventType = "kubus://player/request/switch_fps", priority = 1, threadMode = ThreadMode.POSTING)
  public void switchFPS(Event event) {
    // Opening saves the stream's max FPS. Closing saves 60 for a 120 FPS stream and 25 otherwise.
    // All cached play infos are then cleared.
    Map<String, Object> map = (Map<String, Object>) event.data;
    boolean isOpen = Boolean.TRUE.equals(map.get("isOpen"));
    int maxFps = FpsSettings.computeMaxFps(mContext, mPlayerService.getPlayInfo());
    if (isOpen) {
      FpsSettings.saveMaxFps(mContext, maxFps);
    } else {
      FpsSettings.saveMaxFps(mContext, maxFps == 120 ? 60 : 25);
    }
    PlayInfoCacheManager.getInstance().clearAll();

    if (videoInfo == null) {
      return;
    }

    // A replay happens only when videoInfo has no cache. It starts from the real position when the
    // old play started, with ads off, a fresh play info and playFrom set to upFPS or downFPS.
    boolean needReplay = !videoInfo.hasCache();
    if (!needReplay) {
      return;
    }

    if (videoInfo.isRealStart()) {
      int progress = videoInfo.getProgress();
      PlayInfo playInfo = mPlayerService.getPlayInfo();
      int position = playInfo != null ? playInfo.toRealPosition(progress) : progress;
      videoInfo.setPoint(position);
    }
    videoInfo.setDisableAd(true);
    videoInfo.setPlayInfo((VideoInfo2) null);
    videoInfo.putProperty("playFrom", isOpen ? "upFPS" : "downFPS");
    if (videoInfo.getCurrentQuality() != OPQuality.UNKNOWN) {
      videoInfo.setRequestOPQuality(videoInfo.getCurrentQuality());
    }

    startPlayback(videoInfo);
  }

  @Subscribe(eventType = "kubus://subtitle_effect/notification/on_subtitle_effect_data_ready", threadMode = ThreadMode.POSTING)
  public void onSubtitleEffectDataReady(Event event) {
    // Marks the subtitle effect as ready with code 1 in the current play params.
    PlayParams playParams = mPlayerService.getPlayParams();
    if (playParams != null) {
      playParams.put("txzmCode", 1);
      updateDebugInfo();
    }
  }

  @Subscribe(eventType = "kubus://subtitle_effect/notification/on_subtitle_effect_video_start", threadMode = ThreadMode.POSTING)
  public void onSubtitleEffectVideoStart(Event event) {
    // A started effect video resets the code to 0, clears the error message and records the URL.
    Map<String, Object> map = (Map<String, Object>) event.data;
    String videoUrl = (String) map.get("videoUrl");
    PlayParams playParams = mPlayerService.getPlayParams();
    if (playParams != null) {
      playParams.put("txzmCode", 0);
      playParams.put("txzmErrorMsg", null);
      playParams.put("txzmUrl", videoUrl);
      updateDebugInfo();
    }
  }

  @Subscribe(eventType = "kubus://subtitle_effect/notification/on_subtitle_effect_video_error", threadMode = ThreadMode.POSTING)
  public void onSubtitleEffectVideoError(Event event) {
    // errorCode must be an Integer. The code, message and URL are recorded in the current play
    // params.
    Map<String, Object> map = (Map<String, Object>) event.data;
    int errorCode = (int) map.get("errorCode");
    String errorMsg = (String) map.get("errorMsg");
    String videoUrl = (String) map.get("videoUrl");
    PlayParams playParams = mPlayerService.getPlayParams();
    if (playParams != null) {
      playParams.put("txzmCode", errorCode);
      playParams.put("txzmErrorMsg", errorMsg);
      playParams.put("txzmUrl", videoUrl);
      updateDebugInfo();
    }
  }

  @Subscribe(eventType = "kubus://subtitle/notification/on_subtitle_skin_switch_finished")
  public void onSubtitleSkinSwitchFinished(Event event) {
    Map<String, Object> map = (Map<String, Object>) event.data;
    // Records the current skin id, the result code (0 on success) and, on failure, the failing
    // skin and URL. The full skin list comes from a synchronous bus request and is joined by code.
    boolean success = Boolean.TRUE.equals(map.get("success"));
    PlayParams playParams = mPlayerService.getPlayParams();

    if (playParams != null) {
      if (videoInfo != null) {
        playParams.put("curSubSkinId", videoInfo.getProperty("curSubtitleSkinId", null));
      }
      if (success) {
        playParams.put("subSkinCode", 0);
      } else {
        playParams.put("subSkinCode", map.get("errorCode"));
        playParams.put("subSkinErrorSubId", map.get("skinId"));
        playParams.put("subSkinErrorUrl", map.get("url"));
      }
      List<NameCodePair> skinList = (List<NameCodePair>) EventRequestHelper.requestEventBody(mPlayerContext, new Event("kubus://subtitle/request/get_subtitle_skin_list"));
      if (skinList != null) {
        playParams.put("subSkinIdList", FormatUtil.joinElements(skinList, NameCodePair::getCode));
      }
    }
  }

  @Subscribe(eventType = "kubus://subtitle/notification/on_subtitle_skin_switching")
  public void onSubtitleSkinSwitching(Event event) {
    PlayParams playParams = mPlayerService.getPlayParams();
    // Only switches made by the user are recorded, and only while play params exist.
    if (playParams == null) {
      return;
    }
    Map<String, Object> map = (Map<String, Object>) event.data;
    boolean fromUser = Boolean.TRUE.equals(map.get("fromUser"));
    String skinId = (String) map.get("skinId");
    if (fromUser) {
      appendSwitchSkinId(playParams, skinId);
    }

  }

  /**
   * Play params that switchSkinIds belongs to. A new request's params restart the list.
   */
  private PlayParams switchSkinIdParams;
  private final List<String> switchSkinIds = new ArrayList<String>();

  private void appendSwitchSkinId(PlayParams playParams, String skinId) {
    // Appends to the list for the current params and writes the joined list back. For example,
    // switching to A and then B on one request stores both, while the first switch on a new
    // request starts over with just that id.
    List<String> switchSkinIDList = switchSkinIds;
    if (switchSkinIdParams != playParams) {
      switchSkinIdParams = playParams;
      switchSkinIDList.clear();
    }
    switchSkinIDList.add(skinId);
    playParams.put("switchSubSkinIdList", FormatUtil.joinElements(switchSkinIDList, s -> toSkinIdString(s)));
  }

  private static String toSkinIdString(String skinId) {
    // Returns the skin id unchanged; it is the element formatter used by appendSwitchSkinId.
    return skinId;
  }

}
