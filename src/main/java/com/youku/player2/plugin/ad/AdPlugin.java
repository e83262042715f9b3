/*
 * Bridges the player's kubus event bus and the xadsdk PlayerAdManager: the constructor builds the
 * SDK around an AdPlayerAdapter and a property callback, registers two ad view layers and a shared
 * video-info interceptor, then subscribes to the bus. Incoming player, activity and advertisement
 * events are translated into calls on the SDK's IPlayerEventListener and IAdEventHandler, while
 * bus requests are answered from local state. The adState field is the shared hub: the pre-ad,
 * mid-ad and real-video start paths set it, every change is re-posted as a sticky event, and touch
 * interception, layout padding and count-down typing all read it. The on_player_destroy event
 * tears the SDK down and unregisters the plugin, so no handler is expected to run after it.
 */
package com.youku.player2.plugin.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.alimm.xadsdk.base.model.AdInfo;
import com.draralor.utils.LogUtils2;
import com.youku.core.context.AppContext;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player.PlayerConstants;
import com.youku.player.ad.AdState;
import com.youku.player.util.AdModelUtil;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog2;
import com.youku.player.util.Watchdog;
import com.youku.player2.PlayerImpl;
import com.youku.player2.ad.AdPlayInfo;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.http.api.IHttpCallback;
import com.youku.player2.util.DisplayControlLayoutUtil;
import com.youku.player2.util.PlayerConfig;
import com.youku.player2.util.PlayerUtil;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.xadsdk.config.CountHolder;
import com.youku.xadsdk.playerad.PlayerAdManager;
import com.youku.xadsdk.playerad.interfaces.IAdDataCallback;
import com.youku.xadsdk.playerad.interfaces.IAdEventHandler;
import com.youku.xadsdk.playerad.interfaces.IAdPlayerCommonInterface;
import com.youku.xadsdk.playerad.interfaces.IPlayerEventListener;
import com.youku.xadsdk.playerad.model.AdEvent;
import com.youku.xadsdk.playerad.model.PlayerAdModel;
import com.youku.xadsdk.playerad.model.VideoAdItem;
import com.youku.xadsdk.playerad.model.VipErrorInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the inflate listener of its own AdContainerView, so the onInflate callbacks below
 * run once the ad layer view exists.
 */
public class AdPlugin extends AbsPlugin implements OnInflateListener{
    /**
     * Obtained from adSdk in initAdSdk; receives ad start, end, count-down, error and generic
     * AdEvent notifications, with type 7 used on the pre-ad path and 8 on the mid-ad path.
     */
    private IAdEventHandler adEventHandler;
    private PlayerAdManager adSdk;
    /**
     * Player-side adapter handed to the SDK; also carries the voiceEnabled flag that
     * onRealVideoStart checks to restore sound muted during ads.
     */
    private AdPlayerAdapter adController;
    private AdContainerView adLayerHolder;
    private IPlayerEventListener playerEventListener;
    /**
     * Interceptor instance shared through PlayerImpl, so several plugin instances on one player
     * reuse the same object; stays null for play type 5.
     */
    private CacheVideoAdInterceptor adInterceptorHolder;
    private boolean needResumeAd;
    /**
     * Written only through setAdState so that every change is also broadcast; reset to INITIALIZE
     * on each new request.
     */
    private AdState adState = AdState.INITIALIZE;

    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private YoukuVideoInfo videoInfo;
    private int currentPosition;
    /**
     * Set just before the plugin pauses the player itself, so the resulting pause notification is
     * not reported to the SDK as a user pause; onPause clears it again.
     */
    private boolean pauseNoAd;
    private Player mPlayer;
    private final Activity mActivity;
    /** 为true时返回键始终隐藏 */
    private boolean backButtonHidden;
    /**视频宽高，播放前可能为0 */
    private int videoHeight,videoWidth;

    /**
     * Takes effect on the next updateBackButtonVisible call, which happens on construction in full
     * screen and on each screen-mode change.
     */
    public void setBackButtonHidden(boolean backButtonHidden) {
        this.backButtonHidden = backButtonHidden;
    }

    private boolean isDestroyed = false;

    /**
     * Extra ad layer (registered with the SDK as layer 2) inserted into the video layer; stays
     * null if the layer lookup in initAdContainer fails.
     */
    private FrameLayout adContainer;

    /**
     * Carries the delayed layout updates posted on screen-mode changes; all its pending work is
     * dropped when the player is destroyed.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());

    /**
     * 详情页全屏状态
     */
    private boolean detailFullScreenShown=false;

    /**
     * Reset to false on each new request; while true, pre-ad start triggers the player's
     * interaction call and pre-ad end pauses the player.
     */
    private boolean adInteracted = false;

