/*
 * Supplies the API name, ms code and biz context for the dispatcher query built by
 * ChildAiPartnerRequestBuilder.buildIpKnowledgeShowRequest and buildKnowledgeRequest.
 * appendBizContext lets the base class fill bizContext, adds child and baby params, copies the
 * optional IP-knowledge keys from the inherited bundle into childParam, and adds edu-live params
 * last.
 */
package com.youku.aipartner.builder;

import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.requestbuilder.ChannelRequestBuilderFacade;

public class KnowledgeRequestBuilder extends ApiRequestBuilder {
    public KnowledgeRequestBuilder() {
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
        // childParam is written back only when the bundle holds ipKnowledgeShowId or
        // ipKnowledgeScgId; with a null bundle or neither key, a newly created childParam is not
        // attached and an existing one stays unchanged.
        if (bundle != null) {
            if(bundle.containsKey("ipKnowledgeShowId")||bundle.containsKey("ipKnowledgeScgId")) {
                if(childParam == null){
                    childParam = new JSONObject();
                }
                if(bundle.containsKey("ipKnowledgeShowId")){
                    childParam.put("ipKnowledgeShowId", bundle.getString("ipKnowledgeShowId"));
                }
                if(bundle.containsKey("ipKnowledgeScgId")){
                    childParam.put("ipKnowledgeScgId", bundle.getString("ipKnowledgeScgId"));
                }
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
