/*
 * A card holder that takes a 1x1 grid cell, reports a fixed width of 160 dp in pixels and pads its
 * view's bottom by gap16. Binding is left entirely to the base class.
 */
package com.yc.module.cms.view.holder;

import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;

public class HistoryLocalCardVH extends BaseCardVH implements ICMSCardVH{
    @Override
    protected void bindView(ICardData iCardData, CommonAdapter adapter) {
        super.bindView(iCardData, adapter);
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        view.setPadding(0,0,0,LayoutDimens.gap16);
    }

    @Override
    public int[] getViewGridSize() {
        return new int[]{1, 1};
    }

    @Override
    public int getWidth() {
        return dp2px(160);
    }
}
