/*
 * Plugin that lets a scroll gesture of kind 2 change the window's screen brightness while showing
 * a progress view. A scroll start reads the current brightness and shows the view. Each scroll
 * step adds the scroll value to a running total, writes it to the window and updates the progress
 * bar. A scroll end hides the view and marks the total as -1. Because the total is shared across
 * these calls, a scroll start must come before the steps, and a stored preference read once at
 * construction can turn the gesture off.
 */
package com.youku.oneplayerbase.plugin.gesture2;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player.util.PreferenceUtils;
import com.dalroria.android.R;

import java.util.Map;

public class BrightnessPlugin extends AbsPlugin implements BasePresenter, OnInflateListener {
    private static transient /* synthetic */ IpChange $ipChange;
    private BrightnessView brightnessView;
    /**
     * Running brightness on the 0..maxBrightness scale; it is -1 after a gesture ends and stays so
     * until the next read.
     */
    private float currentBrightness = 0.0f;
    /**
     * Scale for the running total; setScreenBrightness divides by a fixed 255, so the two must
     * stay equal.
     */
    private int maxBrightness = 255;
    private boolean brightnessGestureEnabled = true;

    public BrightnessPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        this.brightnessView = new BrightnessView(playerContext.getContext(), playerContext.getLayerManager(), this.mLayerId, R.layout.oneplayerbase_seek_volume, playerContext.getPluginManager().getViewPlaceholder(this.mName));
        this.brightnessView.setOnInflateListener(this);
        this.mAttachToParent = true;
        playerContext.getEventBus().register(this);
        // Read once here with a default of true; a later change to the preference reaches only a
        // newly built plugin.
        this.brightnessGestureEnabled = PreferenceUtils.getPreferenceBoolean("isHaveBrightGesture", true);
    }

    @Override // com.youku.oneplayer.view.OnInflateListener
    public void onInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1276")) {
            ipChange.ipc$dispatch("1276", new Object[]{this});
        } else {
            // Seeds the total from the window at inflation, before any gesture step.
            this.currentBrightness = (float) getCurrentBrightness();
        }
    }

    public void adjustBrightnessBy(float distanceY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1283")) {
            ipChange.ipc$dispatch("1283", new Object[]{this, Float.valueOf(distanceY)});
            return;
        }
        // The total is clamped to 0..maxBrightness. A total of 0 is passed on, and
        // setScreenBrightness raises it to 1.
        this.currentBrightness += distanceY;
        if (this.currentBrightness > ((float) this.maxBrightness)) {
            this.currentBrightness = (float) this.maxBrightness;
        }
        if (this.currentBrightness < 0.0f) {
            this.currentBrightness = 0.0f;
        }
        // Example: a total of 200 plus a step of 80 gives 280, which is clamped to 255; the window
        // gets 255/255 = 1.0 and the progress bar becomes full.
        setScreenBrightness((int) this.currentBrightness);
        this.brightnessView.updateBrightnessProgress((this.currentBrightness * 1.0f) / ((float) this.maxBrightness));
    }

    public void hideBrightnessView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1272")) {
            ipChange.ipc$dispatch("1272", new Object[]{this});
            return;
        }
        float f = this.currentBrightness;
        // -1 marks that no gesture is running; the window brightness set during the gesture is
        // left unchanged.
        if (f != -1.0f) {
            this.currentBrightness = -1.0f;
        }
        this.brightnessView.hide();
    }

    public void showBrightnessView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1275")) {
            ipChange.ipc$dispatch("1275", new Object[]{this});
            return;
        }
        // Re-read at each start, so a change made elsewhere since the last gesture is picked up.
        this.currentBrightness = (float) getCurrentBrightness();
        this.brightnessView.show();
    }

    private int getCurrentBrightness() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1270")) {
            return ((Integer) ipChange.ipc$dispatch("1270", new Object[]{this})).intValue();
        } else if (getPlayerContext().getActivity() == null) {
            return this.maxBrightness;
        } else {
            // The window value is a 0..1 fraction, or negative when the window follows the system
            // setting, as Android defines it. Example: 0.5 gives 127.5, truncated to 127. A value
            // of -1 gives -255, so the system screen_brightness setting (0..255) is read instead,
            // with 255 if that setting is missing.
            float brightness = ((float) this.maxBrightness) * getPlayerContext().getActivity().getWindow().getAttributes().screenBrightness;
            if (brightness <= 0.0f) {
                brightness = (float) Settings.System.getInt(getPlayerContext().getActivity().getContentResolver(), "screen_brightness", this.maxBrightness);
            }
            return (int) brightness;
        }
    }

    public void setScreenBrightness(int brightness) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1260")) {
            ipChange.ipc$dispatch("1260", new Object[]{this, Integer.valueOf(brightness)});
        } else if (getPlayerContext().getActivity() != null) {
            Window window = getPlayerContext().getActivity().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // -1 is passed on so the window returns to the system brightness; any other value
            // becomes a fraction from 1/255 to 1. Example: 128 gives 128/255 ≈ 0.502.
            if (brightness == -1) {
                lp.screenBrightness = -1.0f;
            } else {
                if (brightness <= 0) {
                    brightness = 1;
                }
                lp.screenBrightness = ((float) brightness) / 255.0f;
            }
            window.setAttributes(lp);
        }
    }

    @Subscribe(eventType = {"kubus://gesture/notification/on_gesture_scroll"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onScroll(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1284")) {
            ipChange.ipc$dispatch("1284", new Object[]{this, event});
            return;
        }
        // The data map must hold an Integer under what and a Float under value; what 2 marks a
        // brightness gesture, and other kinds are ignored here.
        Map<String, Object> data = (Map) event.data;
        Integer what = (Integer) data.get("what");
        float value = ((Float) data.get("value")).floatValue();
        if (what.intValue() == 2 && this.brightnessGestureEnabled) {
            adjustBrightnessBy(value);
        }
    }

    @Subscribe(eventType = {"kubus://gesture/notification/on_gesture_scroll_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onScrollStart(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1289")) {
            ipChange.ipc$dispatch("1289", new Object[]{this, event});
            return;
        }
        Map<String, Object> data = (Map) event.data;
        Integer what = (Integer) data.get("what");
        if (what.intValue() == 2 && this.brightnessGestureEnabled) {
            showBrightnessView();
        }
    }

    @Subscribe(eventType = {"kubus://gesture/notification/on_gesture_scroll_end"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onScrollEnd(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1287")) {
            ipChange.ipc$dispatch("1287", new Object[]{this, event});
            return;
        }
        Map<String, Object> data = (Map) event.data;
        Integer what = (Integer) data.get("what");
        if (what.intValue() == 2 && this.brightnessGestureEnabled) {
            hideBrightnessView();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1279")) {
            ipChange.ipc$dispatch("1279", new Object[]{this, event});
        } else {
            // A screen-mode change hides the view but keeps both the running total and the window
            // brightness.
            this.brightnessView.hide();
        }
    }
}
