/*
 * Reports free view only when the VOD play info has the "free_view" feature and the current play
 * item's stream has hasDof set to "1".
 */
package com.youku.player.plugins.playercore.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.VodPlayInfo;

public class FreeViewChecker {
    private static transient IpChange $ipChange;

    public static boolean isFreeView(PlayInfo playInfo, VodPlayInfo vodPlayInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7481")) {
            return (Boolean) change.ipc$dispatch("7481", new Object[]{playInfo, vodPlayInfo});
        }
        if (vodPlayInfo != null && vodPlayInfo.hasFeature("free_view")) {
            // This cast requires the play item to be a VodItem, and playInfo must be non-null once
            // the feature is present.
            VodItem vodItem = (VodItem) playInfo.getPlayItem();
            if (vodItem != null) {
                // Comparing from the literal side returns false when hasDof is absent.
                return "1".equals(vodItem.getStream().getString("hasDof"));
            }
            return false;
        }
        return false;
    }
}
