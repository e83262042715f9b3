/*
 * Receives the result of VipPayInfoFetcher's request: either the response or the failure.
 */
package com.yc.module.player.data.pay;

import com.yc.foundation.framework.network.MtopException;

public interface getVipPayInfoCallback {
    void onSuccess(RecommendResponse response);
    void onFailed(MtopException exception);
}
