/*
 * Binds one recommended-show card in a two-column grid, reusing the base card binding and then
 * restyling the title. Each bindViewInner call also sends an exposure event whose spm path encodes
 * the card's row and column, both derived from viewPosition.
 */
package com.yc.module.player.widget;

import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ColorUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ChildUTUtils;

import java.util.HashMap;

public class MoreVideoItemVH extends BaseCardVH<ChildShowDTO> {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override // com.yc.sdk.base.card.BaseCardVH
    protected void bindView(ChildShowDTO childShowDTO, CommonAdapter commonAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22628")) {
            ipChange.ipc$dispatch("22628", new Object[]{this, childShowDTO, commonAdapter});
            return;
        }
        super.bindView(childShowDTO, commonAdapter);
    }

    @Override // com.yc.sdk.base.card.BaseCardVH
    public void bindViewInner(ChildShowDTO childShowDTO, Object pageFragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22630")) {
            ipChange.ipc$dispatch("22630", new Object[]{this, childShowDTO, pageFragment});
            return;
        }
        // The size is applied before the base binding, and the title's margin, colour and 12 sp
        // size after it, so these title values are the last this method writes.
        setViewSize(LayoutDimens.getCardSize(1114));
        super.bindViewInner(childShowDTO, pageFragment);
        ((LinearLayout.LayoutParams) this.title.getLayoutParams()).topMargin = ScreenUtils.dip2px(8.0f);
        // A colour string that cannot be parsed falls back to -16777216, opaque black
        // (0xFF000000).
        this.title.setTextColor(ColorUtil.parseColorOrDefault("#E6404454", -16777216));
        this.title.setTextSize(12.0f);
        expRecommendItem(childShowDTO);
    }

    private void expRecommendItem(ChildShowDTO childShowDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22633")) {
            ipChange.ipc$dispatch("22633", new Object[]{this, childShowDTO});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("showId", childShowDTO.showId);
        hashMap.put("showName", childShowDTO.showName);
        // With two cards per row, viewPosition 5 gives row 2 and column 1, so the spm ends in
        // recommend.2_1.
        int row = this.viewPosition / 2;
        int column = this.viewPosition % 2;
        hashMap.put("spm", IUTBase.SITE + ".Page_Xkid_Playdetail.recommend." + row + "_" + column);
        // The same spm goes both into the parameter map and into the event's own spm argument.
        ChildUTUtils.sendExposureWithSpm("Page_Xkid_Playdetail", "exp_recommend", IUTBase.SITE + ".Page_Xkid_Playdetail.recommend." + row + "_" + column, hashMap);
    }

    @Override // com.yc.sdk.base.card.BaseCardVH
    protected boolean needCustomClick() {
        IpChange ipChange = $ipChange;
        // Returns true to the base class whenever the runtime does not take the call.
        return AndroidInstantRuntime.support(ipChange, "22636") ? ((Boolean) ipChange.ipc$dispatch("22636", new Object[]{this})).booleanValue() : true;
    }
}
