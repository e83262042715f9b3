/*
 * A tip controller that supplies fixed answers to the base controller's hooks. isCellularNetwork
 * is the negation of Player3gTipUtil.isTipEnabled, getArg1 returns null, and the full-screen and
 * small-player getters return constant strings ending in "ad". Each overridden method first defers
 * to ipc$dispatch when AndroidInstantRuntime.support accepts its id.
 */
package com.youku.player2.plugin.cellular.tip;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.plugin.player3gTip.Player3gTipPlugin;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil;

public class AdTip extends CellularTipController {
    private static transient IpChange $ipChange;

    public AdTip(Player3gTipPlugin presenter) {
        super(presenter);
    }

    @Override
    public boolean isCellularNetwork() {
        if (AndroidInstantRuntime.support($ipChange, "2277")) {
            return ((Boolean) $ipChange.ipc$dispatch("2277", new Object[]{this})).booleanValue();
        }
        // True only when Player3gTipUtil reports tips as disabled.
        return !Player3gTipUtil.isTipEnabled();
    }

    @Override
    public String getArg1() {
        if (AndroidInstantRuntime.support($ipChange, "2279")) {
            return (String) $ipChange.ipc$dispatch("2279", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getFullTipText() {
        if (AndroidInstantRuntime.support($ipChange, "2320")) {
            return (String) $ipChange.ipc$dispatch("2320", new Object[]{this});
        }
        return "a2h08.8165823.fullplayer.ad";
    }

    @Override
    public String getNormalTipText() {
        if (AndroidInstantRuntime.support($ipChange, "2353")) {
            return (String) $ipChange.ipc$dispatch("2353", new Object[]{this});
        }
        return "a2h08.8165823.smallplayer.ad";
    }
}
