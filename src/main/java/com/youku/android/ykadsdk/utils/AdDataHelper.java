package com.youku.android.ykadsdk.utils;

import com.youku.arch.pom.item.property.BidDTO;

/**
 * 信息流广告数据的读取.
 */
public class AdDataHelper {

    /** The cover image of the ad bid; null without a bid. */
    public static String getCoverUrl(BidDTO bid) {
        return bid != null ? bid.coverUrl : null;
    }
}
