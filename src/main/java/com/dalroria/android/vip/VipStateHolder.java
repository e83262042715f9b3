/*
 * Holds the last VIP state pushed in through setVipInfoState and answers isVip from it; a null
 * state, including after reset, counts as not VIP.
 */
package com.dalroria.android.vip;

import com.yc.sdk.business.user.IVip;
import com.yc.sdk.business.user.VipInfoState;

public class VipStateHolder implements IVip {

    private VipInfoState vipInfoState;

    @Override
    public boolean isVip() {
        return vipInfoState != null && vipInfoState.vip;
    }

    @Override
    public void reset() {
        vipInfoState = null;
    }

    @Override
    public void setVipInfoState(VipInfoState vipInfoState) {
        this.vipInfoState = vipInfoState;
    }
}
