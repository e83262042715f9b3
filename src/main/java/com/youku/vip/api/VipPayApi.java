package com.youku.vip.api;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.draralor.utils.AppConfig;
import com.taobao.android.nav.Nav;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class VipPayApi {

    public static void goVipProductPayActivty(Activity activity) {
        if (AppConfig.enabled) {
            Log.d("VipPayAPI", "goVipProductPayActivty() called with: activity = [" + activity + "]");
        }
        // With null params, buildUrlWithParams returns the string as is.
        String url = buildUrlWithParams("youku://vipcenter/payment", null);
        Nav.a(activity).a((Bundle) null).aR(url);
    }

    private static String buildUrlWithParams(String url, Map<String, String> params) {
        if (params != null && params.size() > 0) {
            StringBuilder sb = new StringBuilder(url);
            sb.append("?");
            int index = 0;

            // index counts entries so that '&' goes before every pair except the first. For
            // example, {a=1, b=x y} gives url?a=1&b=x+y, in the map's iteration order.
            for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); ++index) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                if (index != 0) {
                    sb.append("&");
                }
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(encode(key, "utf-8"));
                sb.append("=");
                sb.append(encode(value, "utf-8"));
            }

            url = sb.toString();
        }

        return url;
    }

    /**
     * Returns null for null content or an unsupported charset name instead of throwing.
     */
    private static String encode(String content, String charset) {
        if (content == null) {
            return null;
        } else {
            try {
                return URLEncoder.encode(content, charset);
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
    }

}
