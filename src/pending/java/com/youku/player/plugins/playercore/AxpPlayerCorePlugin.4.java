package com.youku.player.plugins.playercore;

import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import com.youku.opengl.utils.Logger;
import com.youku.player.plugins.audiofocus.AudioFocusManager;
import com.youku.player.plugins.eyeprotection.AudioEffect2;
import com.youku.player.plugins.playercore.converts.PlayerTypeConverts;
import com.youku.player.plugins.playercore.interceptor.RealInterceptionChain;
import com.youku.player.plugins.speed.SpeedManager;
import com.youku.playerservice.axp.AxpCore;
import com.youku.playerservice.axp.axpinterface.IPlayInfoRequest;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.modules.history.PlayHistoryManager;
import com.youku.playerservice.axp.params.PlayInfoParams;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.playerservice.axp.playinfo.request.LivePlayInfoRequest;
import com.youku.playerservice.axp.playinfo.request.NetworkPlayInfoRequest;
import com.youku.playerservice.axp.resize.OnResizerListener;
import com.youku.playerservice.axp.resize.ResizeView;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.toolkit.ValueMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * AXP播放器核心插件，负责播放服务与OnePlayer之间的通信
 */
public class AxpPlayerCorePlugin extends AbsPlugin implements PlayerContext.OnDataSourceListener , OnResizerListener {
    private static transient IpChange $ipChange;
    private final static String TAG = "AXPPlayerCorePlugin";
    private static final String PREF_PLAYER_SWITCH_KEY = "axp_player_switch";
    private static final String PREF_PLAYER_RECYCLE_KEY = "enable_recycle_playercoreplugin";

    private PlayerEventReporter playbackController;

    private final EventBus eventBus;
    /**
     * Copy-on-write, so seek can copy the list while other code adds or removes interceptors.
     */
    private final List<Object> interceptors = new CopyOnWriteArrayList<>();

    private ResizeView resizeView;
    private IPlayerService mPlayerService;
    private AudioFocusManager audioFocusController;
    private OnRenderListener renderListener;
    private AudioEffect2 audioEffect;

    private OPVideoInfo videoInfo;
    private PlayInfo playInfo;

    private AxpCore axpHelper;

    public static class PlayerLogger implements Logger.ITLogger {
        private static transient IpChange $ipChange;

        /**
         * The constructor is private, so instances can only be made inside this class.
         */
        private PlayerLogger() {}

        @Override
        public void d(String str, String str1) {
            AxpLog.logd(str,str1);
        }

        @Override
        public void i(String str, String str1) {
            // Info messages go to the debug log level.
            AxpLog.logd(str,str1);
        }

        @Override
        public void e(String str, String str1) {
            AxpLog.loge(str,str1);
        }

        @Override
        public void w(String str, String str1) {
            AxpLog.logw(str,str1);
        }
    }

