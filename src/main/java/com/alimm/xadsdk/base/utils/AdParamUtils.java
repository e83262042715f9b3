/*
 * Builds values for ad requests and tracking: formats times, fills a tracking map from a bid, and
 * reads the app version, cookie and user agent.
 */
package com.alimm.xadsdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.info.GlobalInfoManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 广告请求及上报参数工具.
 */
public class AdParamUtils {

    /**
     * A new SimpleDateFormat is built on each call with the default locale, so no formatter is
     * shared between threads.
     */
    public static String formatDate(long timeInMs, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeInMs));
    }

    /**
     * Puts the bid's tracking keys; nothing for a null bid.
     */
    public static void putBidInfoParams(Map<String, String> params, BidInfo bidInfo) {
        if (params == null || bidInfo == null) {
            return;
        }
        // Values other than vid and template_id are put as returned, null included, so the map
        // must accept null values.
        params.put("ad_type", String.valueOf(bidInfo.getType()));
        params.put("rs", bidInfo.getCreativeUrl());
        params.put("rst", bidInfo.getCreativeType());
        if (!TextUtils.isEmpty(bidInfo.getVideoId())) {
            params.put("vid", bidInfo.getVideoId());
        }
        params.put("ie", bidInfo.getCreativeId());
        params.put("pst", String.valueOf(bidInfo.getSspId()));
        params.put("impid", bidInfo.getImpressionId());
        params.put("ad_index", String.valueOf(bidInfo.getIndex()));
        params.put("ca", bidInfo.getGroupId());
        // A template id of 0 counts as no template, so the key is left out.
        if (bidInfo.getTemplateId() != 0) {
            params.put("template_id", String.valueOf(bidInfo.getTemplateId()));
        }
    }

    /**
     * The app's version name, or null when it can't be read.
     */
    public static String getVersionName(Context context) {
        // Any failure, including a package name the manager can't find, gives null instead of an
        // exception.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The player's cookie sent with ad requests; the player keeps none here.
     */
    public static String getCookie(Context context) {
        return null;
    }

    /**
     * Delegates to the GlobalInfoManager singleton on each call.
     */
    public static String getUserAgent() {
        return GlobalInfoManager.getInstance().getUserAgent();
    }
}
