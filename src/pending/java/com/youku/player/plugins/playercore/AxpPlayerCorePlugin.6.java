package com.youku.player.plugins.playercore;

import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.RequiresApi;
import com.youku.axp.egg.DebugViewHolder;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.listener.OnRenderListener;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.videoinfo.NameCodePair;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.oneplayer.videoinfo.PropertyBag;
import com.youku.oneplayer.videoinfo.QualityTrack;
import com.youku.player.plugins.playercore.module.PlayerModuleManager;
import com.youku.player.plugins.playercore.preload.NextEpisodePreloader;
import com.youku.player.plugins.playercore.view.PlayerView;
import com.youku.player2.plugin.player3gTip.Player4gStrategy;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.axp.AxpCore;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.axpinterface.PlayerAction;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.axp.resize.OnResizerListener;
import com.youku.playerservice.axp.resize.ResizeView;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.NetworkUtils2;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bridges player event-bus requests to IPlayerService and keeps OPVideoInfo's play flags in step
 * with state changes. It also receives data-source changes and resize callbacks.
 */
public class AxpPlayerCorePlugin extends AbsPlugin implements PlayerContext.OnDataSourceListener, OnResizerListener {

    private IPlayerService mPlayerService;
    @Deprecated
    private List<Object> legacyListenersA = new CopyOnWriteArrayList<>();
    private ResizeView resizeView;
    private final PlayerModuleManager appLifecycleModule;
    private final EventBus eventBus;
    private DebugViewHolder debugViewHolder;
    private OnRenderListener renderListener;
    private PlayerCoreView playerViewHolder;
    private AxpCore axpHelper;
    private NextEpisodePreloader coreHelper;
    private PlayerEventHandler displayController;
    private boolean active;
    private OPVideoInfo videoInfo;
    private PlayInfo playInfo;

    @Subscribe(eventType = "kubus://player/request/raphael_set_params", priority = 1, threadMode = ThreadMode.POSTING)
    public void setRaphaelParam(Event event) {
        // 设置Raphael相关的Param
        Map<String, Object> map = (Map<String, Object>) event.data;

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
        Map<String, Object> map = (Map<String, Object>) event.data;
        PlayerView playerView = playerViewHolder.getPlayerView();
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();

        // Each key must be present and boxed as Integer, or unboxing throws. setX/setY move the
        // view within its parent without changing its layout params.
        int x = (int) map.get("x");
        int y = (int) map.get("y");
        int w = (int) map.get("w");
        int h = (int) map.get("h");

        // The existing params are changed in place and then set again so the new size is laid out.
        layoutParams.width = w;
        layoutParams.height = h;

        playerView.setX(x);
        playerView.setY(y);
        playerView.setLayoutParams(layoutParams);
    }

    @Subscribe(eventType = "kubus://player/request/raphael_get_playerview_location", priority = 1, threadMode = ThreadMode.POSTING)
    public void getPlayerViewLocaiton(Event event) {
        PlayerView playerView = playerViewHolder.getPlayerView();
        int[] videoViewLocation = new int[2];

        // x and y come from the inner video view's screen position, while w and h are the outer
        // PlayerView's size, so the four values may describe different rectangles.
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
        mPlayerContext.getEventBus().response(event, videoInfo);
    }

    public OPVideoInfo getOPVideoInfo() {
        return videoInfo;
    }

    /**
     * On Wi-Fi, tracks whose display is "2" are dropped. On any other network every track passes.
     */
    private boolean isQualityAllowed(QualityTrack track) {
        if (NetworkUtils2.isWifi(mContext)) {
            return !"2".equals(track.getDisplay());
        }
        return true;
    }

    @Subscribe(eventType = "kubus://player/request/get_quality_list", priority = 1, threadMode = ThreadMode.POSTING)
    public void getQualityList(Event event) {
        // This reads the plugin's own playInfo field, while the language and subtitle lists read
        // the service's current PlayInfo.
        List<QualityTrack> videoStreams2 = Converts.getQualityStreams(playInfo, t -> isQualityAllowed(t));
        mPlayerContext.getEventBus().response(event, videoStreams2);
    }

    @Subscribe(eventType = "kubus://player/request/get_language_list", priority = 1, threadMode = ThreadMode.POSTING)
    public void getLanguageList(Event event) {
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
        // Replies null when videoInfo is unset or the property is absent.
        List<Object> audioInfoList = (videoInfo != null)? (List<Object>) videoInfo.getProperty("audioInfoList") : null;
        mPlayerContext.getEventBus().response(event, audioInfoList);
    }

