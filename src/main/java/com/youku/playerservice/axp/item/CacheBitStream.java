/*
 * Describes a cached stream. Whether it can play from a given start time depends on whether the
 * cache is still downloading.
 */
package com.youku.playerservice.axp.item;

public class CacheBitStream extends StreamInfo {

    private CacheType cacheType;

    public CacheBitStream(Quality quality, String url, Codec codec, int audioLang) {
        super(quality, url, codec, audioLang);
    }

    public void setCacheType(CacheType cacheType) {
        this.cacheType = cacheType;
    }

    public CacheType getCacheType() {
        return cacheType;
    }

    @Override
    public boolean isPlayableAt(long beginTime) {
        // A FINISH cache, or one with no type set, is playable at any start time.
        boolean playable = true;
        // A cache still downloading is playable only up to 5s before the downloaded duration.
        if (cacheType == CacheType.DOWNLOADING) {
            double cacheTime = 0.0D;

            try {
                // If parsing fails, cacheTime stays 0, so no start time passes the check below.
                cacheTime = Double.parseDouble(getString("downloadDuration", "0"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The duration must be positive. For example, with downloadDuration "60000", a
            // beginTime of 50000 passes (50000 < 55000) but 56000 does not.
            playable = getDuration() > 0 && beginTime < cacheTime - 5000.0D;
        }

        return playable;
    }


    public enum CacheType {
        DOWNLOADING,
        FINISH;
    }
}
