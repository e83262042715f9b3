/*
 * Builds the Xiaomi loader list: first a file loader whose path is fetched from the MIUI framework
 * when registration runs, then the /data and /system file loaders.
 */
package com.youku.manufacture.channel.configs;

import android.util.Log;

import com.alibaba.appnewmanufacture.AppPackageConfig;
import com.youku.manufacture.channel.ChannelManufactureConfig;

import java.util.List;

import org.joor.Reflect;

/**
 * 小米设备的配置类
 */
public enum XiaomiConfig implements IConfig{
    instance;

    @Override
    public void registerLoaderTo(List<ChannelManufactureConfig.ChannelLoader<String[]>> loaders) {
        loaders.add(new ChannelManufactureConfig.FileLoader(getXiaomiConfigPath()));

        loaders.add(new ChannelManufactureConfig.FileLoader("/data/etc/appchannel/config.properties"));
        loaders.add(new ChannelManufactureConfig.FileLoader("/system/etc/Youku/config.properties"));

        Log.e("YoukuChannelUtil", "XiaomiConfig loaded");
    }

    /**
     * Uses jOOR to call miui.os.MiuiInit.getMiuiChannelPath with this app's package name; on any
     * exception it prints the stack trace and returns an empty string, and that string is still
     * passed to FileLoader.
     */
    private String getXiaomiConfigPath() {
        try {
            String path = (String)Reflect.on("miui.os.MiuiInit").call("getMiuiChannelPath", AppPackageConfig.packageName).get();
            Log.e("YoukuChannelUtil", "getXiaomiConfigPath:" + path);
            return path;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
