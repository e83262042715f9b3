/*
 * A tip controller for the link case, with three variants chosen by two flags that setForetaste
 * sets. foretasteToast takes precedence over foretasteLink, and with neither set the plain link
 * strings are used. Within each variant, the _toast string is chosen whenever
 * Player3gTipUtil.isTipEnabled is true. isCellularNetwork is always true. Each overridden method
 * first defers to ipc$dispatch when AndroidInstantRuntime.support accepts its id.
 */
package com.youku.player2.plugin.cellular.tip;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.plugin.player3gTip.Player3gTipPlugin;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil;

public class LinkTip extends CellularTipController {
    private static transient IpChange $ipChange;
    /**
     * Both flags start false in the constructor and change only through setForetaste.
     */
    private boolean foretasteLink;
    private boolean foretasteToast;

    public LinkTip(Player3gTipPlugin presenter) {
        super(presenter);
        this.foretasteToast = false;
        this.foretasteLink = false;
    }

    /**
     * Calling this also enables the controller through the base setEnabled(true), so passing
     * false, false still enables it and selects the plain link strings.
     */
    public void setForetaste(boolean foretasteToast, boolean foretasteLink) {
        if (AndroidInstantRuntime.support($ipChange, "2490")) {
            $ipChange.ipc$dispatch("2490", new Object[]{this, Boolean.valueOf(foretasteToast), Boolean.valueOf(foretasteLink)});
            return;
        }
        super.setEnabled(true);
        this.foretasteToast = foretasteToast;
        this.foretasteLink = foretasteLink;
    }

    @Override
    public String getFullTipText() {
        if (AndroidInstantRuntime.support($ipChange, "2486")) {
            return (String) $ipChange.ipc$dispatch("2486", new Object[]{this});
        } else if (this.foretasteToast) {
            return Player3gTipUtil.isTipEnabled() ? "a2h08.8165823.fullplayer.cellular_foretaste_toast" : "a2h08.8165823.fullplayer.cellular_foretaste";
        } else {
            if (this.foretasteLink) {
                return Player3gTipUtil.isTipEnabled() ? "a2h08.8165823.fullplayer.cellular_foretaste_link_toast" : "a2h08.8165823.fullplayer.cellular_foretaste_link";
            }
            return Player3gTipUtil.isTipEnabled() ? "a2h08.8165823.fullplayer.cellular_link_toast" : "a2h08.8165823.fullplayer.cellular_link";
        }
    }

    @Override
    public String getNormalTipText() {
        if (AndroidInstantRuntime.support($ipChange, "2489")) {
            return (String) $ipChange.ipc$dispatch("2489", new Object[]{this});
        } else if (this.foretasteToast) {
            return Player3gTipUtil.isTipEnabled() ? "a2h08.8165823.smallplayer.cellular_foretaste_toast" : "a2h08.8165823.smallplayer.cellular_foretaste";
        } else {
            if (this.foretasteLink) {
                return Player3gTipUtil.isTipEnabled() ? "a2h08.8165823.smallplayer.cellular_foretaste_link_toast" : "a2h08.8165823.smallplayer.cellular_foretaste_link";
            }
            return Player3gTipUtil.isTipEnabled() ? "a2h08.8165823.smallplayer.cellular_link_toast" : "a2h08.8165823.smallplayer.cellular_link";
        }
    }

    @Override
    public String getArg1() {
        // Only foretasteToast changes arg1. A foretasteLink-only tip still reports cellular_link,
        // the same as a plain link tip.
        if (AndroidInstantRuntime.support($ipChange, "2484")) {
            return (String) $ipChange.ipc$dispatch("2484", new Object[]{this});
        } else if (this.foretasteToast) {
            return "cellular_common_play";
        } else {
            return "cellular_link";
        }
    }

    @Override
    public boolean isCellularNetwork() {
        if (AndroidInstantRuntime.support($ipChange, "2452")) {
            return ((Boolean) $ipChange.ipc$dispatch("2452", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
