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
}
