/*
 * Decides whether post-processing is on for a config namespace by reading two keys through
 * OrangeConfigProxy. The result is true only when the enable key equals "1" and
 * PostProcessingSwitch.isSwitchOn accepts the switch key's value. The HDR check runs the same test
 * on the "pp_hdr" namespace.
 */
package com.youku.oneplayerbase.plugin.postprocess;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog2;
import com.youku.playerservice.util.PostProcessingSwitch;

import java.util.ArrayList;

public class PostProcessingUtil {
    private static transient IpChange $ipChange;
    private static String TAG = "PostProcessing.PPM2";
    private static ArrayList<String> sdrStreamTypes = new ArrayList<>();

    static {
        sdrStreamTypes.add("hls4hd2_sdr");
        sdrStreamTypes.add("hls5hd2_sdr");
        sdrStreamTypes.add("hls4hd3_sdr");
        sdrStreamTypes.add("hls5hd3_sdr");
    }

    public static boolean isPostProcessingEnable(String namespace) {
        IpChange ipChange = $ipChange;
        // When the runtime supports this method's key, the call goes to ipChange and its boxed
        // Boolean is returned instead of the code below; the other methods here open the same way.
        if (AndroidInstantRuntime.support(ipChange, "9327")) {
            return ((Boolean) ipChange.ipc$dispatch("9327", new Object[]{namespace})).booleanValue();
        }
        boolean enable = false;
        // A missing enable key defaults to "0", so the result is false unless it is set to exactly
        // "1"; the && also skips the switch lookup in that case.
        if ("1".equals(OrangeConfigProxy.getInstance().getConfig(namespace, "app_post_processing_enable", "0")) && PostProcessingSwitch.isSwitchOn(OrangeConfigProxy.getInstance().getConfig(namespace, "app_post_processing_switch", ""))) {
            enable = true;
        }
        // Logged at error level on every call, whether the result is true or false.
        PlayerLog2.loge(TAG, "isPostProcessingEnable namespace = " + namespace + " enable = " + enable);
        return enable;
    }

    /**
     * Passes the namespace's switch value to isSwitchOn (absent is passed as "").
     */
    public static boolean isPostProcessingSwitchOn(String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9331")) {
            return ((Boolean) ipChange.ipc$dispatch("9331", new Object[]{namespace})).booleanValue();
        }
        return PostProcessingSwitch.isSwitchOn(OrangeConfigProxy.getInstance().getConfig(namespace, "app_post_processing_switch", ""));
    }

    public static boolean isHdrPostProcessingEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9307")) {
            return ((Boolean) ipChange.ipc$dispatch("9307", new Object[0])).booleanValue();
        }
        // Also logs through isPostProcessingEnable, unlike isPostProcessingSwitchOn, which only
        // checks the switch key.
        return isPostProcessingEnable("pp_hdr");
    }
}
