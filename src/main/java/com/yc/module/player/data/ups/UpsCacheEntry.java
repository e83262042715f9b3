/*
 * One cached UPS result with its load time, request duration and cache-type tag. isValid() decides
 * whether a store may still serve it by combining a local age limit with the ups_ts timestamp
 * embedded in the stream's m3u8 URL; a failed check is reported as an expiry.
 */
package com.yc.module.player.data.ups;

import android.net.Uri;
import android.text.TextUtils;

import com.yc.module.player.ChildPlayerConfig;
import com.youku.playerservice.data.SdkVideoInfo;

public class UpsCacheEntry {
    /**
     * Age limit in milliseconds, read from config; it defaults to 3 × 60 × 60 × 1000 = 10,800,000,
     * which is three hours.
     */
    private static final long CACHE_DURATION = ChildPlayerConfig.getInt("player_config", "upsCacheDuration", 3 * 60 * 60 * 1000);
    /**
     * Multiplier that converts ups_ts into milliseconds before it is compared against
     * CACHE_DURATION.
     */
    private static final long TIME_FACTOR = ChildPlayerConfig.getInt("player_config", "upsTimeFactor", 1000);
    public SdkVideoInfo videoInfo;
    public long loadTime;
    public String vid;
    /**
     * Duration of the network request that produced the entry, in milliseconds.
     */
    public long elapsedTime;
    public String cacheType;

    public UpsCacheEntry(SdkVideoInfo videoInfo, long loadTime, long elapsedTime, String vid, String cacheType) {
        this.videoInfo = videoInfo;
        this.loadTime = loadTime;
        this.vid = vid;
        this.elapsedTime = elapsedTime;
        this.cacheType = cacheType;
    }

    // 包含一次ups点播链接的过期时间和本次缓存的过期时间
    public boolean isValid(){
        // loadTime is when the request completed, so the age limit counts from then; a null
        // videoInfo is invalid at once.
        boolean isTimeValid = videoInfo != null && System.currentTimeMillis() - loadTime < CACHE_DURATION;
        isTimeValid = isTimeValid && isUpsTimeValid();
        if(!isTimeValid){
            UpsCacheReporter.reportCache("UPS_CACHE_EXPIRE", this);
        }
        return isTimeValid;
    }

    /**
     * Returns false when there is no stream, an empty URL, a non-hierarchical URI, or a missing or
     * unparsable ups_ts, so such entries are never valid.
     */
    private boolean isUpsTimeValid(){
       com.youku.playerservice.data.PlaybackStream stream = videoInfo.getCurrentBitStream();

        // Without a current stream, the first stream of getBitStreams() is checked.
        if(stream == null && videoInfo.getBitStreams() != null && !videoInfo.getBitStreams().isEmpty()){
            stream = videoInfo.getBitStreams().get(0);
        }

        if(stream != null){
            String m3u8Url = stream.getM3u8Url();
            if(!TextUtils.isEmpty(m3u8Url)){
                Uri uri = Uri.parse(m3u8Url);
                String timestamp;
                long ts = -1;
                boolean isTimestampValid = true;
                if (uri.isHierarchical()) {
                    timestamp = uri.getQueryParameter("ups_ts");
                    if(!TextUtils.isEmpty(timestamp)){
                        try {
                            ts = Long.parseLong(timestamp);
                            // With the default factor 1000, ups_ts=1,000,000 becomes 1,000,000,000
                            // ms, and the entry stays valid while the clock reads below
                            // 1,010,800,000.
                            isTimestampValid = (System.currentTimeMillis() - ts * TIME_FACTOR) < CACHE_DURATION;
                            return isTimestampValid;
                        } catch (NumberFormatException npe) {
                        }
                    }
                }
            }
        }

        return false;
    }
}
