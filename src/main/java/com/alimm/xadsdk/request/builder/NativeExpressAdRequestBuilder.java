/*
 * Builds native express ad requests against /uts/v1/native on its own test or online host. It adds
 * the info's request point as p and asks for image creatives on top of the base parameters.
 */
package com.alimm.xadsdk.request.builder;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Native Express Ad Request
 */
public class NativeExpressAdRequestBuilder extends AdRequestBuilder {

    @NonNull
    @Override
    protected String buildUrl(boolean isTest) {
        return getProtocol() + getHost(isTest) + "/uts/v1/native";
    }

    @Override
    protected void fillParams(@NonNull RequestInfo info, @NonNull Map<String, String> params) {
        super.fillParams(info, params);

        if (info instanceof NativeExpressAdRequestInfo) {

            // Unlike the banner and loop builders, there is no default request point here and no
            // merge of extra parameters.
            params.put("p", String.valueOf(((NativeExpressAdRequestInfo) info).getRequestPoint()));
            //The request for image creative
            params.put("rst", "img");
        }
    }

    @Override
    protected String getHost(boolean isTest) {
        return isTest? "native-test.example" : "native-online.example";
    }
}
