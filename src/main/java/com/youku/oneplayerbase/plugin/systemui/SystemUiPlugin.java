/*
 * Subscribes to player and activity events and hides its layer's system bars while the player is
 * in full screen, vertical full screen or multi-window mode. The constructor looks up the layer
 * container and wraps it in a SystemUiHelper. Lifecycle and control events only ever re-apply the
 * hidden state. Screen mode changes choose between hiding and showing.
 */
package com.youku.oneplayerbase.plugin.systemui;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;

public class SystemUiPlugin extends AbsPlugin {
    private Activity mActivity;
    private SystemUiHelper systemUi;
    private ViewGroup mLayerContainer;

    public SystemUiPlugin(PlayerContext context, PluginConfig2 config) {
        super(context, config);

        ILMLayerManager mgr = context.getLayerManager();
        if (mgr != null) {
            try {
                // If the layer manager is absent, the container is null or the lookup throws,
                // systemUi stays null and every handler below returns at once; mAttachToParent is
                // set only on success.
                mLayerContainer = (ViewGroup) mgr.getLayerById(mLayerId, mContext).getUIContainer();
                if (mLayerContainer != null) {
                    systemUi = new SystemUiHelper(mLayerContainer);
                    mAttachToParent = true;
                }
            } catch (LMLayerDataSourceException e) {
                e.printStackTrace();
            }
        }

        // Registration happens even without a helper, so events still arrive and stop at the null
        // guards.
        context.getEventBus().register(this);

        mActivity = context.getActivity();

    }

    /**
     * 全屏模式下且显示时，隐藏虚拟按键，刘海屏，电池条
     * 在非全屏模式下，显示虚拟按键、刘海屏、电池条
     */


    @Subscribe(eventType = "kubus://player/notification/notify_control_show_change", priority = 1,threadMode = ThreadMode.POSTING)
    public void onControlHide(Event event) {
        // The event data is not read: any change in control visibility re-hides the bars while one
        // of the three modes holds.
        if (systemUi == null) return;
        if (ModeManager.isFullScreen(mPlayerContext) ||
                ModeManager.isVerticalFullScreen(mPlayerContext)||
                ModeManager.isInMultiWindowMode(mPlayerContext)) {
            systemUi.hideSystemUi();
        }
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_pause", priority = 1,threadMode = ThreadMode.POSTING)
    public void onPause(Event event) {
        if (systemUi == null) return;
        // Each lifecycle handler makes the same check; outside the three modes the current flags
        // are left alone rather than shown.
        if (ModeManager.isFullScreen(mPlayerContext) ||
                ModeManager.isVerticalFullScreen(mPlayerContext)||
                ModeManager.isInMultiWindowMode(mPlayerContext)) {
            systemUi.hideSystemUi();
        }
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_resume", priority = 1,threadMode = ThreadMode.POSTING)
    public void onResume(Event event) {
        if (systemUi == null) return;
        if (ModeManager.isFullScreen(mPlayerContext) ||
                ModeManager.isVerticalFullScreen(mPlayerContext)||
                ModeManager.isInMultiWindowMode(mPlayerContext)) {
            systemUi.hideSystemUi();
        }
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_start", priority = 1,threadMode = ThreadMode.POSTING)
    public void onStart(Event event){
        if (systemUi == null) return;
        if (ModeManager.isFullScreen(mPlayerContext) ||
                ModeManager.isVerticalFullScreen(mPlayerContext)||
                ModeManager.isInMultiWindowMode(mPlayerContext)) {
            systemUi.hideSystemUi();
        }
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_stop", priority = 1,threadMode = ThreadMode.POSTING)
    public void onStop(Event event){
        if (systemUi == null) return;
        if (ModeManager.isFullScreen(mPlayerContext) ||
                ModeManager.isVerticalFullScreen(mPlayerContext)||
                ModeManager.isInMultiWindowMode(mPlayerContext)) {
            systemUi.hideSystemUi();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1,threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        // Null data or a helper that was never built makes this do nothing, and values other than
        // 0, 1 and 2 match no case and are ignored.
        Integer mode = (Integer) event.data;
        if (mode != null && systemUi != null) {
            switch (mode) {
                case 1:
                case 2:
                    systemUi.hideSystemUi();
                    break;
                case 0:
                    // For example, mode 0 while in multi-window mode still hides the bars, and
                    // mode 0 outside it calls showSystemUi.
                    if (ModeManager.isInMultiWindowMode(mPlayerContext)) {
                        systemUi.hideSystemUi();
                    } else
                        systemUi.showSystemUi();
                    break;
            }
        }
    }

    @Subscribe(eventType = "kubus://systemui/notification/system_ui_hide", priority = 1,threadMode = ThreadMode.POSTING)
    public void hideSystemUi(Event event) {
        if (systemUi == null) return;
        // Hides unconditionally, skipping the mode check the other handlers make.
        systemUi.hideSystemUi();
    }
}
