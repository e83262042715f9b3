/*
 * Supplies the endpoint, headers and common parameters for a negative-feedback report request by
 * overriding the hooks that BaseAdRequestBuilder declares.
 */
package com.youku.oneadsdk.request.builder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.youku.oneadsdk.base.info.DeviceInfo2;
import com.youku.oneadsdk.base.net.NetRequest2;
import com.youku.oneadsdk.utils.AdUtils2;

import java.util.HashMap;

public class ReportRequestBuilder extends BaseAdRequestBuilder {

    @Override
    protected String buildPath(int env) {
        // env 为 1 时使用预发域名
        return getProtocol() + (env == 1 ? "pre-" : "") + "adx-open-service.example" + "/rtb/negative/feedback";
    }

    @Override
    protected void addHeaders(NetRequest2.NetRequestBuilder builder, @NonNull RequestInfo requestInfo) {
        StringBuilder value = new StringBuilder();
        String cookie = AdUtils2.getCookie(requestInfo.getContext());
        // The Cookie header is sent only when the stored cookie is non-empty.
        if (!TextUtils.isEmpty(cookie)) {
            if (!TextUtils.isEmpty(value)) {
                value.append(";");
            }
            value.append(cookie);
        }
        if (!TextUtils.isEmpty(value)) {
            builder.addHeader("Cookie", value.toString());
        }
        String userAgent = DeviceInfo2.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }
        // Content-Type is declared only when the request uses POST.
        if (requestInfo.isUsePostMethod()) {
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        }
    }

    @Override
    protected HashMap<String, String> getCommonParams() {
        // Capacity 4 is only an initial size; with no home_style value, the map is returned empty,
        // not null.
        HashMap<String, String> params = new HashMap<>(4);
        String home_style = DeviceInfo2.getInstance().getString("home_style");
        if (!TextUtils.isEmpty(home_style)) {
            params.put("home_style", home_style);
        }
        return params;
    }
}
