/*
 * Turns horizontal scroll distances into a seek position in milliseconds and reports it over the
 * player's event bus through SeekEventUtils. startSeek takes the current position and duration,
 * from the info proxy in DLNA mode, and reports the start. Each onScrollSeek call then moves
 * seekPosition by a speed-dependent step, clamps it to the range from 0 to the duration and
 * reports the change. endSeek sends the final position and resets it to -1, so calls are expected
 * in the order start, scroll, end. When the isHaveProgressGesture preference is false, the three
 * methods do nothing.
 */
package com.youku.oneplayerbase.plugin.gesture;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayerbase.util.SeekEventUtils;
import com.youku.player.util.PreferenceUtils;

public class SeekGestureController {
    private static transient IpChange $ipChange;
    private GesturePlugin presenter;
    private View mView;
    /**
     * Milliseconds moved per pixel of scroll, recomputed on every onScrollSeek call.
     */
    private int seekDuration = 5000;
    /**
     * Set only by startSeek, so it is 0 until a seek has started.
     */
    private int mDuration;
    private boolean progressGestureEnabled = true;
    // 当前拖动到的播放位置
    private int seekPosition = -1;

    public SeekGestureController(GesturePlugin presenter, View view) {
        this.presenter = presenter;
        // The preference is read once, so a later change takes effect only for a new controller.
        progressGestureEnabled = PreferenceUtils.getPreferenceBoolean(
                "isHaveProgressGesture", true);
        mView = view;
    }

    public void onScrollSeek(float distance, int velocityX) {
        if (AndroidInstantRuntime.support($ipChange, "2622")) {
            $ipChange.ipc$dispatch("2622", new Object[]{this, Float.valueOf(distance), Integer.valueOf(velocityX)});
        } else if (progressGestureEnabled) {
            // Speed factor scales with swipe speed (px/s divided by 2000). A zero speed maps to 0.3,
            // and the factor is capped at 0.4.
            float disPlay = (float) (Math.abs(velocityX) / 2000F);

            if (disPlay == 0) {
                disPlay = (float) 0.3;
            } else if (disPlay > 0.4F) {
                disPlay = (float) 0.4;
            }
            // Integer division runs first; for example, 600000 ms over a width of 1080 gives 555,
            // and 555 × 0.4 gives 222.
            seekDuration = (int) (mDuration / mView.getWidth() * disPlay);
            // 时长不超过1500000毫秒时，拖动步长放大3倍
            if (mDuration <= 1500000) {
                // Continuing the example, 600000 is at most 1500000, so the step becomes 666 ms
                // per pixel.
                seekDuration = seekDuration * 3;
            }

            LogUtils2.d("zhangsan", "Math.abs(initialVelocity)" + Math.abs(velocityX));
            LogUtils2.d("zhangsan", "onScroll h distance:" + distance);
            // A positive distance moves the position back; for example, distance 10 at 666 ms per
            // pixel subtracts 6660 ms.
            seekPosition = (int) (seekPosition - distance * seekDuration);

            if (seekPosition > mDuration) {
                seekPosition = mDuration;
            } else if (seekPosition < 0) {
                seekPosition = 0;
            }
            SeekEventUtils.sendSeekChanged(getPlayerContext().getEventBus(), seekPosition, true);
        }
    }

    public void endSeek() {
        if (AndroidInstantRuntime.support($ipChange, "2615")) {
            $ipChange.ipc$dispatch("2615", new Object[]{this});
        } else if (progressGestureEnabled) {
            SeekEventUtils.sendSeekStop(getPlayerContext().getEventBus(), seekPosition, true);
            // -1 marks that no seek is in progress until the next startSeek.
            seekPosition = -1;
        }
    }

    public void startSeek() {
        if (AndroidInstantRuntime.support($ipChange, "2619")) {
            $ipChange.ipc$dispatch("2619", new Object[]{this});
        } else if (progressGestureEnabled && getPlayerContext() != null && getPlayerContext().getPlayer() != null) {
            if (!ModeManager.isDlna(getPlayerContext())) {
                seekPosition = getPlayerContext().getPlayer().getCurrentPosition();
                mDuration = getPlayerContext().getPlayer().getDuration();
            } else {
                seekPosition = getPlayerContext().getPlayer().getInfoProxy().getProgress();
                mDuration = getPlayerContext().getPlayer().getInfoProxy().getDuration();
            }
            SeekEventUtils.sendSeekStart(getPlayerContext().getEventBus(), seekPosition, true);
        }
    }

    public PlayerContext getPlayerContext() {
        if (AndroidInstantRuntime.support($ipChange, "2612")) {
            return (PlayerContext) $ipChange.ipc$dispatch("2612", new Object[]{this});
        }
        // Always reads the context from the presenter, so it reflects whatever context the
        // presenter holds at call time.
        return presenter.getPlayerContext();
    }
}