    /**
     * 停止播放器
     */
    @Subscribe(eventType = "kubus://player/request/stop", priority = 1, threadMode = ThreadMode.POSTING)
    public void stop(Event event) {
        // When the runtime holds a replacement for this method's id, the call is forwarded with
        // this and the event, and the body below does not run. Every handler in this class starts
        // this way.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5852")) {
            change.ipc$dispatch("5852", new Object[]{this, event});
            return;
        }
        // Callbacks are unregistered first, so nothing reacts while the player stops. The stopped
        // state is applied last.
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
        unregisterLifeCallback();
        if (videoInfo != null) {
            // The released state is applied before the service is released.
            applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_RELEASED);
        }
        mPlayerService.release();
        if (audioEffect != null) {
            audioEffect.release();
            // This is cleared so a later release or activity destroy does not release the effect
            // again.
            audioEffect = null;
        }

        PlayerListenerHub.getInstance().removeListener(this);
    }

    private boolean isRecycleEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4732")) {
            return (boolean) change.ipc$dispatch("4732", new Object[]{this});
        }
        // Only the exact value "1" enables recycling. When the config is absent, the default "1"
        // leaves it on.
        return "1".equals(ConfigFetcher.getInstance().getConfig(PREF_PLAYER_SWITCH_KEY, PREF_PLAYER_RECYCLE_KEY, "1"));
    }

    @Subscribe(eventType = "kubus://activity/notification/on_liveactivity_destroy", priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityDestroy(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5108")) {
            change.ipc$dispatch("5108", new Object[]{this, event});
            return;
        }
        // This only runs when recycling is on. The player service itself is neither stopped nor
        // released here.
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
        ValueMap properties = ValueMap.of((Map<String, Object>)event.data);
        final int time = properties.get("time", 0);
        // An explicit "seekType" wins. Without it, "acc" true gives 1 and false or absent gives 0.
        // For example, {time: 5000, acc: true} seeks to 5000 with type 1.
        final int type = properties.get("seekType", properties.get("acc", false) ? 1 : 0);

        // Works on a copy so the final seek step added below never joins the shared interceptor
        // list. The copy-on-write list also gives a stable snapshot if interceptors change during
        // a seek.
        List interceptorList = new ArrayList<>(interceptors);
        // Last link of the chain. The seek only happens if every earlier interceptor passes
        // control on. An interceptor that stops the chain cancels the seek.
        interceptorList.add(new com.youku.oneplayer.api.interceptor.Interceptor() {
            private static transient IpChange $ipChange;

            @Override
            public void intercept(Chain chain) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "4326")) {
                    change1.ipc$dispatch("4326", new Object[]{this, chain});
                    return;
                }
                // The field is read once, so the null check and the setSeeking call act on the
                // same object. With no video info, no seek is sent to the player at all.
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
        // Event data must be a non-null Boolean.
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
        // Data that is not a SurfaceTextureListener is ignored. Set replaces the listener, while
        // add and remove below change a set of listeners.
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
        // Without video info, the player speed is left unchanged and no notification is posted.
        if (videoInfo == null) {
            return;
        }

        // "speed" must be a Double and "fromUser" a Boolean. A missing or differently typed value
        // fails on the cast or unboxing.
        Map<String, Object> map = (Map<String, Object>) event.data;
        final double speed = (double) map.get("speed");
        final boolean fromUser = (boolean) map.get("fromUser");

        // The video info is updated before the player and the notification, so listeners reading
        // it see the new speed.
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
        // Stream type is null when there is no play info or play item, and the speed options are
        // chosen from that null.
        String streamType = null == playInfo || null == playInfo.getPlayItem() ? null : playInfo.getPlayItem().getStreamType();
        mPlayerContext.getEventBus().response(event, SpeedManager.getSpeedOptions(streamType));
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
        String streamType = null == playInfo || null == playInfo.getPlayItem() ? null : playInfo.getPlayItem().getStreamType();
        Map<String, Object> map = new HashMap<>();
        map.put("maxSpeed", SpeedManager.getMaxSpeed(streamType));
        // The minimum does not depend on the stream type.
        map.put("minSpeed", SpeedManager.getMinSpeed());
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
            float vol = (float) event.data;
            OPVideoInfo vi = videoInfo;
            if (vi != null) {
                vi.setVolume(vol);
            }
            // The player volume is set even when there is no video info. The event data must be a
            // Float.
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
            // Voice status 0 means muted and 1 means sound on.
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
        Map<String, Object> map = (Map<String, Object>) event.data;
        OPQuality opq = (OPQuality) map.get("quality");
        boolean smooth = (boolean) map.get("smooth");
        Quality quality = PlayerTypeConverts.toQuality(opq);
        // 2: 平滑切换, 1: 普通切换
        int type = smooth ? 2 : 1;
        OPQuality oldQuality = getCurrentQuality();

        // Any switch that involves SOUND, either to it or from it, goes only through the
        // audio-mode action, with "open" true just when the target is SOUND. For example, HD to
        // SOUND sends open=true. SOUND to HD sends open=false, and no switchQuality call or
        // quality-change report is made.
        boolean isAudio = oldQuality == OPQuality.SOUND || opq == OPQuality.SOUND;
        if (isAudio) {
            Map<String, Object> options = new HashMap<>();
            options.put("open", opq == OPQuality.SOUND);
            mPlayerService.doAction("switchAudioMode", options);
        } else {
            // The old quality may be UNKNOWN when no play info is available yet. Its code is still
            // reported.
            playbackController.onVideoQualityChangeStart(type, oldQuality.getCode(), opq.getCode());
            mPlayerService.switchQuality(quality);
        }
    }

    /**
     * Audio mode takes precedence over the item's own quality. UNKNOWN is returned when there is
     * no play info or no play item.
     */
    private OPQuality getCurrentQuality() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4782")) {
            return (OPQuality) change.ipc$dispatch("4782", new Object[]{this});
        }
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
        if (data.containsKey("langCode")) {
            String lang = (String) data.get("langCode");
            mPlayerService.switchLanguage(lang);
            Event newEvent = new Event("kubus://player/notification/on_change_language");
            Map<String, String> langEventData = new HashMap<>();
            // The language is posted under both keys, so listeners reading either name get the
            // same value.
            langEventData.put("language_code", lang);
            langEventData.put("langCode", lang);
            newEvent.data = langEventData;
            mPlayerContext.getEventBus().post(newEvent);
        } else {
            // A missing "langCode" switches nothing and posts no notification.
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
        // Null data sends a null config. With no current play params, nothing is requested.
        HashMap<String, String> data = (HashMap<String, String>) event.data;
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
        // If playid, ccode or playType is empty, the method returns without a request or callback.
        if (TextUtils.isEmpty(playId) || TextUtils.isEmpty(ccode) || TextUtils.isEmpty(playType)) {
            return;
        }
        PlayInfoParams params = PlayInfoParams.create(playId, ccode);
        params.setDisableAd(disableAd);
        if (!TextUtils.isEmpty(sceneId)) {
            params.putString("sceneId", sceneId);
        }
        // Zero means the caller gave no quality, so nothing is set.
        if (liveUserReqQuality != 0) {
            params.setLiveUserReqQuality(liveUserReqQuality);
        }
        final Map<String, String> dlnaMap = (Map<String, String>) map.get("dlnamap");
        params.setDlnaMap(dlnaMap);
        // Any playType other than "live" is treated as VOD.
        PlayDefinition.PlayType pt = PlayDefinition.PlayType.VOD;
        if ("live".equals(playType)) {
            pt = PlayDefinition.PlayType.LIVE;
        } else if ("vod".equals(playType)) {
            pt = PlayDefinition.PlayType.VOD;
        }
        PlayParams p = PlayParams.create(pt, PlayDefinition.PlayScene.UNKNOWN, params);
        try {
            // A null "dlnamap", a missing "start_point_ms" or a non-numeric value throws here. The
            // exception is swallowed and the start time keeps the value it had before.
            p.setStartTime(Long.parseLong(dlnaMap.get("start_point_ms")));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AxpLog.debug(p.getSessionId(), "DLNA 开始请求数据");
        // 未指定起播点时由播放历史决定
        if (p.getStartTime() == -1) {
            PlayHistoryManager.save(mContext, p);
            // This line is read after the history step, so the header carries whatever start time
            // that step left on p.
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
                // Only the first response is reported. A null or empty list reports nothing. The
                // original event map is passed back with it.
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
        // "type" must be present as an Integer, or unboxing fails.
        int type = (int)data.get("type");
        String str = (String) data.get("str");
        mPlayerService.setPlaybackParam(type,str);
    }

}
