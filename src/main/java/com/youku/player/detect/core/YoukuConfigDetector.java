/*
 * A NetDetector that reports configuration values to its YoukuConfigListener between onStart and
 * onFinish. It lists the static configEntries map, then player network settings read from
 * OrangeConfig's "player_network_ups" namespace with fallback defaults. With no listener set,
 * executing it reports nothing.
 */
package com.youku.player.detect.core;

import com.taobao.orange.OrangeConfig;
import com.youku.player.detect.listener.YoukuConfigListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class YoukuConfigDetector extends NetDetector {
    /**
     * Static, so every instance lists the same entries; LinkedHashMap keeps them in insertion
     * order.
     */
    private static Map<String, String> configEntries = new LinkedHashMap<String, String>();
    private YoukuConfigListener listener;

    @Override
    protected void doExecute(Object params) {
        // params must be a String; the url is passed on but not used by startDetection.
        startDetection((String) params);
    }

    protected void startDetection(String url) {
        runDetection();
    }

    private void runDetection() {
        if (listener != null) {
            listener.onStart();
            printConfigEntries();
            printOrangeConfig();
            listener.onFinish();
        }
    }

    private void printConfigEntries() {
        listener.onProgress("----------------------------------------");
        listener.onProgress("app_config:");
        for (Map.Entry<String, String> entry : configEntries.entrySet()) {
            listener.onProgress(entry.getKey() + "=" + entry.getValue());
        }
    }

    private void printOrangeConfig() {
        // The third argument is the value used when the key has no configured value, so for
        // example key_timeout reads "10" by default.
        String key_timeout = OrangeConfig.getInstance().getConfig("player_network_ups",
                "key_timeout", "10");
        String cdn_timeout = OrangeConfig.getInstance().getConfig("player_network_ups",
                "cdn_timeout", "20");
        String cdn_read_timeout = OrangeConfig.getInstance().getConfig(
                "player_network_ups", "cdn_read_timeout", "10");
        String netcache_size = OrangeConfig.getInstance().getConfig(
                "player_network_ups", "netcache_size", "32");
        // key_timeout is reported under the label "k_timeout".
        listener.onProgress("k_timeout=" + key_timeout);
        listener.onProgress("cdn_timeout=" + cdn_timeout);
        listener.onProgress("cdn_read_timeout=" + cdn_read_timeout);
        listener.onProgress("netcache_size=" + netcache_size);
        // This value is a fixed 3000 and is not read from OrangeConfig.
        listener.onProgress("tcp_connection_timeout=" + 3000);
    }

    public void setListener(YoukuConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "YOUKU_CONFIG_DETECTOR";
    }
}
