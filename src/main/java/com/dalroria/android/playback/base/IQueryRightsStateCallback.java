/*
 * Callback through which a rights lookup reports a hidden state, fetched right info, or a VIP
 * benefit result.
 */
package com.dalroria.android.playback.base;

import com.yc.foundation.framework.network.MtopException;
import com.yc.sdk.business.common.dto.RightDTO;

public interface IQueryRightsStateCallback {
    void onHide();

    void onRightInfoGet(RightDTO rightDTO);

    void onVipBenefitGet(boolean isSuccess, MtopException mtopException);
}
