/*
 * Declares a page service for a shared cache. It holds generic key-to-object entries and detail
 * JSON stored and fetched by key. It also covers filters and validity flags per play mode, key
 * builders from show and video ids, and switches such as the memory cache size and disk cache use.
 */
package com.youku.onepage.service.cache;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.youku.detail.constant.PageMode;
import com.youku.onepage.core.IPageService;

import java.util.List;

@Keep
public interface GlobalCacheDataService extends IPageService {

    /**
     * Receives detail data as a string, plus a flag telling whether it was served from memory.
     */
    interface GetDataCallback{
        void onGetCacheData(String key, String data, boolean isFromMemory);
    }

    Object getCacheData(String key);

    void putCacheData(String key, Object data);

    void removeCacheData(String key);


    void getDetailData(String key, GetDataCallback callback);

    void removeDetailData(String key);

    void removeDetailDataByPlayMode(String vid);

    void saveDetailData(String key, String jsonData);

    void filterDetailData(String key, JSONObject data);

    void addCacheFilterForPlayMode(String archType, CacheFilter cacheFilter);

    void updateMemoryCacheSize(int landArchPool);


    String makeDetailKey(String showId, String vid);

    String makeDetailKey(String showId, String vid, String type);

    void addKeysForDetailData(String key, List<String> playModes);

    void setPlayModeCacheState(PageMode mode, boolean isValid);

    boolean getPlayModeCacheState(PageMode mode);

    void setCurPageCode(String pageCode);

    boolean getDiskCacheSwitch();

    boolean isCategoryPageDataSimilar(int category);
}
