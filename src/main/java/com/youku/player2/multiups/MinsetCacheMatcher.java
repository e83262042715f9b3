/*
 * Decides whether a cached entry's VideoCacheInfo may be reused for a playback request.
 * matchCachedInfo checks four things in order: that the cache info exists, that it carries no
 * error code, that it matches the requested language, and, through isQualityMatch, that it matches
 * the requested quality. It returns the info only if all four checks pass. On each failure after
 * the cache info is found, it writes a reason code into the request under the key useMinSet.
 */
package com.youku.player2.multiups;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.cache.CacheEntry;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.module.VideoCacheInfo;

public class MinsetCacheMatcher {
    private static transient /* synthetic */ IpChange $ipChange;

    public static VideoCacheInfo matchCachedInfo(CacheEntry pCacheEntry, PlayVideoInfo pPlayVideoInfo) {
        // When the runtime reports support for this key, the whole call is handed to $ipChange and
        // its result is returned unchanged.
        if (AndroidInstantRuntime.support($ipChange, "27643")) {
            return (VideoCacheInfo) $ipChange.ipc$dispatch("27643", new Object[]{pCacheEntry, pPlayVideoInfo});
        } else if (pCacheEntry != null) {
            VideoCacheInfo cacheInfo = pCacheEntry.getCacheInfo();
            // An entry without cache info returns null and records nothing on the request.
            if (cacheInfo == null) {
                PlayerLog.d(LogTag.TAG_PLAYER, "缓存的cacheInfo == null");
                return null;
            } else if (TextUtils.isEmpty(cacheInfo.errorCode) || "0".equalsIgnoreCase(cacheInfo.errorCode)) {
                // Reached only when errorCode is empty or "0" (any case), so the cached response
                // reported no error; pPlayVideoInfo must be non-null from here on.
                String languageCode = pPlayVideoInfo.getLanguageCode();
                // An empty or "default" (any case) request language accepts any cached language;
                // otherwise the codes must match exactly, case included. For example, "en" against
                // a cached "EN" fails and records -41.
                if (TextUtils.isEmpty(languageCode) || "default".equalsIgnoreCase(languageCode) || languageCode.equals(cacheInfo.langeCode)) {
                    if (isQualityMatch(pPlayVideoInfo, cacheInfo)) {
                        return cacheInfo;
                    }
                    PlayerLog.d(LogTag.TAG_PLAYER, "清晰度不一致 requestQuality:" + pPlayVideoInfo.getQualityLevel() + " 缓存Quality" + cacheInfo.requestQuality);
                    // A quality mismatch records -57. Language is checked first, so a request
                    // differing in both language and quality records only -41.
                    pPlayVideoInfo.putString("useMinSet", String.valueOf(-57));
                    return null;
                }
                PlayerLog.d(LogTag.TAG_PLAYER, "语言不一致 。requestlanguage:" + pPlayVideoInfo.getLanguageCode() + " 缓存language" + cacheInfo.langeCode);
                pPlayVideoInfo.putString("useMinSet", String.valueOf(-41));
                return null;
            } else {
                PlayerLog.d(LogTag.TAG_PLAYER, "cache errorcode: " + cacheInfo.errorCode);
                // For a failed cached response, the raw error code itself becomes the useMinSet
                // value instead of a fixed number.
                pPlayVideoInfo.putString("useMinSet", cacheInfo.errorCode);
                return null;
            }
        } else {
            // A null entry returns null without recording any reason.
            return null;
        }
    }

    /**
     * Compares the requested quality level with the level the cache was requested at, using plain
     * int equality.
     */
    public static boolean isQualityMatch(PlayVideoInfo pPlayVideoInfo, VideoCacheInfo cacheInfo) {
        if (AndroidInstantRuntime.support($ipChange, "27646")) {
            return ((Boolean) $ipChange.ipc$dispatch("27646", new Object[]{pPlayVideoInfo, cacheInfo})).booleanValue();
        }
        int qualityLevel = pPlayVideoInfo.getQualityLevel();
        // A request level of -1 is replaced by PreloadManager's default quality before comparing.
        // For example, request -1, default 3 and cached requestQuality 3 give true; a cached 2
        // gives false.
        if (qualityLevel == -1) {
            qualityLevel = PreloadManager.getDefaultQuality(AppInfoProvider2.getAppContext());
        }
        PlayerLog.d(LogTag.TAG_PLAYER, "requestQuality:" + qualityLevel + " 缓存Quality" + cacheInfo.requestQuality);
        if (qualityLevel == cacheInfo.requestQuality) {
            return true;
        }
        return false;
    }
}
