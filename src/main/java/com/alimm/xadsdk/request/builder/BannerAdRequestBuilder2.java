/*
 * Builds native banner ad requests against /uts/v1/native. fillParams first lets the base builder
 * fill its parameters. For a BannerAdRequestInfo it then puts the request point, or 2003 when
 * there is none, into p, followed by any extra parameters.
 */
package com.alimm.xadsdk.request.builder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;

import java.util.Map;

/**
 * Banner Ad Request.
 */
public class BannerAdRequestBuilder2 extends AdRequestBuilder {

    @NonNull
    @Override
    protected String buildUrl(boolean isTest) {
        return getProtocol() + getHost(isTest) + "/uts/v1/native";
    }

    @Override
    protected void fillParams(@NonNull RequestInfo info, @NonNull Map<String, String> params) {
        super.fillParams(info, params);

        if (info instanceof BannerAdRequestInfo) {
            BannerAdRequestInfo bannerInfo = (BannerAdRequestInfo) info;
            String type = String.valueOf(2003);
            // A null or empty request point keeps the default; a request point of "3001" replaces
            // 2003 as p.
            if (!TextUtils.isEmpty(bannerInfo.getRequestPoint())) {
                type = bannerInfo.getRequestPoint();
            }
            params.put("p", type);

            // Extras are copied last, so an extra p entry overrides the value chosen above.
            if (info.getExtraParams() != null) {
                params.putAll(info.getExtraParams());
            }
        }
    }

    @Override
    protected String getHost(boolean isTest) {
        // On device type 1 the license picks one of two fixed hosts and isTest is ignored. Other
        // device types choose the test or online host from isTest.
        if (AdSdkManager.getInstance().getConfig().getDeviceType() == 1) {
            if (TextUtils.equals(AdSdkManager.getInstance().getConfig().getLicense(), "WASU")) {
                return "tv-partner-a.example";
            }
            return "tv-partner-b.example";
        }
        return isTest? "video-staging.example" : "video-online.example";
    }
}
