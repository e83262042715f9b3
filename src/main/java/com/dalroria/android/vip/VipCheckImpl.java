/*
 * Adapts the SDK's IVipCheck contract to VipStateChecker, forwarding only the boolean VIP flag and
 * discarding the result object.
 */
package com.dalroria.android.vip;

import com.yc.sdk.business.IVipCheck;
import com.dalroria.android.vip.bean.VipInfoResult;

public class VipCheckImpl implements IVipCheck {
    @Override
    public void checkVip(final Callback callback) {
         VipStateChecker.checkVipState(new ICheckVIPStateCallback() {
             @Override
             public void finish(VipInfoResult vipInfoResult, boolean isVip) {
                 // A null callback still lets the check run and update shared user state; only the
                 // answer is dropped.
                 if (callback != null) {
                     callback.onResult(isVip);
                 }
             }
         });
    }
}
