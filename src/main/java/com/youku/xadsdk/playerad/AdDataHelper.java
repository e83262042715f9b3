package com.youku.xadsdk.playerad;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.xadsdk.base.util2.AdUtils2;

import java.util.Map;

/**
 * 播放信息中携带的广告数据.
 */
public class AdDataHelper {

    /**
     * Parses the ad data that came with the play info; null when there is none or it can't be
     * read. Each bid gets the video id, whether the data came with the play info, the position
     * the ad was paused at, and the given extends.
     */
    public static AdInfo parseAd(String adJson, String vid, boolean fromPlayInfo, int pausedPosition,
                                 Map<String, String> extend) {
        AdInfo adInfo = AdUtils2.parseAdWithExtend(adJson, false, false);
        if (adInfo != null && adInfo.getBidInfoList() != null) {
            for (BidInfo bidInfo : adInfo.getBidInfoList()) {
                if (bidInfo == null) {
                    continue;
                }
                if (vid != null) {
                    bidInfo.putExtend("vid", vid);
                }
                bidInfo.putExtend("from_play_info", fromPlayInfo ? "1" : "0");
                bidInfo.putExtend("paused_position", String.valueOf(pausedPosition));
                if (extend != null) {
                    for (Map.Entry<String, String> entry : extend.entrySet()) {
                        bidInfo.putExtend(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return adInfo;
    }

    /**
     * Applies the ad-free rules for the screen mode; no such rule is served, so the data stays as
     * parsed.
     */
    public static void filterAdData(AdInfo adInfo, boolean isFullScreen) {
    }
}
