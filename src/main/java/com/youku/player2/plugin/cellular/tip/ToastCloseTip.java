/*
 * A tip controller for the toast-close case. It answers the base controller's hooks with the arg1
 * value cellular_common_play and constant full-screen and small-player strings. Each overridden
 * method first defers to ipc$dispatch when AndroidInstantRuntime.support accepts its id.
 */
package com.youku.player2.plugin.cellular.tip;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.plugin.player3gTip.Player3gTipPlugin;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil;

public class ToastCloseTip extends CellularTipController {
    private static transient IpChange $ipChange;

    public ToastCloseTip(Player3gTipPlugin presenter) {
        super(presenter);
    }

    @Override
    public boolean isCellularNetwork() {
        if (AndroidInstantRuntime.support($ipChange, "2496")) {
            return ((Boolean) $ipChange.ipc$dispatch("2496", new Object[]{this})).booleanValue();
        }
        // The opposite of AdTip, CommonPlayTip, NotDisturbTip and PromptTip: true exactly when
        // Player3gTipUtil reports tips as enabled.
        return Player3gTipUtil.isTipEnabled();
    }

    @Override
    public String getArg1() {
        if (AndroidInstantRuntime.support($ipChange, "2526")) {
            return (String) $ipChange.ipc$dispatch("2526", new Object[]{this});
        }
        return "cellular_common_play";
    }

    @Override
    public String getFullTipText() {
        if (AndroidInstantRuntime.support($ipChange, "2546")) {
            return (String) $ipChange.ipc$dispatch("2546", new Object[]{this});
        }
        return "a2h08.8165823.fullplayer.cellular_toast_close";
    }

    @Override
    public String getNormalTipText() {
        if (AndroidInstantRuntime.support($ipChange, "2548")) {
            return (String) $ipChange.ipc$dispatch("2548", new Object[]{this});
        }
        return "a2h08.8165823.smallplayer.cellular_toast_close";
    }
}
