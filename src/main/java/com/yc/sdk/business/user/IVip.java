/*
 * Source of VIP status: it accepts a VipInfoState, answers isVip, and can be reset.
 */
package com.yc.sdk.business.user;

public interface IVip {
    void setVipInfoState(VipInfoState vipInfoState);


    boolean isVip();

    void reset();
}
