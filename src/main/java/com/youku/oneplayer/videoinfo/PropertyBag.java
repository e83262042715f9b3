/*
 * Holds a name, a code and a thread-safe map of extra values; put stores a non-null value under
 * its key and removes the key when the value is null.
 */
package com.youku.oneplayer.videoinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropertyBag {
    private final String mName;
    private final String code;    
    private final Map<String, Object> mMap = new ConcurrentHashMap<String, Object>();
    
    public PropertyBag(String name, String code) {
        mName = name;
        this.code = code;
    }
    
    public void put(String key, Object object) {
        if (object != null) {
            mMap.put(key, object);
        } else {
            mMap.remove(key);
        }
    }
    
}
