/*
 * Preconfigures an mtop request with its API name, version 1.0 and no encode flag, applied once in
 * the constructor.
 */
package com.youku.aipartner.request;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * Wiki知识tab数据
 */
public class WikiListRequest extends MtopRequest {
    public String apiName = "mtop.youku.huluwa.user.knowledge.type.all";
    public String apiVersion = "1.0";
    public Boolean needCode = false;
    public WikiListRequest() {
        setApiName(apiName);
        setVersion(apiVersion);
        setNeedEcode(needCode);
    }
}
