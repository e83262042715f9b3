/*
 * Holds an item's fixed metadata (ids, titles, thumbnail, downloaded and free flags), which is set
 * once in the constructor, next to a concurrent map of extra attributes that can change later.
 */
package com.youku.oneplayer.videoinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ItemInfo {
    private final Map<String, Object> mMap = new ConcurrentHashMap<>();

    private final String mId;
    private final String mTitle;
    private final String mSubTitle;
    private final String thumbUrl;
    // 是否已下载
    private final boolean downloaded;
    //是否免费
    private final boolean free;

    public ItemInfo(String id, String title, String subTitle, String thumbUrl, boolean downloaded, boolean free) {
        mId = id;
        mTitle = title;
        mSubTitle = subTitle;
        this.thumbUrl = thumbUrl;
        this.downloaded = downloaded;
        this.free = free;
    }

    /**
     * A null value removes the key instead of storing it, because ConcurrentHashMap rejects null
     * values.
     */
    public void put(String key, Object value) {
        if (value != null) {
            mMap.put(key, value);
        } else {
            mMap.remove(key);
        }
    }

    /**
     * Returns defaultValue when the key is absent, which covers any key last put with null.
     */
    public Object get(String key, Object defaultValue) {
        Object value = mMap.get(key);
        return value == null ? defaultValue : value;
    }
}
