/*
 * Singleton RequestBuilder whose build hands the whole job to
 * ChildAiPartnerRequestBuilder.buildIpKnowledgeRequest, so its requests are the Cartoon dispatcher
 * queries built there.
 */
package com.youku.aipartner.builder;

import com.youku.arch.RequestBuilder;
import com.youku.arch.io.IRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * AiPartnerIp业务请求类
 */
public class ChildAiIpRequestBuilder implements RequestBuilder {
    private static class InstanceHolder {
        private static final ChildAiIpRequestBuilder INSTANCE = new ChildAiIpRequestBuilder();
    }

    private Map<Long, Long> idsBySecond = new HashMap<>();

    private ChildAiIpRequestBuilder() {
    }

    public static ChildAiIpRequestBuilder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IRequest build(Map<String, Object> requestParam) {
        // buildIpKnowledgeRequest passes requestParam only to the empty addCommonParams, so the
        // map's entries, or a null map, do not change the request.
        return ChildAiPartnerRequestBuilder.getInstance().buildIpKnowledgeRequest(requestParam);
    }

    @Override
    public void setRequestParams(Map<String, Object> requestParam) {

    }
}
