/*
 * Decides once, on first use of the class, whether playback may start by itself on a non-Wi-Fi
 * network, and later preference or config changes are not seen.
 */
package com.youku.player2.plugin.cellular.data;

import com.youku.player2.plugin.player3gTip.Player3gTipUtil;
import com.youku.service.utils.NetworkUtils2;

/**
 * 显式管理非wifi自动播放配置的计算、缓存
 */
public class NonWifiAutoPlay {

    private static boolean autoPlayEnabled = computeAutoPlayEnabled();

    private static boolean computeAutoPlayEnabled() {
        String preference = NetworkUtils2.getPreference("NON_WIFI_AUTO_PLAY_new");
        // A stored choice of 1 or 0 overrides the server info. With no choice and the MONET
        // breaking page on, the result is false.
        if ("1".equals(preference)) {// 局部设置：非wifi自动播放
            return true;
        } else if ("0".equals(preference)) {// 局部设置：非wifi不自动播放
            return false;
        }

        // 没有用户自己设置的偏好设置，以下代码为全局设置的计算
        // MONET断流页打开时关闭自动播放
        if (CellularInterruptHelper.getInterruptInfoSafe().getMonetBreakingPageEnable()) {
            return false;
        }
        // 免流试看开启且当前可试看时不自动播放
        if (CellularInterruptHelper.getInterruptInfoSafe().getFreeFlowTryoutEnable() && Player3gTipUtil.isFreeFlowTryAvailable()) {
            return false;
        }
        return true;
    }

    public static boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }
}
