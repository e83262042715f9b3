/*
 * Builds the content-detail request from head params. All head params first go through the base
 * class, then the value under headlineId is added again under the key contentId.
 */
package com.youku.arch.preload.mtopfactory.api.impl;

import com.youku.arch.preload.util.MtopParamsBuilder;
import com.youku.arch.preload.mtopfactory.api.ParamMtopStrategy;

import java.util.Map;

public class ToutiaoContentDetailStrategy extends ParamMtopStrategy {

    @Override
    public String getApiName() {
        return "mtop.youku.columbus.toutiao.content.detail";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public void makeMtopRequestBean(String url, Map<String, String> headParams, String responseStr) {
        super.makeMtopRequestBean(url, headParams, responseStr);
        // Without head params no contentId is added; a missing headlineId key passes null as the
        // value.
        if (headParams != null) {
            MtopParamsBuilder.addParam(request, "contentId", headParams.get("headlineId"));
        }
    }

}
