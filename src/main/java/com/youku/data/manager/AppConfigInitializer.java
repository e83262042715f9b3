/*
 * Keeps a static table from config keys to handlers, each writing one p2p switch into the
 * "p2p_init" shared preferences with a synchronous commit.
 */
package com.youku.data.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppConfigInitializer {
    private static Map<String, KVConfiger> configHandlers = new HashMap<>();

    private interface KVConfiger {
        void onConfig(Context context, String key, String value);
    }

    static {
        configHandlers.put("p2p_switch", new KVConfiger() {
            @Override
            public void onConfig(Context context, String key, String val) {
                // Only the first character of val is read, so val must be non-empty; '1' stores 1
                // and anything else 0, kept as an int unlike the two boolean switches below.
                context.getSharedPreferences("p2p_init", 4).edit().putInt("p2p_switch", val.toCharArray()[0] == '1' ? 1 : 0).commit();
            }
        });
        configHandlers.put("p2p_vod", new KVConfiger() {
            @Override
            public void onConfig(Context context, String key, String val) {
                context.getSharedPreferences("p2p_init", 4).edit().putBoolean("play_switch", val.toCharArray()[0] == '1').commit();
            }
        });
        configHandlers.put("p2p_download", new KVConfiger() {
            @Override
            public void onConfig(Context context, String key, String val) {
                context.getSharedPreferences("p2p_init", 4).edit().putBoolean("download_switch", val.toCharArray()[0] == '1').commit();
            }
        });
    }
}
