/*
 * Holds one media segment's URL and duration. Both are set once in the constructor and only read
 * back through the getters.
 */
package com.youku.playerservice.playinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SegmentSource {
    private final String mUrl;
    private final double mDuration;

    private final Map<String, Object> mMap = new ConcurrentHashMap<String, Object>();

    public SegmentSource(String url, double duration) {
        this.mUrl = url;
        this.mDuration = duration;
    }

    public String getUrl() {
        return mUrl;
    }

    public double getDuration() {
        return mDuration;
    }

}
