package com.draralor.storage;

import android.content.Context;

import java.util.HashMap;

public class NamedSharedPreferenceManager {

    private static SharedPreferencesProxy proxy = null;
    private static HashMap<String,HashMap<String,String>> caches = null;

    public static SharedPreferencesProxy getProxy(Context context , String name , int mode){
        if (proxy == null){
            proxy = new SharedPreferencesProxy();
            caches = new HashMap<>();
        }
        HashMap<String, String> cache;
        if (caches.containsKey(name)){
            cache = caches.get(name);
        }else{
            cache = new HashMap<>();
            caches.put(name , cache);
        }
        // The single static proxy is rebound on every call. A proxy kept from an earlier call
        // therefore reads and writes the most recently requested name. Caches are kept per name
        // for the life of the process.
        proxy.bind(context.getSharedPreferences(name, mode) , cache);
        return proxy;
    }
}
