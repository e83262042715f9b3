package com.youku.android.feedbooststrategy.basic.util;

import com.youku.playerservice.constants.UpsVideoQuality;

/** The quality the feed's small videos ask UPS for. */
public class FeedQualityUtil {

    /** On a weak network a small video (and its preload) asks UPS for standard definition. */
    public static int getSmallVideoWeakNetworkQualityForUPS() {
        return UpsVideoQuality.VIDEO_QUALITY_SD;
    }
}
