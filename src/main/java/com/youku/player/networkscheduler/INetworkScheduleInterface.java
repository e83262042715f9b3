/*
 * Declares two lookups that each take a caller-supplied map or list and return a boolean.
 */
package com.youku.player.networkscheduler;

import java.util.ArrayList;
import java.util.Map;

public interface INetworkScheduleInterface {
    boolean getDomainMappingRule(Map<String, String> mappingRules);

    boolean resolveIpsFromDomain(String host, ArrayList<String> ips);
}
