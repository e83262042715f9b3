/*
 * Shows a loading overlay while a play request is in progress. The overlay is hidden once real
 * video starts, an ad starts, an image ad appears or is clicked, or an error is reported.
 * Event-bus subscriptions registered in the constructor drive every change, and the handlers share
 * three flags. loadingVisible decides whether a title is applied, videoStarted stops a cover click
 * from showing loading again after playback has begun, and imageAdShowing makes the next preparing
 * event bring loading back. The class also acts as the presenter for RequestLoadingView, choosing
 * VIP or default styling and the small or full layout through ModeManager, and it unregisters when
 * the player is destroyed.
 */
package com.dalroria.android.playback.plugin.requestloading;

import android.media.MediaPlayer;

import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;

import java.util.Map;

/**
 * 播放请求数据加载视图，包含Logo & 背景
 */
public class RequestLoadingPlugin2 extends AbsPlugin implements OnInflateListener, ChildRequestLoadingContract.Presenter<RequestLoadingView> {
    /**
     * Holds the last title taken from video info; it is null until the first success event
     * arrives.
     */
    private String videoTitle;
    /**
     * Set by showLoading and cleared on real video start, player error and ad start; refreshTitle
     * reads it to decide whether to apply the title.
     */
    private boolean loadingVisible;
    /**
     * Set by real video start or ad start and cleared on each new request; while it is true, a
     * cover click does not show loading again.
     */
    private boolean videoStarted;
    /**
     * Set when an image ad is shown and cleared by the next preparing event, which then shows
     * loading again.
     */
    private boolean imageAdShowing;
    /**
     * Field initializers run after the superclass constructor, so this uses the mPlayerContext and
     * mLayerId that AbsPlugin holds at that point.
     */
    private final RequestLoadingView loadingView = new RequestLoadingView(mPlayerContext.getContext(), mPlayerContext.getLayerManager(), mLayerId);

    public RequestLoadingPlugin2(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
        // The view calls presenter.isSmallScreen on every show, so the presenter must be bound
        // before any event can trigger showLoading.
        loadingView.bindPresenter(this);
        loadingView.setOnInflateListener(this);

        // Registering subscribes every @Subscribe method below; onNewRequest and onDestroy are
        // sticky subscriptions.
        playerContext.getEventBus().register(this);

        mAttachToParent = true;
    }

    /**
     * 新请求时重置状态，没有播放封面时展示Loading.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, threadMode = ThreadMode.POSTING, sticky = true, priority = 1)
    public void onNewRequest(Event event) {
        // Both flags are reset for each request, so cover-click and preparing logic start from a
        // clean state.
        videoStarted = false;
        imageAdShowing = false;
        // The payload must be a map holding a PlayVideoInfo under play_video_info; otherwise the
        // getPlayType call fails.
        Map<String, Object> params = (Map<String, Object>) event.data;
        PlayVideoInfo playVideoInfo = (PlayVideoInfo) params.get("play_video_info");
        // Loading is skipped in favour of the cover when a player_cover plugin exists, the device
        // is online and the play type is not 1. For example, a cover plugin with internet and play
        // type 0 returns early, while play type 1, or being offline, falls through to showLoading.
        if (getPlayerContext().getPluginManager().hasPlugin("player_cover")
                && DeviceUtil.hasInternet()
                && playVideoInfo.getPlayType() != 1) {
            Logger2.d("RequestLoadingPlugin", "show PlayerCover no requestLoading");
            return;
        }

        showLoading();
    }

    /**
     * 显示LoadingView
     */
    public void showLoading() {
        // The flag is set first so that a refreshTitle right after this call applies the title.
        loadingVisible = true;
        // show() inflates the view on first use and applies the small or full layout itself.
        loadingView.show();

        updateBackground();
        // Only the full layout is forced here; the small layout comes from the check inside
        // show().
        if (!ModeManager.isSmallScreen(mPlayerContext)) {
            loadingView.setFull();
        }
    }

    /**
     * 更新背景
     */
    private void updateBackground() {
        // VIP status picks the VIP image and background pair; every other user gets the default
        // pair.
        if (SdkServiceLocator.isVip()) {
            setVipLoadingImage();
            loadingView.setVipBackground();
        } else {
            applyDefaultLoadingImage();
            loadingView.setDefaultBackground();
        }
    }

