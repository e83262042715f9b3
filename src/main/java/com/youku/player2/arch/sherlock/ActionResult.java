/*
 * Holds the outcome of an action on one target, printed as "action target:value", e.g. "click
 * btn:ok"; null fields print as "null".
 */
package com.youku.player2.arch.sherlock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ActionResult {
    private static transient /* synthetic */ IpChange $ipChange;

    public String action;
    public String target;
    public String value;

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25896")) {
            return (String) change.ipc$dispatch("25896", new Object[]{this});
        }
        return action + " " + target + ":" + value;
    }
}
