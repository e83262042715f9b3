/*
 * A tip controller for the common cellular play case. It answers the base controller's hooks with
 * the arg1 value cellular_common_play and constant full-screen and small-player strings. Its
 * isCellularNetwork is true only while Player3gTipUtil.isTipEnabled is false. Each overridden
 * method first defers to ipc$dispatch when AndroidInstantRuntime.support accepts its id.
 */
package com.youku.player2.plugin.cellular.tip;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.plugin.player3gTip.Player3gTipPlugin;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil;

public class CommonPlayTip extends CellularTipController {
    private static transient IpChange $ipChange;

    public CommonPlayTip(Player3gTipPlugin presenter) {
        super(presenter);
    }

    @Override
    public boolean isCellularNetwork() {
        if (AndroidInstantRuntime.support($ipChange, "2355")) {
            return ((Boolean) $ipChange.ipc$dispatch("2355", new Object[]{this})).booleanValue();
        }
        return !Player3gTipUtil.isTipEnabled();
    }

    @Override
    public String getArg1() {
        if (AndroidInstantRuntime.support($ipChange, "2358")) {
            return (String) $ipChange.ipc$dispatch("2358", new Object[]{this});
        }
        // Same arg1 value used by ForetasteOpeningTip, NotDisturbTip, ToastCloseTip and a
        // foretaste-toast LinkTip.
        return "cellular_common_play";
    }

    @Override
    public String getFullTipText() {
        if (AndroidInstantRuntime.support($ipChange, "2359")) {
            return (String) $ipChange.ipc$dispatch("2359", new Object[]{this});
        }
        return "a2h08.8165823.fullplayer.cellular_common_play";
    }

    @Override
    public String getNormalTipText() {
        if (AndroidInstantRuntime.support($ipChange, "2362")) {
            return (String) $ipChange.ipc$dispatch("2362", new Object[]{this});
        }
        return "a2h08.8165823.smallplayer.cellular_common_play";
    }
}
