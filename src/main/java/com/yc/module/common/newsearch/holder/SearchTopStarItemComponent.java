/*
 * Star card for the ranked star grid. It reuses the base card binding, then fixes the card at 100
 * by 138 dp with a star background and a centred image. The title is turned off through needTitle.
 */
package com.yc.module.common.newsearch.holder;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.business.common.dto.ChildStarDTO;

public class SearchTopStarItemComponent extends BaseCardVH<ChildStarDTO> {
    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
    }

    @Override
    protected void bindView(ChildStarDTO childStarCategoryDTO, CommonAdapter ps) {
        super.bindView(childStarCategoryDTO, ps);
        // The sizing runs only when the base class has created a card view.
        if (cardView != null) {
            cardView.setCardSize(ScreenUtils.dip2px(100), ScreenUtils.dip2px(138));
            cardView.setBackgroundResource(R.drawable.top_star_background);
            ((FrameLayout.LayoutParams) cardView.mUrlImageView.getLayoutParams()).gravity = Gravity.CENTER;
        }
    }

    @Override
    protected boolean needTitle() {
        return false;
    }
}
