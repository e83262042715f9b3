/*
 * Reports whether the player is in screenshot mode by reading the latest sticky event on the
 * screenshot-mode-change topic from the player's event bus.
 */
package com.yc.module.player.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;

public class ScreenshotModeUtils {
    private static transient IpChange $ipChange;

    public static boolean isScreenshotMode(PlayerContext ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20786")) {
            return (Boolean) ipChange.ipc$dispatch("20786", new Object[]{ctx});
        }
        Event event = ctx.getEventBus().getStickyEvent("kubus://player/notification/on_screenshot_mode_change");
        // With no sticky event posted yet the answer is false; otherwise the event data must be a
        // Boolean or the cast fails.
        if (event != null) {
            return ((Boolean) event.data).booleanValue();
        }
        return false;
    }
}
