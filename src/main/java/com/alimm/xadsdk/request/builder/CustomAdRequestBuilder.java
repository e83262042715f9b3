/*
 * Builds the URL and parameters for custom video ad requests. Both the path and the rst value
 * depend on whether the configured device type is 1. The host comes from the base getHost.
 * addParams does not call the base implementation, so the map holds only the RequestUtils video
 * parameters and the keys set here.
 */
package com.alimm.xadsdk.request.builder;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.request.RequestUtils;

import java.util.Map;

@Deprecated
public class CustomAdRequestBuilder extends AdRequestBuilder {

    @Override
    @NonNull
    protected String buildUrl(boolean isPre) {
        return getProtocol() + getHost(isPre) + getUrlPath();
    }

    private String getUrlPath() {
        final String urlPath;
        if(1 == AdSdkManager.getInstance().getConfig().getDeviceType()){
            urlPath = "/vs";
        }else{
            urlPath = "/uts/v1/video";
        }
        return urlPath;
    }

    @Override
    protected void addParams(@NonNull RequestInfo requestInfo, @NonNull Map<String, String> params) {
        // Any other request info type leaves params untouched.
        if(requestInfo instanceof CustomAdRequestInfo){
            CustomAdRequestInfo requestInfoEx = (CustomAdRequestInfo)requestInfo;

            RequestUtils.addVideoParams(requestInfoEx, params);
            params.put("sid", requestInfoEx.getSessionId());
            params.put("vc", String.valueOf(requestInfoEx.getVideoType()));
            params.put("fu", String.valueOf(requestInfoEx.isFullScreen() ? 1 : 0));
            params.put("ps", String.valueOf(requestInfoEx.getIndex()));
            // p is fixed at 24 whatever the request info holds.
            params.put("p", String.valueOf(24));
            // Device type 1 asks for images only. Other device types also accept zip.
            if(1 == AdSdkManager.getInstance().getConfig().getDeviceType()){
                params.put("rst", "img");
            }else{
                params.put("rst", "zip,img");
            }
        }
    }
}
