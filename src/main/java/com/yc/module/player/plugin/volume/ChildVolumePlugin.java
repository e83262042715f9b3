/*
 * Changes the music stream volume from scroll gestures whose "what" is 3 and from the hardware
 * volume keys, with an overlay that shows the level during gestures. A gesture runs in order:
 * scroll start shows the overlay and rereads the system volume, each scroll step adjusts it, and
 * scroll end hides the overlay. currentVolume is a float shared by the gesture and key paths, so
 * small gesture steps add up between whole levels. Outside DLNA mode the keys step the system
 * volume and show its own panel. In DLNA mode the keys set the level directly from currentVolume.
 */
package com.yc.module.player.plugin.volume;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.yc.foundation.util.Logger2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.oneplayer.view.ViewPlaceholder;

import java.util.Map;

public class ChildVolumePlugin extends AbsPlugin implements BasePresenter, OnInflateListener {

    private VolumeOverlayView overlayView;
    private AudioManager mAudioManager;

    /**
     * -1 marks the value as not yet read. The constructor replaces it with the current stream
     * volume.
     */
    private float currentVolume = -1;

    /**
     * This stays -1 until onInflate reads the stream maximum.
     */
    private int maxVolume = -1;

    private boolean gestureEnabled = true;//手势调节音量开关

    public ChildVolumePlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);

        initOverlayView(playerContext);
        overlayView.setOnInflateListener(this);

        mAttachToParent = true;

        playerContext.getEventBus().register(this);

        // This first getAudioManager call also creates mAudioManager. volumeUp and volumeDown read
        // that field directly rather than through the getter.
        currentVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void initOverlayView(PlayerContext context) {
        ViewPlaceholder placeholder = context.getPluginManager().getViewPlaceholder(mName);
        if (placeholder != null) {
            overlayView = new VolumeOverlayView(context.getActivity(), context.getLayerManager(), mLayerId, placeholder);
        } else {
            overlayView = new VolumeOverlayView(mPlayerContext.getActivity(), mPlayerContext.getLayerManager(), mLayerId);
        }
    }

    @Override
    public void onInflate() {
        maxVolume = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void adjustVolume(float value) {
        if (getAudioManager() == null) {
            return;
        }

        // Each gesture unit moves the volume by 0.02 and the result is clamped to [0, maxVolume].
        // For example, 7 plus a value of 50 gives 8. With a maximum of 15 the overlay then gets
        // 8/15 ≈ 0.53. The int cast makes 8.9 set level 8, while the float keeps the fraction for
        // the next step. While maxVolume is still -1, the two clamps leave currentVolume at 0.
        currentVolume = currentVolume + value * 0.02f;
        if (currentVolume > maxVolume) currentVolume = maxVolume;
        if (currentVolume < 0) currentVolume = 0;

        setSystemVolume(mContext, (int) currentVolume);

        overlayView.setVolume(currentVolume * 1f / maxVolume);
    }

    private void showOverlay() {
        overlayView.show();
        // The volume is reread at each gesture start so it reflects any change made elsewhere,
        // such as by key presses.
        currentVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void hideOverlay() {
        overlayView.hide();
    }

    private AudioManager getAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getPlayerContext().getContext().getSystemService(Context.AUDIO_SERVICE);
            // MODE_INVALID is replaced with MODE_NORMAL only when the manager is first created.
            if (mAudioManager.getMode() == AudioManager.MODE_INVALID) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
        return mAudioManager;
    }


    @Subscribe(eventType = "kubus://gesture/notification/on_gesture_scroll", priority = 1, threadMode = ThreadMode.MAIN)
    public void onScroll(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        // The map, "what" and "value" must all be present. They are cast and unboxed with no null
        // check.
        Integer type = (Integer) map.get("what");
        float value = (Float) map.get("value");

        if (type.intValue() == 3 && gestureEnabled) {
            adjustVolume(value);
        }
    }

    @Subscribe(eventType = "kubus://gesture/notification/on_gesture_scroll_start", priority = 1, threadMode = ThreadMode.MAIN)
    public void onScrollStart(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        Integer type = (Integer) map.get("what");
        if (type.intValue() == 3 && gestureEnabled) {
            showOverlay();
        }
    }

    @Subscribe(eventType = "kubus://gesture/notification/on_gesture_scroll_end", priority = 1, threadMode = ThreadMode.MAIN)
    public void onScrollEnd(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        Integer type = (Integer) map.get("what");
        if (type.intValue() == 3 && gestureEnabled) {
            hideOverlay();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.MAIN)
    public void onScreenModeChange(Event event) {
        overlayView.hide();
    }


    @Subscribe(eventType = "kubus://activity/notification/on_activity_key_down", priority = 10, threadMode = ThreadMode.MAIN)
    public void onKeyDown(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        if (map != null) {
            // key_code is unboxed to int, so a present map must hold it.
            int keyCode = (int) map.get("key_code");
            KeyEvent keyEvent = (KeyEvent) map.get("key_event");

            // The event is released on the bus only when the key was a volume key.
            if (onKeyDown(keyCode, keyEvent)) {
                mPlayerContext.getEventBus().release(event);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                return volumeUp();
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return volumeDown();
            default:
                return false;
        }
    }

    /**
     * 增音量
     */
    private boolean volumeUp() {
        if (mAudioManager == null) {
            return true;
        }

        if (!ModeManager.isDlna(mPlayerContext)) {
            stepSystemVolume(mContext, true);
        } else {
            if (currentVolume >= 0) {
                // The increment is capped at the stream maximum. For example, 3.6 becomes 4.6 and
                // sets level 4.
                currentVolume = Math.min(currentVolume + 1, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                setSystemVolume(mContext, (int) currentVolume);
            }
        }
        return true;
    }

    private void stepSystemVolume(Context context, boolean stepUp) {
        if (context == null) {
            return;
        }

        try {
            // A direction of 1 raises and -1 lowers the stream by one step. FLAG_SHOW_UI shows the
            // system volume panel, and any exception is logged and dropped.
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, stepUp ? 1 : -1, AudioManager.FLAG_SHOW_UI);
        } catch (Exception e) {
            Logger2.error("ChildVolumePlugin", "adjust volume error");
        }
    }

    private void setSystemVolume(Context context, int volume) {
        if (context == null) {
            return;
        }

        try {
            // Flags 0 sets the level without showing the system volume panel.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        } catch (Exception e) {
            Logger2.error("ChildVolumePlugin", "adjust volume error");
        }
    }

    /**
     * 减音量
     */
    private boolean volumeDown() {
        if (mAudioManager == null) {
            return true;
        }

        if (!ModeManager.isDlna(mPlayerContext)) {
            stepSystemVolume(mContext, false);
        } else {
            if (currentVolume >= 0) {
                // The int cast truncates before clamping at 0. For example, 3.6 becomes 2.
                int change = (int) (currentVolume - 1);
                currentVolume = change < 0 ? 0 : change;
                setSystemVolume(mContext, (int) currentVolume);
            }
        }
        return true;
    }


    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().unregister(this);
        }
    }

}
