/*
 * Receives the outcome of a membership check: result details plus a VIP flag.
 */
package com.dalroria.android.vip;

import com.dalroria.android.vip.bean.VipInfoResult;

public interface ICheckVIPStateCallback {

    void finish(VipInfoResult vipInfoResult, boolean isVip);
}
