/*
 * Gives each IPlayInfoRequest getter a default body that returns null, unless the static IpChange
 * hook reports support for that getter's key; in that case the call is handed to the hook with
 * this instance as the only argument, and the hook's result is cast to the getter's return type.
 */
package com.youku.playerservice.axp.axpinterface;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfoResponse;

import java.util.List;

public abstract class AbstractPlayInfoRequest implements IPlayInfoRequest {
    /**
     * Static, so one hook value is shared by every instance and subclass.
     */
    private static transient IpChange $ipChange;

    @Override
    public List<PlayInfoResponse> getPlayInfoResponses() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3511")) {
            return (List) change.ipc$dispatch("3511", new Object[]{this});
        }
        // Callers must expect null from this default.
        return null;
    }

    @Override
    public PlayParams getPlayParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3513")) {
            return (PlayParams) change.ipc$dispatch("3513", new Object[]{this});
        }
        return null;
    }

    @Override
    public IPlayInfoRequest.State getState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3516")) {
            return (IPlayInfoRequest.State) change.ipc$dispatch("3516", new Object[]{this});
        }
        return null;
    }
}
