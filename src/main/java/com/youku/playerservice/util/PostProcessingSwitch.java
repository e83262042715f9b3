/*
 * Decides from OrangeConfigProxy settings and a device score in the video's PlayVideoInfo whether
 * app-side HDR post processing applies, and reads switch strings where only "1" means on.
 */
package com.youku.playerservice.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.data.SdkVideoInfo;

public class PostProcessingSwitch {
    private static transient IpChange $ipChange = null;
    private static String TAG = "PostProcessing-Switch";

    public static boolean isAppHdrSupported(SdkVideoInfo sdkVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19278")) {
            return ((Boolean) ipChange.ipc$dispatch("19278", new Object[]{sdkVideoInfo})).booleanValue();
        }
        boolean supported = false;
        // True only when app_hdr_mode is "2", the play type is not 1, and both the device score
        // and the configured minimum are non-empty digit strings with the score at least the
        // minimum. Example: score 95 against the default 90 gives true, while a missing score
        // gives false.
        if ("2".equals(OrangeConfigProxy.getInstance().getConfig("app_hdr", "app_hdr_mode", "0")) && sdkVideoInfo.getPlayVideoInfo().getPlayType() != 1) {
            String deviceScore = sdkVideoInfo.getPlayVideoInfo().getString("deviceScore");
            String minDeviceScore = OrangeConfigProxy.getInstance().getConfig("app_hdr", "app_hdr_min_device_store", "90");
            if (!TextUtils.isEmpty(minDeviceScore) && TextUtils.isDigitsOnly(minDeviceScore) && !TextUtils.isEmpty(deviceScore) && TextUtils.isDigitsOnly(deviceScore) && Integer.parseInt(deviceScore) >= Integer.parseInt(minDeviceScore)) {
                supported = true;
            }
        }
        // Logged at error level on every call, whatever the result.
        PlayerLog.e("APP_HDR", "isSupportAppHDR = " + supported);
        return supported;
    }

    /** Whether a switch value turns post processing on: "1" does, anything else does not. */
    public static boolean isSwitchOn(String value) {
        return "1".equals(value);
    }
}
