package com.youku.player2.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.data.StreamTypes;

public class PlayerDataUtil {
    private static transient IpChange $ipChange;

    /**
     * Returns StreamTypes.getQualityValue (the quality of the stream type) unless the call is
     * dispatched to $ipChange.
     */
    public static int resolveDataIndex(String codec) {
        IpChange ipChange = $ipChange;
        int i = AndroidInstantRuntime.support(ipChange, "32288")
                ? ((Integer) ipChange.ipc$dispatch(
                "32288", new Object[]{codec}))
                .intValue()
                : StreamTypes.getQualityValue(codec);
        return i;
    }
}
