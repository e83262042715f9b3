/*
 * Supplies the API name, ms code and biz context for the dispatcher query that
 * ChildAiPartnerRequestBuilder.buildIpKnowledgeRequest builds. appendBizContext lets the base
 * class fill bizContext first, then adds child, baby and edu-live params through
 * ChannelRequestBuilderFacade.
 */
package com.youku.aipartner.builder;

import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.requestbuilder.ChannelRequestBuilderFacade;

public class CartoonRequestBuilder extends ApiRequestBuilder {
    public CartoonRequestBuilder() {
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
        if(childParam == null){
            childParam = new JSONObject();
        }
        // childParam ends with ipCartoonFlag "1" whether it already existed or was just created,
        // and writing it back attaches a newly created object to bizContext.
        childParam.put("ipCartoonFlag","1");
        bizContext.put("childParam", childParam);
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
