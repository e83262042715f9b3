/*
 * Drives the small-screen title bar, mirroring the full-screen plugin with the conditions
 * inverted. Bus events handled in PlayerTopPluginBase reach the overrides here, which show or hide
 * the TopSmallTitleView and refresh its title from the player's info proxy. Control toggles act
 * only in small screen or multi-window mode, and lock changes act in every mode except full
 * screen. A screen-mode change shows the bar only for mode 0. There is no back-button wiring here.
 */
package com.youku.oneplayerbase.plugin.playertop;

import android.os.Build;

import com.youku.kubus.Event;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.playerservice.Player;

public class SmallScreenTopPlugin extends PlayerTopPluginBase implements
        OnInflateListener {
    public static final String TAG = "com.youku.oneplayerbase.plugin.playertop.d";
    private Player mPlayer;
    private TopSmallTitleView topView;

    public SmallScreenTopPlugin(PlayerContext mPlayerContext, PluginConfig2 config) {
        super(mPlayerContext, config);
        mPlayer = mPlayerContext.getPlayer();
        topView = new TopSmallTitleView(this.mPlayerContext.getContext(),
                this.mPlayerContext.getLayerManager(), mLayerId);
        topView.setOnInflateListener(this);
        this.mPlayerContext = mPlayerContext;
        // Registration routes the base class's subscribed events to this instance.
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
        if (Build.VERSION.SDK_INT >= 24 && getPlayerContext().getActivity() != null && getPlayerContext().getActivity().isInMultiWindowMode()) {
            if (showOrHide) {
                topView.show();
                updateView();
            } else {
                topView.hide();
            }
        } else {
            // Outside multi-window mode, control toggles are honored only in small screen.
            if (ModeManager.isSmallScreen(getPlayerContext())) {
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
        // This guard differs from the one on control toggles: lock changes apply in every mode
        // except full screen, not only in small screen.
        if (ModeManager.isFullScreen(mPlayerContext)) {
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
        Event event = mPlayerContext.getEventBus()
                .getStickyEvent("kubus://player/notification/notify_control_show_change");
        // The method continues only while the sticky control-show event says the controls are
        // visible; a missing event counts as hidden.
        if (event == null || !(Boolean) event.data) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 24 && getPlayerContext().getActivity() != null && getPlayerContext().getActivity().isInMultiWindowMode()) {
            topView.show(false);
            updateView();
        } else {
            // Mode 0 shows the bar without animation; any other mode, for example 1, hides it
            // without animation.
            if (mode == 0) {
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
}
