package com.alimm.xadsdk.business.splashad;

import com.alimm.xadsdk.base.model.AdInfo;

/**
 * Answer of a splash ad request: the ads (null on failure), their count and the trace id.
 */
interface SplashAdRequestCallback {
    void onRequestFinished(AdInfo adInfo, int adCount, String traceId);
}
