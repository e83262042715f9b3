/*
 * Collects one flat set of playback statistics fields for a single play and puts each as a String
 * through the inherited put of ExtraMap. It draws, in order, on config flags, the PlayVideoInfo
 * request values, process and clock data, the free space of the external cache directory, the UPS
 * stats map of the SDK video info, and the two timestamp maps of the Track. Fields gathered later
 * are put after the fixed keys above them, so a key shared with an earlier field is put a second
 * time. All the work happens in the constructor.
 */
package com.youku.playerservice.statistics.data;

import android.os.Process;

import com.youku.core.context.AppContext;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.util.PlayerConfigFlags;

import java.util.Map;
import java.util.Map.Entry;

public class ExtrasPlayerInfo extends ExtraMap {
    public ExtrasPlayerInfo(Track track, Map<String, String> map, PlayVideoInfo playVideoInfo, PlayerVideoInfo playerVideoInfo) {
        String noValue = null;
        put("enableHbr", PlayerConfigFlags.isZRealEnabled() ? "1" : noValue);
        // Yields "2" when the config value is "2" or missing, since the default is "2", and "1"
        // for any other value, for example "3".
        put("player_version", !"2".equals(ConfigFetcher.getInstance().getConfig("player_new_core", "ykstream_version", "2")) ? "1" : "2");
        put("subLangFrom", playVideoInfo.getStringOrDefault("subLangFrom", null));
        put("startPointUps", playVideoInfo.getStringOrDefault("startPointUps", null));
        if (map.containsKey("isUseDownloader")) {
            put("isUseDownloader", map.get("isUseDownloader"));
        }
        // The id of the current OS process, so records from different processes of the app can be
        // told apart.
        put("pid", "" + Process.myPid());
        put("playFrom", playVideoInfo.getStringOrDefault("playFrom", null));
        put("byPassDataMatchCount", playVideoInfo.getStringOrDefault("byPassDataMatchCount", "0"));
        put("byPassDataMissCount", playVideoInfo.getStringOrDefault("byPassDataMissCount", "0"));
        put("downloadType", playVideoInfo.getStringOrDefault("downloadType", null));
        put("traceId", playVideoInfo.getString("traceId"));
        put("requestId", playVideoInfo.getString("requestId"));
        put("fastTsUrlRetry", playVideoInfo.getString("fastTsUrlRetry"));
        put("fastTsStreamType", playVideoInfo.getString("fastTsStreamType"));
        // Only true is sent as "1"; false or an absent flag passes the same null used for
        // enableHbr.
        put("is3GtipIntercept", playVideoInfo.getBoolean("is3GtipIntercept", false) ? "1" : noValue);
        put("openType", playVideoInfo.getString("openType"));
        put("pagePlayMode", playVideoInfo.getString("pagePlayMode"));
        // The wall clock time at which this record was built, in epoch milliseconds, not the time
        // of any playback event.
        put("clientTimeMillis", "" + System.currentTimeMillis());
        put("enterType", playVideoInfo.getStringOrDefault("enterType", null));
        try {
            // getExternalCacheDir can return null when external storage is unavailable. The
            // resulting exception is caught, so freeSpace is then simply not put.
            put("freeSpace", "" + AppContext.getApplicationContext().getExternalCacheDir().getFreeSpace());
        } catch (Exception ignored) {
            // free space is reported on a best-effort basis
        }
        // "1" whenever any tag is attached under this key, whatever its value.
        put("watermark_20", playVideoInfo.getTag("watermark_20") == null ? "0" : "1");
        put("playRetry", playVideoInfo.getStringOrDefault("playRetry", null));
        put("playRetryError", playVideoInfo.getStringOrDefault("playRetryError", null));
        put("playMode", playVideoInfo.getString("playMode", null));
        SdkVideoInfo sdkVideoInfo = playerVideoInfo.getSdkVideoInfo();
        if (sdkVideoInfo != null) {
            Map<String, String> upsStatsMap = sdkVideoInfo.getUpsStatsMap();
            // A missing or empty UPS stats map adds nothing. A failure partway through the copy
            // keeps the entries put before it.
            if (upsStatsMap != null && !upsStatsMap.isEmpty()) {
                try {
                    for (Entry<String, String> entry : upsStatsMap.entrySet()) {
                        put(entry.getKey(), entry.getValue());
                    }
                } catch (Exception ignored) {
                    // UPS stats are reported on a best-effort basis
                }
            }
        }
        for (Entry<String, Long> entry : track.getTimestamps().entrySet()) {
            String key = entry.getKey();
            Long value = entry.getValue();
            // Timestamps with a null value are skipped. The rest are written as decimal
            // millisecond text, for example 1700 becomes "1700".
            if (value != null) {
                put(key, "" + value);
            }
        }
        for (Entry<String, Long> entry : track.getExtraTimestamps().entrySet()) {
            String key = entry.getKey();
            Long value = entry.getValue();
            // Extra timestamps are put after the main ones, so a key present in both maps is put
            // again with the extra value.
            if (value != null) {
                put(key, "" + value);
            }
        }
    }
}