    /**
     * 点击PlayerCover监听
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_cover_click"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onPlayerCoverClick(Event event) {
        Logger2.d("RequestLoadingPlugin", "receive player cover click");
        // A cover click shows loading again only before real video or an ad has started, and then
        // applies any title already received.
        if (!videoStarted) {
            showLoading();
            refreshTitle();
        }
    }

    /**
     * 获取视频信息成功监听，刷新标题
     */
    @Subscribe(eventType = {"kubus://player/notification/on_get_youku_video_info_success"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onGetVideoInfoSuccess(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        YoukuVideoInfo mYoukuVideoInfo = (YoukuVideoInfo) map.get("video_url_info");
        // The title is stored even while hidden, so a later showLoading plus refreshTitle can use
        // it. The info must carry its SdkVideoInfo.
        videoTitle = mYoukuVideoInfo.getVideoInfo().getTitle();
        // This only takes effect while loading is visible.
        refreshTitle();
    }

    public void refreshTitle() {
        // While the overlay is hidden, the title stays in videoTitle for the next show.
        if (loadingVisible) {
            setTitle(videoTitle);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onRealVideoStart(Event event) {
        onRealVideoStart();
    }

    public void onRealVideoStart() {
        //不展示loading
        loadingView.hide();
        loadingVisible = false;
        videoStarted = true;
    }

    /**
     * 点击图片广告后, 需要隐藏Loading View.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_image_ad_click"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onImageAdClick(Event event) {
        // Only the view is hidden; the flags are left as they were, so a cover click before
        // playback starts can show loading again.
        loadingView.hide();
    }

    private void applyDefaultLoadingImage() {
        loadingView.setDefaultLoadingImage();
    }

    private void setVipLoadingImage() {
        loadingView.setVipLoadingImage();
    }

    private void setTitle(String title) {
    }

    /**
     * Unlike the other handlers, this one is delivered on the main thread.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_get_video_info_failed"}, threadMode = ThreadMode.MAIN, priority = 1)
    public void onGetVideoInfoFailed(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        PlayErrorInfo playErrorInfo = (PlayErrorInfo) map.get("go_play_exception");
        onGetVideoInfoFailed(playErrorInfo);
    }

    public void onGetVideoInfoFailed(PlayErrorInfo playErrorInfo) {
        loadingView.hide();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_error"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onError(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        // Both values are unboxed from the map, so a missing what or extra key throws; no
        // MediaPlayer is available, so null is passed.
        int what = (int) map.get("what");
        int extra = (int) map.get("extra");

        onError(null, what, extra);
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        loadingView.hide();
        loadingVisible = false;
        // The result is always false and onError(Event) ignores it.
        return false;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_ad_play_start"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onStartPlayAD(Event event) {
        // The flag is set in the event handler, so calling onStartPlayAD(int) directly hides the
        // overlay without setting videoStarted.
        videoStarted = true;
        Map<String, Object> map = (Map<String, Object>) event.data;
        int index = (Integer) map.get("index");
        onStartPlayAD(index);
    }

    public boolean onStartPlayAD(int index) {
        //不展示loading
        loadingView.hide();
        loadingVisible = false;
        return false;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onScreenModeChange(Event event) {
        Integer screenMode = (Integer) event.data;
        // A null payload is ignored rather than unboxed.
        if (screenMode == null) {
            return;
        }

        // Mode 0 selects the small layout; modes 1 and 2 select the full layout, and any other
        // value does nothing. The isInflated checks keep setSmall and setFull away from views that
        // do not exist yet.
        switch (screenMode) {
            case 0: //小屏
                if (loadingView.isInflated()) {
                    loadingView.setSmall();
                }
                break;
            case 1: //1、2 都使用全屏样式
            case 2:
                if (loadingView.isInflated()) {
                    loadingView.setFull();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackClick() {
        //选择已缓存视频离线播放时
        SdkVideoInfo videoInfo = mPlayerContext.getPlayer().getVideoInfo();
        // Cached playback without Wi-Fi closes the activity. For example, a cached video on mobile
        // data finishes the activity, while the same video on Wi-Fi switches to mode 0.
        if (videoInfo != null && videoInfo.isCached() && !DeviceUtil.isWifi()) {
            //直接关闭当前页面
            mPlayerContext.getActivity().finish();
            return;
        }

        //直接修改屏幕为非全屏模式
        ModeManager.changeScreenMode(mPlayerContext, 0);
    }

    @Override
    public void onInflate() {
        // On first inflation, the layout is chosen from the current screen mode.
        if (ModeManager.isSmallScreen(getPlayerContext())) {
            loadingView.setSmall();
        } else {
            loadingView.setFull();
        }
    }

    @Override
    public boolean isSmallScreen() {
        // The view asks for this on every show to choose its layout.
        return ModeManager.isSmallScreen(mPlayerContext);
    }

    /**
     * 图片贴片广告展示
     */
    @Subscribe(eventType = {"kubus://advertisement/notification/image_ad_showing"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onImageAdShowing(Event event) {
        // The flag is raised before hiding so that onPreParing knows to bring loading back.
        imageAdShowing = true;
        loadingView.hide();
    }

    /**
     * 图片广告展示过后进入准备状态时，重新显示Loading
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_preparing"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onPreParing(Event event) {
        if (imageAdShowing) {
            showLoading();
            refreshTitle();
            // The flag is cleared so that later preparing events do not show loading again.
            imageAdShowing = false;
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"}, threadMode = ThreadMode.POSTING, sticky = true, priority = 1)
    public void onDestroy(Event event) {
        // Unregistering stops all further event delivery to this plugin.
        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().unregister(this);
        }
    }
}
