package com.youku.player.util;

import android.text.TextUtils;

import com.alimm.xadsdk.base.model.AdInfo;

/**
 * Helpers for the ad periods of a URL playlist.
 */
public class AdUtil {

    /** Ads are played only when the play info came with an ad answer. */
    public static boolean canPlayAd(AdInfo adInfo) {
        return adInfo != null;
    }

    /**
     * Adds "key=value" query text to a URL: after "?" when it has no query yet, else after "&".
     * An empty param leaves the URL as it is.
     */
    public static String appendQuery(String url, String param) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return url;
        }
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        return url + separator + param;
    }
}
