/*
 * Pairs a name and a code with a thread-safe map of extra values that callers read and write by
 * key.
 */
package com.youku.oneplayer.videoinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MtopErrorInfo {
    private final String mName;
    private final String code;
    private final Map<String, Object> mMap = new ConcurrentHashMap<String, Object>();
    
    public MtopErrorInfo(String name, String code) {
        mName = name;
        this.code = code;
    }
       
    public String getCode() {
        return code;
    }

    /**
     * A null value deletes the key, so get then returns null; a null key throws
     * NullPointerException from ConcurrentHashMap.
     */
    public void put(String key, Object object) {
        if (object != null) {
            mMap.put(key, object);
        } else {
            mMap.remove(key);
        }
    }
    
    public Object get(String key) {
        return mMap.get(key);
    } 
       

}
