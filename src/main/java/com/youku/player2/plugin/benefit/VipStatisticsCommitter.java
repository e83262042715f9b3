/*
 * Submits one page's dimension and measure values under the "vipInfo" module through UtProxy. It
 * first registers the dimension and measure names when the caller says they are not yet
 * registered, then reports whether it did so, so the caller can keep that state between calls.
 */
package com.youku.player2.plugin.benefit;

import androidx.annotation.NonNull;

import com.youku.player.util.PlayerLog;
import com.youku.playerservice.statistics.proxy.UtProxy;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class VipStatisticsCommitter {

    /**
     * 未注册时先注册维度和指标，再提交；返回本次是否进行了注册
     */
    public static boolean commitVipStatistics(
            @NonNull String pageName,
            boolean isRegistered,
            Map<String, String> params,
            Map<String, Double> measures
    ) {
        // Both maps must be non-null; otherwise nothing is registered or committed, an error is
        // logged and false is returned.
        if (params != null && measures != null) {
            boolean needRegister = false;
            if (!isRegistered) {
                Set<String> dimArgs = new LinkedHashSet<>();
                if (params.size() > 0) {
                    dimArgs.addAll(params.keySet());
                }
                Set<String> measArgs = new LinkedHashSet<>();
                if (measures.size() > 0) {
                    measArgs.addAll(measures.keySet());
                }
                // Measures come before dimensions in this call. An empty map simply gives an empty
                // name set.
                UtProxy.getInstance().register("vipInfo", pageName, measArgs, dimArgs);
                needRegister = true;
            }
            UtProxy.getInstance().commit("vipInfo", pageName, params, measures);
            // True only when register ran on this call.
            return needRegister;
        } else {
            PlayerLog.e("VipCommit", "commit" + pageName + "Statistics --> param is null.");
            return false;
        }
    }

}
