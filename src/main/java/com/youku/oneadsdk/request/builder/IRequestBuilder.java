/*
 * Turns request info and an environment code into a NetRequest2, inheriting the IRequestConst
 * keys.
 */
package com.youku.oneadsdk.request.builder;

import com.youku.oneadsdk.base.net.NetRequest2;

public interface IRequestBuilder extends IRequestConst {

    /**
     * 创建广告请求
     */
    NetRequest2 buildRequest(RequestInfo requestInfo, int env);
}
