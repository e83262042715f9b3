/*
 * Gives cached, typed access to one preferences file, and bind must supply the preferences and a
 * cache map before any other method is called. Puts commit synchronously and update the cache only
 * on a successful commit. Gets read the cache, then the file if it holds the key (caching the
 * result), and otherwise return the default uncached. Proxies bound to the same map share cached
 * values, so a write through one is seen by reads through the others.
 */
package com.draralor.storage;

import android.content.SharedPreferences;

import java.util.HashMap;

public final class SharedPreferencesProxy {

    private SharedPreferences preferences = null;
    private HashMap<String,String> cache = null;

    /**
     * The map is kept by reference, so the caller owns it and may hand the same map to other
     * proxies.
     */
    public void bind(SharedPreferences preferences ,  HashMap<String,String> cache){
        this.preferences = preferences;
        this.cache = cache;
    }

    public void putString3(String key , String value){
        if (preferences.edit().putString(key , value).commit()){
            // Null clears the cached entry so reads fall back to the file.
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

    public void putBoolean3(String key , boolean value){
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

    public void putLong3(String key, long value){
        if (preferences.edit().putLong(key , value).commit()){
            cache.put(key ,String.valueOf(value));
        }
    }

    public long getLong(String key , long defValue){
        long result = defValue;
        // Example: putLong3("t", 5000L) caches "5000", so getLong("t", 0L) returns 5000 by parsing
        // the cached string.
        if (cache.containsKey(key)){
            result = Long.parseLong(cache.get(key));
        }else if (preferences.contains(key)){
            result = preferences.getLong(key , result);
            cache.put(key , String.valueOf(result));
        }
        return result;
    }

    public void putInt3(String key, int value){
        if (preferences.edit().putInt(key , value).commit()){
            cache.put(key ,String.valueOf(value));
        }
    }

    public int getInt(String key , int defValue){
        int result = defValue;
        if (cache.containsKey(key)){
            result = Integer.parseInt(cache.get(key));
        }else if (preferences.contains(key)){
            result = preferences.getInt(key , result);
            cache.put(key , String.valueOf(result));
        }
        return result;
    }
}
