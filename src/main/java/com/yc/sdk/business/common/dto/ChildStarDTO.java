/*
 * Wraps a star entry, made of its starBasic profile plus jump URLs, colours, ordering and status
 * fields, as a card of mode 3 and size 116x160. The title and image come from starBasic and fall
 * back to an empty string when starBasic is null; the tracking parameters also come from starBasic
 * and are empty in that case. Taps go to the IDtoClick service and long presses to the
 * recommend-dialog service, both with the holder's context. The two getUri variants choose between
 * jumpUrl and hJumpUrl in different orders. Every method first offers the call to the IpChange
 * dispatcher.
 */
package com.yc.sdk.business.common.dto;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.IBlackRecommendDialog;
import com.yc.sdk.base.IDtoClick;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class ChildStarDTO extends BaseDTO implements ICardData {
    private static transient IpChange $ipChange;
    public String color;
    public String endColor;
    public String extra;
    public String fontColor;
    /**
     * Alternative target that getUri(true) prefers; the no-argument getUri uses it only as a
     * fallback.
     */
    public String hJumpUrl;
    public String ipMatrix;
    public Integer isEntrance;
    public Integer isTop;
    public Integer isValid;
    public String jumpUrl;
    public Integer payType;
    public String pic;
    public Integer showInEn;
    public Integer sort;
    /**
     * Source of the title, image and tracking values; it may be null, and each getter guards
     * against that.
     */
    public ChildStarBasicDTO starBasic;
    public String startColor;
    public Integer status;
    public String terminal;
    public Integer tppSort;
    public TrackInfoDTO trackInfo;
    public String type;

    /**
     * Lists the flat fields for logging. starBasic, trackInfo, pic, color, fontColor, tppSort and
     * both jump URLs are left out.
     */
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8768")) {
            return (String) change.ipc$dispatch("8768", new Object[]{this});
        }
        return "ChildStarDTO{type='" + this.type + "', extra='" + this.extra + "', status=" + this.status + ", sort=" + this.sort + ", isTop=" + this.isTop + ", isValid=" + this.isValid + ", terminal='" + this.terminal + "', startColor='" + this.startColor + "', endColor='" + this.endColor + "', isEntrance=" + this.isEntrance + ", payType=" + this.payType + ", showInEn=" + this.showInEn + ", ipMatrix='" + this.ipMatrix + "'}";
    }

    @Override
    public int cardMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8636")) {
            return ((Integer) change.ipc$dispatch("8636", new Object[]{this})).intValue();
        }
        return 3;
    }

    /**
     * Returns "" only when starBasic is null; a present starBasic with no iconOtt still gives
     * null.
     */
    @Override
    public String getCDImgUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8667")) {
            return (String) change.ipc$dispatch("8667", new Object[]{this});
        }
        ChildStarBasicDTO childStarBasicDTO = this.starBasic;
        return childStarBasicDTO != null ? childStarBasicDTO.iconOtt : "";
    }

    @Override
    public String getCDMarkIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8672")) {
            return (String) change.ipc$dispatch("8672", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getCDMarkText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8674")) {
            return (String) change.ipc$dispatch("8674", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getCDTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8677")) {
            return (String) change.ipc$dispatch("8677", new Object[]{this});
        }
        ChildStarBasicDTO childStarBasicDTO = this.starBasic;
        return childStarBasicDTO != null ? childStarBasicDTO.name : "";
    }

    /**
     * Returns an empty map when starBasic is null. Otherwise it fills the same keys as
     * ChildStarBasicDTO, so a null id still gives "star_null".
     */
    @Override
    public HashMap<String, String> getUtCommonParam() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8755")) {
            return (HashMap) change.ipc$dispatch("8755", new Object[]{this});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        ChildStarBasicDTO childStarBasicDTO = this.starBasic;
        if (childStarBasicDTO == null) {
            return hashMap;
        }
        hashMap.put("scm", "star_" + this.starBasic.id);
        hashMap.put("star_name", this.starBasic.name);
        hashMap.put("star_id", String.valueOf(this.starBasic.id));
        return hashMap;
    }

    /**
     * Builds a new array on each call, unlike ChildStarBasicDTO, so callers may modify it.
     */
    @Override
    public float[] viewSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8769")) {
            return (float[]) change.ipc$dispatch("8769", new Object[]{this});
        }
        return new float[]{116.0f, 160.0f};
    }

    /**
     * Sends this star to the IDtoClick service, and the route it returns is used as the tap
     * result.
     */
    @Override
    public RouteParams clickAction(BaseCardVH baseCardVH, boolean longClickCard) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8662")) {
            return (RouteParams) change.ipc$dispatch("8662", new Object[]{this, baseCardVH, Boolean.valueOf(longClickCard)});
        }
        return ServiceManager.getService(IDtoClick.class).clickStarDTO(this, baseCardVH.getContext(), longClickCard);
    }

    /**
     * Prefers jumpUrl, then hJumpUrl, and returns null when both are null or empty. For example,
     * jumpUrl "" with hJumpUrl set gives hJumpUrl.
     */
    @Deprecated
    public String getUri() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8705")) {
            return (String) change.ipc$dispatch("8705", new Object[]{this});
        }
        String fallback = TextUtils.isEmpty(this.hJumpUrl) ? null : this.hJumpUrl;
        return !TextUtils.isEmpty(this.jumpUrl) ? this.jumpUrl : fallback;
    }

    /**
     * When horizontal, it prefers hJumpUrl, then jumpUrl, then null. Otherwise it returns jumpUrl
     * as is, even if empty or null, without falling back to hJumpUrl.
     */
    public String getUri(boolean horizontal) {
        String uri;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8751")) {
            return (String) change.ipc$dispatch("8751", new Object[]{this, Boolean.valueOf(horizontal)});
        }
        if (horizontal) {
            String fallback = null;
            if (!TextUtils.isEmpty(this.hJumpUrl)) {
                uri = this.hJumpUrl;
            } else {
                return !TextUtils.isEmpty(this.jumpUrl) ? this.jumpUrl : fallback;
            }
        } else {
            uri = this.jumpUrl;
        }
        return uri;
    }

    @Override
    public boolean longClickAction(BaseCardVH baseCardVH) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8764")) {
            return ((Boolean) change.ipc$dispatch("8764", new Object[]{this, baseCardVH})).booleanValue();
        }
        return ServiceManager.getService(IBlackRecommendDialog.class).longClickStarDTO(this, baseCardVH.getContext());
    }

    /**
     * Draws no mark. Only a dispatcher that supports the key does anything here.
     */
    @Override
    public void handleMark(BaseCardVH baseCardVH) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8759")) {
            change.ipc$dispatch("8759", new Object[]{this, baseCardVH});
        }
    }
}
