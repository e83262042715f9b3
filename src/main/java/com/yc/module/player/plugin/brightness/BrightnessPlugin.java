/*
 * Lets vertical scroll gestures change the activity window's brightness and mirrors the level on a
 * BrightnessOverlayView. The constructor registers the plugin on the player event bus. A scroll
 * start with what == 2 reads the current brightness and shows the overlay. Each scroll adds its
 * distance to a 0..255 value, which is applied to both the window and the overlay. Scroll end sets
 * the value to -1 and hides the overlay. Screen mode changes hide the overlay, and player destroy
 * unregisters the plugin from the bus.
 */
package com.yc.module.player.plugin.brightness;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.oneplayer.view.ViewPlaceholder;

import java.util.Map;

public class BrightnessPlugin extends AbsPlugin implements BasePresenter, OnInflateListener {
    private BrightnessOverlayView overlay;

    /**
     * Brightness on a 0..maxBrightness scale; endGesture sets it to -1 between gestures.
     */
    private float currentBrightness = 0f;
    private int maxBrightness = 255;
    private boolean gestureEnabled = true;

    public BrightnessPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);

        // The overlay must exist before the next line attaches the inflate listener to it.
        initOverlay(playerContext);
        overlay.setOnInflateListener(this);
        mAttachToParent = true;

        playerContext.getEventBus().register(this);
    }


    private void initOverlay(PlayerContext playerContext) {
        // If a placeholder is registered under this plugin's name, it is passed through to the
        // overlay; otherwise the overlay is built with only the layer id.
        ViewPlaceholder viewPlaceholder = playerContext.getPluginManager().getViewPlaceholder(mName);
        if (viewPlaceholder != null) {
            overlay = new BrightnessOverlayView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId, viewPlaceholder);
        } else {
            overlay = new BrightnessOverlayView(mPlayerContext.getActivity(), mPlayerContext.getLayerManager(), mLayerId);
        }
    }

    @Override
    public void onInflate() {
        // Seeds the value from the window or system setting once the overlay's views exist.
        currentBrightness = readScreenBrightness();
    }


    public void adjustBrightness(float distance) {
        currentBrightness += distance;
        // Clamped to [0, 255]: from 250, a distance of 10 gives 255, and the overlay then shows a
        // level of 1.0.
        if (currentBrightness > maxBrightness) {
            currentBrightness = maxBrightness;
        } else if (currentBrightness < 0) {
            currentBrightness = 0;
        }
        setScreenBrightness((int) currentBrightness);
        // The 1.0f factor forces float division, so 127 / 255 gives about 0.5 rather than 0.
        overlay.setBrightnessLevel(1.0f * currentBrightness / maxBrightness);
    }

    public void endGesture() {
        if (currentBrightness != -1) {
            currentBrightness = -1;
        }
        overlay.hide();
    }

    public void startGesture() {
        currentBrightness = readScreenBrightness();
        overlay.show();
    }

    private int readScreenBrightness() {
        // The window's screenBrightness is a 0..1 fraction, or negative when the window follows
        // the system setting. A value of 0.5 gives 127.5, which is returned as 127.
        float brightness = getPlayerContext().getActivity().getWindow().getAttributes().screenBrightness * maxBrightness;
        if (brightness <= 0) {
            // A non-positive product falls back to the system brightness setting, with 255 as the
            // default.
            brightness = Settings.System.getInt(getPlayerContext().getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, maxBrightness);
        }
        return (int) brightness;
    }

    /**
     * 设置当前屏幕亮度值 0--255，并使之生效
     */
    public void setScreenBrightness(int brightness) {
        final Window window = getPlayerContext().getActivity().getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (brightness != -1) {
            // Values of 0 or below, other than -1, become 1, so the window is never given a
            // brightness of 0. For example, 128 becomes 128 / 255 ≈ 0.5.
            if (brightness <= 0) {
                brightness = 1;
            }
            layoutParams.screenBrightness = (brightness / 255F);
        } else {
            // A negative screenBrightness hands control back to the system brightness setting.
            layoutParams.screenBrightness = -1F;
        }
        // The modified parameters take effect on the window only once they are set back.
        window.setAttributes(layoutParams);

    }

    // what == 2 表示垂直滑动调节亮度
    @Subscribe(eventType = {"kubus://gesture/notification/on_gesture_scroll"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onScroll(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        // These casts unbox, so a missing or differently typed entry throws here.
        int what = (int) map.get("what");
        float distance = (float) map.get("value");
        if (what == 2 && gestureEnabled) {
            adjustBrightness(distance);
        }
    }

    @Subscribe(eventType = {"kubus://gesture/notification/on_gesture_scroll_start"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onScrollStart(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        int what = (int) map.get("what");
        if (what == 2 && gestureEnabled) {
            startGesture();
        }
    }

    @Subscribe(eventType = {"kubus://gesture/notification/on_gesture_scroll_end"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onScrollEnd(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        int what = (int) map.get("what");
        if (what == 2 && gestureEnabled) {
            endGesture();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onScreenModeChange(Event event) {
        // Hiding also cancels the overlay's pending auto-hide.
        overlay.hide();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"}, threadMode = ThreadMode.POSTING, priority = 1, sticky = true)
    public void onDestroy(Event event) {
        // Unregistering stops gesture events from reaching the plugin after the player is
        // destroyed.
        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().unregister(this);
        }
    }
}
