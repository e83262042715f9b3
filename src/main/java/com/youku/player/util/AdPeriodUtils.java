package com.youku.player.util;

import android.text.TextUtils;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Source;

/**
 * Builds the player period of a mid-roll ad from its bids.
 */
public class AdPeriodUtils {
    private static final int PERIOD_TYPE_MID_AD = 3;

    /** One source per bid with a creative (the downloaded file first); null when there is none. */
    public static Period createPeriod(AdInfo adInfo) {
        if (adInfo == null || adInfo.getBidInfoList() == null) {
            return null;
        }
        Period period = new Period();
        period.setType(PERIOD_TYPE_MID_AD);
        period.setMixedCodec(true);
        for (BidInfo bidInfo : adInfo.getBidInfoList()) {
            if (bidInfo == null) {
                continue;
            }
            String url = !TextUtils.isEmpty(bidInfo.getCreativePath()) ? bidInfo.getCreativePath() : bidInfo.getCreativeUrl();
            if (!TextUtils.isEmpty(url)) {
                period.addSource(new Source(AdUtil.appendQuery(url.trim(), "ykVideoShowType=2"), bidInfo.getDuration()));
            }
        }
        return period.getSourceList().isEmpty() ? null : period;
    }
}
