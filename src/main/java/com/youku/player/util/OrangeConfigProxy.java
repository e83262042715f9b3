package com.youku.player.util;

import com.taobao.orange.OrangeConfig;
import com.youku.media.arch.instruments.ConfigFetcher;

/**
 * The player's door to remote config. Reads go through the ConfigFetcher added with
 * addConfigFetcher, which reads through the getter set here; before either is set they go to
 * OrangeConfig.
 */
public class OrangeConfigProxy {

    private static final OrangeConfigProxy sInstance = new OrangeConfigProxy();

    private volatile ConfigFetcher mFetcher;
    private volatile ConfigFetcher.ConfigGetter mGetter;

    public static OrangeConfigProxy getInstance() {
        return sInstance;
    }

    public void addConfigFetcher(ConfigFetcher fetcher) {
        mFetcher = fetcher;
        if (fetcher != null && mGetter != null) {
            fetcher.setConfigGetter(mGetter);
        }
    }

    public void setConfigGetter(ConfigFetcher.ConfigGetter getter) {
        mGetter = getter;
        ConfigFetcher fetcher = mFetcher;
        if (fetcher != null) {
            fetcher.setConfigGetter(getter);
        }
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        ConfigFetcher fetcher = mFetcher;
        if (fetcher != null && mGetter != null) {
            return fetcher.getConfig(namespace, key, defaultValue);
        }
        ConfigFetcher.ConfigGetter getter = mGetter;
        if (getter != null) {
            return getter.getConfig(namespace, key, defaultValue);
        }
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }
}