    /**
     * Field initializers such as bundle and adPlayerInterface have already run when this body
     * starts, which is why initAdSdk can pass adPlayerInterface and the body can write into
     * bundle.
     */
    public AdPlugin(final PlayerContext context, final PluginConfig2 pluginConfig) {
        super(context, pluginConfig);
        adLayerHolder = new AdContainerView(context.getActivity(), context.getLayerManager(), mLayerId,
                context.getPluginManager().getViewPlaceholder(mName));
        adLayerHolder.setOnInflateListener(this);
        mAttachToParent = true;
        mPlayer = context.getPlayer();
        mActivity = context.getActivity();

        // initAdSdk must come first: initAdContainer registers a layer on adSdk and may call
        // updateBackButtonVisible, which returns early while adSdk is null.
        initAdSdk();
        initAdContainer();
        bundle.putInt("mode", PlayerConfig.getAbnormalDetectMode(mContext));
        bundle.putInt("interval", PlayerConfig.getAbnormalDetectInterval(mContext));

        // For play types other than 5, one CacheVideoAdInterceptor is kept per PlayerImpl; a new
        // one is created and installed as both plugin controller and info interceptor only when
        // none exists yet.
        if (context.getPlayerConfig().getPlayType() != 5){
            adInterceptorHolder = ((PlayerImpl)mPlayer).getPluginController();
            if (adInterceptorHolder == null) {
                adInterceptorHolder = new CacheVideoAdInterceptor((PlayerImpl) mPlayer);

                ((PlayerImpl)mPlayer).setPluginController(adInterceptorHolder);
                ((PlayerImpl)mPlayer).addInfoInterceptor((Interceptor) adInterceptorHolder);
                LogUtils2.d("AdPlugin", "addGetVideoInfoSuccessInterceptor adplugin");
            }
            // Runs whether the interceptor was created here or reused, so the most recently built
            // plugin becomes its presenter.
            adInterceptorHolder.setPresenter(this);
        }
        // Registration happens last so no bus event reaches the plugin before the SDK, layers and
        // interceptor are in place.
        context.getEventBus().register(this);
     }

     //初始化视频广告SDK
    private void initAdSdk() {
        // The SDK owns the listener and handler objects; this method only keeps references to the
        // ones it returns for use by the event handlers.
        CountHolder countHolder = new CountHolder();

        adController = new AdPlayerAdapter(mPlayerContext, this);
        adSdk = new PlayerAdManager(mActivity, adController, adPlayerInterface, countHolder);
        adSdk.setOnAdEventListener(new AdEventForwarder(mPlayerContext));

        adEventHandler = adSdk.getAdEventHandler();
        playerEventListener = adSdk.getPlayerEventListener();
    }

    private void initAdContainer() {
        if(AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("AdPlugin", "PluginAdPresenter -----> initAdSdk, addPlugins");
        }

        try {
            // The ad container is placed inside the UI container of the "layer_video" layer; a
            // LMLayerDataSourceException skips the whole block and leaves adContainer null.
            ViewGroup container = (ViewGroup) mPlayerContext.getLayerManager().getLayerById("layer_video", mContext).getUIContainer();
            adContainer = new FrameLayout(mActivity);
            // Index one below the child count inserts the container just before the current last
            // child, so that child stays drawn on top; with 3 children the index is 2, and with an
            // empty container it is -1, which addView treats as appending.
            int floatAdHolder = container.getChildCount() - 1;
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d("AdPlugin", "Adplugin -----> mFloatAdHolder" + floatAdHolder);
            }
            container.addView(adContainer, floatAdHolder);
            // Starts hidden; setAdLayerEnabled(2, true) is what makes it visible.
            adContainer.setVisibility(View.GONE);
            adSdk.addLayerLayout(2, adContainer);
        } catch (LMLayerDataSourceException e) {
            e.printStackTrace();
        }

