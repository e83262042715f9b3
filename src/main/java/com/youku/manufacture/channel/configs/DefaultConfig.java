/*
 * Singleton that appends two file loaders to the caller's list in fixed order, the /data/etc path
 * before the /system/etc path, then logs the registration.
 */
package com.youku.manufacture.channel.configs;

import android.util.Log;

import com.youku.manufacture.channel.ChannelManufactureConfig;

import java.util.List;

/**
 * 默认的配置类
 */
public enum DefaultConfig implements IConfig {
    instance;

    @Override
    public void registerLoaderTo(List<ChannelManufactureConfig.ChannelLoader<String[]>> loaders) {
        loaders.add(new ChannelManufactureConfig.FileLoader("/data/etc/appchannel/config.properties"));
        loaders.add(new ChannelManufactureConfig.FileLoader("/system/etc/Youku/config.properties"));

        Log.e("YoukuChannelUtil", "DefaultConfig loaded");
    }
}
