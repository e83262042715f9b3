/*
 * Sets the music stream volume from scroll gestures and from hardware volume keys, and shows a
 * VolumeGestureView indicator while a gesture runs. A scroll-start event whose "what" is 3
 * re-reads the system volume and shows the indicator. Each scroll event of that kind adds a scaled
 * delta to the float currentVolume, clamps it and writes it to the stream, and scroll-end hides
 * the indicator. Key presses raise or lower the stream through the system UI, or step
 * currentVolume by one level when ModeManager reports DLNA. The gesture paths run only while the
 * isHaveVolumeGesture preference, read in the constructor, is true.
 */
package com.youku.oneplayerbase.plugin.volume;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player.util.PreferenceUtils;
import com.dalroria.android.R;

import java.util.Map;

/**
 * 音量调节插件
 */
public class VolumeGesturePlugin extends AbsPlugin implements BasePresenter, OnInflateListener {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Filled lazily by getAudioManager; the key handlers read this field directly and rely on the
     * constructor having already called the getter.
     */
    private AudioManager mAudioManager;

    private VolumeGestureView volumeView;

    /**
     * 当前的音量
     */
    private float currentVolume = -1;
    /**
     * Stays -1 until the indicator layout is inflated; onInflate then stores the stream maximum
     * used for clamping and for the indicator ratio.
     */
    private int maxVolume = -1;

    private boolean volumeGestureEnabled = true;

