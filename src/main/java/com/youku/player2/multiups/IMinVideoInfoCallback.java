package com.youku.player2.multiups;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.cache.CacheEntry;

/**
 * An outside source of min-set video info, asked when UpsCache has none for a play, and of
 * redirected first-play urls.
 */
public interface IMinVideoInfoCallback {

    /** The cached entry for this play under the given cache key, or null. */
    CacheEntry tryFindCacheInfo(PlayVideoInfo playVideoInfo, String cacheKey);

    /** The redirected url for a stream url, or null or empty to keep it. */
    String getRedirectUrl(String url);
}
