/*
 * A tip controller for the foretaste opening case. Unlike its siblings, it accepts any AbsPlugin
 * as presenter. isCellularNetwork is always true here, and both text getters choose their _toast
 * variant whenever Player3gTipUtil.isTipEnabled is true. setEnabled only forwards to the base
 * class, apart from the usual ipc$dispatch check.
 */
package com.youku.player2.plugin.cellular.tip;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil;

public class ForetasteOpeningTip extends CellularTipController {
    private static transient IpChange $ipChange;

    public ForetasteOpeningTip(AbsPlugin presenter) {
        super(presenter);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (AndroidInstantRuntime.support($ipChange, "2373")) {
            $ipChange.ipc$dispatch("2373", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            super.setEnabled(enabled);
        }
    }

    @Override
    public String getFullTipText() {
        if (AndroidInstantRuntime.support($ipChange, "2368")) {
            return (String) $ipChange.ipc$dispatch("2368", new Object[]{this});
        }
        // For example, with tips enabled the full-screen string ends in
        // cellular_foretaste_opening_toast; with tips disabled it ends in
        // cellular_foretaste_opening. The choice is made on every call.
        return Player3gTipUtil.isTipEnabled() ? "a2h08.8165823.fullplayer.cellular_foretaste_opening_toast" : "a2h08.8165823.fullplayer.cellular_foretaste_opening";
    }

    @Override
    public String getNormalTipText() {
        if (AndroidInstantRuntime.support($ipChange, "2371")) {
            return (String) $ipChange.ipc$dispatch("2371", new Object[]{this});
        }
        return Player3gTipUtil.isTipEnabled() ? "a2h08.8165823.smallplayer.cellular_foretaste_opening_toast" : "a2h08.8165823.smallplayer.cellular_foretaste_opening";
    }

    @Override
    public String getArg1() {
        if (AndroidInstantRuntime.support($ipChange, "2366")) {
            return (String) $ipChange.ipc$dispatch("2366", new Object[]{this});
        }
        return "cellular_common_play";
    }

    @Override
    public boolean isCellularNetwork() {
        if (AndroidInstantRuntime.support($ipChange, "2365")) {
            return ((Boolean) $ipChange.ipc$dispatch("2365", new Object[]{this})).booleanValue();
        }
        // Returns true regardless of Player3gTipUtil, unlike AdTip, CommonPlayTip, NotDisturbTip
        // and PromptTip.
        return true;
    }
}