    public VolumeGesturePlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        volumeView = new VolumeGestureView(mPlayerContext.getContext(), mPlayerContext
                .getLayerManager(), mLayerId, R.layout.oneplayerbase_seek_volume,
                mPlayerContext.getPluginManager().getViewPlaceholder(mName));
        volumeView.setOnInflateListener(this);
        mAttachToParent = true;
        mPlayerContext.getEventBus().register(this);
        // Read once here, so a later change to the preference does not affect this plugin
        // instance.
        volumeGestureEnabled = PreferenceUtils.getPreferenceBoolean("isHaveVolumeGesture", true);
        // Seeds currentVolume with the current stream level; the getter call also creates
        // mAudioManager.
        currentVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11210")) {
            ipChange.ipc$dispatch("11210", new Object[]{this});
            return;
        }
        // Because the maximum is taken here, adjustVolume's clamp and indicator ratio depend on
        // the view having been inflated.
        maxVolume = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 调节音量
     */
    public void adjustVolume(float delta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11237")) {
            ipChange.ipc$dispatch("11237", new Object[]{this, new Float(delta)});
            return;
        }
        // The volume is kept as a float so small scroll deltas accumulate, and only the integer
        // part reaches the stream. Example: with maxVolume 15 and currentVolume 7.4, a delta of 50
        // adds 1.0 to give 8.4, the stream is set to 8, and the indicator receives 8.4 / 15 =
        // 0.56.
        currentVolume += delta * 0.02f;
        // The upper clamp runs before the lower one, so with a non-negative maxVolume the result
        // always lies between 0 and maxVolume.
        if (currentVolume > maxVolume) {
            currentVolume = maxVolume;
        }
        if (currentVolume < 0) {
            currentVolume = 0;
        }
        // Flags 0 requests no system volume panel; the plugin's own indicator is updated on the
        // next line.
        getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume, 0);
        // Multiplying by 1f keeps the division in floating point, giving the 0 to 1 fraction the
        // view maps onto its progress bar.
        volumeView.setVolume(currentVolume * 1f / maxVolume);
    }

    /**
     * 显示音量面板
     */
    private void showVolumeIndicator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11206")) {
            ipChange.ipc$dispatch("11206", new Object[]{this});
            return;
        }

        volumeView.show();
        // Re-reading the stream at each gesture start drops any fraction left from the previous
        // gesture and picks up changes made elsewhere, such as by the hardware keys.
        currentVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 隐藏音量面板
     */
    private void hideVolumeIndicator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11200")) {
            ipChange.ipc$dispatch("11200", new Object[]{this});
            return;
        }
        volumeView.hide();
    }

    private AudioManager getAudioManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11195")) {
            return (AudioManager) ipChange.ipc$dispatch("11195", new Object[]{this});
        }

        // Created on first use only; later calls return the cached instance.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getPlayerContext().getContext().getSystemService
                    (Context.AUDIO_SERVICE);
            // A manager reporting MODE_INVALID is switched to MODE_NORMAL before it is returned.
            if (mAudioManager.getMode() == AudioManager.MODE_INVALID) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }

        }

        return mAudioManager;
    }

    /**
     * 调整音量操作
     */
    @Subscribe(eventType = "kubus://gesture/notification/on_gesture_scroll", priority = 1, threadMode = ThreadMode
            .POSTING)
    public void onScroll(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11247")) {
            ipChange.ipc$dispatch("11247", new Object[]{this, event});
            return;
        }

        Map<String, Object> map = (Map<String, Object>) event.data;
        Integer what = (Integer) map.get("what");
        // Both keys are unboxed, so a scroll event missing "what" or "value" throws
        // NullPointerException.
        float value = (Float) map.get("value");

        // Start, scroll and end all apply the same test on "what" and the preference, so show,
        // adjust and hide act on the same gestures.
        if (what.intValue() == 3 && volumeGestureEnabled) {
            adjustVolume(value);
        }
    }

    /**
     * 显示音量指示器
     */
    @Subscribe(eventType = "kubus://gesture/notification/on_gesture_scroll_start", priority = 1, threadMode =
            ThreadMode.POSTING)
    public void onScrollStart(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11261")) {
            ipChange.ipc$dispatch("11261", new Object[]{this, event});
            return;
        }

        Map<String, Object> map = (Map<String, Object>) event.data;
        Integer what = (Integer) map.get("what");

        if (what.intValue() == 3 && volumeGestureEnabled) {
            showVolumeIndicator();
        }
    }

    /**
     * 隐藏音量指示器
     */
    @Subscribe(eventType = "kubus://gesture/notification/on_gesture_scroll_end", priority = 1, threadMode = ThreadMode
            .POSTING)
    public void onScrollEnd(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11254")) {
            ipChange.ipc$dispatch("11254", new Object[]{this, event});
            return;
        }

        Map<String, Object> map = (Map<String, Object>) event.data;
        Integer what = (Integer) map.get("what");

        if (what.intValue() == 3 && volumeGestureEnabled) {
            hideVolumeIndicator();
        }
    }

    /**
     * 屏幕模式改变，隐藏指示器
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode =
            ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11229")) {
            ipChange.ipc$dispatch("11229", new Object[]{this, event});
            return;
        }

        // Any screen mode change hides the indicator, even mid-gesture and regardless of the
        // preference.
        volumeView.hide();
    }

    /**
     * 处理硬件按键事件
     */
    @Subscribe(eventType = "kubus://activity/notification/on_activity_key_down", priority = 10,
            threadMode = ThreadMode.POSTING)
    public void onKeyDown(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11216")) {
            ipChange.ipc$dispatch("11216", new Object[]{this, event});
            return;
        }

        Map<String, Object> map = (Map<String, Object>) event.data;
        // A key event without a data map is ignored and left on the bus.
        if (map == null) {
            return;
        }
        // When a volume key is handled the event is passed to the bus's release call; for other
        // keys it is left alone.
        if (onKeyDown((Integer) map.get("key_code"), (KeyEvent) map.get("key_event"))) {
            mPlayerContext.getEventBus().release(event);
        }
    }

    /**
     * 处理硬件按键事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11221")) {
            return ((Boolean) ipChange.ipc$dispatch("11221", new Object[]{this, new Integer
                    (keyCode), event})).booleanValue();
        }

        // Only the two volume key codes can set consumed, so every other key returns false.
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                consumed = increaseVolume();// 增大声音
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                consumed = decreaseVolume();// 减小声音
                break;
        }

        return consumed;
    }

    /**
     * 增大声音
     *
     * @return 是否已处理
     */
    private boolean increaseVolume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11273")) {
            return ((Boolean) ipChange.ipc$dispatch("11273", new Object[]{this})).booleanValue();
        }

        // Returns true here too, so a volume key counts as handled on every path of this method.
        if (mAudioManager == null) {
            return true;
        }
        // 判断是否处于DLNA模式
        boolean isDlna = ModeManager.isDlna(mPlayerContext);

        // Outside DLNA the system moves the stream by one step and shows its own volume UI because
        // of FLAG_SHOW_UI.
        if (!isDlna) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager
                    .ADJUST_RAISE, // 增大声音
                    AudioManager.FLAG_SHOW_UI); // 显示一个界面
        } else {
            // In DLNA mode the level moves by one whole step, capped at the stream maximum, and a
            // negative currentVolume blocks the change. Example: 14.3 with maximum 15 becomes 15.0
            // and the stream is set to 15.
            if (currentVolume >= 0) {
                currentVolume = Math.min(currentVolume + 1, mAudioManager.getStreamMaxVolume(AudioManager
                        .STREAM_MUSIC));
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume, 0);
            }
        }
        return true;
    }

    /**
     * 减小音量
     *
     * @return 是否已处理
     */
    private boolean decreaseVolume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11268")) {
            return ((Boolean) ipChange.ipc$dispatch("11268", new Object[]{this})).booleanValue();
        }

        if (mAudioManager == null) {
            return true;
        }

        boolean isDlna = ModeManager.isDlna(mPlayerContext);

        if (!isDlna) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager
                    .ADJUST_LOWER, // 减小声音
                    AudioManager.FLAG_SHOW_UI);// 显示一个界面
        } else {
            if (currentVolume >= 0) {
                // The cast truncates toward zero before the negative check. Example: 3.7 gives 2,
                // 0.5 gives (int)(-0.5) = 0, and 0 gives -1, which is raised to 0.
                int index = (int) (currentVolume - 1);
                currentVolume = index < 0 ? 0 : index;
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume,
                        0);
            }
        }
        return true;
    }
}
