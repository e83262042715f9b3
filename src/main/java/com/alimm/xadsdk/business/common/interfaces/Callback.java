package com.alimm.xadsdk.business.common.interfaces;

import com.alimm.xadsdk.business.common.model.AdInfo;

import java.util.List;

/**
 * Answer of an asynchronous ad request: the ads found, or an error code and message.
 */
public interface Callback {
    void onSuccess(List<AdInfo> adInfoList);

    void onFail(int errorCode, String errorMsg);
}
