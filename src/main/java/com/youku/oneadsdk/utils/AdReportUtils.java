/*
 * Sends ad tracking events through the SDK tracker under page name "oneadsdk" and event id 19999.
 * track2 starts from buildReportParams, which turns an ad data filter into a base map, and then
 * lays caller extras over it. trackLoss builds its own small map instead. getHost pulls the host
 * out of a URL string.
 */
package com.youku.oneadsdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.youku.oneadsdk.OneAdSdk;
import com.youku.oneadsdk.base.info.DeviceInfo2;
import com.youku.oneadsdk.model.IDataFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告 UT上报
 */
public class AdReportUtils {

    public static void trackLoss(int type, String lossReason, Map<String, String> reqExtra) {
        Map<String, String> map = new HashMap<>(2);
        map.put("adType", String.valueOf(type));
        map.put("loss_type", lossReason);
        // Extras are merged last, so an extra key named adType or loss_type replaces the value set
        // above.
        if (reqExtra != null && !reqExtra.isEmpty()) {
            map.putAll(reqExtra);
        }
        OneAdSdk.getInstance().getTracker().track("oneadsdk", 19999, "oad_loss", "", "", map);
    }

    public static void track2(String event, String subEvent, String valueEvent, Map<String, String> extraArgs, IDataFilter dataFilter) {
        // Any exception from building params or tracking is printed and swallowed, so reporting
        // never throws to the caller.
        try {
            Map<String, String> params = AdReportUtils.buildReportParams(dataFilter);
            if (extraArgs != null) {
                // Caller extras override the common params on key clashes.
                params.putAll(extraArgs);
            }
            OneAdSdk.getInstance().getTracker().track("oneadsdk", 19999, event, subEvent, valueEvent, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建通用上报参数，包括：广告id，广告类型
     */
    public static Map<String, String> buildReportParams(IDataFilter dataFilter) {
        Map<String, String> params = new HashMap<>(16);
        // A null filter yields an empty, still mutable map, which track2 then fills with its
        // extras.
        if (dataFilter == null) {
            return params;
        }
        // ca is written first, so a ca entry in the report params map replaces it, while adType
        // below always wins over the map.
        params.put("ca", dataFilter.getCastId());
        if (dataFilter.getReportParamsMap() != null) {
            params.putAll(dataFilter.getReportParamsMap());
        }
        params.put("adType", String.valueOf(dataFilter.getType()));
        String oaid = DeviceInfo2.getInstance().getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            params.put("oaid", oaid);
        }
        return params;
    }

    /**
     * 获取域名/host
     */
    public static String getHost(String url) {
        String host = "";
        // Null or empty input, or a parse exception, leaves the empty string; a URL without a host
        // can still give null from Uri.getHost.
        if (!TextUtils.isEmpty(url)) {
            try {
                host = Uri.parse(url).getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return host;
    }
}
