/*
 * Tracks playback state for the zero-kilobyte tip in a few boolean flags. The plugin marks the
 * real start of video. reset clears the flags and cancels any countdown. A nested CountDownTimer
 * subclass, once finished, sets countdownFinished on the monitor it refers to. Each method except
 * the constructor first offers its call to the $ipChange hook and skips its own body when the hook
 * takes it.
 */
package com.youku.oneplayerbase.plugin.netzerokbtip;

import android.os.CountDownTimer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.Player;

public class NetSpeedMonitor {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Set only by CountdownTimer.onFinish and cleared by reset.
     */
    private boolean countdownFinished = false;
    private boolean speedChecked = false;
    private boolean videoStarted = false;

    private boolean pendingTip = false;

    private CountdownTimer timer;

    private PlayerContext mPlayerContext;
    private Player mPlayer;

    public NetSpeedMonitor(PlayerContext playerContext) {
        this.mPlayerContext = playerContext;
        mPlayer = playerContext.getPlayer();
    }

    public void onRealVideoStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3477")) {
            ipChange.ipc$dispatch("3477", new Object[]{this});
            return;
        }

        // Stays true until the next reset, so it records that the current request has reached real
        // video start.
        videoStarted = true;
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3479")) {
            ipChange.ipc$dispatch("3479", new Object[]{this});
            return;
        }
        LogUtils2.d("PlayNetSpeedMonitor", "reset");
        // The chained assignment clears all three flags in one statement before the timer is
        // dropped.
        countdownFinished = speedChecked = videoStarted = false;
        cancelTimer();
    }

    private void cancelTimer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3467")) {
            ipChange.ipc$dispatch("3467", new Object[]{this});
            return;
        }

        if (timer != null) {
            timer.cancel();
            // Nulling the field makes a second cancelTimer call a no-op.
            timer = null;
        }
    }

    public class CountdownTimer extends CountDownTimer {

        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * The monitor whose countdownFinished flag onFinish sets; it has to be assigned before the
         * timer finishes, or onFinish throws NullPointerException.
         */
        NetSpeedMonitor outer;

        protected CountdownTimer() {
            // Passes zero for both the total duration and the tick interval to CountDownTimer.
            super(0, 0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "3461")) {
                ipChange.ipc$dispatch("3461", new Object[]{this, new Long(millisUntilFinished)});
                return;
            }
        }

        @Override
        public void onFinish() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "3460")) {
                ipChange.ipc$dispatch("3460", new Object[]{this});
                return;
            }
            // Only onFinish changes monitor state; onTick does no work of its own.
            outer.countdownFinished = true;
            LogUtils2.d("PlayNetSpeedMonitor", "countdown finish ");
        }
    }

}
