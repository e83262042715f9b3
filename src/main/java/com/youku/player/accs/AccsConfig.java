/*
 * Reads two on/off switches for the player's ACCS channel from the "accs_ups_player" group of the
 * Orange remote config. Each call reads the config again, so a remote change takes effect on the
 * next call.
 */
package com.youku.player.accs;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

public class AccsConfig {
    private static transient IpChange $ipChange;
    public static boolean accsDownwards;
    public static boolean isDownOpen;
    public static double ratio;

    public static boolean isDownOpen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12334")) {
            return ((Boolean) ipChange.ipc$dispatch("12334", new Object[0])).booleanValue();
        }
        // Falls back to open when the remote config cannot be read
        boolean isOpen = true;
        try {
            // The value goes through Boolean.valueOf, so only the text "true" in any letter case
            // gives true; a missing key yields the default "false".
            isOpen = Boolean.valueOf(OrangeConfig.getInstance().getConfig("accs_ups_player", "isDownOpen", "false")).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    public static boolean isAccsDownwards() {
        IpChange ipChange = $ipChange;
        // Unlike isDownOpen, a failed config read leaves this false.
        boolean isDownwards = false;
        if (AndroidInstantRuntime.support(ipChange, "12331")) {
            return ((Boolean) ipChange.ipc$dispatch("12331", new Object[0])).booleanValue();
        }
        try {
            isDownwards = Boolean.valueOf(OrangeConfig.getInstance().getConfig("accs_ups_player", "accs_downwards", "false")).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDownwards;
    }
}
