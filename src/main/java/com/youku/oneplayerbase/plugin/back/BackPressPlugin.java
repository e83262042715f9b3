/*
 * Plugin that turns player back clicks and activity back presses into a screen-mode step. It reads
 * the current mode from the sticky screen-mode event, then switches modes 1 and 2 back to mode 0,
 * or finishes the activity when the mode is already 0. It also changes the mode after a scale
 * gesture ends. Back handling does nothing while the plugin is inactive.
 */
package com.youku.oneplayerbase.plugin.back;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;

public class BackPressPlugin extends AbsPlugin {
    private static transient /* synthetic */ IpChange $ipChange;

    public BackPressPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        this.mAttachToParent = true;
        getPlayerContext().getEventBus().register(this);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_back_click"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void back(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4672")) {
            ipChange.ipc$dispatch("4672", new Object[]{this, event});
        } else {
            back();
        }
    }

    @Subscribe(eventType = {"kubus://gesture/notification/on_gesture_scale_end"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onGestureScaleEnd(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4746")) {
            ipChange.ipc$dispatch("4746", new Object[]{this, event});
        } else if (((Boolean) event.data).booleanValue()) {
            ModeManager.changeScreenMode(this.mPlayerContext, 1);
        } else {
            ModeManager.changeScreenMode(this.mPlayerContext, 0);
        }
    }

    public void back() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4674")) {
            ipChange.ipc$dispatch("4674", new Object[]{this});
            return;
        }
        if (!isActive()) {
            return;
        }
        // The sticky event holds the last screen mode that was posted; if none has been posted
        // yet, mode 0 is assumed, so this back goes straight to finishing the activity.
        Event event = getPlayerContext().getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
        if (event != null) {
            handleBackAction(((Integer) event.data).intValue());
        } else {
            handleBackAction(0);
        }
    }

    public void handleBackAction(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4677")) {
            ipChange.ipc$dispatch("4677", new Object[]{this, Integer.valueOf(mode)});
        } else if (mode != 0) {
            if (mode == 1 || mode == 2) {
                ModeManager.changeScreenMode(this.mPlayerContext, 0);
            }
        } else if (getPlayerContext().getActivity() != null) {
            getPlayerContext().getActivity().finish();
        }
    }

    @Subscribe(eventType = {"kubus://activity/notification/on_activity_back_press"}, priority = 25, threadMode = ThreadMode.POSTING)
    public void onBackPressed(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4734")) {
            ipChange.ipc$dispatch("4734", new Object[]{this, event});
            return;
        }
        back();
        // The event is released only while the plugin is active, and that is checked again after
        // back() has run.
        if (isActive()) {
            this.mPlayerContext.getEventBus().release(event);
        }
    }
}
