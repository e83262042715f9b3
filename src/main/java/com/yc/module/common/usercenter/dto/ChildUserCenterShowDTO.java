/*
 * Card data for the user center whose card shape follows the inherited audioOnly flag: square for
 * audio-only items, landscape otherwise.
 */
package com.yc.module.common.usercenter.dto;

import com.yc.module.common.usercenter.CardSizes;
import com.yc.sdk.business.common.dto.ChildShowDTO;

public class ChildUserCenterShowDTO extends ChildShowDTO {
    @Override
    public float[] viewSize() {
        if (audioOnly) {
            return CardSizes.getSquareSize();
        }
        return CardSizes.getLandscapeSize();
    }
}
