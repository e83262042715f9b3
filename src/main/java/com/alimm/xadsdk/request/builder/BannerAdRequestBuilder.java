/*
 * Builds the URL and query parameters for banner ad requests by overriding the host, path and
 * parameter steps of AdRequestBuilder. The host depends first on the configured device type and
 * license, and on the pre flag only for other device types. The path is fixed.
 */
package com.alimm.xadsdk.request.builder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;

import java.util.Map;

public class BannerAdRequestBuilder extends AdRequestBuilder {

    @Override
    @NonNull
    protected String buildUrl(boolean isPre) {
        return getProtocol() + getHost(isPre) + getUrlPath();
    }

    @Override
    protected String getHost(boolean isPre) {
        String host;
        // For device type 1, isPre is ignored and the license alone picks between two hosts. Every
        // other device type picks the pre or production host from isPre.
        if(1 == AdSdkManager.getInstance().getConfig().getDeviceType()){
            if (TextUtils.equals(AdSdkManager.getInstance().getConfig().getLicense(), "WASU")) {
                host = "ssp.partner-a.example";
            } else {
                host = "ssp.partner-b.example";
            }
        }else{
            if(isPre){
                host = "pre-ssp.video-ads.example";
            }else{
                host = "ssp.video-ads.example";
            }
        }
        return host;
    }

    private String getUrlPath() {
        return "/uts/v1/video";
    }

    @Override
    protected void addParams(@NonNull RequestInfo requestInfo, @NonNull Map<String, String> params) {
        super.addParams(requestInfo, params);
        // The base parameters are already in the map at this point. A null or non-banner info
        // returns here, so none of the banner keys are added.
        if (null == requestInfo || requestInfo instanceof BannerAdRequestInfo == false) {
            return;
        }
        BannerAdRequestInfo bannerAdRequestInfo = (BannerAdRequestInfo) requestInfo;
        // This is the default request point. It is used when the info returns null or an empty
        // string.
        String reqPoint = String.valueOf(1433218285);
        if (!TextUtils.isEmpty(bannerAdRequestInfo.getRequestPoint())) {
            reqPoint = bannerAdRequestInfo.getRequestPoint();
        }
        params.put("p", reqPoint);
        params.put("rst", "img");
        params.put("v", bannerAdRequestInfo.getVid());
        // Extra params are copied last, so they overwrite any key set above, such as p, rst or v.
        if (null != requestInfo && null != requestInfo.getExtraParams()) {
            params.putAll(requestInfo.getExtraParams());
        }
    }
}
