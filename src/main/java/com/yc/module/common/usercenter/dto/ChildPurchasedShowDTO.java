/*
 * Card data for purchased shows: it always uses the large square card size, and for audio-only
 * items with an expiry date it adds a validity mark.
 */
package com.yc.module.common.usercenter.dto;

import android.text.TextUtils;

import com.yc.module.common.usercenter.CardSizes;
import com.yc.sdk.base.card.BaseCardVH;

public class ChildPurchasedShowDTO extends ChildUserCenterShowDTO {

    @Override
    public float[] viewSize() {
        return CardSizes.getLargeSquareSize();
    }

    @Override
    public void handleMark(BaseCardVH cardVH) {
        if (audioOnly && !TextUtils.isEmpty(expireDate)) {
            // Only the text before the first space is kept, so a date-time value loses its time
            // part. A value with no space is used whole.
            cardVH.createMark(4).refresh(expireDate.split(" ")[0] + "有效", "#CC284D73", cardMode());
        }
    }
}
