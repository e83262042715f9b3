/*
 * Collects timestamps for one play (navigation, play start, request start, end of the felt wait)
 * and derives durations from them. A timestamp of 0 means unset, and the getters return 0 when a
 * value they need is 0. clear() restores that unset state for the next play.
 */
package com.yc.module.player.tracker;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;

public class ChildPlayerStat {
    private static transient /* synthetic */ IpChange $ipChange;
    public long navTime;
    public long playStartTime;
    public long startRequestTime;
    public boolean reported;
    public boolean enabled = true;
    public String playId;
    public long feelingEndTime;
    /** Whether the user chose this play. */
    public boolean manual;
    /** The show or video id the play was started with. */
    public String keyId;
    /** Set when the page data request failed during this play. */
    public boolean pageDataFailed;

    public void setStartRequestTime(final long startRequestTime) {
        if (AndroidInstantRuntime.support($ipChange,"20010")) {
            $ipChange.ipc$dispatch("20010", new Object[]{this, startRequestTime});
            return;
        }
        this.startRequestTime = startRequestTime;
    }

    public long getNavDuration() {
        if (AndroidInstantRuntime.support($ipChange,"19997")) {
            return (long) $ipChange.ipc$dispatch("19997", new Object[]{this});
        }
        // For example, navTime 1000 and playStartTime 1500 give 500; if either is 0 the result is
        // 0.
        return (navTime != 0 && playStartTime != 0) ? playStartTime - navTime : 0L;
    }

    public long getRequestDelay() {
        if (AndroidInstantRuntime.support($ipChange,"20002")) {
            return (long) $ipChange.ipc$dispatch("20002", new Object[]{this});
        }
        // Measured from play start to request start: playStartTime 1500 and startRequestTime 1700
        // give 200.
        return (startRequestTime != 0 && playStartTime != 0) ? startRequestTime - playStartTime : 0L;
    }

    public long getFeelingTime() {
        if (AndroidInstantRuntime.support($ipChange,"20005")) {
            return (long) $ipChange.ipc$dispatch("20005", new Object[]{this});
        }
        // Only navTime is guarded, and feelingEndTime is used as it stands; for example, 1800 -
        // 1000 gives 800.
        if (navTime == 0) {
            Logger2.error("ChildPlayerStat", "getFeelingTime navTime=0");
            return 0;
        }
        return (feelingEndTime - navTime);
    }

    public void clear() {
        if (AndroidInstantRuntime.support($ipChange,"19990")) {
            $ipChange.ipc$dispatch("19990", new Object[]{this});
            return;
        }
        Logger2.error("ChildPlayerStat", "clear");
        navTime = 0;//时间置为0
        playStartTime = 0;
        startRequestTime = 0;
        reported = false;
        enabled = true;
        // feelingEndTime, manual, keyId and pageDataFailed keep their values across clear().
        playId = null;
    }
}
