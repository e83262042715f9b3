/*
 * A minimal player instance that logs only through ChildPlayerUtil under the fixed tag
 * "SimplePlayerInstance". It reports pay mode as not ready and supply as not needed, the opposite
 * of ChildPlayerInstance.
 */
package com.yc.module.player;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.util.ChildPlayerUtil;

public class SimplePlayerInstance extends PlayerInstance {
    private static transient IpChange $ipChange;

    public SimplePlayerInstance(String tag) {
        super(tag);
    }

    @Override
    protected void log(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "791")) {
            change.ipc$dispatch("791", new Object[]{this, message});
        } else {
            // The superclass log is not called, so messages appear only through ChildPlayerUtil.
            ChildPlayerUtil.logChildPlayer("SimplePlayerInstance", message);
        }
    }

    @Override
    protected boolean isPayModeReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "797")) {
            return (boolean) change.ipc$dispatch("797", new Object[]{this});
        }
        // Returns false unless ipc$dispatch handles the call.
        return false;
    }

    @Override
    public boolean isSupplyNeeded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "800")) {
            return (boolean) change.ipc$dispatch("800", new Object[]{this});
        }
        return false;
    }
}
