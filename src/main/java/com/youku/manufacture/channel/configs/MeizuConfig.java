/*
 * Registers one text-file loader for Meizu devices and adds a static check, usable without the
 * enum instance, that reports whether a Flyme version system property is set.
 */
package com.youku.manufacture.channel.configs;

import android.text.TextUtils;
import android.util.Log;

import com.youku.manufacture.channel.ChannelManufactureConfig;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 魅族的配置方案类
 */
public enum MeizuConfig implements IConfig{
    instance;

    @Override
    public void registerLoaderTo(List<ChannelManufactureConfig.ChannelLoader<String[]>> loaders) {
        loaders.add(new ChannelManufactureConfig.FileLoader("/system/etc/youkuchannel.txt"));

        Log.e("YoukuChannelUtil", "MeizuConfig loaded");
    }

    /**
     * Calls SystemProperties.get(key, default) by reflection with an empty default, so an unset
     * property gives an empty string and false; any reflective failure, such as the class being
     * absent, is swallowed and also gives false.
     */
    public static boolean isMeizuOS() {
        try {
            Class SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            //获取get方法
            Method getMethod = SystemPropertiesClass.getMethod("get", new Class[]{String.class, String.class});
            //调用get方法
            String ver = (String) getMethod.invoke(SystemPropertiesClass, "ro.build.flyme.version", "");
            if (!TextUtils.isEmpty(ver)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }
}
