/*
 * Builds one VV reporting plugin for a player context, choosing it from a global config switch
 * combined with a per-context flag.
 */
package com.youku.oneplayerbase.plugin.playertracker;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.player2.util.PlayerConfig;
import com.youku.player2.util.PlayerOrangeConfig;

public class VVPluginFactory {
    private static transient IpChange $ipChange;
    public static String customVvKey = "vv_use_custom_vv";
    public static String smallVideoVvKey = "vv_use_small_video_vv";

    // 按配置与上下文开关创建对应的 VV 上报插件
    public static void createVVPlugin(PlayerContext playerContext, PluginConfig2 config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8046")) {
            ipChange.ipc$dispatch("8046", new Object[]{playerContext, config});
            return;
        }
        // A null context becomes the string "null", and so does a null stored value through
        // String.valueOf; either one fails the "true" check below.
        Object playerVideoInfo = playerContext == null ? "null" : playerContext.get(customVvKey);
        Object playerVideoInfo2 = playerContext == null ? "null" : playerContext.get(smallVideoVvKey);
        // The comparison ignores case, so a stored "TRUE" or Boolean.TRUE also enables the mode.
        boolean isCustomVVKeyEnabled = PlayerOrangeConfig.is19999VvModeEnabled() && "true".equalsIgnoreCase(String.valueOf(playerVideoInfo));
        boolean isSmallVideoVvEnabled = PlayerConfig.isSmallVideoVvEnabled() && "true".equalsIgnoreCase(String.valueOf(playerVideoInfo2));
        // Custom mode wins when both are enabled, and the default plugin is used when neither is.
        if (isCustomVVKeyEnabled) {
            // This method does not keep the created instance.
            new PlayerTrackerPlugin2(playerContext, config);
        } else if (isSmallVideoVvEnabled) {
            new PlayerTrackerSourceMapPlugin(playerContext, config);
        } else {
            new PlayerTrackerPlugin(playerContext, config);
        }
    }
}
