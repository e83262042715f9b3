/*
 * A tip controller for the do-not-disturb case. It answers the base controller's hooks with the
 * arg1 value cellular_common_play and constant full-screen and small-player strings. Its
 * isCellularNetwork is true only while Player3gTipUtil.isTipEnabled is false. Each overridden
 * method first defers to ipc$dispatch when AndroidInstantRuntime.support accepts its id.
 */
package com.youku.player2.plugin.cellular.tip;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.plugin.player3gTip.Player3gTipPlugin;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil;

public class NotDisturbTip extends CellularTipController {
    private static transient IpChange $ipChange;

    public NotDisturbTip(Player3gTipPlugin presenter) {
        super(presenter);
    }

    @Override
    public boolean isCellularNetwork() {
        if (AndroidInstantRuntime.support($ipChange, "2379")) {
            return ((Boolean) $ipChange.ipc$dispatch("2379", new Object[]{this})).booleanValue();
        }
        // The negation of Player3gTipUtil.isTipEnabled, as in AdTip, CommonPlayTip and PromptTip.
        return !Player3gTipUtil.isTipEnabled();
    }

    @Override
    public String getArg1() {
        if (AndroidInstantRuntime.support($ipChange, "2382")) {
            return (String) $ipChange.ipc$dispatch("2382", new Object[]{this});
        }
        return "cellular_common_play";
    }

    @Override
    public String getFullTipText() {
        if (AndroidInstantRuntime.support($ipChange, "2389")) {
            return (String) $ipChange.ipc$dispatch("2389", new Object[]{this});
        }
        return "a2h08.8165823.fullplayer.cellular_notdisturb";
    }

    @Override
    public String getNormalTipText() {
        if (AndroidInstantRuntime.support($ipChange, "2393")) {
            return (String) $ipChange.ipc$dispatch("2393", new Object[]{this});
        }
        return "a2h08.8165823.smallplayer.cellular_notdisturb";
    }
}
