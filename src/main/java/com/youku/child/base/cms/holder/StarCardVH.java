/*
 * Card view holder that, once the base view is built, centers its title text and stretches the
 * title to the full row width.
 */
package com.youku.child.base.cms.holder;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.yc.sdk.base.card.BaseCardVH;

public class StarCardVH extends BaseCardVH {

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        title.setGravity(Gravity.CENTER);
        ((LinearLayout.LayoutParams) title.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
    }
}
