/*
 * Classifies integer player modes: isExtendedMode puts the values 1, 2 and 3 on one side and every
 * other int on the other. PlayerModeLimit is a marker annotation with source retention, so the
 * compiler discards it.
 */
package com.youku.playerservice.constants;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayerMode {
    private static transient IpChange $ipChange;

    /**
     * Returns false for modes 1, 2 and 3, true for every other mode.
     */
    public static boolean isExtendedMode(int i) {
        // When AndroidInstantRuntime reports a handler for this method's key, the result comes
        // from $ipChange.ipc$dispatch and the comparison below never runs.
        if (AndroidInstantRuntime.support($ipChange, "9164")) {
            return ((Boolean) $ipChange.ipc$dispatch("9164", new Object[]{new Integer(i)})).booleanValue();
        }
        // Zero and negative modes also take the true branch.
        return (i == 1 || i == 3 || i == 2) ? false : true;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerModeLimit {
    }
}
