/*
 * Presenter for the small-screen bottom control bar, which handles screen modes in the opposite
 * way to the full-screen presenter. The bar is shown only in multi-window mode or in small screen,
 * and the fullscreen toggle is hidden while in multi-window mode. Screen-mode changes are gated on
 * the sticky control-show notification. Loading start and end hide and restore the play button,
 * while video start, info failure and player errors hide the bar. Releasing the seek bar also
 * seeks the player directly when in small screen and not in DLNA mode.
 */
package com.youku.oneplayerbase.plugin.playerbottom;

import android.os.Build;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.oneplayerbase.plugin.playcontrol.BasePlayControlPresenter;

public class SmallScreenBottomPlugin extends BasePlayControlPresenter<SmallBottomControlView> implements OnInflateListener {


    public SmallScreenBottomPlugin(final PlayerContext playerContext, final PluginConfig2 pluginConfig2) {
        super(playerContext, pluginConfig2);
        // The presenter registers as inflate listener, but onInflate below is empty, so no refresh
        // follows inflation.
        getView().setOnInflateListener(this);
    }

    @Override
    protected SmallBottomControlView createView(PlayerContext playerContext) {
        return new SmallBottomControlView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId);
    }

    @Override
    public void setControlShown(boolean shown) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPlayerContext().getActivity() != null && getPlayerContext().getActivity().isInMultiWindowMode()) {
            if (shown) {
                super.setControlShown(shown);
                // In multi-window mode the bar may be shown, but the fullscreen toggle is hidden
                // after the base show.
                view.setFullscreenVisible(false);
            } else {
                view.hide();
            }
            return;
        }

        // Outside multi-window mode, show and hide requests are ignored unless the player is in
        // small screen.
        if (ModeManager.isSmallScreen(getPlayerContext())) {
            if (shown) {
                super.setControlShown(shown);
            } else {
                view.hide();
            }
        }
    }

    @Override
    public void setScreenMode(int screenMode) {
        Event event = mPlayerContext.getEventBus().getStickyEvent("kubus://player/notification/notify_control_show_change");
        // Same gate as the full-screen presenter: with no sticky control-show event, or one
        // carrying false, screen-mode changes leave the bar untouched.
        if (event == null || (Boolean) event.data == false) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPlayerContext().getActivity() != null && getPlayerContext().getActivity().isInMultiWindowMode()) { //分屏状态
            view.show(false);
            refreshView();
            view.setFullscreenVisible(false);
            return ;
        }

        // Only the multi-window paths turn the toggle off, so it is turned back on here; without
        // this it would stay hidden after leaving multi-window mode.
        view.setFullscreenVisible(true);
        // mode 0 shows the bar, modes 1 and 2 hide it
        switch (screenMode) {
            case 0:
                view.show(false);
                // refreshView follows the show so the widgets carry current values.
                refreshView();
                break;
            case 1:
            case 2:
                view.hide(false);
                break;
            default:
                break;
        }
    }

    /**
     * start playing
     * @param event
     */
    @Override
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        view.hide();
    }

    /**
     * seek to the released seek bar position in small screen
     * @param progress
     * @param fromView
     */
    @Override
    public void onStopTrackingTouch(int progress, boolean fromView) {
        // The base handling runs first. The direct seek is extra and is skipped when there is no
        // info proxy, in DLNA mode, or outside small screen.
        super.onStopTrackingTouch(progress, fromView);

        if (mPlayer.getInfoProxy() != null) {
            if (!ModeManager.isDlna(mPlayerContext) && ModeManager.isSmallScreen(getPlayerContext())) {
                mPlayer.seekTo(progress);
            }
        }
    }

    /**
     * get video info error
     * @param event
     */
    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_failed", priority = 1, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoFailed(Event event) {
        view.hide();
    }

    /**
     * loading_start
     * @param event
     */
    @Subscribe(eventType = "kubus://player/notification/on_loading_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onStartLoading(Event event) {
        // The play button stays hidden for the whole loading period and is restored by
        // onEndLoading; if the end event is missed, it stays hidden.
        view.hidePlayButton();
    }

    /**
     * loading end
     * @param event
     */
    @Subscribe(eventType = "kubus://player/notification/on_loading_end", priority = 1, threadMode = ThreadMode.POSTING)
    public void onEndLoading(Event event) {
        view.showPlayButton();
    }


    /**
     * player error
     * @param event
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_error", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerError(Event event) {
        view.hide();
    }

    // callbacks about view layout
    @Override
    public void onInflate() {
    }
}
