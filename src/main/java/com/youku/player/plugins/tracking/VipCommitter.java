/*
 * Sends one VIP statistics record under the vipInfo group for a given module, first registering
 * its dimension and measure names when the caller says that has not yet been done.
 */
package com.youku.player.plugins.tracking;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.media.arch.instruments.utils.Logger;
import com.youku.vpm.proxy.UtProxy;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class VipCommitter {
    private static transient IpChange $ipChange = null;

    /**
     * Commits the statistics; registers the dimensions and measures first if not sent yet.
     * Returns true only if the registration happened in this call.
     */
    public static boolean commitVipStats(@NonNull String moduleName, boolean hasSent, Map<String, String> data, Map<String, Double> measures) {
        IpChange ipChange2 = $ipChange;
        // When the hook accepts this key, the boxed arguments go to ipc$dispatch and its Boolean
        // result is returned instead of running the body.
        if (AndroidInstantRuntime.support(ipChange2, "11421")) {
            return ((Boolean) ipChange2.ipc$dispatch("11421", new Object[]{moduleName, Boolean.valueOf(hasSent), data, measures})).booleanValue();
        } else if (data == null || measures == null) {
            Logger.error("VipCommit", "commit" + moduleName + "Statistics --> param is null.");
            return false;
        } else {
            boolean registered = false;
            if (!hasSent) {
                // Dimension names are the data keys and measure names are the measure keys, both
                // kept in the maps' own iteration order.
                Set<String> dimensions = new LinkedHashSet<>();
                if (data.size() > 0) {
                    dimensions.addAll(data.keySet());
                }
                Set<String> measuresSet = new LinkedHashSet<>();
                if (measures.size() > 0) {
                    measuresSet.addAll(measures.keySet());
                }
                // Registration runs before the commit in the same call, so a first record is sent
                // only after its names are registered.
                UtProxy.getInstance().register("vipInfo", moduleName, measuresSet, dimensions);
                registered = true;
            }
            UtProxy.getInstance().commit("vipInfo", moduleName, data, measures);
            return registered;
        }
    }
}
