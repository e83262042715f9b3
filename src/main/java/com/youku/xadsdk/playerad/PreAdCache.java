/*
 * Process-wide singleton, created lazily through the holder class, that fetches ads and holds one
 * cached ad with its video id. Callers read the cached values and then wipe them with clearCache.
 */
package com.youku.xadsdk.playerad;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.connectivity.NetworkStateObserver;
import com.alimm.xadsdk.base.model.AdInfo;
import com.youku.xadsdk.playerad.interfaces.IAdDataCallback;
import com.youku.xadsdk.playerad.model.PlayerAdModel;
import com.youku.xadsdk.playerad.paster.cache.CacheAdFetch;

public class PreAdCache {

    private AdInfo cachedAd = null;
    private String cachedVideoId = null;

    private static class InstanceHolder {
        static final PreAdCache instance = new PreAdCache();
    }

    public static PreAdCache getInstance() {
        return InstanceHolder.instance;
    }

    public void requestAd(int adType, @NonNull PlayerAdModel adModel,
                             @NonNull IAdDataCallback callback, boolean isCache) {
        // Only adType 7 is handled; for any other type nothing is fetched and the callback is
        // never called.
        if (adType == 7) {
            // Without internet, the offline ad is loaded from CacheAdFetch instead, and isCache is
            // not passed on.
            if (NetworkStateObserver.getInstance().hasInternet()) {
                CacheAdFetch.requestOnlineAd(adType, adModel, callback, isCache);
            } else {
                // 无网络时取缓存中的离线广告
                CacheAdFetch.loadOfflineAd(adModel, callback);
            }
        }
    }


    public void clearCache() {
        cachedAd = null;
        cachedVideoId = null;
    }

    public AdInfo getCachedAd() {
        return cachedAd;
    }

    public String getCachedVideoId() {
        return cachedVideoId;
    }
}
