/*
 * Contract for each device scheme: an implementation adds its channel loaders to a list the caller
 * owns.
 */
package com.youku.manufacture.channel.configs;

import com.youku.manufacture.channel.ChannelManufactureConfig;

import java.util.List;

/**
 * 渠道信息读取方案的接口类
 */
public interface IConfig {
    public void registerLoaderTo(List<ChannelManufactureConfig.ChannelLoader<String[]>> loaders);
}
