/*
 * Base for player top-bar plugins. It subscribes to bus notifications (screen mode, control
 * visibility, lock, DLNA mode and tip, VR, real video start, destroy) and turns each into a call
 * on an empty hook that subclasses override. It also owns one receiver for clock ticks and battery
 * changes, which feeds onTimeTick and onBatteryChanged. That receiver is registered at
 * construction and when the plugin becomes available, and unregistered when it becomes unavailable
 * or the player is destroyed. The subscriptions take effect only once a subclass registers the
 * instance on the event bus.
 */
package com.youku.oneplayerbase.plugin.playertop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.upsplayer.util.LogUtil2;

public abstract class PlayerTopPluginBase extends AbsPlugin {
    protected boolean enabled = true;

    public PlayerTopPluginBase(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        // Field initializers run before this body, so timeReceiver is already non-null here even
        // though it is declared further down.
        registerTimeAndBatteryReceiver();
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        Integer mode = (Integer) event.data;
        // A null payload skips the mode change.
        if (mode != null) {
            applyScreenMode(mode);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/notify_control_show_change", "kubus://player/notification/notify_control_top_show_change"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onControlShowChange(final Event event) {

        // POSTING handlers run on the poster's thread, so the visibility change is moved to the UI
        // thread. With no activity the event is dropped. Both the control-show and the top-show
        // events feed this same hook.
        if (mPlayerContext.getActivity() != null) {
            mPlayerContext.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setControlsVisible((Boolean) event.data);
                }
            });
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenLockStateChange(Event event) {
        // The payload must be a Boolean; a null payload throws when it is unboxed.
        setScreenLocked((Boolean) event.data);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerDestroy(Event event) {
        unregisterTimeAndBatteryReceiver();
    }

    @Override
    public void onAvailabilityChanged(boolean isAvailable, int showHideAnim) {
        if (isAvailable) {
            registerTimeAndBatteryReceiver();
        } else {
            unregisterTimeAndBatteryReceiver();
        }
        LogUtil2.debug("PlayerTopPluginBase", this.getClass().getSimpleName() + "  onAvailabilityChanged:" + isAvailable);
    }

    public void registerTimeAndBatteryReceiver() {
        if (getPlayerContext().getActivity() == null) {
            return;
        }
        // Registration errors are caught and printed, so a failed register does not abort plugin
        // construction.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // From API 34 the not-exported flag is passed; earlier versions use the two-argument
            // overload.
            if (Build.VERSION.SDK_INT >= 34) {
                getPlayerContext().getActivity().registerReceiver(timeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getPlayerContext().getActivity().registerReceiver(timeReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterTimeAndBatteryReceiver() {
        if (getPlayerContext().getActivity() == null) {
            return;
        }
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, for
            // example on destroy after availability already turned off; the catch absorbs it.
            getPlayerContext().getActivity().unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(eventType = "kubus://dlna/notification/on_dlna_mode_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onDlnaModeChange(Event event) {
        setDlnaMode((Boolean) event.data);
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        onRealVideoStart();
    }

    @Subscribe(eventType = "kubus://vr/response/response_switch_vr_on", priority = 1, threadMode = ThreadMode.POSTING)
    public void onVrStateChange(Event event) {
        onVrStateChanged();
    }

    @Subscribe(eventType = "kubus://dlna/notification/show_dlna_notify_tip", priority = 1, threadMode = ThreadMode.POSTING)
    public void onShowDlnaNotifyTip(Event event) {
        LogUtils2.d("PlayerTopPluginBase", "onShowDlnaNotifyTip");
        // A null event is treated as the tip being hidden.
        setDlnaTipVisible(event != null ? (Boolean) event.data : false);
    }

    /**
     * These hooks are empty. Subclasses override only the ones they need, and a hook left empty
     * makes its matching event a no-op.
     */
    public void setScreenLocked(boolean isLock) {
    }

    public void setControlsVisible(boolean showOrHide) {
    }

    public void applyScreenMode(int mode) {
    }

    public void setDlnaMode(boolean isDlna) {
    }

    public void setDlnaTipVisible(boolean visible) {
    }

    public void onBatteryChanged(int chargingState, int pct, int scale) {
    }

    public void onRealVideoStart() {
    }

    public void onVrStateChanged() {
    }

    public void onTimeTick() {
    }

    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils2.d("PlayerTopPluginBase", "PluginFullScreenPlay.PluginOverlay.onReceive().action:" + intent.getAction());
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                onTimeTick();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Missing extras fall back to BATTERY_STATUS_UNKNOWN, level 0 and scale 100. Level
                // and scale are passed on raw, so level 45 with scale 100 arrives as pct 45 and
                // scale 100.
                int chargingState = intent.getIntExtra(
                        BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_UNKNOWN);
                int pct = intent.getExtras().getInt(
                        BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getExtras().getInt(
                        BatteryManager.EXTRA_SCALE, 100);
                onBatteryChanged(chargingState, pct, scale);
            }
        }
    };
}
