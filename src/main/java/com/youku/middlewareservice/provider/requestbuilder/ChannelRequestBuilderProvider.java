package com.youku.middlewareservice.provider.requestbuilder;

import com.alibaba.fastjson.JSONObject;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.requestbuilder.ChannelRequestBuilderProviderImpl, which callers load by class name.
 */
public interface ChannelRequestBuilderProvider {
    void addChildParams(JSONObject extendRequestBody);

    void addBabyParams(JSONObject extendRequestBody);

    void addEduLiveParams(JSONObject extendRequestBody);
}
