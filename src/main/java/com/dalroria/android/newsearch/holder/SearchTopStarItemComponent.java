/*
 * Renders one star entry in the search results' star grid: it reuses the base card binding, then
 * gives the card a fixed 100 by 138 dp size and its own background, centres the image inside its
 * frame and draws no title.
 */
package com.dalroria.android.newsearch.holder;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.business.common.dto.ChildStarDTO;
import com.dalroria.android.R;

public class SearchTopStarItemComponent extends BaseCardVH<ChildStarDTO> {


    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
    }

    @Override
    protected void bindView(ChildStarDTO star, CommonAdapter cardAdapter) {
        super.bindView(star, cardAdapter);

        if (cardView != null) {
            cardView.setCardSize(ScreenUtils.dip2px(100), ScreenUtils.dip2px(138));
            cardView.setBackgroundResource(R.drawable.top_star_background);
            // The cast requires the image view's parent to be a FrameLayout. Gravity is set on the
            // params object the view already holds, so no new params need to be assigned.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.mUrlImageView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
        }
    }

    @Override
    protected boolean needTitle() {
        return false;
    }
}
