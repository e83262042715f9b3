package com.youku.uplayer;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the network cache of the native player core, which is not part of this build: it
 * names the cache folder and takes preload tasks, which nothing then fetches.
 */
public class NetCacheSource {
    /** The vids a feed preload was asked for, with the preload's URL. */
    public static final Map<String, String> sFeedVidMap = new ConcurrentHashMap<>();

    private static volatile NetCacheSource sInstance;

    public static NetCacheSource getInstance() {
        if (sInstance == null) {
            synchronized (NetCacheSource.class) {
                if (sInstance == null) {
                    sInstance = new NetCacheSource();
                }
            }
        }
        return sInstance;
    }

    /** The folder of the cache, under the app's cache folder. */
    public static String getInitPath() {
        Context context = AppInfoProvider2.getAppContext();
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "netcache").getAbsolutePath();
    }

    /** The player core would fetch the start of url ahead of play; without it nothing is fetched. */
    public void addPreloadTask(String url, String params) {
    }
}
