/*
 * Reports ad request starts and results to AdTrackUtils, adding a req_source label chosen by
 * whether AdConfigCenter2 supports the ad type. Request starts go through reportRequest, which
 * also writes device identifiers taken from GlobalInfoManager. Results go through
 * trackRequestResult with a status code, time cost and ad count.
 */
package com.youku.xadsdk.base.ut;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.AdTrackUtils;
import com.alimm.xadsdk.info.GlobalInfoManager;
import com.youku.xadsdk.base.util.AdConfigCenter2;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.playerad.model.PlayerAdModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad request ut tracking utils.
 */
public class ReqUtUtils {

    /**
     * Seeds a new map with vid and session id, so caller params with the same keys replace them. A
     * null model sends nothing.
     */
    public static void reportVideoRequest(int adType, PlayerAdModel adModel, Map<String, String> params) {
        if (adModel == null) {
            return;
        }

        Map<String, String> map = new HashMap<>(16);
        map.put("vid", adModel.getVideoId());
        map.put("session_id", adModel.getSessionId());

        if (params != null) {
            map.putAll(params);
        }
        reportRequest(adType, map);
    }

    /**
     * params must be non-null and is changed in place: the device fields and req_source are
     * written into it, replacing any values the caller set.
     */
    public static void reportRequest(int adType, Map<String, String> params) {
        putDeviceInfo(params);
        params.put("req_source", AdConfigCenter2.getInstance().isAdTypeSupported(String.valueOf(adType)) ? "youku" : "mama");
        AdTrackUtils.trackRequest(adType, params);
    }

    /**
     * Reports a finished request with status 200. With a null adInfo the count stays 0 and ext is
     * passed on as given, possibly null. Otherwise reqid and req_source are written into ext,
     * which is created if it is null.
     */
    public static void reportAdRequest(int adType, AdInfo adInfo, long timeCost, Map<String, String> ext) {
        int adCount = 0;
        if (adInfo != null) {
            if (ext == null) {
                ext = new HashMap<>(16);
            }
            ext.put("reqid", adInfo.getRequestId());
            ext.put("req_source", AdConfigCenter2.getInstance().isAdTypeSupported(String.valueOf(adType)) ? "youku" : "mama");
            String csjBids = ReqUtUtils.countCsjBids(adInfo);
            if (csjBids != null) {
                ext.put("csj_count", csjBids);
            }
            adCount = adInfo.getAdCount();
        }
        AdTrackUtils.trackRequestResult(adType, 200, timeCost, adCount, ext);
    }

    // 计算csj的广告个数
    public static String countCsjBids(AdInfo adInfo) {
        // Counts the bids whose DSP name contains "CSJ" and returns that count as text. It returns
        // null when there are no such bids, no bids at all, or an exception, so callers can leave
        // the key out instead of sending "0".
        try {
            if (AdUtils2.hasBids(adInfo)) {
                List<BidInfo> bidInfos = adInfo.getBidInfoList();
                int size = bidInfos.size();
                int count = 0;
                for (int i = 0; i < size; i++) {
                    BidInfo bidInfo = bidInfos.get(i);
                    if (bidInfo != null) {
                        String dspName = bidInfo.getDspName();
                        if (dspName != null && dspName.contains("CSJ")) {
                            count++;
                        }
                    }
                }
                if (count > 0) {
                    return String.valueOf(count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void reportRequestDuration(int adType, int code, long timeCost) {
        reportRequestDurationExtra(adType, code, timeCost, null);
    }

    /**
     * Passes an ad count of 0 and creates ext when it is null, so req_source is always included.
     */
    public static void reportRequestDurationExtra(int adType, int code, long timeCost, Map<String, String> ext) {
        if (ext == null) {
            ext = new HashMap<>(16);
        }
        ext.put("req_source", AdConfigCenter2.getInstance().isAdTypeSupported(String.valueOf(adType)) ? "youku" : "mama");
        AdTrackUtils.trackRequestResult(adType, code, timeCost, 0, ext);
    }

    private static void putDeviceInfo(@NonNull Map<String, String> params) {
        params.put("utdid", GlobalInfoManager.getInstance().getUtdid());
        params.put("aid", GlobalInfoManager.getInstance().getAndroidId());
        params.put("imei", GlobalInfoManager.getInstance().getImei());
        params.put("mac", GlobalInfoManager.getInstance().getMacAddress());
        params.put("aaid", GlobalInfoManager.getInstance().getAaid());
        params.put("dvw", String.valueOf(GlobalInfoManager.getInstance().getScreenWidth()));
        params.put("dvh", String.valueOf(GlobalInfoManager.getInstance().getScreenHeight()));
    }
}
