/*
 * Styles the title of a brand detail card after the base card binding. At view position 1 the
 * title gets a recently-played icon, 10 px drawable padding and a blue color. Other positions
 * clear the drawables, and ChildBrandStarDTO cards also get a centered, full-width title.
 */
package com.yc.buss.brandstardetail.viewholder;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.yc.foundation.util.AppInfo2;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.ChildBrandStarDTO;

public class BrandDetailCardVH extends BaseCardVH{

    /**
     * The view position that holds the recently-played card.
     */
    private final int firstCard = 1;

    @Override
    protected void bindView(ICardData data, CommonAdapter adapter) {

        super.bindView(data, adapter);

        if(getViewPosition() == firstCard){
            title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AppInfo2.getApplication(), R.drawable.brand_detail_recently_play), null, null, null);
            title.setCompoundDrawablePadding(10);

            title.setTextColor(Color.parseColor("#1994FF"));
        } else {
            if (data instanceof ChildBrandStarDTO) {
                title.setGravity(Gravity.CENTER);
                ((LinearLayout.LayoutParams) title.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
            }


            // Clearing here keeps a holder reused from position 1 from keeping the icon.
            if (title.getCompoundDrawables().length > 0) {
                title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

    }

}