        // Back-button visibility is otherwise only updated on screen-mode changes, so a plugin
        // created already in full screen needs this initial call.
        if(ModeManager.isFullScreen(mPlayerContext)) {
            updateBackButtonVisible(true);
        }
    }

    /**
     * Called once the ad layer view is inflated; the view is handed to the SDK as layer 0, the
     * same layer that setAdLayerEnabled(0, ...) shows or hides through adLayerHolder.
     */
    public void onInflate(View view) {
        adSdk.addLayerLayout(0, (FrameLayout) view);

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch while a pre-ad or mid-ad is playing so that the views
                // beneath the ad layer get none; in any other state the touch passes through.
                if (isMidAdShowing() || isPreAdShowing()) {
                    if(AppInfoProvider2.isDebuggable()) {
                        LogUtils2.d("AdPlugin", "intercept by ad");
                    }
                    return true;
                }
                return false;
            }
        });

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            // Last seen size starts at 0 by 0, so the first layout with a real size is always
            // reported.
            int mLastWidth = 0;
            int mLastHeight = 0;

            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
                int width = r - l;
                int height = b - t;
                // Filters out layout passes that keep the same size, so the SDK only hears about
                // actual resizes, e.g. 1080x608 to 1920x1080.
                if( mLastWidth != width || mLastHeight != height ) {
                    if(AppInfoProvider2.isDebuggable()) {
                        LogUtils2.d("AdPlugin", "onLayoutChange:" + width + " " + height);
                    }
                    mLastWidth = width;
                    mLastHeight = height;
                    boolean fullscreen = ModeManager.isFullScreen(mPlayerContext);
                    playerEventListener.onPlayerSizeChanged(fullscreen);
                }
            }
        });

    }

    /**
     * Single POSTING-thread entry for many request and notification types; requests are answered
     * synchronously through response, notifications are forwarded to the SDK.
     */
    @Subscribe(eventType = {"kubus://advertisement/request/hide_pause_ad",
            "kubus://advertisement/request/is_mid_ad_showing",
            "kubus://advertisement/request/is_mid_ad_after_end_no_seek",
            "kubus://advertisement/request/get_sdkadcontrol", "kubus://player/request/is_no_pause_ad",
            "kubus://advertisement/request/is_ad_showing", "kubus://activity/notification/on_activity_pause",
            "kubus://activity/notification/on_activity_resume", "kubus://activity/notification/on_activity_stop",
            "kubus://activity/notification/on_activity_start", "kubus://advertisement/request/is_content_ad",
            "kubus://player/notification/on_player_destroy",
            "kubus://player/notification/on_get_youku_video_info_success",
            "kubus://player/notification/on_player_completion", "kubus://player/notification/on_ad_play_end",
            "kubus://player/request/get_ad_state", "kubus://advertisement/request/pause_no_ad",
            "kubus://player/notification/detail_full_screen_view_show_state_change",
            "kubus://player/ad/notify_adsdk_container_create", "kubus://player/ad/notify_adsdk_pop_ad_force_close",
            "kubus://player/ad/notify_adsdk_pop_ad_other_half_hide"},
            priority = 1, threadMode = ThreadMode.POSTING)
    public void handleEventMessage(Event event) {
        // The plain equals calls below assume event.type is non-null.
        if (event == null) {
            return;
        }
        String eventType = event.type;
        if(eventType.equals("kubus://advertisement/request/hide_pause_ad")) {
            // Closes the pause ad through the SDK, using close code 10.
            adSdk.closeAd(10);
        }else if(eventType.equals("kubus://advertisement/request/is_mid_ad_showing")) {
            mPlayerContext.getEventBus().response(event, isMidAdShowing());
        }else if(eventType.equals("kubus://advertisement/request/is_mid_ad_after_end_no_seek")) {
            mPlayerContext.getEventBus().response(event, false);
        }else if(eventType.equals("kubus://advertisement/request/get_sdkadcontrol")) {
            mPlayerContext.getEventBus().response(event, adSdk);
        }else if(eventType.equals("kubus://player/request/is_no_pause_ad")) {
            mPlayerContext.getEventBus().response(event, pauseNoAd);
        }else if(eventType.equals("kubus://advertisement/request/is_ad_showing")) {
            mPlayerContext.getEventBus().response(event, isAdShowing());
        }else if(eventType.equals("kubus://activity/notification/on_activity_pause")) {
            if (playerEventListener != null) {
                playerEventListener.onActivityPause();
            }
        }else if(eventType.equals("kubus://activity/notification/on_activity_resume")) {
            if (playerEventListener != null) {
                playerEventListener.onActivityResume();
            }
        }else if(eventType.equals("kubus://activity/notification/on_activity_stop")) {
            if (playerEventListener != null) {
                playerEventListener.onActivityStop();
            }
        }else if(eventType.equals("kubus://activity/notification/on_activity_start")) {
            if (playerEventListener != null) {
                playerEventListener.onActivityStart();
            }
        }else if(eventType.equals("kubus://advertisement/request/is_content_ad")) {
            // Instead of a direct response, this request is answered by posting a separate result
            // event whose map always holds result=false.
            Event ev = new Event("kubus://advertisement/request/is_content_ad_result");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("result", false);
            ev.data = map;
            mPlayerContext.getEventBus().post(ev);
        }else if(eventType.equals("kubus://player/notification/on_player_destroy")) {
            // Teardown order: pending handler work is dropped and the interceptor and SDK
            // destroyed before unregistering, so later bus events no longer reach this plugin.
            isDestroyed = true;
            uiHandler.removeMessages(0);
            // Null removes every callback and message on mHandler, including the delayed
            // screen-mode layout updates.
            mHandler.removeCallbacksAndMessages(null);
            if (adInterceptorHolder != null) {
                adInterceptorHolder.onDestroy();
            }
            if (adSdk != null) {
                adSdk.destroy();
            }
            mPlayerContext.getEventBus().unregister(this);
        }else if(eventType.equals("kubus://player/notification/on_get_youku_video_info_success")) {
            // Expects a map carrying the YoukuVideoInfo under "video_url_info"; a null data field
            // would throw here.
            Map<String, Object> map = (Map<String, Object>) event.data;
            onVideoInfoSuccess((YoukuVideoInfo) map.get("video_url_info"));
        }else if(eventType.equals("kubus://player/notification/on_player_completion")) {
            if(playerEventListener != null){
                playerEventListener.onRealVideoEnd();
            }
        }else if(eventType.equals("kubus://advertisement/request/quality_ad_show_able")){
            mPlayerContext.getEventBus().response(event, false);
        }else if (eventType.equals("kubus://player/notification/on_ad_play_end")){
            Map<String, Object> ev = (Map<String, Object>) event.data;
            if (ev != null){
                // The Integer unboxing throws if the map has no "index" entry.
                int index = (Integer) ev.get("index");
                onEndPlayAD(index);
            }
        }else if(eventType.equals("kubus://player/request/get_ad_state")){
            mPlayerContext.getEventBus().response(event, getAdState());
        }else if(eventType.equals("kubus://advertisement/request/pause_no_ad")){
            // Marks the coming pause as plugin-initiated before pausing, see pausePlayerForAd.
            pausePlayerForAd();
        }else if("kubus://player/notification/detail_full_screen_view_show_state_change".equals(eventType)){
            //详情页全屏状态监听
            Boolean isFullScreenShowing= (Boolean) event.data;
            // Null or false both count as not shown; onPause reads this flag to suppress pause
            // reporting while the detail full-screen view is up.
            detailFullScreenShown=isFullScreenShowing!=null&&isFullScreenShowing;
        }else if("kubus://player/ad/notify_adsdk_container_create".equals(eventType)){
            // Any cast or SDK failure while attaching the pop-up ad container is caught and
            // logged, so one bad event cannot break bus dispatch.
            try{
                Map<String, Object> ev = (Map<String, Object>) event.data;
                FrameLayout popContainer= (FrameLayout) ev.get("popContainer");
                Integer result= (Integer) ev.get("result");
                Integer errorCode= (Integer) ev.get("errorCode");
                adSdk.addPopAdLayerLayout(popContainer,result,errorCode);
            }catch (Exception exception){
                exception.printStackTrace();
                PlayerLog2.loge("half_pop_ad","创建View成功后addView失败 Exception:"+ Log.getStackTraceString(exception));
            }
        }else if("kubus://player/ad/notify_adsdk_pop_ad_force_close".equals(eventType)){
            // Forwarded as an ad error with codes 2008 and 99 plus the received close type, which
            // may be null.
            Integer closeType= (Integer) event.data;
            PlayerLog2.loge("half_pop_ad","强制关闭弹窗 closeType="+closeType);
            adEventHandler.onAdError(2008, 99, closeType);
        }else if("kubus://player/ad/notify_adsdk_pop_ad_other_half_hide".equals(eventType)){
            adEventHandler.onAdEvent(2008, new AdEvent(5));
        }
    }

    /**
     * Both checks below read adState, which changes only through setAdState.
     */
    private boolean isMidAdShowing() {
        return adState == AdState.MIDAD;
    }

    private boolean isPreAdShowing(){
        return adState == AdState.PREAD;
    }

    /**
     * Builds the SDK's base parameter map for 7 and adds playlist, full-screen, preload, quality,
     * audio-track and window-size entries; returns null when adPlayInfo is null.
     */
    public static Map<String, String> buildAdRequestParams(Context context, PlayVideoInfo playVideoInfo, AdPlayInfo adPlayInfo){
        if (adPlayInfo == null) {
            return null;
        }

        Map<String, String> params = PlayerAdManager.getAdRequestParameter(7);
        params.put("d", adPlayInfo.playlistId);
        // Boolean flags are encoded as "1" or "0", so a full-screen preload request gives vc=1 and
        // fu=1.
        params.put("vc", adPlayInfo.fullScreen ? "1" : "0");
        params.put("fu", adPlayInfo.preload ? "1" : "0");
        //只有前贴和中插按清晰度设置dq
        String dq = null;
        // Only positions 7 and 8 pick a quality from the stored setting: P720 gives "hd2", P1080
        // or P2160 give "hd3", P540 gives "mp4", anything else "auto"; every other position sends
        // an empty dq.
        if (adPlayInfo.position == 7 || adPlayInfo.position == 8) {
            switch (Watchdog.getVideoQuality(AppContext.getApplicationContext())) {
                case P720:
                    dq = "hd2";
                    break;
                case P1080:
                case P2160:
                    dq = "hd3";
                    break;
                case P540:
                    dq = "mp4";
                    break;
                default:
                    dq = "auto";
                    break;
            }
        }
        params.put("dq", (dq == null ? "" : dq));


        // isvert carries the autoPlay flag as "true" or "false" text.
        params.put("isvert", String.valueOf(adPlayInfo.autoPlay));
        params.put("ev", adPlayInfo.adSource);
        // The audio track is sent only when a PlayVideoInfo exists and its track is non-empty;
        // otherwise the "ak" key is left out.
        if(null != playVideoInfo && !TextUtils.isEmpty(playVideoInfo.audioTrack)) {
            params.put("ak", playVideoInfo.audioTrack);
        }
        params.put("wt", String.valueOf(adPlayInfo.windowSize));
        return params;
    }

    //视频地址数据返回
    public void onVideoInfoSuccess(YoukuVideoInfo youkuVideoInfo) {
        // A null info is ignored, so the SDK is not told the video is prepared.
        if (youkuVideoInfo == null) {
            return;
        }
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "adplugin onGetVideoInfoSuccess start");
        // Cached for onEndPlayAD and onCountUpdate, which read ad count and selected index from
        // it.
        videoInfo = youkuVideoInfo;
        SdkVideoInfo videoInfo1 = youkuVideoInfo.getVideoInfo();
        PlayerAdModel model = AdModelUtil.buildPlayerAdModel(mContext, videoInfo1);
        AdInfo adInfoLocal = youkuVideoInfo.getAdInfo();
        List<VideoAdItem> vmapInfo = youkuVideoInfo.getAdItems();
        // VIP error info is passed only when the VIP block exists; otherwise the SDK gets null.
        VipErrorInfo vipAdInfo = youkuVideoInfo.getVipInfo() != null ? youkuVideoInfo.getVipInfo().vipErrorInfo : null;
        playerEventListener.onVideoPrepared(model, adInfoLocal, vmapInfo, youkuVideoInfo.getCutPointsAdjusted(), youkuVideoInfo.getAdJson(), vipAdInfo);
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "adplugin onGetVideoInfoSuccess done");
    }

    /**
     * Called for each pre-ad index; marks the pre-ad state (broadcast sticky), shows the ad layer
     * and refreshes the cached video info before notifying the SDK with type 7.
     */
    public boolean onStartPlayAD(int index) {
        setAdState(AdState.PREAD);
        adLayerHolder.show();
        videoInfo = PlayerUtils3.getYoukuVideoInfo2(mPlayerContext);
        adEventHandler.onAdStart(7, index);
        if (adInteracted) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d(PlayerConstants.TAG_PLAYER, "如果之前出现过广告红包雨互动，内部调用底层的定帧接口");
            }
            mPlayer.onAdInteract();
        }
        // Always returns false.
        return false;
    }

    public boolean onEndPlayAD(int index) {
        if(AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("AdPlugin", "onEndPlayAD " + index);
        }
        //处理IV_FRONT中的互动广告
        if (mPlayerContext.getPlayer() != null){
            Player player = mPlayerContext.getPlayer();
            if (PlayerUtil.isInteractiveChapterInfo(player.getVideoInfo())) {
                // When the cached info or its AdInfo is missing, adCount stays 0 and is treated
                // like a single ad.
                int adCount = 0;
                if (videoInfo != null && videoInfo.getAdInfo() != null) {
                    adCount = videoInfo.getAdInfo().getAdCount();
                } else {
                    LogUtils2.e("AdPlugin", "mVideoInfo or adInfo is null!");
                }
                if(AppInfoProvider2.isDebuggable()) {
                    LogUtils2.d("AdPlugin", "end ad index is " + index + ", ad count is " + adCount);
                }
                // With adCount 1 (or 0) the player is stopped, the selected index reset to 0 and
                // the proceed event posted; with adCount 2 or more nothing happens until a later
                // end.
                if (adCount <= 1 && player != null) {
                    //先停止播放，再关闭互动广告
                    player.stop();
                    if (videoInfo != null) {
                        videoInfo.setSelectedIndex(0);
                    }
                    getPlayerContext().getEventBus().post(new Event("kubus://player/function/proceed_iv_front_adv"));

                } else {
                    if(AppInfoProvider2.isDebuggable()) {
                        LogUtils2.d("AdPlugin", "wait next ad end");
                    }
                }
            }
        }

        // The SDK is told about the end in every case, including after the interactive hand-off
        // above.
        adEventHandler.onAdEnd(7, index);
        if (adInteracted) {
            pausePlayerForAd();
        }
        return false;
    }

    /**
     * Hides the player controls before entering the mid-ad state so they are not shown over the
     * ad.
     */
    public boolean onStartPlayMidAD(int index) {
        mPlayerContext.getEventBus().post(new Event("kubus://player/request/hide_control"));
        setAdState(AdState.MIDAD);
        adEventHandler.onAdStart(8, index);
        return false;
    }

    /**
     * Only notifies the SDK; adState stays MIDAD until onRealVideoStart or a new request changes
     * it.
     */
    public boolean onEndPlayMidAD(int index) {
        adEventHandler.onAdEnd(8, index);

        return false;
    }

    /**
     * Reached directly or after a 500 ms delay from the event handler; if no video info is
     * available the state is left unchanged and the SDK is not notified.
     */
    public void onRealVideoStart() {
        videoInfo = PlayerUtils3.getYoukuVideoInfo2(mPlayerContext);
        if (videoInfo == null) {
            return;
        }
        setAdState(AdState.REALVIDEO);
        // Selected index 0 is the same value onEndPlayAD writes when leaving front ads.
        videoInfo.setSelectedIndex(0);
        boolean fullscreen = ModeManager.isFullScreen(mPlayerContext);
        playerEventListener.onRealVideoStart();
        // Size is re-sent after the start so the SDK lays out for the current screen mode.
        playerEventListener.onPlayerSizeChanged(fullscreen);

        // If the ad adapter muted the player, sound is restored once and the flag cleared so the
        // next start does not enable voice again.
        if (adController != null && adController.voiceEnabled) {
            PlayerLog2.playLog("正片起播，还原被广告静音的播放");
            mPlayer.enableVoice(1);
            adController.voiceEnabled = false;
        }
    }

    public void onCountUpdate(int count) {
        if(AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("AdPlugin", "onCountUpdate count=" + count);
        }
        // Does nothing until a video info has been cached.
        if (videoInfo != null) {
            int position = mPlayer.getCurrentPosition();
            // Position is recorded only when it is positive and the player state is not 11, so an
            // update at 0 keeps the previous currentPosition.
            if (mPlayer.getCurrentState() != 11 && position > 0){
                currentPosition = position;
                videoInfo.setPlayMode(currentPosition);
            }
            // The count-down type follows the current state: 8 during a mid-ad, 7 otherwise.
            int type = isMidAdShowing() ? 8 : 7;
            adEventHandler.onAdCountDown(type, count);

            // The count value itself is stored as the selected index on the video info.
            videoInfo.setSelectedIndex(count);
        }
    }

    @Override
    public void onStart() {
        // Called on each player start and on entering cluster-screen mode; clears needResumeAd and
        // reports a resume to the SDK.
        needResumeAd = false;
        playerEventListener.onRealVideoResume();
    }

    public void onPause() {
        boolean fullscreen = ModeManager.isFullScreen(mPlayerContext);
        if(AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("AdPlugin", "PluginAdPresenter -----> onPause isFullScreen:"+fullscreen);
        }

        // If the player is missing or the state query throws, state 0 is used, which counts as not
        // playing.
        int player_state = 0;
        try {
            player_state = mPlayerContext.getPlayer().getCurrentState();
        } catch (Exception e) {
            player_state = 0;
        }

        // Only a state of 9 lets the pause be reported; any other state is ignored.
        boolean isplaying = player_state == 9;
        if(isplaying && pauseNoAd == false // 非提前暂停状态
                && !ModeManager.isDlna(mPlayerContext) //非DLNA下才会通知
                && !detailFullScreenShown){ //非详情页全屏播放，播放器才响应onPause
            if(playerEventListener != null){
                playerEventListener.onRealVideoPause();
            }
        }
        //非暂停为false，暂停会设置为true
        pauseNoAd = false;
    }

    /**
     * totalPos is received but only the current position is forwarded.
     */
    public void onCurrentPositionUpdate(int currPos, int totalPos) {
        if (playerEventListener != null) {
            playerEventListener.onCurrentPositionChanged(currPos);
        }
    }

    private AdState getAdState() {
        return adState;
    }

    /**
     * Every change is posted sticky so subscribers that register later still receive the latest
     * state.
     */
    private void setAdState(AdState adState) {
        this.adState = adState;
        //将广告播放状态设置为粘性
        Event event = new Event("kubus://advertisement/notification/ad_state_change");
        Map<String, Object> data = new HashMap<>();
        data.put("ad_state", this.adState);
        event.data = data;
        mPlayerContext.getEventBus().postSticky(event);
    }

    /**
     * PREAD, MIDAD and FULLAD count as showing; any other state returns false.
     */
    public boolean isAdShowing() {
        if (adState == AdState.MIDAD || adState == AdState.FULLAD) {
            return true;
        }
        if (adState == AdState.PREAD) {
            return true;
        }
        return false;
    }

    /**
     * Filled with abnormal-detection mode and interval in the constructor.
     */
    Bundle bundle = new Bundle();
    private final IAdPlayerCommonInterface adPlayerInterface = new IAdPlayerCommonInterface() {
        @Override
        public Object getProperty(String property) {
            PlayVideoInfo playVideoInfo = mPlayer.getPlayVideoInfo();
            // Compared case-insensitively; returns true for PUGV or push playback and otherwise
            // falls through to null rather than false.
            if ("isMiddleVideo".equalsIgnoreCase(property)) {
                if (playVideoInfo != null
                        && PlayerUtils3.isPugvOrPushPlay(playVideoInfo)) {
                    return true;
                }
            }
            else if ("isMulInstanceReplay".equals(property)) {
                if (playVideoInfo == null) return false;
                return playVideoInfo.getBoolean("isMulInstanceReplay", false);//是否是多屏协同播放
            }
            return null;
        }
    };


    @Subscribe(eventType = "kubus://advertisement/request/hide_scene_ad", priority = 1, threadMode = ThreadMode.MAIN)
    public void hideSceneAd(Event event) {
        // Closes scene ads through the SDK with close code 23.
        adSdk.closeAd(23);
    }

    @Subscribe(eventType = "kubus://player/notification/on_ad_play_start", priority = 1, threadMode = ThreadMode.MAIN)
    public void onStartPlayAD(Event event) {
        // The event map must carry an Integer "index"; the three index-based handlers below unwrap
        // it the same way and delegate to the int overloads.
        Map<String, Object> ev = (Map<String, Object>) event.data;
        int index = (Integer) ev.get("index");
        onStartPlayAD(index);
    }

    @Subscribe(eventType = "kubus://player/notification/on_mid_ad_play_start", priority = 1, threadMode = ThreadMode.MAIN)
    public void onStartPlayMidAD(Event event) {
        Map<String, Object> ev = (Map<String, Object>) event.data;
        int index = (Integer) ev.get("index");
        onStartPlayMidAD(index);
    }

    @Subscribe(eventType = "kubus://player/notification/on_mid_ad_play_end", priority = 1, threadMode = ThreadMode.MAIN)
    public void onEndPlayMidAD(Event event) {
        Map<String, Object> ev = (Map<String, Object>) event.data;
        int index = (Integer) ev.get("index");
        onEndPlayMidAD(index);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_preparing", priority = 1, threadMode = ThreadMode.MAIN)
    public void onPreparing(Event event) {
        IPlayerEventListener playerEventListenerTmp = playerEventListener;
        if (playerEventListenerTmp != null) {
            playerEventListenerTmp.onPreparing();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.MAIN)
    public void onRealVideoStart(Event event) {
        // With the remote switch set to "1" the real-video start is handled 500 ms later on
        // uiHandler; any other value, including the "0" default, handles it at once.
        if ("1".equals(OrangeConfigProxy.getInstance().getConfig("player_switch", "postDelayed", "0"))) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRealVideoStart();
                }
            }, 500);
        } else {
            onRealVideoStart();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_ad_count_change", priority = 1, threadMode = ThreadMode.MAIN)
    public void onCountUpdate(Event event) {
        Map<String, Object> ev = (Map<String, Object>) event.data;
        int count = (Integer) ev.get("count");
        onCountUpdate(count);
    }

    @Subscribe(eventType = "kubus://advertisement/notification/on_play_ad_error", priority = 1, threadMode = ThreadMode.MAIN)
    public void onAdError(Event event) {
        Map<String, Object> ev = (Map<String, Object>) event.data;
        // what and extra are passed on as Integer objects, so missing values reach the SDK as
        // null.
        Integer what = (Integer) ev.get("what");
        Integer extra = (Integer) ev.get("extra");
        adEventHandler.onAdError(7, what, extra);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_error", priority = 1, threadMode = ThreadMode.MAIN)
    public void onPlayError(Event event) {
        Map<String, Object> ev = (Map<String, Object>) event.data;
        Integer what = (Integer) ev.get("what");
        Integer extra = (Integer) ev.get("extra");
    }

    /**
     * Also subscribed to on_player_start through onPlayerKubusEvent, so one start event both
     * reports a resume and is forwarded to adController.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_start", "kubus://player/notification/enter_clusterscreen_mode"},
            priority = 1, threadMode = ThreadMode.MAIN)
    public void onStart(Event event) {
        onStart();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_pause", priority = 1, threadMode = ThreadMode.MAIN)
    public void onPause(Event event) {
        onPause();
    }

    /**
     * Sticky subscription: on registration the plugin also receives the last new-request event
     * already posted.
     */
    @Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onNewRequest(Event event) {
        // Each new request resets state to INITIALIZE, clears the saved position and interaction
        // flag, and hides the ad layer before telling the SDK the video changed.
        setAdState(AdState.INITIALIZE);
        Map<String, Object> map = (Map<String, Object>) event.data;
        PlayVideoInfo playVideoInfo = (PlayVideoInfo) map.get("play_video_info");

        currentPosition = 0;
        adLayerHolder.hide();
        adInteracted = false;
        playerEventListener.onVideoChanged();
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("AdPlugin", "PluginAdPresenter -----> onNewRequest, adParam :" + playVideoInfo.subtitleUrl);
        }

    }

    /**
     * The flag must be set before pause() so the pause notification it produces is recognised in
     * onPause and not reported as a user pause.
     */
    private void pausePlayerForAd() {
        pauseNoAd = true;
        mPlayer.pause();
    }

    @Subscribe(eventType = "kubus://player/notification/on_current_position_change", priority = 1, threadMode = ThreadMode.MAIN)
    public void onCurrentPositionUpdate(Event event) {
        Map<String, Object> ev = (Map<String, Object>) event.data;
        if (ev != null) {
            // "buffer" is read as the total and both values must be present, or unboxing throws.
            int currPos = (Integer) ev.get("currentPosition");
            int totalPos = (Integer) ev.get("buffer");
            onCurrentPositionUpdate(currPos, totalPos);
        }
    }

    /**
     * Lower priority (0) than the other handlers; layout and size updates are deferred 500 ms on
     * mHandler while the back button is updated immediately.
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 0, threadMode = ThreadMode.MAIN)
    public void onScreenModeChange(Event event) {
        Integer data = (Integer) event.data;
        if (data == null) {
            return;
        }
        switch (data) {
            // Mode 1 lays out for full screen (small-screen flag false) and reports full screen to
            // the SDK.
            case 1:
                if(LogUtils2.DEBUG) {
                    LogUtils2.d("DisplayControlLayerLayoutUtil adplugin", "ON_SCREEN_MODE_CHANGE MODE_FULL_SCREEN");
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAdLayout(false);
                        playerEventListener.onPlayerSizeChanged(true);
                    }
                },500);
                updateBackButtonVisible(true);
                break;
            // Mode 2 uses the small-screen layout flag yet still reports full screen to the SDK.
            case 2:
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAdLayout(true);
                        playerEventListener.onPlayerSizeChanged(true);
                    }
                },500);
                updateBackButtonVisible(true);
                break;
            // Mode 0 lays out for small screen, reports not full screen and hides the back button;
            // other modes are ignored.
            case 0:
                if(LogUtils2.DEBUG) {
                    LogUtils2.d("DisplayControlLayerLayoutUtil adplugin", "MODE_SMALL");
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAdLayout(true);
                        playerEventListener.onPlayerSizeChanged(false);
                    }
                },500);
                updateBackButtonVisible(false);
                break;
        }
    }


    @Subscribe(eventType = "kubus://player/notification/on_vertical_video_show_anim_end", priority = 0, threadMode = ThreadMode.MAIN)
    public void onPreFocus(Event event) {
        // Expects a map; a missing or 0 video_mode sends AdEvent 1 on the pre-ad type, any other
        // mode does nothing.
        Map<String, Object> map = (Map<String, Object>) event.data;
        Integer videoMode = (Integer) map.get("video_mode");
        if (LogUtils2.DEBUG) {
            LogUtils2.d("onPreFocus: ", "focusType = " + videoMode);
        }
        if (videoMode == null || videoMode == 0) {
            adEventHandler.onAdEvent(7, new AdEvent(1));
        }
    }

    @Subscribe(eventType = "kubus://flow/request/play_3g_tip_pengding_start", priority = 1, threadMode = ThreadMode.MAIN)
    public void on3GDataTip(Event event) {
        adEventHandler.onAdEvent(7, new AdEvent(2));
    }

    /**
     * No-argument inflate callback; applies the ad layout for the current screen mode.
     */
    @Override
    public void onInflate() {
        if(LogUtils2.DEBUG) {
            LogUtils2.d("DisplayControlLayerLayoutUtil", "adplugin onInflate");
        }
        updateAdLayout(!ModeManager.isFullScreen(mPlayerContext));
    }

    @Subscribe(eventType = "kubus://player/notification/request/on_surface_view_size_change", priority = 1, threadMode = ThreadMode.MAIN)
    public void onVideoSizeChanged(Event event) {
        if(LogUtils2.DEBUG) {
            LogUtils2.d("DisplayControlLayerLayoutUtil", "adplugin ON_SURFACE_VIEW_SIZE_CHANGE");
        }
        updateAdLayout(!ModeManager.isFullScreen(mPlayerContext));
    }
    /**
     * True only when the player config extras carry playerSource "1"; any null along the chain
     * gives false.
     */
    private boolean isSpecialPlayerSource(){
        return (mPlayerContext != null && mPlayerContext.getPlayerConfig()!=null &&
                mPlayerContext.getPlayerConfig().getExtras()!=null &&
                "1".equals(mPlayerContext.getPlayerConfig().getExtras().getString("playerSource")) ? true : false);
    }
    /**
     * Does nothing unless the player source is special and the ad layer is inflated.
     */
    public void updateAdLayout(boolean isSmallScreen) {
        if(!isSpecialPlayerSource()){
            return;
        }
        if(adLayerHolder.getInflatedView() != null ) {
            // Outside pre-ad and mid-ad the padding is reset with a 0 by 0 video size and the
            // small-screen flag forced to true.
            if (getAdState() != AdState.MIDAD && getAdState() != AdState.PREAD) {
                DisplayControlLayoutUtil.adjustVideoPaddingAlt((ViewGroup) adLayerHolder.getInflatedView(), mPlayerContext.getVideoView(),mPlayerContext.getActivity(),  true, 0, 0);
            }
            else if (mPlayerContext != null
                    && mPlayerContext.getPlayer() != null
                    && mPlayerContext.getPlayer().getVideoInfo()!= null
                    && ! mPlayerContext.getPlayer().getVideoInfo().isPhoneStream()) {
                    // During ads, and only for non-phone streams, the video size is refreshed
                    // first so the padding uses the current dimensions.
                    fetchVideoSize();
                DisplayControlLayoutUtil.adjustVideoPaddingAlt((ViewGroup) adLayerHolder.getInflatedView(), mPlayerContext.getVideoView(), mPlayerContext.getActivity(), isSmallScreen, videoWidth, videoHeight);
            }
        }
    }

    /**
     * Requests the video size over the bus; any exception, including a missing width or height
     * being unboxed, is caught and leaves the locals at 0.
     */
    private void fetchVideoSize() {
        int videoWidth=0;
        int videoHeight=0;
        try{
            Map<String, Integer> map = (Map<String, Integer>) EventRequestHelper.requestEventBody(getPlayerContext(), new Event("kubus://player/request/request/request_video_size"));
            if(map!=null){
                videoWidth = map.get("width");
                videoHeight = map.get("height");
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        // Sizes are stored only when both are non-zero, so a reply of 1920 by 0 keeps the previous
        // stored values.
        if(videoWidth!=0&&videoHeight!=0){
            this.videoWidth=videoWidth;
            this.videoHeight=videoHeight;
        }
    }

    /**
     * backButtonHidden overrides the mode: when set, the button stays hidden even in full screen.
     */
    private void updateBackButtonVisible(boolean isFullScreen) {
        if(adSdk == null) {
            return;
        }
        if( backButtonHidden == true ) {
            adSdk.setBackButtonVisible(false);
        }else {
            adSdk.setBackButtonVisible(isFullScreen);
        }
    }


    @Subscribe(eventType = "kubus://player/notification/on_player_replay", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRePlay(Event event) {
        if (playerEventListener != null) {
            playerEventListener.onRealVideoReplay();
        }
    }

    //向服务器请求广告
    public void requestAd(final SdkVideoInfo videoInfo, final IHttpCallback<AdInfo> callback) {
        if (mPlayer.getPlayVideoInfo() != null && AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("AdPlugin", "mMediaPlayerDelegate.getPlayVideoInfo().noAdv:" + mPlayer.getPlayVideoInfo().isTrial);
        }
        if (adSdk != null) {
            PlayerAdModel model = AdModelUtil.buildPlayerAdModel(mContext, videoInfo);
            adSdk.loadPreAd(model, new IAdDataCallback() {
                @Override
                public void onSuccess(AdInfo adInfo) {
                    // A null AdInfo on success is reported as a failure, and SDK failure details
                    // are dropped, so the caller only ever sees onFailed(null).
                    if (adInfo != null) {
                        callback.onSuccess(adInfo);
                    } else {
                        callback.onFailed(null);
                    }
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    callback.onFailed(null);
                }
            });
        }
    }

    @Subscribe(eventType = "kubus://flow/notification/play_3g_tip_pending", priority = 1, threadMode = ThreadMode.MAIN)
    public void on3gTipPending(Event event) {
        if(AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("AdPlugin", "on3gTipPending");
        }

        // Hides the ad layer while the mobile-data tip is pending.
        if (adLayerHolder != null) {
            adLayerHolder.hide();
        }
    }

    @Subscribe(eventType = "kubus://advertisement/request/request_ad_visibility", priority = 1, threadMode = ThreadMode.MAIN)
    public void setVisibility(Event event) {

        if(AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("AdPlugin", "PluginAdPresenter -----> setVisibility():"+ event.data);
        }

        // Expects a Boolean in event.data; true shows the ad layer, false hides it.
        if ((Boolean) event.data) {
            adLayerHolder.show();
        } else {
            adLayerHolder.hide();
        }
    }

    //投屏情况下跳过预贴片广告
    @Subscribe(eventType = "kubus://advertisement/request/skip_ad_for_dlna", priority = 1, threadMode = ThreadMode.POSTING)
    public void skipAdForDlna(Event event) {
        // During casting the SDK is told that multi-screen play began, which is how pre-ads are
        // skipped.
        if (playerEventListener != null) {
            playerEventListener.onMultiScreenStart();
        }
    }

    @Override
    public View getHolderView() {
        // Lazily cached from the inflated ad view; returns null until inflation has happened.
        if (mHolderView == null) {
            if (adLayerHolder != null) {
                mHolderView = adLayerHolder.getInflatedView();
            }
        }
        return mHolderView;
    }

    public PlayerContext getAdPlayerContext() {
        return getPlayerContext();
    }

    /**
     * Layer 2 toggles adContainer, layer 0 shows or hides the inflated ad layer, layer 1 looks up
     * the scene ad view over the bus; other values do nothing.
     */
    public void setAdLayerEnabled(int layer, boolean enabled) {
        switch (layer) {
            case 2 :
                adContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
                break;
            case 0 :
                if (enabled)
                    adLayerHolder.show();
                else
                    adLayerHolder.hide();
                break;
            case 1 :
                // The scene ad view may be absent, in which case nothing changes.
                View adView = (View) EventRequestHelper.requestEventBody(mPlayerContext, new Event("kubus://advertisement/request/get_sceneadview"));
                if (adView != null)
                    adView.setVisibility(enabled ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public void onAvailabilityChanged(boolean isAvailable, int errorCode) {
        if(adEventHandler != null) {
            adEventHandler.onAdEvent(
                    0,
                    new AdEvent(isAvailable ? 3 : 4)
            );
        }
    }

    /**
     * Runs on the posting thread and hands these events unchanged to the adapter, alongside the
     * dedicated pause and start handlers.
     */
    @Subscribe(eventType = { "kubus://player/notification/ad_pause_full_screen_shot_response",
            "kubus://player/notification/ad_pause_full_screen_enter_response",
            "kubus://player/notification/ad_pause_full_screen_exit_response",
            "kubus://player/notification/on_player_pause",
            "kubus://player/notification/on_player_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerKubusEvent(Event event) {
        if (adController != null) {
            adController.forwardKubusEvent(event);
        }
    }

    @Deprecated
    public static void setDebugMode(boolean isDebugMode) {}

}
