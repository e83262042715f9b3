/*
 * Reads the Flutter page settings from one remote config namespace through
 * com.taobao.orange.OrangeConfig and keeps them in a static cache. getEnableFlutterPaths splits
 * the comma-separated enableFlutterPath value into an array. It returns null when the map, key or
 * value is absent.
 */
package com.dalroria.android.config;

import com.taobao.orange.OrangeConfig;
import com.yc.foundation.util.Logger2;

import java.util.Map;

/**
 *
 *功能描述: flutter 页面配置文件 如开关，有哪些页面使用
 *
 */
public class FlutterConfig {

    private static Map<String, String> configCache;

    public static Map<String, String> getConfig() {
        return loadConfig(false);
    }

    public static Map<String, String> loadConfig(boolean force) {
        // An empty map counts as not loaded, so each call fetches again until a non-empty map
        // arrives.
        if (configCache == null || configCache.size() == 0 || force) {
            configCache = OrangeConfig.getInstance().getConfigs("youkukids_flutter");
        }
        return configCache;
    }




    public static String[] getEnableFlutterPaths() {
        if (getConfig() != null && getConfig().containsKey("enableFlutterPath")) {
            String path = getConfig().get("enableFlutterPath");
            if(path != null) {
                Logger2.error("ChildFlutterConfig", path);
                return path.split(",");
            }
            return null;
        }
        return null;
    }
}
