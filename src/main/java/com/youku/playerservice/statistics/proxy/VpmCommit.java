/*
 * Sends an event to UtProxy under the "vpm" name, optionally registering the event's double and
 * string key names before the commit.
 */
package com.youku.playerservice.statistics.proxy;

import androidx.annotation.NonNull;

import com.youku.player.util.PlayerLog;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * VPM日志上传
 */

public class VpmCommit {

    /**
     * @param skip 是否跳过register过程
     * @return 是否执行过register过程
     */
    public static boolean commitEvent(@NonNull String event, boolean skip, Map<String, String> stringValue, Map<String, Double> doubleValue) {
        // Both maps are required; if either is null the event is only logged, nothing is
        // registered or committed, and false is returned.
        if (stringValue != null && doubleValue != null) {
            boolean register = false;
            if (!skip) {
                // Key names are copied in each map's own iteration order; an empty map yields an
                // empty set.
                Set<String> doubleValueKeySet = new LinkedHashSet<>();
                Set<String> stringValueKeySet = new LinkedHashSet<>();
                if (stringValue.size() > 0) {
                    stringValueKeySet.addAll(stringValue.keySet());
                }
                if (doubleValue.size() > 0) {
                    doubleValueKeySet.addAll(doubleValue.keySet());
                }
                // Registration happens before the commit in the same call, so when not skipped the
                // keys are declared before the values arrive.
                UtProxy.getInstance().register("vpm", event, doubleValueKeySet, stringValueKeySet);
                register = true;
            }
            UtProxy.getInstance().commit("vpm", event, stringValue, doubleValue);
            // True only when registration ran in this call, which happens when skip is false.
            return register;
        } else {
            PlayerLog.e("VpmCommit", "commit" + event + "Statistics --> param is null.");
            return false;
        }
    }

}
