/*
 * Turns an ad response into page ad models and picks one to show. getPageAd parses JSON into an
 * AdInfo and wraps each bid in a PageAdInfo while indexing bids by impression id. It then takes
 * only the first entry and drops it when page ads are off in config or responsive layout is
 * supported, reporting each drop as a bid loss.
 */
package com.youku.xadsdk.pagead;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.request.AdRequestHelper;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.pagead.model.PageAdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageAdManager {
    public static Map<String, String> getCommonParams() {
        return AdRequestHelper.getCommonParams();
    }

    /**
     * Filled by convertToPageAds, keyed by impression id; a repeated id overwrites the earlier
     * bid, and entries accumulate across calls.
     */
    private Map<String, BidInfo> bidInfoMap = new HashMap<>(16);

    /**
     * An empty list returns null with no report; otherwise only index 0 is considered and later
     * entries are ignored.
     */
    private PageAdInfo pickValidAd(List<PageAdInfo> adInfoList) {
        if (adInfoList.size() > 0) {
            PageAdInfo adInfo = adInfoList.get(0);

            if (!AdConfigManager.getInstance().getOrangeConfig().getPageAdConfig().isEnabled()) {
                reportWindowAd(adInfo, "");
                return null;
            }

            if (AppEnvironment.isSupportResponsiveLayout()) {
                reportWindowAd(adInfo, "");
                return null;
            }

            return adInfo;
        }
        return null;
    }

    public PageAdInfo getPageAd(String json) {
        return pickValidAd(parseAdInfoList(json));
    }

    public List<PageAdInfo> convertToPageAds(AdInfo adInfo) {
        List<PageAdInfo> list = new ArrayList<>();
        if (adInfo == null) {
            return list;
        }

        List<BidInfo> bidInfoList = adInfo.getBidInfoList();
        if (bidInfoList != null && bidInfoList.size() > 0) {
            for (BidInfo bidInfo : bidInfoList) {
                list.add(new PageAdInfo(bidInfo));
                bidInfoMap.put(bidInfo.getImpressionId(), bidInfo);

                // PageAdInfo keeps this same BidInfo reference, so the type set here after
                // wrapping is what reportWindowAd later reads as the source type.
                bidInfo.setType(adInfo.getType());
            }
            BidReporter.reportAdBids("", adInfo, null, adInfo.getType());
        }

        return list;
    }

    public List<PageAdInfo> parseAdInfoList(String json) {
        AdInfo adInfo = AdUtils2.parseAd(json);
        return convertToPageAds(adInfo);
    }

    private void reportWindowAd(@NonNull PageAdInfo pageAdInfo, String token) {
        BidInfo bidInfo = pageAdInfo.getBidInfo();

        // Fallback used only when the page ad has no bid.
        int sourceType = 2002;
        if (bidInfo != null) {
            sourceType = bidInfo.getType();
        }

        Map<String, String> params = new HashMap<>(1);
        params.put("window_type", "1");
        BidReporter.reportBidLoss(bidInfo, sourceType, token, params, "");
    }

}
