/*
 * Binds a theme card with a fixed card-1107 size and card mode -1, padded the same way as the
 * type-1 video cards of AGE modules in HomeCardVH.
 */
package com.yc.buss.kidshome.vh;

import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.view.holder.CmsCardVH;
import com.yc.module.common.R;
import com.yc.sdk.base.LayoutDimens;

public class HomeThemeVH extends CmsCardVH {


    @Override
    public int itemViewId() {
        return R.layout.home_theme;
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        cardView.setCardMode(-1);
    }

    @Override
    public void bindViewInner(ItemDO itemDO, Object data) {
        super.bindViewInner(itemDO, data);
        cardView.updateViewSize(dp2px(getThemeViewSize()[0]), dp2px(getThemeViewSize()[1]));
        float gilApHeight = LayoutDimens.getCardSize(1100)[1];
        // For type 1, the top padding is half the card-1100 height minus the theme height,
        // converted to px and reduced by gap7. For example, heights of 200 and 80 dp give 20 dp
        // before conversion. Other types get only right padding.
        float realPadding = (float) (gilApHeight / 2 - getThemeViewSize()[1]);
        int gilApPadding = LayoutDimens.gap7;
        int cardPadding = LayoutDimens.cardPadding14;
        int topPadding = dp2px(realPadding) - gilApPadding;
        if (itemDO.ageComponentType == 1) {
            cardView.setPadding(0, topPadding, cardPadding, 0);
        } else {
            cardView.setPadding(0, 0, cardPadding, 0);
        }
    }

    private float[] getThemeViewSize() {
        return LayoutDimens.getCardSize(1107);
    }

    @Override
    protected boolean needTitle() {
        return false;
    }
}
