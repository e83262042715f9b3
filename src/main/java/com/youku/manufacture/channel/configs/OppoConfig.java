/*
 * Appends four loaders in order: two system-file loaders, each pairing a system property name with
 * the file name /config.properties, then the same /data and /system file loaders that the default
 * scheme uses.
 */
package com.youku.manufacture.channel.configs;

import android.util.Log;

import com.youku.manufacture.channel.ChannelManufactureConfig;

import java.util.List;

/**
 * Oppo设备的配置类
 */
public enum OppoConfig implements IConfig{
    instance;

    @Override
    public void registerLoaderTo(List<ChannelManufactureConfig.ChannelLoader<String[]>> loaders) {
        loaders.add(new ChannelManufactureConfig.SystemFileLoader("persist.preinstall.youku", "/config.properties"));
        loaders.add(new ChannelManufactureConfig.SystemFileLoader("ro.preinstall.path", "/config.properties"));

        loaders.add(new ChannelManufactureConfig.FileLoader("/data/etc/appchannel/config.properties"));
        loaders.add(new ChannelManufactureConfig.FileLoader("/system/etc/Youku/config.properties"));

        Log.e("YoukuChannelUtil", "OppoConfig loaded");
    }
}
