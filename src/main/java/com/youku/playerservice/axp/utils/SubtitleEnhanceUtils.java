/*
 * Reads the stored subtitle-enhance status, returning -1 when none is saved.
 */
package com.youku.playerservice.axp.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;

public class SubtitleEnhanceUtils {
    private static transient IpChange $ipChange;

    public static int getSubtitleEnhanceStatus(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21118")) {
            return ((Integer) ipChange.ipc$dispatch("21118", new Object[]{context})).intValue();
        } else if (AppUtils.isYoukuFamily(context)) {
            return KvDataProvider.getInt("sp_subtitle_enhance", "status", -1);
        } else {
            return context.getSharedPreferences("sp_subtitle_enhance", 0).getInt("status", -1);
        }
    }
}
