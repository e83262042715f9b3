package com.yc.sdk.business.service;

import android.content.Context;

import com.yc.sdk.business.common.dto.RightDTO;

/**
 * Brief description of this class：
 * 会员权益
 */
public interface IVipRights {

    void gainVipBenefit(RightDTO data, Context context);

    /**
     * Flag for whether the benefit was already claimed; setHasGetRight updates it.
     */
    boolean hasGetRight();

    void setHasGetRight(boolean b);
}
