/*
 * A lazily built singleton that forwards both lookups to schedulers stored under integer keys. It
 * tries the highest key first and stops at the first one that returns true. The constructor
 * registers one default under key 0, which returns true without touching its arguments, so with
 * this setup every call ends there and the caller's map or list comes back unchanged. Both methods
 * return true in every case.
 */
package com.youku.player.networkscheduler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NetworkScheduler implements INetworkScheduleInterface {
    private static transient IpChange $ipChange;
    /**
     * The loops read keys as positions 0 to size-1, so entries must use consecutive keys starting
     * at 0, or a lookup hits a missing key.
     */
    private HashMap<Integer, INetworkScheduleInterface> schedulers = new HashMap<>();

    private NetworkScheduler() {
        this.schedulers.put(0, new INetworkScheduleInterface() {
            private static transient IpChange $ipChange;

            public boolean resolveIpsFromDomain(String host, ArrayList<String> ips) {
                if (AndroidInstantRuntime.support($ipChange, "151")) {
                    return ((Boolean) $ipChange.ipc$dispatch("151", new Object[]{this, host, ips})).booleanValue();
                }
                return true;
            }

            public boolean getDomainMappingRule(Map<String, String> mappingRules) {
                if (AndroidInstantRuntime.support($ipChange, "3")) {
                    return ((Boolean) $ipChange.ipc$dispatch("3", new Object[]{this, mappingRules})).booleanValue();
                }
                return true;
            }
        });
    }

    public static NetworkScheduler getInstance() {
        // The holder class is initialized only on the first call, so the one instance is created
        // on demand without locking.
        return AndroidInstantRuntime.support($ipChange, "313") ? (NetworkScheduler) $ipChange.ipc$dispatch("313", new Object[0]) : InstanceHolder.instance;
    }

    public boolean resolveIpsFromDomain(String domin, ArrayList<String> ips) {
        if (AndroidInstantRuntime.support($ipChange, "352")) {
            return ((Boolean) $ipChange.ipc$dispatch("352", new Object[]{this, domin, ips})).booleanValue();
        }
        for (int n = this.schedulers.size() - 1; n >= 0; n--) {
            if (this.schedulers.get(Integer.valueOf(n)).resolveIpsFromDomain(domin, ips)) {
                return true;
            }
        }
        // Reached only if no scheduler returned true; the result is true either way.
        return true;
    }

    public boolean getDomainMappingRule(Map<String, String> mappingRules) {
        if (AndroidInstantRuntime.support($ipChange, "312")) {
            return ((Boolean) $ipChange.ipc$dispatch("312", new Object[]{this, mappingRules})).booleanValue();
        }
        for (int n = this.schedulers.size() - 1; n >= 0; n--) {
            if (this.schedulers.get(Integer.valueOf(n)).getDomainMappingRule(mappingRules)) {
                return true;
            }
        }
        return true;
    }

    private static class InstanceHolder {
        private static final NetworkScheduler instance = new NetworkScheduler();
    }
}
