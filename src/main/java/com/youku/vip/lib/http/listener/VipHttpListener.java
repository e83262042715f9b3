/*
 * Deprecated callback pair that hands a response summary and a VipHttpResult wrapper of the data
 * to the caller on success or failure.
 */
package com.youku.vip.lib.http.listener;

import com.youku.vip.lib.http.model.VipHttpResponseInfo;
import com.youku.vip.lib.http.model.VipHttpResult;

@Deprecated
public interface VipHttpListener<T> {
    void onSuccess(VipHttpResponseInfo responseInfo, VipHttpResult<T> data);

    void onFailed(VipHttpResponseInfo responseInfo, VipHttpResult<T> data);
}
