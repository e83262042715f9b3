/*
 * Wraps the default shared preferences with an in-memory string cache, one instance per process.
 * Each put commits synchronously and updates the cache only when the commit succeeds. Each get
 * reads the cache first. On a miss it reads the preferences if they hold the key and caches what
 * it read; otherwise it returns the default without caching it. Values of every type are cached as
 * their string form and parsed back on read.
 */
package com.draralor.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

public class DefaultSharedPreference {

    private SharedPreferences preferences = null;
    private HashMap<String, String> cache = null;
    private static DefaultSharedPreference instance = null;

    private DefaultSharedPreference(Context context ){
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        cache = new HashMap<String, String>();
    }

    /**
     * The first caller's context is kept; later contexts are ignored.
     */
    public static DefaultSharedPreference getInstance(Context context){
        if (instance == null){
            instance = new DefaultSharedPreference(context);
        }
        return instance;
    }

    public void putString2(String key , String value){
        if (preferences.edit().putString(key , value).commit()){
            // A null value clears the cache entry so later reads consult the preferences again.
            if (value == null){
                cache.remove(key);
            }else {
                cache.put(key , value);
            }
        }
    }

    public String getString(String key , String defValue){
        String result = defValue;
        if (cache.containsKey(key)){
            result = cache.get(key);
        }else if (preferences.contains(key)){
            result = preferences.getString(key , result);
            cache.put(key , result);
        }
        return result;
    }

    public void putBoolean2(String key , boolean value){
        if (preferences.edit().putBoolean(key , value).commit()){
            cache.put(key , String.valueOf(value));
        }
    }

    public boolean getBoolean(String key , boolean defValue){
        boolean result = defValue;
        if (cache.containsKey(key)){
            result = Boolean.parseBoolean(cache.get(key));
        }else if (preferences.contains(key)){
            result = preferences.getBoolean(key , result);
            cache.put(key , String.valueOf(result));
        }
        return result;
    }

    public void putInt2(String key , int value){
        if (preferences.edit().putInt(key , value).commit()){
            cache.put(key , String.valueOf(value));
        }
    }

    public int getInt(String key , int defValue){
        int result = defValue;
        if (cache.containsKey(key)){
            // Example: putInt2("n", 7) caches "7", and getInt("n", 0) then parses it back to 7
            // without touching the preferences.
            result = Integer.parseInt(cache.get(key));
        }else if (preferences.contains(key)){
            result = preferences.getInt(key , result);
            cache.put(key , String.valueOf(result));
        }
        return result;
    }

    public void putLong2(String key, long value){
        if (preferences.edit().putLong(key , value).commit()){
            cache.put(key , String.valueOf(value));
        }
    }
}
