/*
 * Appends the /data and /system file loaders that the default scheme uses, then a system-file
 * loader pairing the ro.preinstall.path property with a Vivo file name, so the property-based
 * loader comes last, unlike in the Oppo scheme.
 */
package com.youku.manufacture.channel.configs;

import android.util.Log;

import com.youku.manufacture.channel.ChannelManufactureConfig;

import java.util.List;

/**
 * Vivo设备的配置类
 */
public enum VivoConfig implements IConfig{
    instance;
    @Override
    public void registerLoaderTo(List<ChannelManufactureConfig.ChannelLoader<String[]>> loaders) {
        loaders.add(new ChannelManufactureConfig.FileLoader("/data/etc/appchannel/config.properties"));
        loaders.add(new ChannelManufactureConfig.FileLoader("/system/etc/Youku/config.properties"));
        loaders.add(new ChannelManufactureConfig.SystemFileLoader("ro.preinstall.path", "/vivo_youku_config.txt"));

        Log.e("YoukuChannelUtil", "VivoConfig loaded");
    }
}
