/*
 * Extends PlayTimeTrack, taking its play-time content from the parent and turning the three hooks
 * for delegate-play start, navigation pre-processing and activity creation time into methods that
 * do nothing beyond their dispatch guard. None of these three events is recorded through this
 * class or passed on to the parent.
 */
package com.youku.playerservice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.statistics.PlayTimeTrack;

public class DefaultPlayTimeTrack extends PlayTimeTrack {
    private static transient IpChange $ipChange;

    @Override
    public String getPlayTimeContent() {
        if (AndroidInstantRuntime.support($ipChange, "32877")) {
            return (String) $ipChange.ipc$dispatch("32877", new Object[]{this});
        }
        // Without a dispatched replacement the content is exactly what PlayTimeTrack builds.
        return super.getPlayTimeContent();
    }

    @Override
    public void onStartDelegatePlayVideo() {
        if (AndroidInstantRuntime.support($ipChange, "32878")) {
            $ipChange.ipc$dispatch("32878", new Object[]{this});
        }
    }

    @Override
    public void onStartNavPreProcess() {
        if (AndroidInstantRuntime.support($ipChange, "32879")) {
            $ipChange.ipc$dispatch("32879", new Object[]{this});
        }
    }

    @Override
    public void setD_Activity_Create_time(long d_Activity_Create_time) {
        if (AndroidInstantRuntime.support($ipChange, "32880")) {
            $ipChange.ipc$dispatch("32880", new Object[]{this, Long.valueOf(d_Activity_Create_time)});
        }
    }
}
