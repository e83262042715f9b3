package com.youku.vip.lib.http.service;

import mtopsdk.mtop.common.ApiID;

/**
 * The handle of one request that VipHttpService sent: the id of the async MTOP call, when one went out.
 */
public class VipHttpCall {

    private ApiID apiId;

    public void setApiId(ApiID apiId) {
        this.apiId = apiId;
    }
}
