/*
 * Singleton that appends one loader, built with the android.os.SystemProperties class name, to a
 * list the caller supplies, then logs that it ran.
 */
package com.youku.manufacture.channel.configs;

import android.util.Log;

import com.youku.manufacture.channel.ChannelManufactureConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的配置类，有通用的预装渠道读取方案
 */
public enum  CommonConfig implements IConfig{
    instance;


    List<ChannelManufactureConfig.ChannelLoader<String[]>> loaders = new ArrayList<>();

    @Override
    public void registerLoaderTo(List<ChannelManufactureConfig.ChannelLoader<String[]>> loaders) {
        // The loader goes into the parameter list, which shadows the enum's own loaders field.
        loaders.add(new ChannelManufactureConfig.SystemPropertiesLoader("android.os.SystemProperties"));

        Log.e("YoukuChannelUtil", "CommonConfig loaded");
    }
}
