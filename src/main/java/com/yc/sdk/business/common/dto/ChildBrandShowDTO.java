/*
 * Show card variant that keeps the parent's mark handling and then sets the title to opaque black.
 */
package com.yc.sdk.business.common.dto;

import android.graphics.Color;

import com.yc.sdk.base.card.BaseCardVH;

public class ChildBrandShowDTO extends ChildShowDTO {


    @Override
    public void handleMark(BaseCardVH vh) {
        super.handleMark(vh);
        vh.getTitle().setTextColor(Color.parseColor("#FF000000"));
    }
}
