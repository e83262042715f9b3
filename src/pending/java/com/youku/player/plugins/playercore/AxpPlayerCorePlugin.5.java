package com.youku.player.plugins.playercore;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.interceptor.Interceptor;
import com.youku.oneplayer.api.listener.OnRenderListener;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.opengl.utils.Logger;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.axpinterface.PlayerAction;
import com.youku.playerservice.axp.resize.OnResizerListener;
import com.youku.playerservice.axp.resize.ResizeView;
import com.youku.playerservice.axp.utils.ParamReader;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.cache.CacheEntryManager;
import com.youku.playerservice.axp.cache.PlayInfoCacheManager;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.player.plugins.playercore.module.ScreenshotModule;
import com.youku.tinywindow.TinyWindowConfig;
import com.youku.tinywindow.TinyWindowListener;
import com.youku.tinywindow.TinyWindowManager;
import com.youku.vip.info.VipUserService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

public class AxpPlayerCorePlugin  extends AbsPlugin
        implements PlayerContext.OnDataSourceListener, OnResizerListener {
    private ResizeView resizeView;
    private PlayerEventReporter playbackController;
    private IPlayerService mPlayerService;
    private OPVideoInfo videoInfo;
    private SurfaceHolder.Callback mSurfaceCallback;
    private final EventBus eventBus;

    private OnRenderListener renderListener;
    private final ScreenshotModule playerModule;

    /**
     * Copy-on-write lists let interceptors be added or removed while another thread iterates them.
     */
    @Deprecated private List<Object> deprecatedInterceptors=new CopyOnWriteArrayList<>();

    private final List<Object> interceptors = new CopyOnWriteArrayList<>();
    public static class PlayerLogger implements Logger.ITLogger {

        /**
         * Only this class can create the logger. It routes OpenGL log calls to AxpLog under the
         * OpenGL tag.
         */
        private PlayerLogger() {}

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

    @Subscribe(eventType = {"kubus://player/request/set_position_frequency"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setPositionFrenquency(Event event){
        // Data must be an Integer; null or another type throws.
        int frequency = (int)event.data;
        mPlayerService.setPositionFrenquency(frequency);
    }

    @Subscribe(eventType = {"kubus://player/request/is_support_audio_enhance"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void isSupportAudioEnhance(Event event){
        Map map = (Map) event.data;
        // The returned flag is stored on the video info so later reads do not query the player
        // again.
        boolean isSupport = (boolean) mPlayerService.doAction(PlayerAction.IS_SUPPORT_AUDIO_ENHANCE, map);
        videoInfo.setSupportAudioEnhance(isSupport);
    }

    @Subscribe(eventType = {"kubus://player/request/set_audio_enhance"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setAudioEnhance(Event event){
        Map map = (Map) event.data;
        // The mode returned by the player is reported to the controller, not the mode requested.
        int audioMode = (int) mPlayerService.doAction(PlayerAction.OPEN_AUDIO_ENHANCE, map);
        playbackController.onAudioEnhanceChanged(audioMode);
    }

    @Subscribe(eventType = {"kubus://player/request/on_liveData_with_track_refresh"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void refreshLiveDataWithNewTrack(Event event){
        Map data = (Map) event.data;
        mPlayerService.doAction("refreshLiveDataWithNewTrack",data);
    }

    @Subscribe(eventType = {"kubus://player/request/set_frame_rate"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void updateFrameRate(Event event){
        if (event != null && event.data != null && event.data instanceof Map) {
            final Map map = (Map) event.data;
            mPlayerService.doAction(PlayerAction.UPDATE_PLAYER_FRAME,map);
        }
    }

    @Subscribe(eventType = {"kubus://player/request/set_filter_config"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setFilterConfig(Event event){
        if (event != null && event.data instanceof Map) {
            // The HashMap cast sits inside the try, so a Map of another class is logged and
            // dropped instead of thrown.
            try {
                HashMap map = (HashMap) event.data;
                mPlayerService.doAction(PlayerAction.UPDATE_FILTER_CONFIG,map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/request/set_sound_effect_filter"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setSoundEffectFilter(Event event){
        if (event != null && event.data != null) {
            // Data must be a HashMap; any other type throws ClassCastException here.
            HashMap map = (HashMap) event.data;
            mPlayerService.doAction(PlayerAction.UPDATE_SOUND_EFFECT_FILTER,map);
            Log.d("AXPPlayerCorePlugin", "set sound effect filter!");
        }
    }

    @Subscribe(eventType = {"kubus://player/request/set_frame_blur_radius"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void updateFrameBlurRadius(Event event){
        if (event != null && event.data != null && event.data instanceof Map) {
            final Map map = (Map) event.data;
            mPlayerService.doAction(PlayerAction.UPDATE_EYE_PROTECT_MODE,map);
        }
    }

    @Subscribe(eventType = {"kubus://player/request/skip_pre_ad"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void skipPreAd(Event event){
        // Type stays null when the map is missing or reading it throws. The ad is then skipped
        // with the flag false. When the map lacks "type", ParamReader's default "1" makes the flag
        // true.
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
        // Without video info the request is answered as failed, so listeners still get a result.
        if (videoInfo == null) {
            playbackController.onTinyWindowShown(false);
            return;
        }
        AxpLog.loge("AXPPlayerCorePlugin","showTinyWindow");
        final Map map = (Map) event.data;
        String playerid = (String) map.get("liveid");
        ViewGroup windowView = (ViewGroup) map.get("parent");
        // The "secure", "paid" and "seamless" flags count only as the String "1". Any other value
        // or type leaves them false.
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
        // The start position is read from "mcAppId" and used only when it is a Long. Otherwise
        // playback starts at 0.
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

        // -1 is kept when "originY" or "originX" is absent or not an Integer.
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

        // Only "1" and "3.1" (zoom ratio 0) and "11" and "12" (ratio 1) may show a tiny window.
        // Any other non-empty source reports failure and returns before the manager is touched. An
        // empty or missing source leaves the zoom ratio unset and still shows.
        String playerSource = (String) mPlayerContext.get("playerSource");
        if (!TextUtils.isEmpty(playerSource)) {
            if ("1".equals(playerSource) || "3.1".equals(playerSource)) {
                config.setZoomRatio(0);
            } else if ("11".equals(playerSource) || "12".equals(playerSource)) {
                config.setZoomRatio(1);
            } else {
                playbackController.onTinyWindowShown(false);
                return;
            }
        }

        object = map.get("backPackageName");
        if (object instanceof String){
            String backPackageName=(String)object;
            config.setContentKey(backPackageName);
        }

        // Config and listener are set on the shared manager before show(), so the callbacks see
        // this request's settings.
        TinyWindowManager.getInstance().setConfig(config);
        TinyWindowManager.getInstance().setListener(new TinyWindowListener() {
            @Override
            public void onTinyWindowShowSuccess() {
                if (mPlayerService.getPlayParams() != null) {
                    PlayParams playParams = mPlayerService.getPlayParams();
                    playParams.putString("tinywindowShowResult", "200");
                    String entrance = playParams.getString("tinywindowNumOfEnter");
                    int numOfEnter = 0;
                    if (TextUtils.isEmpty(entrance)) {
                        // An empty counter means the first entry, so it becomes 1; "3" becomes 4.
                        // An unparseable value throws before the increment, leaving 0 to be
                        // stored.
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

                // Only for non-VIP users, a successful tiny window refreshes the "lianBo" cache
                // entry and clears cached play info.
                if (!VipUserService.getInstance().isVip()) {
                    CacheEntryManager.getInstance().refresh(mPlayerContext.getContext(), "lianBo");
                    PlayInfoCacheManager.getInstance().clear();
                }

                playbackController.onTinyWindowShown(true);
                // Other components read "isInTinyWindowMode" from the context, so it must track
                // show success and exit.
                mPlayerContext.put("isInTinyWindowMode", true);
            }

            @Override
            public void onTinyWindowShowFailed(int showResult) {
                playbackController.onTinyWindowShown(false);
            }

            @Override
            public void onTinyWindowExit() {
                playbackController.onTinyWindowExit();
                mPlayerContext.put("isInTinyWindowMode", false);
            }
        });
        TinyWindowManager.getInstance().show();
    }

    @Subscribe(eventType = {"kubus://player/request/add_interceptor"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void addInterceptor(Event event) {
        // An Interceptor object goes to the main list. Anything else is kept in the deprecated
        // list only when "type" is 0. If "type" is missing, unboxing it throws
        // NullPointerException.
        Map map = (Map) event.data;
        Object object = map.get("interceptor");
        if (object instanceof Interceptor) {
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
        if (object instanceof Interceptor) {
            // Removal uses equals(), so the same instance that was added must be passed.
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
        // "type" must be present as an Integer, or unboxing throws before the filter is applied.
        int type = (int) map.get("type");
        Map params = (Map) map.get("params");
        mPlayerService.setFilter(type, params);
    }

    @Subscribe(eventType = {"kubus://player/request/set_binocular_mode"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setBinocularMode(Event event) {
        Map map = (Map) event.data;
        mPlayerService.doAction(PlayerAction.SET_BINOCULAR_MODE, map);
    }

    @Subscribe(eventType = {"kubus://player/request/set_audio_callback"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setAudioCallback(Event event) {
        Map map = (Map) event.data;
        mPlayerService.doAction("setAudioCallback", map);
    }

    @Subscribe(eventType = {"kubus://player/request/change_surfaceview"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void changeSurfaceView(Event event) {
        Object object = event.data;
        if (object instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) object;
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            if (surfaceHolder != null) {
                // The surface is handed to the player before callbacks are attached, so the
                // current surface is used at once.
                mPlayerService.setDisplay(surfaceHolder.getSurface());

                // Removing before adding keeps the callback registered once when the same holder
                // is passed again.
                surfaceHolder.removeCallback(mSurfaceCallback);
                surfaceHolder.addCallback(mSurfaceCallback);
            }
        } else {
            AxpLog.loge("AXPPlayerCorePlugin", "event.data is not a SurfaceView");
        }
    }

    @Subscribe(eventType = {"kubus://player/request/get_render_type"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void getRenderType(Event event) {
        // doAction must return an Integer here; a null result throws on unboxing. The render type
        // is stored only when video info exists.
        int renderType = (int) mPlayerService.doAction(PlayerAction.GET_RENDER_TYPE, null);
        if (videoInfo != null) {
            videoInfo.setRenderType(renderType);
        }
    }

    /**
     * Runs ASYNC so taking the screenshot does not block the posting thread. The result arrives
     * later as a notification event.
     */
    @Subscribe(eventType = {"kubus://player/request/screenshot_image"}, threadMode = ThreadMode.ASYNC)
    public void screenshotImage(Event event) {
        final Map params = (Map) event.data;
        // The caller's key is echoed back in the finished notification so the caller can match the
        // result to its request.
        final String key = (String) params.get("key");

        playerModule.takeScreenshot(resizeView, params, (bitmap, msg) -> notifyScreenshotFinished(key, bitmap, msg));
    }

    @Subscribe(eventType = {"kubus://player/request/screenshot_one_frame"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void screenshotOneFrame(Event event) {
        Map map = (Map) event.data;
        mPlayerService.doAction(PlayerAction.SCREENSHOT_ONE_FRAME, map);
    }

    @Subscribe(eventType = {"kubus://player/request/screenshot_multi_frames_begin"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void screenshotMultiFramesBegin(Event event) {
        Map map = (Map) event.data;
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
        Object object = event.data;
        // Mid-roll ad requests share one DO_AD action, and "mode" tells "set" from "play". The
        // event data is passed unchanged as "adInfo".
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
     * Returns Unit to match the Kotlin callback type; null is returned and the value is not used.
     */
    private Unit notifyScreenshotFinished(final String key, final Bitmap bitmap, final String msg) {
        Event evt = new Event("kubus://player/notification/on_screenshot_image_finished");
        HashMap<String,Object> map = new HashMap<>();
        map.put("key",key);
        // Success means a bitmap was produced; msg is passed through either way.
        map.put("success",bitmap != null);
        map.put("bitmap",bitmap);
        map.put("msg",msg);
        evt.data = map;

        mPlayerContext.getEventBus().post(evt);
        return null;
    }

    @Subscribe(eventType = {"kubus://player/request/get_six_dof_angle"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void querySixDofAngle(Event event) {
        // doAction must return a Float; the angle is stored on the video info as "six_dof_angle".
        float angle = (float) mPlayerService.doAction(PlayerAction.QUERY_SIX_DOF_ANGLE, null);
        if (videoInfo != null) {
            videoInfo.putProperty("six_dof_angle", angle);
        }
    }

}
