/*
 * Holds player settings read from OrangeConfig, with static defaults in force until initConfig
 * runs. getBoolean and getInt look up a key in a namespace. They fall back to the given default
 * when the namespace, the key or a non-empty value is missing, and log the result each time.
 * initConfig fills the three static fields from the "player_config" namespace.
 */
package com.yc.module.player;

import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.yc.foundation.util.Logger2;

public class ChildPlayerConfig {
    /**
     * When support accepts this for a key, the static method forwards its arguments to
     * ipc$dispatch and returns early.
     */
    private static transient IpChange $ipChange;
    /**
     * Starts true, but becomes false once initConfig runs and the key switchScreenConfigNew is
     * absent.
     */
    private static boolean switchScreenConfig = true;
    /**
     * Defaults to 2, both here and as initConfig's fallback.
     */
    public static int playerViewType = 2;
    /**
     * false until initConfig sets it.
     */
    public static boolean useHardwareDecode;

    /**
     * 初始化播放器的配置信息
     */
    public static void initConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "613")) {
            change.ipc$dispatch("613", new Object[0]);
            return;
        }
        switchScreenConfig = getBoolean("player_config","switchScreenConfigNew", false);
        playerViewType = getInt("player_config","playerViewType", 2);
        // Hardware decoding defaults to on for Android 7.0 (N) and later and off below that; a
        // remote value overrides either default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            useHardwareDecode = getBoolean("player_config","useHardwareDecode",true);
        }else {
            useHardwareDecode = getBoolean("player_config","useHardwareDecode",false);
        }
    }

    /**
     * 从线上获取布尔配置信息
     * @param nameSpace 分组
     * @param key  关键字
     * @param defaultValue 默认值
     */
    public static boolean getBoolean(String nameSpace,String key,boolean defaultValue){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "595")) {
            return (Boolean) change.ipc$dispatch("595", new Object[]{nameSpace, key, defaultValue});
        }
        boolean result = defaultValue;
        if(OrangeConfig.getInstance().getConfigs(nameSpace)!=null) {
            if (OrangeConfig.getInstance().getConfigs(nameSpace).containsKey(key)) {
                String value = (String) OrangeConfig.getInstance().getConfigs(nameSpace).get(key);
                if (!TextUtils.isEmpty(value)) {
                    // Any non-empty text is parsed: "TRUE" gives true, but other text such as "1"
                    // or "yes" gives false rather than the default.
                    result = Boolean.parseBoolean(value);
                }
            }
        }
        Logger2.error("ChildPlayerConfig","nameSpace: " + nameSpace + "," + "key: " + key+ "," + "value: " + result);
        return  result;
    }

    /**
     * 从线上获取整形配置信息
     * @param nameSpace 分组
     * @param key  关键字
     * @param defaultValue 默认值
     */
    public static int getInt(String nameSpace,String key,int defaultValue){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "603")) {
            return (Integer) change.ipc$dispatch("603", new Object[]{nameSpace, key, defaultValue});
        }
        int result = defaultValue;
        if(OrangeConfig.getInstance().getConfigs(nameSpace)!=null) {
            if (OrangeConfig.getInstance().getConfigs(nameSpace).containsKey(key)) {
                String value = (String) OrangeConfig.getInstance().getConfigs(nameSpace).get(key);
                if (!TextUtils.isEmpty(value)) {
                    // Text that does not parse, such as "2.5", is ignored and the default is kept.
                    try {
                        result = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        Logger2.error("nameSpace: " + nameSpace + "," + "key: " + key+ "," + "value: " + result);
        return  result;
    }

}
