/*
 * Adjusts the card built by BaseCardVH so its title stretches across the parent and its text is
 * centered.
 */
package com.yc.module.cms.holder;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.card.BaseCardVH;

public class StarCardVH extends BaseCardVH {
    private static transient IpChange $ipChange;

    @Override // com.yc.sdk.base.card.BaseCardVH
    public void afterViewCreated() {
        if (AndroidInstantRuntime.support($ipChange, "16290")) {
            $ipChange.ipc$dispatch("16290", new Object[]{this});
            return;
        }
        super.afterViewCreated();
        // Centering the text only spreads across the card because the width below is set to match
        // the parent; the cast assumes the title sits in a LinearLayout and throws otherwise.
        this.title.setGravity(Gravity.CENTER);
        ((LinearLayout.LayoutParams) this.title.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
    }
}
