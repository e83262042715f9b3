/*
 * Sets up probing once per process. init registers the net speed and memory plugins under their
 * NAME keys, loads thresholds from remote config into ProbeThresholds and starts NetInfoManager.
 * getPlugin then looks plugins up by name. Repeated calls to init, and calls with a null context,
 * do nothing.
 */
package com.youku.arch.probe.plugins;

import android.content.Context;

import com.youku.arch.beast.apas.remote.ApasServiceManager;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.arch.probe.config.ProbeThresholds;
import com.youku.log.YoukuInitializer;

import java.util.HashMap;
import java.util.Map;

public class ProbePluginManager {

    public static Map<String, BasePlugin> plugins = new HashMap<>();
    /**
     * Volatile, so a thread that reads true also sees the plugins that were put into the map
     * before the flag was set.
     */
    public static volatile boolean inited = false;

    public static synchronized void init(Context context) {
        if (inited || null == context) {
            return;
        }

        YoukuInitializer.init(context.getApplicationContext());
        plugins.put(NetSpeedPlugin.NAME, new NetSpeedPlugin(context));
        plugins.put(MemoryPlugin.NAME, new MemoryPlugin(context));

        // The flag is set before thresholds and NetInfoManager load, so a reader that sees true
        // may still find the default values in ProbeThresholds.
        inited = true;

        initThresholds();
        NetInfoManager.getInstance().init(context.getApplicationContext());
    }

    private static void initThresholds() {
        // One try wraps every parse, so the first bad value stops the rest. If fd_leak_th came
        // back as "abc", the five wifi and latency thresholds keep their config values, while
        // fdLeakThreshold and the three traffic thresholds keep their previous values.
        // Integer.parseInt also throws NumberFormatException on null.
        try {
            ProbeThresholds.wifiLatencyThreshold = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "wifi_monitor_latency_th", "100"));
            ProbeThresholds.lowRssiThreshold = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "wifi_monitor_low_rssi_th", "-66"));
            ProbeThresholds.lowAsuThreshold = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "wifi_monitor_low_asu_th", "2"));
            ProbeThresholds.mtopLatencyThreshold = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "wifi_monitor_net_mtop_latency_th", "200"));
            ProbeThresholds.tcpInfoLatencyThreshold = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "wifi_monitor_net_tcpinfo_latency_th", "100"));

            ProbeThresholds.fdLeakThreshold = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "fd_leak_th", "800"));

            ProbeThresholds.totalTrafficThreshold = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "traffic_total_th", "10000"));
            ProbeThresholds.endpointTrafficThreshold = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "traffic_endpoint_th", "100"));
            ProbeThresholds.lowQualityTrafficThreshold = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "net_traffic_low_quality_th", "900"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static BasePlugin getPlugin(String name) {
        // Returns null for an unknown name or before init has registered anything.
        return plugins.get(name);
    }

}
