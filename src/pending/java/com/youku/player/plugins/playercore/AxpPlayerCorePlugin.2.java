package com.youku.player.plugins.playercore;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.axp.egg.DebugViewHolder;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.listener.OnRenderListener;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.videoinfo.OPQuality;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.oneplayer.videoinfo.VideoInfo2;
import com.youku.opengl.utils.Logger;
import com.youku.opengl.widget.YkGLVideoSurfaceView;
import com.youku.phone.lifecycle.app.OnAppForeground;
import com.youku.player.plugins.playercore.interceptor.RealInterceptionChain;
import com.youku.player.plugins.playercore.preload.NextEpisodePreloader;
import com.youku.player.plugins.playercore.util.DensityUtils;
import com.youku.playerservice.axp.AxpCore;
import com.youku.playerservice.axp.DrmConfig;
import com.youku.playerservice.axp.PlayerController;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.axpinterface.PlayerEventListener;
import com.youku.playerservice.axp.interceptor.Interceptor;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.playerservice.axp.resize.OnResizerListener;
import com.youku.playerservice.axp.resize.ResizeView;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.DeviceCapabilityUtils;
import com.youku.sopalladium.fix.SurfaceViewHook;
import com.youku.vpm.Callable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Player plugin that builds the AXP player service and its video view, and turns bus requests
 * (play, replay, continue, gravity, size) into playback calls and interceptor chains.
 */
public class AxpPlayerCorePlugin extends AbsPlugin implements PlayerContext.OnDataSourceListener, OnResizerListener {
    private static transient /* synthetic */ IpChange $ipChange;
    private boolean mIsYkGlLoggerInited;
    private NextEpisodePreloader coreHelper;
    private AxpCore axpHelper;
    private DebugViewHolder debugViewHolder;
    private OnRenderListener renderListener;
    private PlayInfo playInfo;
    private OPVideoInfo videoInfo;
    private IPlayerService mPlayerService;
    private SurfaceHolder.Callback mSurfaceCallback;
    private ResizeView resizeView;
    @Deprecated
    private List<Object> legacyListenersA = new CopyOnWriteArrayList();
    @Deprecated
    private List<Object> deprecatedInterceptors = new CopyOnWriteArrayList();
    private final List<Object> interceptors = new CopyOnWriteArrayList();
    private final Callable playerCallable;
    private final PlayerEventListener playerEventListener;
    private final OnAppForeground appForegroundListener;
    private PlayerCoreView playerViewHolder;
    private final EventBus eventBus;
    private PlayerEventReporter playbackController;

