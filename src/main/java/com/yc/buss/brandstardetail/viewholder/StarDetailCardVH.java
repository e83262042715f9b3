/*
 * Styles the title of a star detail card. afterViewCreated makes it white and, when
 * FeatureFlags.featureTwo is on, bold in the SDK font. bindView runs the base binding, then puts a
 * recently-played icon with 10 px padding at view position 2. At other positions it clears the
 * drawables and centers and widens the title for ChildStarDTO items.
 */
package com.yc.buss.brandstardetail.viewholder;

import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.yc.foundation.util.AppInfo2;
import com.yc.module.common.R;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.FeatureFlags;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.ChildStarDTO;

public class StarDetailCardVH extends BaseCardVH {

    /**
     * Position 2, not 1 as in the brand card, holds the recently-played card here.
     */
    private final int firstCard = 2;

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        if(FeatureFlags.featureTwo) {
            title.setTypeface(SdkServiceLocator.getFont().getTypeFace(), Typeface.BOLD);
        }
        // 0xffffffff is opaque white; it is set once when the view is created, not on each bind.
        title.setTextColor(0xffffffff);
    }

    @Override
    protected void bindView(ICardData pageData, CommonAdapter adapter) {
        super.bindView(pageData, adapter);
        if(getViewPosition() == firstCard){
            title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AppInfo2.getApplication(), R.drawable.star_detail_recently_play), null, null, null);
            title.setCompoundDrawablePadding(10);
        } else {

            // Only ChildStarDTO cards get the centered, full-width title. The width change writes
            // directly into the title's LinearLayout params, so the title's parent must be a
            // LinearLayout.
            if (pageData instanceof ChildStarDTO) {
                title.setGravity(Gravity.CENTER);
                ((LinearLayout.LayoutParams) title.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            if (title.getCompoundDrawables().length > 0) {
                title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

        }
    }
}
