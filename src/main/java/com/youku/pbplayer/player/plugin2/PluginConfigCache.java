package com.youku.pbplayer.player.plugin2;

import android.content.Context;
import android.net.Uri;
import android.util.LruCache;

import java.util.HashMap;

public class PluginConfigCache {

    /**
     * Static, so it is shared by all instances. It holds at most five URIs and evicts the least
     * recently used one.
     */
    private static LruCache<String,HashMap<String, PluginConfig2>> cache =  new LruCache<String,HashMap<String, PluginConfig2>>(5);
    PluginConfigParser parser =  new PluginConfigParser();
    Context mContext;

    public PluginConfigCache(Context context){
        mContext = context;
    }

    /**
     * The uri must not be null. The map returned is the cached object itself. Every key maps to
     * its own parser map, which holds only the plugins parsed from that URI.
     */
    public HashMap<String, PluginConfig2> loadConfigs(Uri uri){
        String key = uri.toString();
        HashMap<String, PluginConfig2> map = null;
        if(cache.get(key) == null){
            parser = new PluginConfigParser();
            parser.loadConfig(mContext,uri);
            map = parser.getPlugins();
            cache.put(key,map);
        }else{
            map = cache.get(key);
        }
        return map;
    }
}
