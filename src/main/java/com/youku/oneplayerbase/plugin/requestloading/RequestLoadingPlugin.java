/*
 * Drives a loading overlay shown from a new play request until real video, an ad or an error
 * arrives. The constructor registers the plugin on the player's event bus, and each subscribed
 * event changes shared flags. A new request resets the flags and either shows the overlay at once
 * or queues a delayed show. Video-info success supplies the title, while start, ad, error and
 * failure events hide the overlay and cancel any queued show. The view calls back through the
 * presenter interface for inflation, the back button and screen-size queries.
 */
package com.youku.oneplayerbase.plugin.requestloading;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.draralor.utils.LogUtils2;
import com.draralor.utils.Util;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.PluginManager;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player.account.UserAuth;
import com.youku.player.config.PlayerConfig;
import com.youku.player2.arch.plugin.PlayerPluginBase;
import com.youku.player2.arch.util.HandlerUtil;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.util.PlayerHelper;
import com.youku.player2.util.PlayerOrangeConfig;
import com.youku.player2.util.PlayerTypeUtil;
import com.youku.player2.util.PlayerUtil;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.service.network.NetworkUtils2;
import com.youku.upsplayer.module.Pay;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.vip.info.VipUserService;

import java.util.Map;

public class RequestLoadingPlugin extends PlayerPluginBase implements
        OnInflateListener, RequestLoadingContract.Presenter<RequestLoadingView> {
    private static final String TAG = "RequestLoadingPlugin";

    /**
     * Captured once at construction; every later use checks it for null, except onBackClick, which
     * reads the player from the context.
     */
    private Player mPlayer;

    private final RequestLoadingView loadingView;

    /**
     * Set when an image ad appears and consumed by onPreParing, which brings the overlay back once
     * the player starts preparing.
     */
    private boolean imageAdShowing;
    /**
     * Becomes true on real video start or ad start and is reset per request; while true, a cover
     * click does not re-show the overlay.
     */
    private boolean playbackStarted;

    public RequestLoadingPlugin(PlayerContext context,
                                       PluginConfig2 config) {
        super(context, config);
        // The view goes into this plugin's layer and placeholder; its inflate callback comes back
        // to onInflate, which picks the size and publishes the view as mHolderView.
        loadingView = new RequestLoadingView(mPlayerContext.getContext(),
                mPlayerContext.getLayerManager(), mLayerId, context.getPluginManager().getViewPlaceholder(mName), config);
        loadingView.setPresenter(this);
        loadingView.setOnInflateListener(this);
        // Registering here means the sticky new-request event below is delivered even if it was
        // posted before this plugin was built.
        context.getEventBus().register(this);
        mPlayer = context.getPlayer();

        mAttachToParent = true;
    }

    @Override
    @Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onNewRequest(Event event) {
        PlayVideoInfo videoInfo = (PlayVideoInfo) ((Map<Object, Object>) event.data)
                .get("play_video_info");
        onNewRequest(videoInfo);
    }

    /**
     * Returns the plugin's own enable flag; a null context or manager, an empty name or an
     * unregistered plugin is logged as an error and counts as disabled.
     */
    private boolean isPluginEnabled(String pluginName) {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "checkIfPluginEnabled() - pluginName:" + pluginName);
        }
        PlayerContext playerContext = mPlayerContext;
        PluginManager plm = playerContext != null ? playerContext.getPluginManager() : null;
        IPlugin plugin = null;
        if (playerContext != null && plm != null && !TextUtils.isEmpty(pluginName)) {
            plugin = plm.getPlugin(pluginName);
            if (plugin != null) {
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "checkIfPluginEnabled() - plugin:" + pluginName + " enabled:" + plugin.isEnable());
                }
                return plugin.isEnable();
            }
        }

        LogUtils2.e(TAG, "checkIfPluginEnabled() - invalid context, playerContext:" + playerContext
                + " plm:" + plm + " pluginName:" + pluginName + " plugin:" + plugin);
        return false;
    }

    private void onNewRequest(PlayVideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        // Per-request state is cleared first so flags and the title from the previous video cannot
        // leak into this one; with an empty title, setTitle falls back to configured or
        // empty-title text.
        playbackStarted = false;
        imageAdShowing = false;
        videoTitle = "";

        // The cover plugin owns the pre-start screen when it is enabled, the device is online and
        // the play type is not 1; interactive material always skips the overlay.
        if ((isPluginEnabled("player_cover") && Util.hasInternet() && videoInfo.getPlayType() != 1) || PlayerUtil.isInteractiveMaterial(mPlayerContext)) {
            LogUtils2.d(TAG, "show PlayerCover no requestLoading");
            return;
        }
        if (videoInfo.getPlayType() == 1 && (!Util.hasInternet() || VipUserService.getInstance().isPower(100000,"10001"))) {
            // VIP用户或者无网的下载播放 不显示loading
            LogUtils2.d(TAG, "(VIP || NoNet) && local >> no requestLoading");
            return;
        }
        // With the performance option on, the show is deferred 1000 ms; if start, an ad or an
        // error hides the overlay first, cancelPendingShow drops the task, so fast starts never
        // flash it.
        if (PlayerOrangeConfig.isPerOptEnabled()) {
            postDelayed(showLoadingTask, 1000L);
        } else {
            showRequestLoading2();
        }
    }

    /**
     * Set true on show and cleared by hideLoadingView, real start, error and ad start; hideLoading
     * alone leaves it unchanged. updateTitle only writes the title while this is true.
     */
    private boolean loadingShowing;
    private String videoTitle;

    /**
     * Skips in DLNA mode, and skips when isValidExtendedType accepts the player state, unless the
     * player is in an interactive chapter or material; onStart treats that same state as real
     * start.
     */
    public void showRequestLoading2() {

        if (ModeManager.isDlna(mPlayerContext)) {
            LogUtils2.d(TAG, "showRequestLoading() - DLNA, do nothing");
            return;
        }

        if (mPlayer != null && PlayerTypeUtil.isValidExtendedType(mPlayer.getCurrentState())
                && !PlayerUtil.isInteractiveChapter(mPlayerContext) && !PlayerUtil.isInteractiveMaterial(mPlayerContext)) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "the current state of player is " + mPlayer.getCurrentState());
            }
            return;
        }

        LogUtils2.d(TAG, "showRequestLoading()");

        loadingShowing = true;

        loadingView.show();
        setTitle(videoTitle);
        updateLoadingBackground();

        // The margin of 12 matches the value onMultiScreenWillEnter applies, so the overlay looks
        // the same whichever path sets it.
        if (ModeManager.isInMultiScreenMode(mPlayerContext)) {
            loadingView.setMultiScreenMargin(12);
        }
        // Only the full layout is applied here; the small layout comes from onInflate or from
        // screen mode 0.
        if (!ModeManager.isSmallScreen(mPlayerContext)) {
            loadingView.setFull();
        }

        if (mPlayerContext != null && mPlayerContext.getEventBus() != null) {
            // Announces that the overlay is visible, only after the view has been shown and
            // styled.
            mPlayerContext.getEventBus().post(new Event("kubus://player/notification/request_loading_showing"));
        }
    }

    /**
     * Chosen on every show, so a VIP status change between requests picks the matching image and
     * background.
     */
    private void updateLoadingBackground() {
        if (UserAuth.isVip()) {
            setVipLoadingImage();
            loadingView.setVipBackground();
        } else {
            applyDefaultLoadingImage();
            loadingView.setDefaultBackground();
        }
    }

    /**
     * Kept as fields so the same instances can be passed to removeCallbacksWithFlag in
     * cancelPendingShow.
     */
    private Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            showRequestLoading2();
        }
    };
    /**
     * Used after an image ad, when the title may already have arrived, so it refreshes the title
     * right after showing.
     */
    private Runnable showLoadingWithTitleTask = new Runnable() {
        @Override
        public void run() {
            showRequestLoading2();
            updateTitle();
        }
    };

    @Subscribe(eventType = "kubus://player/notification/on_player_cover_click", priority = 1, threadMode = ThreadMode.MAIN)
    public void onPlayerCoverClick(Event event) {
        LogUtils2.d(TAG, "onPlayerCoverClick()");
        if (!playbackStarted) {
            showRequestLoading2();
            updateTitle();
        }
    }

    @Subscribe(eventType = "kubus://loading/request/show_loaing_view", priority = 1, threadMode = ThreadMode.MAIN)
    public void showLoadingView(Event event) {
        LogUtils2.d(TAG, "showLoadingView()");
        showRequestLoading2();
        updateTitle();
    }

    /**
     * The "loaing" spelling in the event type must match the poster's string exactly for delivery.
     */
    @Subscribe(eventType = "kubus://loading/request/hide_loaing_view", priority = 1, threadMode = ThreadMode.MAIN)
    public void hideLoadingView(Event event) {
        LogUtils2.d(TAG, "hideLoadingView()");
        hideLoading();
        loadingShowing = false;
    }

    @Subscribe(eventType = "kubus://player/notification/on_get_youku_video_info_success", priority = 1, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoSuccess(Event event) {
        // The title is always stored; updateTitle applies it now only if the overlay is up, and
        // otherwise the next show uses it through setTitle.
        YoukuVideoInfo videoUrlInfo = (YoukuVideoInfo) ((Map<Object, Object>) event.data)
                .get("video_url_info");
        videoTitle = videoUrlInfo.getTitle();

        updateTitle();
    }

    public void updateTitle() {
        if (loadingShowing) {
            setTitle(videoTitle);
        }
    }

    private void hideLoading() {
        // Queued shows are cancelled before hiding so a task firing later cannot bring the overlay
        // back.
        cancelPendingShow();
        loadingView.hide();
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.MAIN)
    public void onRealVideoStart(Event event) {
        // Becomes true only when the pay block reports that the video cannot be played, meaning a
        // pay tip is on screen.
        boolean isPayTips = false;

        SdkVideoInfo svi = mPlayer == null ? null : mPlayer.getVideoInfo();
        VideoInfo videoInfo;
        Pay pay;
        if (svi != null && (videoInfo = svi.getVideoInfo()) != null
                && (pay = videoInfo.getPay()) != null) {
            isPayTips = !pay.can_play;
        }

        // Outside interactive chapters, real start always hides the overlay; inside one, it hides
        // only when a pay tip is shown.
        if (!PlayerUtil.isInteractiveChapter(mPlayerContext) || isPayTips) {
            onRealVideoStart();
        }
    }

    public void onRealVideoStart() {
        LogUtils2.d(TAG, "onRealVideoStart()");
        hideLoading();
        loadingShowing = false;
        playbackStarted = true;
    }

    @Subscribe(eventType = "kubus://player/notification/on_image_ad_click", priority = 1, threadMode = ThreadMode.MAIN)
    public void onImageAdClick(Event event) {
        LogUtils2.d(TAG, "onImageAdClick()");
        hideLoading();
    }

    /**
     * A configured title for the user's tier always wins over the video title. For example, a
     * non-VIP user with title "A" and no default config gets setDefaultTitle("A"); with a default
     * config "B", the result is "B" either way. An empty title plus an empty config uses the
     * empty-title variants.
     */
    private void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            if (UserAuth.isVip()) {
                if (!TextUtils.isEmpty(PlayerConfig.getInstance().getVipTitle())) {
                    loadingView.setConfigTitle(PlayerConfig.getInstance().getVipTitle());
                } else {
                    loadingView.setVipDefaultEmptyTitle();
                }
            } else {
                if (!TextUtils.isEmpty(PlayerConfig.getInstance().getDefaultTitle())) {
                    loadingView.setConfigTitle(PlayerConfig.getInstance().getDefaultTitle());
                } else {
                    loadingView.setDefaultEmptyTitle();
                }
            }
        } else {
            if (UserAuth.isVip()) {
                if (!TextUtils.isEmpty(PlayerConfig.getInstance().getVipTitle())) {
                    loadingView.setConfigTitle(PlayerConfig.getInstance().getVipTitle());
                } else {
                    loadingView.setVipDefaultTitle(title);
                }
            } else {
                if (!TextUtils.isEmpty(PlayerConfig.getInstance().getDefaultTitle())) {
                    loadingView.setConfigTitle(PlayerConfig.getInstance().getDefaultTitle());
                } else {
                    loadingView.setDefaultTitle(title);
                }
            }
        }
    }

    private void applyDefaultLoadingImage() {
        loadingView.setDefaultLoadingImage();
    }

    private void setVipLoadingImage() {
        loadingView.setVipLoadingImage();
    }

    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_failed", priority = 1, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoFailed(Event event) {
        PlayErrorInfo e = (PlayErrorInfo) ((Map<Object, Object>) event.data)
                .get("go_play_exception");
        onGetVideoInfoFailed(e);
    }

    public void onGetVideoInfoFailed(PlayErrorInfo e) {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "onGetVideoInfoFailed() - e:" + e);
        }

        hideLoading();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_error", priority = 1, threadMode = ThreadMode.MAIN)
    public void onError(Event event) {
        // Unboxing assumes "what" and "extra" are present Integers; a missing key throws when cast
        // to int.
        Map map = (Map) event.data;
        int what = (Integer) map.get("what");
        int extra = (Integer) map.get("extra");
        onError(null, what, extra);
    }

    /**
     * The bus path passes a null MediaPlayer; the false return is not used by that caller.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "onError() - mp:" + mp + " what:" + what + " extra:" + extra);
        }

        hideLoading();
        loadingShowing = false;
        return false;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_ad_play_start",
            "kubus://player/notification/on_pre_vipad_play_start"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onStartPlayAD(Event event) {
        // Set before hiding so a cover click during or after the ad cannot re-show the overlay.
        playbackStarted = true;
        int index = (Integer) ((Map) event.data).get("index");
        onStartPlayAD(index);
    }

    public boolean onStartPlayAD(int index) {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "onStartPlayAD() - index:" + index);
        }

        hideLoading();
        loadingShowing = false;
        return false;
    }

    /**
     * POSTING mode runs on the poster's thread; the margin changes only in full screen, 12 on
     * enter and 0 on exit.
     */
    @Subscribe(eventType = "kubus://multiscreen/notification/notify_multi_screen_will_enter", priority = 1, threadMode = ThreadMode.POSTING)
    public void onMultiScreenWillEnter(Event event) {
        if (ModeManager.isFullScreen(mPlayerContext)) {
            loadingView.setMultiScreenMargin(12);
        }
    }

    @Subscribe(eventType = "kubus://multiscreen/notification/notify_multi_screen_exited", priority = 1, threadMode = ThreadMode.POSTING)
    public void onMultiScreenWillExit(Event event) {
        if (ModeManager.isFullScreen(mPlayerContext)) {
            loadingView.setMultiScreenMargin(0);
        }
    }

    @Override
    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.MAIN)
    public void onScreenModeChange(Event event) {
        // Mode 0 maps to the small layout and modes 1 and 2 to the full layout; other values are
        // ignored. An uninflated view is sized later by onInflate.
        Integer mode = (Integer) event.data;
        if (mode == null) {
            return;
        }
        switch (mode) {
            case 0:
                if (loadingView.isInflated()) {
                    loadingView.setSmall();
                }
                break;
            case 1:
            case 2:
                if (loadingView.isInflated()) {
                    loadingView.setFull();
                }
                break;
        }
    }

    @Override
    public void onBackClick() {
        PlayerVideoInfo pvi = mPlayerContext.getPlayer().getInfoProxy();
        // A cached video off Wi-Fi, or browse mode, closes the activity; otherwise the back button
        // switches to screen mode 0.
        if ((pvi != null && pvi.isCached() && !NetworkUtils2.isWifi())
                        || DesignateModeProviderProxy.isBrowseMode(mPlayerContext.getActivity())) {
            if (mPlayerContext.getActivity() != null) {
                mPlayerContext.getActivity().finish();
            }
        } else {
            ModeManager.changeScreenMode(mPlayerContext, 0);
        }
    }

    @Override
    public void onInflate() {
        if (ModeManager.isSmallScreen(getPlayerContext())) {
            loadingView.setSmall();
        } else {
            loadingView.setFull();
        }
        mHolderView = loadingView.getView();
    }

    @Override
    public boolean isSmallScreen() {
        return ModeManager.isSmallScreen(mPlayerContext);
    }

    @Subscribe(eventType = "kubus://advertisement/notification/image_ad_showing", priority = 1, threadMode = ThreadMode.MAIN)
    public void onImageAdShowing(Event event) {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "onImageAdShowing() - event:" + event);
        }

        imageAdShowing = true;
        hideLoading();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_preparing", priority = 1, threadMode = ThreadMode.MAIN)
    public void onPreParing(Event event) {
        try {
            // If getLoadingDelay returns a non-numeric value, parseInt throws before the flag is
            // cleared; the catch below then leaves imageAdShowing true and shows nothing.
            if (imageAdShowing) {
                if (PlayerOrangeConfig.isPerOptEnabled()) {
                    postDelayed(showLoadingWithTitleTask, Integer.parseInt(getLoadingDelay()));
                } else {
                    showRequestLoading2();
                    updateTitle();
                }
                imageAdShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it is fetched once per process; the default is 2000 ms on low-end devices and
     * 1000 ms otherwise. An empty config value forces a fetch on the next call.
     */
    private static String cachedLoadingDelay;
    public static String getLoadingDelay() {
        if (TextUtils.isEmpty(cachedLoadingDelay)) {
            cachedLoadingDelay = ConfigProvider.getConfig("player_loading_delay", "loading_delay_time",
                    PlayerHelper.isLowDevice() ? "2000" : "1000");
        }
        return cachedLoadingDelay;
    }

    private void cancelPendingShow() {
        // Removal happens only under the same performance-option check that gates both delayed
        // posts.
        if (PlayerOrangeConfig.isPerOptEnabled()) {
            HandlerUtil.getInstance().removeCallbacksWithFlag(showLoadingTask, true);
            HandlerUtil.getInstance().removeCallbacksWithFlag(showLoadingWithTitleTask, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replays the current player state for a plugin that starts mid-session: a valid source
        // state is treated as a new request, and a valid extended state as real start, which hides
        // the overlay.
        if (this.mPlayer == null) return;
        if (PlayerTypeUtil.isValidSource(this.mPlayer.getCurrentState())) {
            onNewRequest(this.mPlayer.getPlayVideoInfo());
        }
        if (PlayerTypeUtil.isValidExtendedType(this.mPlayer.getCurrentState())) {
            onRealVideoStart();
        }
        PlayerTypeUtil.isTypeThree(this.mPlayer.getCurrentState());
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_destroy", priority = 1, threadMode = ThreadMode.MAIN)
    public void onActivityDestroy(Event event) {
        // Forwards activity destruction to the view so it can release whatever it holds.
        if (loadingView != null) {
            loadingView.onActivityDestroy();
        }
    }
}
