/*
 * A tip controller for the prompt case. It answers the base controller's hooks with a null arg1
 * and constant full-screen and small-player strings. Its isCellularNetwork is true only while
 * Player3gTipUtil.isTipEnabled is false. Each overridden method first defers to ipc$dispatch when
 * AndroidInstantRuntime.support accepts its id.
 */
package com.youku.player2.plugin.cellular.tip;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.plugin.player3gTip.Player3gTipPlugin;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil;

public class PromptTip extends CellularTipController {
    private static transient IpChange $ipChange;

    public PromptTip(Player3gTipPlugin presenter) {
        super(presenter);
    }

    @Override
    public boolean isCellularNetwork() {
        if (AndroidInstantRuntime.support($ipChange, "2396")) {
            return ((Boolean) $ipChange.ipc$dispatch("2396", new Object[]{this})).booleanValue();
        }
        return !Player3gTipUtil.isTipEnabled();
    }

    @Override
    public String getArg1() {
        if (AndroidInstantRuntime.support($ipChange, "2399")) {
            return (String) $ipChange.ipc$dispatch("2399", new Object[]{this});
        }
        // Null, as in AdTip, unlike the other tips in this package, which return a named arg1.
        return null;
    }

    @Override
    public String getFullTipText() {
        if (AndroidInstantRuntime.support($ipChange, "2401")) {
            return (String) $ipChange.ipc$dispatch("2401", new Object[]{this});
        }
        return "a2h08.8165823.fullplayer.cellular_prompt";
    }

    @Override
    public String getNormalTipText() {
        if (AndroidInstantRuntime.support($ipChange, "2403")) {
            return (String) $ipChange.ipc$dispatch("2403", new Object[]{this});
        }
        return "a2h08.8165823.smallplayer.cellular_prompt";
    }
}
