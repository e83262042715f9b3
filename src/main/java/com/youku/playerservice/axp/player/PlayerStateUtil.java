/*
 * Classifies ad state transitions: a pause is STARTED to PAUSED and a resume is PAUSED to STARTED,
 * each only within the same ad slot (pre, mid or post). Both are stateless static checks.
 */
package com.youku.playerservice.axp.player;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.IAlixPlayer;

public class PlayerStateUtil {
    private static transient IpChange $ipChange;

    public static boolean isAdPauseTransition(IAlixPlayer.State oldState, IAlixPlayer.State newState) {
        IpChange ipChange = $ipChange;
        boolean isPause = true;
        if (AndroidInstantRuntime.support(ipChange, "15186")) {
            return ((Boolean) ipChange.ipc$dispatch("15186", new Object[]{oldState, newState})).booleanValue();
        }
        // The pre and mid pairs keep the preset true; otherwise the result is the post-roll check.
        // For example, PRE_AD_STARTED to MID_AD_PAUSED gives false because the slots differ.
        if (!(oldState == IAlixPlayer.State.STATE_PRE_AD_STARTED && newState == IAlixPlayer.State.STATE_PRE_AD_PAUSED) && (oldState != IAlixPlayer.State.STATE_MID_AD_STARTED || newState != IAlixPlayer.State.STATE_MID_AD_PAUSED)) {
            isPause = oldState == IAlixPlayer.State.STATE_POST_AD_STARTED && newState == IAlixPlayer.State.STATE_POST_AD_PAUSED;
        }
        return isPause;
    }

    public static boolean isAdResumeTransition(IAlixPlayer.State oldState, IAlixPlayer.State newState) {
        IpChange ipChange = $ipChange;
        boolean isResume = true;
        if (AndroidInstantRuntime.support(ipChange, "15191")) {
            return ((Boolean) ipChange.ipc$dispatch("15191", new Object[]{oldState, newState})).booleanValue();
        }
        // This mirrors the pause check with the states swapped; null states compare unequal to
        // every constant and so yield false.
        if (!(oldState == IAlixPlayer.State.STATE_PRE_AD_PAUSED && newState == IAlixPlayer.State.STATE_PRE_AD_STARTED) && (oldState != IAlixPlayer.State.STATE_MID_AD_PAUSED || newState != IAlixPlayer.State.STATE_MID_AD_STARTED)) {
            isResume = oldState == IAlixPlayer.State.STATE_POST_AD_PAUSED && newState == IAlixPlayer.State.STATE_POST_AD_STARTED;
        }
        return isResume;
    }
}
