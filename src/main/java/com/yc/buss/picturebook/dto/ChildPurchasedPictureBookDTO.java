/*
 * A picture book card for an already purchased book: it keeps all ChildPicturebookDTO data and
 * behaviour but uses a poster-sized card and adds an expiry badge after the inherited corner mark.
 */
package com.yc.buss.picturebook.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.usercenter.CardSizes;
import com.yc.sdk.base.card.BaseCardVH;

public class ChildPurchasedPictureBookDTO extends ChildPicturebookDTO {

    private static transient /* synthetic */ IpChange $ipChange;

    @Override // com.yc.sdk.base.card.ICardData
    public float[] viewSize() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10301") ? (float[]) ipChange.ipc$dispatch("10301", new Object[]{this}) : CardSizes.getPosterSize();
    }

    @Override // java.lang.Object
    public String toString() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10299") ? (String) ipChange.ipc$dispatch("10299", new Object[]{this}) : super.toString();
    }

    /**
     * Draws the inherited marks first. Then, when expireTime is set, slot 4 shows the text before
     * its first space followed by 有效 (valid), so a date-then-time value shows only the date. The
     * third argument is the inherited mode 1.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public void handleMark(BaseCardVH baseCardVH) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10284")) {
            ipChange.ipc$dispatch("10284", new Object[]{this, baseCardVH});
            return;
        }
        super.handleMark(baseCardVH);
        if (this.expireTime != null) {
            baseCardVH.createMark(4).refresh(this.expireTime.split(" ")[0] + "有效", "#CC284D73", cardMode());
        }
    }
}
