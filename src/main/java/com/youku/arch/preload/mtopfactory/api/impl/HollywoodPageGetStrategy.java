/*
 * Builds the page-get request from the page url. On top of the base head params it adds
 * environmentType and a postfix cut from the url; a failure while cutting is only logged in
 * debuggable builds.
 */
package com.youku.arch.preload.mtopfactory.api.impl;

import com.youku.arch.preload.util.MtopParamsBuilder;
import com.youku.arch.preload.mtopfactory.api.ParamMtopStrategy;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.Map;

public class HollywoodPageGetStrategy extends ParamMtopStrategy {



    @Override
    public String getApiName() {
        return "mtop.youku.hollywood.api.page.get.v2";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public void makeMtopRequestBean(String url, Map<String, String> headParams, String responseStr) {
        super.makeMtopRequestBean(url, headParams, responseStr);
        MtopParamsBuilder.addParam(request, "environmentType", "1");
        try {
            // postfix is everything after the first "/m/", so a url ending in /m/home/tab yields
            // home/tab. A null url throws, the catch below logs it, and request is left without a
            // postfix.
            String postfix = url.substring(url.indexOf("/m/") + 3);
            MtopParamsBuilder.addParam(request, "postfix", postfix);
        } catch (Exception e) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged("MtopYoukuHollywoodApiPageGetV2", e.toString());
            }
        }
    }

}
