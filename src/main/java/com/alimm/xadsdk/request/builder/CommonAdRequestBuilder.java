/*
 * Builds a request whose URL and parameters come only from a caller-supplied CommonAdRequestInfo.
 * buildRequest stores that info in a field before the prepare, fill and finish steps run, because
 * buildUrl takes no request argument and reads the URL from the field.
 */
package com.alimm.xadsdk.request.builder;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.net.AdNetworkRequest;

/**
 * 通用链接请求信息
 */
public class CommonAdRequestBuilder extends AdRequestBuilder {

    private CommonAdRequestInfo commonRequestInfo;

    @Override
    public AdNetworkRequest buildRequest(@NonNull RequestInfo requestInfo, boolean isPre) {
        AdNetworkRequest.Builder builder = new AdNetworkRequest.Builder();
        if (null != requestInfo) {
            // Any other RequestInfo subtype makes this cast throw ClassCastException.
            commonRequestInfo = (CommonAdRequestInfo) requestInfo;
        }
        prepareRequest(builder, requestInfo);
        fillRequest(builder, requestInfo, isPre);
        finishRequest(builder, requestInfo);
        return builder.build();
    }

    @Override
    protected void fillRequest(@NonNull AdNetworkRequest.Builder builder, @NonNull RequestInfo requestInfo, boolean isPre) {
        builder.withUrl(buildUrl(isPre));
        builder.withParams(requestInfo.getExtraParams());
    }

    @NonNull
    @Override
    protected String buildUrl(boolean isPre) {
        String url;
        try {
            // If no info has been stored yet, the null field throws here and the URL becomes an
            // empty string.
            url = commonRequestInfo.getUrl();
        } catch (Exception e) {
            e.printStackTrace();
            url = "";
        }
        return url;
    }
}
