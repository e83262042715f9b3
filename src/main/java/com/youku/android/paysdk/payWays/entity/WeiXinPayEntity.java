package com.youku.android.paysdk.payWays.entity;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * The WeChat pay request of an order, filled from the pay parameters the order server answered.
 */
public class WeiXinPayEntity {

    public PayReq req = new PayReq();
}
