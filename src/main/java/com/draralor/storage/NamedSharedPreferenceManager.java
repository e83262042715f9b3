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
        // Each call returns its own proxy bound to the requested name, so a proxy kept from an
        // earlier call keeps reading and writing its own name. Caches are kept per name
        // for the life of the process.
        SharedPreferencesProxy named = new SharedPreferencesProxy();
        named.bind(context.getSharedPreferences(name, mode) , cache);
        return named;
    }
}
