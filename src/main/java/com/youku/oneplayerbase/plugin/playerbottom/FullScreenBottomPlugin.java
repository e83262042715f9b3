/*
 * Presenter for the full-screen bottom control bar, deciding when the bar is shown or hidden.
 * Visibility depends on three things: multi-window state, whether the player is full screen, and
 * the sticky control-show notification. Video start, video-info failure and player errors each
 * hide the bar. The constructor registers the presenter as the view's inflate listener, so
 * refreshView runs once the lazy layout exists.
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

public class FullScreenBottomPlugin extends BasePlayControlPresenter<FullScreenBottomView> implements OnInflateListener  {

    public FullScreenBottomPlugin(final PlayerContext playerContext, final PluginConfig2 pluginConfig2) {
        super(playerContext, pluginConfig2);
        // The view's setters do nothing before inflation, so this listener lets onInflate push
        // current values into the widgets once they exist.
        getView().setOnInflateListener(this);
    }

    @Override
    protected FullScreenBottomView createView(PlayerContext playerContext) {
        return new FullScreenBottomView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId);
    }

    @Override
    public void setControlShown(boolean shown) {
        // In multi-window mode (API 24 and later, where isInMultiWindowMode exists) the bar
        // follows shown whatever the screen mode is, and the early return skips the full-screen
        // check below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPlayerContext().getActivity() != null && getPlayerContext().getActivity().isInMultiWindowMode()) {
            if (shown) {
                super.setControlShown(shown);
            } else {
                view.hide();
            }
            return;
        }

        // Outside multi-window mode, show and hide requests are only applied in full screen; in
        // any other mode neither takes effect.
        if (ModeManager.isFullScreen(getPlayerContext())) {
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
        // Screen-mode changes act only while the sticky control-show event exists and carries
        // true; with no such event yet, or false, the bar is left as it is.
        if (event == null || (Boolean) event.data == false) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPlayerContext().getActivity() != null && getPlayerContext().getActivity().isInMultiWindowMode()) { //分屏状态
            // show(false) skips the slide-in animation, and refreshView then fills the widgets
            // with current values.
            view.show(false);
            refreshView();
            return ;
        }

        // mode 0 hides the bar, modes 1 and 2 show it
        switch (screenMode) {
            case 0:
                view.hide();
                break;
            case 1:
            case 2:
                view.show();
                refreshView();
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
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.MAIN)
    public void onRealVideoStart(Event event) {
        view.hide();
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
     * player error
     * @param event
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_error", priority = 1, threadMode = ThreadMode.MAIN)
    public void onPlayerError(Event event) {
        view.hide();
    }

    // callbacks about view layout
    @Override
    public void onInflate() {
        // Fills the newly found widgets with the state that the pre-inflation setters dropped.
        refreshView();
    }
}
