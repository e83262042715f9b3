/*
 * Deprecated callback pair that receives a response summary plus the parsed object directly;
 * VipHttpService delivers through this type.
 */
package com.youku.vip.lib.http.listener;

import com.youku.vip.lib.http.model.VipHttpResponseInfo;

@Deprecated
public interface VipInternalHttpListener<T> {
    void onSuccess(VipHttpResponseInfo responseInfo, T data);

    void onFailed(VipHttpResponseInfo responseInfo, T data);
}
