/*
 * Describes a child brand and exposes it through the card interface. The icon and name fill the
 * card, the old corner mark supplies the mark text and icon, and a click routes to the brand's
 * jump link. handleMark draws the corner mark when either mark object exists. It also adds a
 * right-bottom mark showing the pay expiry when pay info is present.
 */
package com.yc.module.common.dto;

import android.text.TextUtils;

import com.yc.module.common.card.tag.mark.RightBottomMarkView;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.ChildCornerMarkDTO;
import com.yc.sdk.business.common.dto.MarkVTwoDTO;
import com.yc.sdk.business.common.dto.TrackInfoDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;

import java.util.HashMap;

public class ChildBrandDTO extends BaseDTO implements ICardData {
    public static final long serialVersionUID = 9222184466186776579L;
    public Long id;
    public String type;
    public String jumpUrl;
    public String startColor;
    public String endColor;
    public String hJumpUrl;
    public String name;
    public Integer status;
    public String picIcon;
    public String intro;
    public String ageGroup;
    public String terGroup;
    public String verGroup;
    public Integer tppSort;
    public Integer top;
    public String picChild;
    public String picHeader;
    public String picHeaderBig;
    public String picPlay;
    public String playBgPic;
    public Integer watchLearn;
    public Integer sort;
    public Integer showInEn;
    public ChildCornerMarkDTO cornerMarkDTO; //旧的标签对象
    public Integer individuation;
    public TrackInfoDTO trackInfo;
    public String extra;
    public String backIcon;
    public BrandPayInfo payInfo;
    public MarkVTwoDTO cornerMarkV2; //V2的标签对象

    @Override
    public String getCDImgUrl() {
        return picIcon;
    }

    @Override
    public String getCDTitle() {
        return name;
    }

    @Override
    public String getCDMarkIcon() {
        return cornerMarkDTO != null ? cornerMarkDTO.icon : null;
    }

    @Override
    public String getCDMarkText() {
        return cornerMarkDTO != null ? cornerMarkDTO.text : null;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        // String.valueOf on a null id gives the text "null", so brand_id always has a value, while
        // brand_name may be null.
        HashMap<String, String> params = new HashMap<>();
        params.put("brand_id", String.valueOf(id));
        params.put("brand_name", name);
        return params;
    }

    @Override
    public int cardMode() {
        return 5;
    }

    @Override
    public float[] viewSize() {
        // A fixed size, independent of the content.
        return new float[]{160, 160};
    }

    @Override
    public RouteParams clickAction(BaseCardVH holder, boolean track) {
        String uri = getUri();
        if (!TextUtils.isEmpty(uri)) {
            return RouterUtils.routeTo(holder.getContext(), uri, track);
        }
        return null;
    }

    @Override
    public boolean longClickAction(BaseCardVH holder) {
        return false;
    }

    /**
     * jumpUrl wins over hJumpUrl when both are non-empty, because it is checked last and
     * overwrites. When both are empty the result is null and clickAction routes nowhere.
     */
    public String getUri() {
        String uri = null;
        if (!TextUtils.isEmpty(hJumpUrl)) {
            uri = hJumpUrl;
        }
        if (!TextUtils.isEmpty(jumpUrl)) {
            uri = jumpUrl;
        }
        return uri;
    }

    @Override
    public void handleMark(BaseCardVH holder) {
        if (cornerMarkV2 != null || cornerMarkDTO != null) {
            // Text and icon come only from the old mark and are null without it; the V2 mark
            // object is passed alongside.
            holder.createMark(0).refresh(getCDMarkText(), getCDMarkIcon(), cornerMarkV2);
        }
        if (payInfo != null) {
            // The label is BrandPayInfo's expiry prefix, drawn with the default color and this
            // card's mode.
            holder.createMark(4).refresh(payInfo.getExpireYMDTime(), RightBottomMarkView
                    .defaultColor(), cardMode());
        }
    }
}
