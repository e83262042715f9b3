package com.youku.oneplayer.videoinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NameCodePair {
    private final String mName;
    private final String code;
    private final Map<String, Object> mMap = new ConcurrentHashMap<String, Object>();
    
    /**
     * Name and code are kept as given; neither is checked for null.
     */
    public NameCodePair(String name, String code) {
        mName = name;
        this.code = code;
    }
    
    public String getName() {
        return mName;
    }
    
    public String getCode() {
        return code;
    }

    /** The extra value put under the key, null when there is none. */
    public Object get(String key) {
        return key != null ? mMap.get(key) : null;
    }

    /**
     * Extra values of the entry; a null value removes the key, since ConcurrentHashMap rejects
     * null values.
     */
    public void put(String key, Object value) {
        if (value != null) {
            mMap.put(key, value);
        } else {
            mMap.remove(key);
        }
    }
}
