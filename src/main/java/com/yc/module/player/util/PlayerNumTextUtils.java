/*
 * Writes number-text layout values into the double extras of a PlayVideoInfo, giving tablets extra
 * top margins.
 */
package com.yc.module.player.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.DeviceUtil;
import com.youku.playerservice.PlayVideoInfo;

public class PlayerNumTextUtils {
    private static transient IpChange $ipChange;

    public static void applyNumTextStyle(PlayVideoInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20844")) {
            ipChange.ipc$dispatch("20844", new Object[]{info});
            return;
        }
        // Tablets get both margins and the text size; phones get only num_text_size 15.0, and this
        // method sets no margins for them.
        if (DeviceUtil.isTablet()) {
            info.putDouble("small_margin_top", 10.0d);
            info.putDouble("big_margin_top", 25.0d);
            info.putDouble("num_text_size", 15.0d);
            return;
        }
        info.putDouble("num_text_size", 15.0d);
    }
}
