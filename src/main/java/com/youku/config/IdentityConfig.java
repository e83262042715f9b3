/*
 * Exposes the channel ids resolved by ChannelIdProvider; pid is copied once when this class is
 * first loaded, while getTtid resolves on each call.
 */
package com.youku.config;

import android.content.Context;

import com.youku.core.channel.ChannelIdProvider;

/**
 * 标识id config
 */
public final class IdentityConfig {
    public static String pid =  ChannelIdProvider.getPid();

    public static String getTtid() {
        return ChannelIdProvider.getTtid();
    }

    /**
     * The context argument is ignored; the value comes from the provider's process-wide cache.
     */
    public static String getPid(Context context) {
        return ChannelIdProvider.getPid();
    }
}