    @Subscribe(eventType = "kubus://player/request/get_fast_backward_sec", priority = 1, threadMode = ThreadMode.POSTING)
    public void getFastBackwardSec(Event event) {
        // Stays 0 when the feature is off or the value fails to parse. With no config at all, the
        // defaults "1" and "5.0" give 5.0 seconds; "abc" logs the exception and replies 0.
        float fastBackwardSec = 0;
        try {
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
        mPlayerService.doAction("switchAudioInfo", map);
    }

    @Subscribe(eventType = "kubus://player/request/set_video_rend_cut_mode", priority = 1, threadMode = ThreadMode.POSTING)
    public void setVideoRendCutMode(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        mPlayerService.doAction("setVideoRendCutMode", map);
    }

    @Subscribe(eventType = "changeSurface")
    public void changeSurface(Event event) {
        Map<String, Object> m1 = (Map<String, Object>) event.data;
        // The surface is passed through as is, null included.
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
        Event event = new Event("kubus://player/notification/query_video_view_layout");
        Map<String, Object> m = new HashMap<>();
        m.put("x", resizeView.getVideoView().getX());
        m.put("y", resizeView.getVideoView().getY());
        m.put("w", resizeView.getVideoView().getWidth());
        m.put("h", resizeView.getVideoView().getHeight());
        // resizeView must be attached to a ViewGroup parent when this fires, or the cast or the
        // parent calls throw. Child x/y are relative to the parent; px/py place the parent in its
        // own container.
        ViewGroup parent = (ViewGroup) resizeView.getParent();
        m.put("px", parent.getX());
        m.put("py", parent.getY());
        m.put("pw", parent.getWidth());
        m.put("ph", parent.getHeight());
        event.data = m;
        // This is posted as a sticky notification, not a response, so no caller waits on it.
        eventBus.postSticky(event);
    }

    private void onVideoInfoChanged(OPVideoInfo videoInfo) {
        // The preloader refresh is skipped until coreHelper is set.
        if (coreHelper != null) {
            coreHelper.refreshConfig();
        }
    }

    /**
     * The old state must be read from videoInfo here, before applyPlayState overwrites it, so the
     * log shows the real transition. videoInfo must be non-null by the time state events arrive.
     */
    private void onPlayStateChanged(OPVideoInfo.PlayState state) {
        applyPlayState(videoInfo.getPlayState(), state);
    }

    private void applyPlayState(OPVideoInfo.PlayState oldState, OPVideoInfo.PlayState newState) {
        AxpLog.loge("AXPPlayerCorePlugin", "state change src=" + oldState + " desc=" + newState);
        videoInfo.setPlayState(newState);
        // Ad states count as playing, and each paused ad state counts as paused. A state in
        // neither list leaves both playing and pause false.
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
        // DRM readiness is re-read from the service on every state change rather than cached.
        videoInfo.setDrmReady(mPlayerService.isFinality());
    }

    @Override
    public void onChanged(String key, Object o, Object newValue) {
        // A null strategy, or one already in the list by equals, is not added, so each strategy is
        // held once. Any other non-null type throws on the cast.
        if ("playerSource".equals(key)) {
            axpHelper.putString("playerSource", String.valueOf(newValue));
        }
        if ("player4GStrategy".equals(key)) {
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

        if (null != map && !map.isEmpty()) {
            // The types must match exactly: Integer for "type" and Double for the rest. A Float
            // ratio throws ClassCastException. A null or empty map does nothing.
            int zoomType = (int) map.get("type");
            double ratio = (double) map.get("ratio");
            double pX = (double) map.get("x");
            double pY = (double) map.get("y");

            mPlayerService.setZoom(zoomType, ratio, pX, pY);
        }
    }

    @Subscribe(eventType = "kubus://player/request/set_max_zoom_scale", priority = 1, threadMode = ThreadMode.POSTING)
    public void setMaxZoomScale(Event event) {
        // event.data must be a boxed Float. Null throws on unboxing.
        float scale = (float) event.data;

        mPlayerService.setMaxZoomScale(scale);
    }

    @Subscribe(eventType = "kubus://player/request/hide_zoom_pick_wind", priority = 1, threadMode = ThreadMode.POSTING)
    public void hideZoomPickWind(Event event) {
        mPlayerService.hideZoomPickWind();
    }

    @Subscribe(eventType = "kubus://player/request/show_zoom_pick_wind", priority = 1, threadMode = ThreadMode.POSTING)
    public void showZoomPickWind(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;

        if (null != map && !map.isEmpty()) {
            // "rgba" must be an Integer and the other four values Floats.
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
        // This never responds to the event. The scale is written to videoInfo later on a CPU task,
        // so readers see it only after the task runs.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                float scale = mPlayerService.getCurrentZoomScale();
                videoInfo.setCurrentZoomScale(scale);
            }
        };

        TaskManager.runTask("AXPPlayerCorePlugin", "getCurrentZoomScale", TaskType.CPU, Priority.NORMAL, task);
    }

    /**
     * Runs on the main thread because it swaps views in the hierarchy. MAX_VALUE priority puts it
     * ahead of other subscribers to this event.
     */
    @Subscribe(eventType = "kubus://player/request/request/request_replace_player_view_type", priority = Integer.MAX_VALUE, threadMode = ThreadMode.MAIN)
    public void replaceVideoView(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;

        if (null != map) {
            // 获取目标View类型
            int type = (int) map.get("value");
            // The config is updated before the view is created. The resize view, the player
            // context and the service's "videoView" property must all end up holding the same
            // view. A null map is ignored, but a missing "value" throws on unboxing.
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
            // Non-View payloads are silently ignored. The context and service take whatever
            // resizeView holds after the replacement, not the passed object directly.
            if (videoViewObj instanceof View) {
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
            // Both sizes must be boxed Integers. This is the only handler here that tolerates a
            // null mPlayerService.
            int width = (int)data.get("width");
            int height = (int)data.get("height");
            if(mPlayerService != null) {
                mPlayerService.changeVideoSize(width, height);
            }
        }
    }

    @Subscribe(eventType = "kubus://player/request/request/reset_player_video_view", priority = Integer.MAX_VALUE, threadMode = ThreadMode.MAIN)
    public void resetPlayerVideoView(Event event) {
        // This always rebuilds with a new TextureView and type 0. Unlike replaceVideoView, it
        // leaves the view type in PlayerConfig as it is.
        TextureView videoView = new TextureView(mContext);
        resizeView.init(mPlayerService, 0, videoView);
        mPlayerContext.setVideoView(resizeView.getVideoView());
        // 重新设置播放器PlayerService的videoView属性
        mPlayerService.putProperty("videoView", resizeView.getVideoView());
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_pause", priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityPause(Event event) {
        active = false;
    }
}