    private void initPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5091")) {
            ipChange.ipc$dispatch("5091", new Object[]{this});
            return;
        }
        // The player context value wins. The config extras are used only when it is empty.
        String playerSource = (String) mPlayerContext.get("playerSource");
        if (TextUtils.isEmpty(playerSource)) {
            playerSource = mPlayerContext.getPlayerConfig().getExtras().getString("playerSource");
        }
        axpHelper = AxpCore.create(mContext, playerSource);
        if (mPlayerContext.get("ccode") != null) {
            axpHelper.setCcode(String.valueOf(mPlayerContext.get("ccode")));
        }
        String str2 = (String)mPlayerContext.get("drm_config_key_index");
		if (!TextUtils.isEmpty(str2)) {
			axpHelper.setDrmConfig(new DrmConfig(str2, String.valueOf(mPlayerContext.get("drm_config_auth_code"))));
		}
        if ("http".equals(mPlayerContext.get("ups_network_type"))) {
            axpHelper.setNetworkType(PlayDefinition.NetworkType.HTTP);
        }
        axpHelper.setCallable(playerCallable);
        mPlayerService = PlayerController.create(axpHelper);
        // The service is published in the context so other plugins can reach it.
        mPlayerContext.put("playerService", mPlayerService);
        mPlayerService.setPlayerEventListener(playerEventListener);
        resizeView = playerViewHolder.getResizeView();
        playerViewHolder.getPlayerView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private transient /* synthetic */ IpChange $ipChange;
            private int mLastHeight;
            private int mLastWidth;

            // Only the new bounds matter here: width and height come from right minus left and
            // bottom minus top, and the old bounds are ignored. For example, left 0 and right 1080
            // gives a width of 1080. A resize is reported only when both sides are nonzero and at
            // least one differs from the last reported size, so collapsed layouts and repeat
            // passes are dropped.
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
            debugViewHolder = new DebugViewHolder(this, (PlayerController)mPlayerService);
            try {
                ViewGroup debugContainer = (ViewGroup)mPlayerContext.getLayerManager().getLayerById("layer_float", mContext).getUIContainer();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
                lp.leftMargin = DensityUtils.dpToPx(mContext, 10.0F);
                lp.topMargin = DensityUtils.dpToPx(mContext, 10.0F);
                debugContainer.addView(debugViewHolder.getView(), lp);
            } catch (Exception e) {
                AxpLog.loge("AXPPlayerCorePlugin", Log.getStackTraceString(e));
            }
        }
        // An Integer "videoViewType" in the context wins, then legacy sources get 1, then the
        // player config, then 0.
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
        resizeView.setVideoCutMode(0);
        resizeView.addOnResizerListener(this);
        if (!"2".equals(mPlayerContext.get("playerMode"))) {
            // -16777216 is opaque black (0xFF000000). It is skipped when playerMode is "2".
            resizeView.setBackgroundColor(-16777216);
        }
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
                        Map<String, Object> params = new HashMap();
                        // videoInfo JSON is added only when both the response and its video info
                        // exist. fileType is always put.
                        if (!(playInfoResponse == null || playInfoResponse.getVideoInfo() == null)) {
                            params.put("videoInfo", playInfoResponse.getVideoInfo().toJson());
                        }
                        params.put("fileType", playInfo.getPlayItem().getPlayItemInfo().getStatistics());
                        // Stream info is filled into the shared video info before the interceptors
                        // run, so they see the new stream.
                        Converts.fillStreamInfo(playInfo.getPlayItem(), playInfo, videoInfo);
                        // Snapshots are taken so that interceptors added while the chain runs do
                        // not change this pass. Current interceptors run first, then the
                        // deprecated listeners.
                        List<Object> listenerSnapshot = new ArrayList(legacyListenersA);
                        List<Object> interceptorSnapshot = new ArrayList(interceptors);
                        interceptorSnapshot.addAll(listenerSnapshot);
                        // This terminal step resumes the service's own chain, so the service only
                        // continues if every plugin interceptor proceeds.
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
                        new RealInterceptionChain(interceptorSnapshot, 4, 0, params).proceed();
                    } else {
                        chain.proceed();
                    }
                }
            });
        }
        // Only source "1" gets next-episode preloading.
        if ("1".equals(playerSource)) {
            coreHelper = new NextEpisodePreloader(mPlayerContext, mPlayerService);
        }
        // The service renders to the surface only between created and destroyed. Destroy hands it
        // null so it stops drawing to a dead surface.
        mSurfaceCallback = new SurfaceHolder.Callback() {
            private transient /* synthetic */ IpChange $ipChange;

            // Size changes need nothing here. Resizing goes through the layout listener.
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
     * This does nothing unless the debug view was created in initPlayer.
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
     * True when playerSource parses as a number in [2.0, 4.0), or is exactly "11" or "12". For
     * example, "2.5" gives true and "4" gives false. A null or non-numeric source throws inside
     * the try and only counts through the "11" and "12" checks.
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
        // i is reused here, so it now means "source is 11" and no longer holds the range result.
        i = i2;
        boolean isDetail = "12".equals(playerSource);
        if (i == 0 && !isSuperPlayer && !isDetail) {
        	return false;
        }
        return true;
    }

    /**
     * 0 gives a SurfaceView, 3 gives a YkGL surface view, and any other value, including 1, gives
     * a TextureView.
     */
    private View createVideoView(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4604")) {
            return (View) ipChange.ipc$dispatch("4604", new Object[]{this, Integer.valueOf(type)});
        } else if (type == 0) {
            View view = new SurfaceView(mContext);
            // The hook is on by default when the config is absent. Hook failures are ignored, and
            // the plain view is used.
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

    /**
     * This runs once per plugin instance, although the Logger setters it calls are static.
     */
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

    public static final boolean is4GStrategyEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4722")) {
            return ((Boolean) ipChange.ipc$dispatch("4722", new Object[0])).booleanValue();
        }
        // Enabled by default when the config key is absent.
        return "1".equals(ConfigFetcher.getInstance().getConfig("player_axp_config", "enable_4g_strategy", "1"));
    }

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
        int gravity = ((Integer) event.data).intValue();
        // Panorama video always gets cut mode 1, whatever gravity was requested.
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
            // Replay always restarts from 0. Ads are disabled only when playback had really
            // started.
            videoInfo.setPoint(0);
            if (videoInfo.isRealStart()) {
                videoInfo.setDisableAd(true);
            }
            // The cached play info is cleared so the replay does not reuse it.
            videoInfo.setPlayInfo((VideoInfo2) null);
            videoInfo.putProperty("playFrom", "replay");
            // The current quality is kept unless it is UNKNOWN.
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
            // Playback resumes from the current progress only after a real start. Otherwise the
            // existing point is kept.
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
                    // The clarity must be a numeric String. A non-String value or a parse failure
                    // is swallowed and leaves -1.
                    preferenceClarity = Integer.parseInt((String) map.get("preferenceClarity"));
                } catch (Exception e) {
                }
            }
            // An explicit preferenceClarity wins over the current quality.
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
        // A null info or an empty play id is ignored.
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
        if (event != null && (event.data instanceof Map)) {
            Map<String, Object> extras = (Map) event.data;
            Object videoWidth = extras.get("width");
            Object videoHeight = extras.get("height");
            // Both width and height must be Integer values, or the request is ignored.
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
        registerLifeCallback();
        // Listeners are told about the new info and the reporter is notified before the field is
        // replaced.
        onVideoInfoChanged(info);
        playbackController.onPlayVideo(info);
        videoInfo = info;
        // The local list named interceptors holds the deprecated ones. The field is read through
        // this.interceptors, so the current interceptors run before the deprecated ones.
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
        // This terminal step starts playback only if every interceptor before it proceeds. An
        // interceptor that stops the chain cancels the play.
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

    public static class PlayerLogger implements Logger.ITLogger {
        private static transient /* synthetic */ IpChange $ipChange;

        private PlayerLogger() {
        }
    }
}
