/*
 * Card data for a show package entry, rendered through the same ICardData contract as picture
 * books. It uses a fixed mode, a large square size and no corner mark icon or text. Tapping routes
 * to the jumpUrl the entry carries, and a long press is not handled. When expireDate is set,
 * handleMark draws the same date-only validity badge as purchased picture books.
 */
package com.yc.buss.picturebook.dto;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.usercenter.CardSizes;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;

import java.util.HashMap;

public class ChildShowPackageDTO extends BaseDTO implements ICardData {

    private static transient /* synthetic */ IpChange $ipChange;
    public String bgUrl;
    public String coverUrl;
    public String desc;
    public String expireDate;
    public String jumpUrl;
    public String showPackageId;
    public String title;

    /**
     * Mode 5 is also passed to the expiry mark in handleMark.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public int cardMode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10306") ? ((Integer) ipChange.ipc$dispatch("10306", new Object[]{this})).intValue() : 5;
    }

    /**
     * Uses coverUrl unchanged, without the percent-decoding that ChildPicturebookDTO applies to
     * its image URL.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public String getCDImgUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10313") ? (String) ipChange.ipc$dispatch("10313", new Object[]{this}) : this.coverUrl;
    }

    /**
     * The mark icon and mark text are both empty strings rather than null, so there is no corner
     * mark for the card to show.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public String getCDMarkIcon() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10316") ? (String) ipChange.ipc$dispatch("10316", new Object[]{this}) : "";
    }

    @Override // com.yc.sdk.base.card.ICardData
    public String getCDMarkText() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10319") ? (String) ipChange.ipc$dispatch("10319", new Object[]{this}) : "";
    }

    @Override // com.yc.sdk.base.card.ICardData
    public String getCDTitle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10322") ? (String) ipChange.ipc$dispatch("10322", new Object[]{this}) : this.title;
    }

    /**
     * Returns an empty map, never null, when showPackageId is missing; otherwise the map holds
     * only the showPackageId key.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public HashMap<String, String> getUtCommonParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10323")) {
            return (HashMap) ipChange.ipc$dispatch("10323", new Object[]{this});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (this.showPackageId == null) {
            return hashMap;
        }
        hashMap.put("showPackageId", this.showPackageId);
        return hashMap;
    }

    @Override // com.yc.sdk.base.card.ICardData
    public float[] viewSize() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10384") ? (float[]) ipChange.ipc$dispatch("10384", new Object[]{this}) : CardSizes.getLargeSquareSize();
    }

    /**
     * The body returns false, leaving the long press unhandled, and no dialog is shown.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public boolean longClickAction(BaseCardVH baseCardVH) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10380") ? ((Boolean) ipChange.ipc$dispatch("10380", new Object[]{this, baseCardVH})).booleanValue() : false;
    }

    /**
     * Returns null without navigating when jumpUrl is null or empty; otherwise it routes to the
     * URL exactly as given and passes longClickCard on.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public RouteParams clickAction(BaseCardVH baseCardVH, boolean longClickCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10309")) {
            return (RouteParams) ipChange.ipc$dispatch("10309", new Object[]{this, baseCardVH, Boolean.valueOf(longClickCard)});
        }
        if (TextUtils.isEmpty(this.jumpUrl)) {
            return null;
        }
        return RouterUtils.routeTo(baseCardVH.getContext(), this.jumpUrl, longClickCard);
    }

    /**
     * Draws slot 4 only when expireDate is non-empty. Splitting on a space keeps the part before
     * the first space, and a value with no space is shown whole, followed by 有效 (valid).
     */
    @Override // com.yc.sdk.base.card.ICardData
    public void handleMark(BaseCardVH baseCardVH) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10324")) {
            ipChange.ipc$dispatch("10324", new Object[]{this, baseCardVH});
        } else if (!TextUtils.isEmpty(this.expireDate)) {
            baseCardVH.createMark(4).refresh(this.expireDate.split(" ")[0] + "有效", "#CC284D73", cardMode());
        }
    }
}
