/*
 * Records a type with an integer start and length, all fixed at construction, alongside an empty
 * thread-safe map of extra values.
 */
package com.youku.oneplayer.videoinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TypedSegment {
    private final String type;
    private final int start;
    private final int length;
    private final Map<String, Object> mMap = new ConcurrentHashMap<String, Object>();
    
    public TypedSegment(String type, int start, int length) {
        this.type = type;
        this.start = start;
        this.length = length;
    }
}
