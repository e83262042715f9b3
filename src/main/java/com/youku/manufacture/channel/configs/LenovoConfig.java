/*
 * Singleton for Lenovo devices that appends three file loaders under /system/etc/Youku to the
 * caller's list in this order: the phone file, then the pad file, then the generic
 * config.properties, and logs afterwards.
 */
package com.youku.manufacture.channel.configs;

import android.util.Log;

import com.youku.manufacture.channel.ChannelManufactureConfig;

import java.util.List;

/**
 * 联想设备的预装的配置类
 */
public enum LenovoConfig implements IConfig{
    instance;

    @Override
    public void registerLoaderTo(List<ChannelManufactureConfig.ChannelLoader<String[]>> loaders) {
        loaders.add(new ChannelManufactureConfig.FileLoader("/system/etc/Youku/config_phone.properties"));
        loaders.add(new ChannelManufactureConfig.FileLoader("/system/etc/Youku/config_pad.properties"));
        loaders.add(new ChannelManufactureConfig.FileLoader("/system/etc/Youku/config.properties"));

        Log.e("YoukuChannelUtil", "LenovoConfig loaded");
    }
}
