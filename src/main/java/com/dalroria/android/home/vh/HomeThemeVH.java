/*
 * A CMS card holder for the home_theme layout with no title, which on each bind fixes the card at
 * 88 by 88 dp and places its 10 dp vertical gap by the item's ageComponentType.
 */
package com.dalroria.android.home.vh;

import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.view.holder.CmsCardVH;
import com.dalroria.android.R;

public class HomeThemeVH extends CmsCardVH{

    @Override
    public int itemViewId() {
        return R.layout.home_theme;
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        cardView.setCardMode(-1);
    }

    @Override
    public void bindViewInner(ItemDO componentO, Object o) {
        super.bindViewInner(componentO, o);
        cardView.setCardSize(dp2px(88),dp2px(88));
        int paddingTop = dp2px(10);
        int bottomPadding = dp2px(15.35f);//94-78.65
        // Type 1 puts the 10 dp gap above the card; any other value puts it below.
        if(componentO.ageComponentType==1) {
            cardView.setPadding(0,paddingTop,bottomPadding,0);
        }else{
            cardView.setPadding(0,0,bottomPadding,paddingTop);
        }
    }
}
