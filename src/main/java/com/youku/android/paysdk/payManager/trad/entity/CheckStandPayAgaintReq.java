package com.youku.android.paysdk.payManager.trad.entity;

/**
 * Payload of the pay-again request of the cashier.
 */
public class CheckStandPayAgaintReq {

}
