/*
 * Decides whether HTTP DNS is enabled from the "httpdns_enable" key of the
 * "player_network_httpdns" config group, logging the raw value it read.
 */
package com.youku.playerservice.data.request.service;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.util.OrangeConfigProxy;

public class HttpDnsConfigUtil {

    private static transient IpChange $ipChange;

    public HttpDnsConfigUtil() {
    }

    public static boolean isHttpDnsEnabled() {
        IpChange ipChange = $ipChange;
        // When the dispatcher supports this key, its boxed Boolean is returned and the config is
        // never read.
        if (AndroidInstantRuntime.support(ipChange, "12281")) {
            return ((Boolean)ipChange.ipc$dispatch("12281", new Object[0])).booleanValue();
        }
        // A null value, such as the null default passed here, is not "0", so it yields true.
        String config = OrangeConfigProxy.getInstance().getConfig("player_network_httpdns", "httpdns_enable", null);
        Log.d("NewHttpTaskConfigUtil", "httpDnsEnable: config" + config);
        // Enabled unless the remote config explicitly says "0"
        return "0".equals(config) ^ true;
    }
}
