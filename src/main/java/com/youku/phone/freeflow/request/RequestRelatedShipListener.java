/*
 * Base callback whose two methods are empty defaults, so subclasses override only the outcome they
 * need.
 */
package com.youku.phone.freeflow.request;

import com.youku.phone.freeflow.YKFreeFlowResult;

/**
 * 获取订购关系接口之后的回调
 */

public abstract class RequestRelatedShipListener {

    public void onSuccess(String imsi, YKFreeFlowResult freeFlow) {
    }

    public void onFailed(String error) {

    }
}
