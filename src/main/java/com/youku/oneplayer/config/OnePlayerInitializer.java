/*
 * Returns plugin configs for an XML URI and keeps each result in a static LRU cache keyed by the
 * URI string, shared by all instances. On a miss it loads through this instance's parser and
 * caches the parser's map object itself.
 */
package com.youku.oneplayer.config;

import android.content.Context;
import android.net.Uri;
import android.util.LruCache;

import java.util.HashMap;

/**
 * 初始化类，解析xml，返回插件所有配置信息
 */
public class OnePlayerInitializer {
    /**
     * An LruCache created with only a size counts entries, so it holds the five most recently used
     * URIs.
     */
    private static LruCache<String, HashMap<String, PluginConfig2>> cache = new LruCache<String, HashMap<String, PluginConfig2>>(5);

    ConfigXmlParser configParser = new ConfigXmlParser();
    Context mContext;

    public OnePlayerInitializer(Context context) {
        mContext = context;
    }

    /**
     * 根据xmlUri返回相应的插件配置信息
     */
    public HashMap<String, PluginConfig2> getPluginConfigs(Uri xmlUri) {
        HashMap<String, PluginConfig2> configs = null;
        String uri = xmlUri.toString();
        HashMap<String, PluginConfig2> pluginConfigs = cache.get(uri);
        if (pluginConfigs == null) {
            configParser.load(mContext, xmlUri);
            configs = configParser.getPluginConfigs();
            cache.put(uri, configs);
        } else {
            configs = cache.get(uri);
        }
        return configs;
    }

    /**
     * 清除内存中的数据
     */
    public void clearCache() {
        // Clears the shared cache for every instance, but does not empty any parser's map.
        cache.evictAll();
    }
}
