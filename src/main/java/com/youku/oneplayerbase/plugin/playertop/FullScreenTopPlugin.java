/*
 * Drives the full-screen title bar. Event handlers inherited from PlayerTopPluginBase call the
 * overrides here, which show or hide the FullScreenTopView and then refresh its title from the
 * player's info proxy. Visibility follows the control-bar flag, the screen-lock state and the
 * screen mode, but only while the player is full screen or the activity is in multi-window mode.
 * The view calls back onBackClicked, which is re-posted as a bus event.
 */
package com.youku.oneplayerbase.plugin.playertop;

import android.os.Build;

import com.youku.kubus.Event;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.playerservice.Player;

public class FullScreenTopPlugin extends PlayerTopPluginBase implements
        OnInflateListener {

    private Player mPlayer;
    private FullScreenTopView topView;

    public FullScreenTopPlugin(PlayerContext mPlayerContext, PluginConfig2 config) {
        super(mPlayerContext, config);
        mPlayer = mPlayerContext.getPlayer();
        topView = new FullScreenTopView(this.mPlayerContext.getContext(),
                this.mPlayerContext.getLayerManager(), mLayerId);
        topView.setPlugin(this);
        topView.setOnInflateListener(this);
        this.mPlayerContext = mPlayerContext;
        // Registering on the event bus is what lets the base class's subscribed handlers reach
        // this instance; without it none of the overrides below would run.
        this.mPlayerContext.getEventBus().register(this);
        mAttachToParent = true;
    }

    protected void updateView() {
        topView.setTitle(mPlayer.getInfoProxy().getTitle());
    }

    @Override
    public void onVrStateChanged() {
        updateView();
    }

    @Override
    public void setControlsVisible(boolean showOrHide) {
        // On API 24 and later in multi-window mode, the bar follows the control flag whatever the
        // screen mode. Otherwise it reacts only in full screen, so control toggles in other modes
        // leave it untouched.
        if (Build.VERSION.SDK_INT >= 24 && getPlayerContext().getActivity() != null && getPlayerContext().getActivity().isInMultiWindowMode()) {
            if (showOrHide) {
                topView.show();
                // setTitle does nothing until the layout is inflated, so the title is read again
                // after each show.
                updateView();
            } else {
                topView.hide();
            }

        } else {
            if (ModeManager.isFullScreen(getPlayerContext())) {
                if (showOrHide) {
                    topView.show();
                    updateView();
                } else {
                    topView.hide();
                }
            }
        }
    }

    @Override
    public void setScreenLocked(boolean isLock) {
        // Lock changes are ignored outside full screen, and unlocking shows the bar again.
        if (!ModeManager.isFullScreen(mPlayerContext)) {
            return;
        }
        if (isLock) {
            topView.hide();
        } else {
            topView.show();
            updateView();
        }
    }

    @Override
    public void applyScreenMode(int mode) {

        // 如果控制条是隐藏的，那么直接返回
        Event event = mPlayerContext.getEventBus()
                .getStickyEvent("kubus://player/notification/notify_control_show_change");
        if (event == null || !(Boolean) event.data) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 24 && getPlayerContext().getActivity() != null && getPlayerContext().getActivity().isInMultiWindowMode()) {
            topView.show(false);
            updateView();
        } else {
            // Mode 1 shows the bar without the slide animation; any other mode, for example 0,
            // hides it, also without animation.
            if (mode == 1) {
                topView.show(false);
                updateView();
            } else {
                topView.hide(false);
            }
        }

    }

    @Override
    public void onRealVideoStart() {
        updateView();
    }

    @Override
    public void onInflate() {
        updateView();
    }

    public void onBackClicked() {
        getPlayerContext().getEventBus().post(new Event("kubus://player/notification/on_player_back_click"));
    }
}
