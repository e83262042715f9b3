/*
 * Builds the mobile adv request: the URL is the protocol and host plus /adv/m.
 */
package com.alimm.xadsdk.request.builder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Mobile Adv Request
 *
 */
public class AdvMobileRequestBuilder extends AdRequestBuilder {

    @NonNull
    @Override
    protected String buildUrl(boolean isTest) {
        return getProtocol() + getHost(isTest) + "/adv/m";
    }

    @Override
    protected void fillParams(@Nullable RequestInfo info, @NonNull Map<String, String> params) {
        // The base parameters are not filled here, so this method adds only p to the map it is
        // given.
        params.put("p", String.valueOf(20));
    }
}
