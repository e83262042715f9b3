/*
 * Supplies the API name, ms code and biz context for the dispatcher query built by
 * ChildAiPartnerRequestBuilder.buildSearchShowRequest. After the base class and the child and baby
 * params, appendBizContext copies searchShowIds and noSearchResult from the inherited bundle into
 * childParam, then adds edu-live params.
 */
package com.youku.aipartner.builder;

import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.requestbuilder.ChannelRequestBuilderFacade;

public class SearchShowRequestBuilder extends ApiRequestBuilder {
    public SearchShowRequestBuilder() {
        setReportEnabled(true);
    }

    @Override
    public void appendBizContext(final JSONObject bizContext) {
        super.appendBizContext(bizContext);
        if(bizContext == null) {
            return;
        }
        ChannelRequestBuilderFacade.addChildParams(bizContext);
        ChannelRequestBuilderFacade.addBabyParams(bizContext);
        JSONObject childParam = (JSONObject) bizContext.get("childParam");
        // childParam is created only when a key is present and none exists yet; if both keys are
        // present, the second block reuses the object made by the first, so both values land in
        // one childParam. With a null bundle or neither key, bizContext keeps whatever childParam
        // it had.
        if (bundle != null) {
            if (bundle.containsKey("searchShowIds")) {
                if (childParam == null) {
                    childParam = new JSONObject();
                }
                childParam.put("searchShowIds", bundle.getString("searchShowIds"));
                bizContext.put("childParam", childParam);
            }
            if (bundle.containsKey("noSearchResult")) {
                if (childParam == null) {
                    childParam = new JSONObject();
                }
                childParam.put("noSearchResult", bundle.getString("noSearchResult"));
                bizContext.put("childParam", childParam);
            }
        }
        ChannelRequestBuilderFacade.addEduLiveParams(bizContext);
    }
    @Override
    public String getMsCodes() {
        return "2019101800";
    }

    @Override
    public String getApiName() {
        return "mtop.youku.huluwa.dispatcher.columbus.query";
    }
}
