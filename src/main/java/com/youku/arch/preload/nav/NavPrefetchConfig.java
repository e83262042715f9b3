/*
 * Reads the navigation prefetch switch from OrangeConfig under the namespace "prefetch_nav_config"
 * and turns its text value into a boolean.
 */
package com.youku.arch.preload.nav;

import android.util.Log;

import com.taobao.orange.OrangeConfig;
import com.youku.arch.util.LogUtils2;

public class NavPrefetchConfig {
    /**
     * Orange开关open_hit_prefetch：带nopre=1的Url是否仍然预取
     * @return 开关值，读取失败时默认开启
     */
    public static boolean isOpenHitPrefetch(){
        boolean isOpenHitPrefetch = true;
        try {
            // parseBoolean gives false for any value other than "true" (ignoring case), null
            // included; only an exception from the read keeps the default of true.
            isOpenHitPrefetch = Boolean.parseBoolean(getConfig("prefetch_nav_config", "open_hit_prefetch", "true"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpenHitPrefetch;
    }

    private static String getConfig(String nameSpace, String key, String defaultValue) {
        if (LogUtils2.DEBUG) {
            Log.d("PrefetchNavOrangeHelper", "getConfig() called with: nameSpace = [" + nameSpace + "], key = [" + key + "], defaultValue = [" + defaultValue + "]");
        }
        return OrangeConfig.a().getConfig(nameSpace, key, defaultValue);
    }
}
