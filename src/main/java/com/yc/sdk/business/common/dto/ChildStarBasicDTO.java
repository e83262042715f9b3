/*
 * Holds a star's basic profile and adapts it to card display: mode 3, a 116x160 size, iconOtt as
 * the image, the name as the title, and no corner mark. A tap builds no route, and a long press is
 * handed to the recommend-dialog service with the holder's context. Every method first offers the
 * call to the IpChange dispatcher and skips its body when the instant runtime supports that
 * method's key.
 */
package com.yc.sdk.business.common.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.IBlackRecommendDialog;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class ChildStarBasicDTO extends BaseDTO implements ICardData {
    private static transient IpChange $ipChange;
    public String alias;
    public String aliasEn;
    public String bgOtt;
    public String bgOttCh;
    public String bgPhone;
    public String birthday;
    public String friends;
    public Integer gender;
    public String horizontalAvatar;
    public String iconOtt;
    public String iconPhone;
    public Long id;
    public String introduction;
    public String name;
    /**
     * viewSize() returns this array without copying it, so a caller that writes into it changes
     * the size for every later call on this instance.
     */
    private float[] viewSize = {116.0f, 160.0f};

    /**
     * Mode 3, the same mode ChildStarDTO returns.
     */
    @Override
    public int cardMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8477")) {
            return ((Integer) change.ipc$dispatch("8477", new Object[]{this})).intValue();
        }
        return 3;
    }

    @Override
    public String getCDImgUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8488")) {
            return (String) change.ipc$dispatch("8488", new Object[]{this});
        }
        return this.iconOtt;
    }

    @Override
    public String getCDMarkIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8492")) {
            return (String) change.ipc$dispatch("8492", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getCDMarkText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8494")) {
            return (String) change.ipc$dispatch("8494", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getCDTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8495")) {
            return (String) change.ipc$dispatch("8495", new Object[]{this});
        }
        return this.name;
    }

    /**
     * scm joins "star_" with the id. Both scm and star_id use string conversion, so a null id
     * gives "star_null" and "null" instead of failing.
     */
    @Override
    public HashMap<String, String> getUtCommonParam() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8498")) {
            return (HashMap) change.ipc$dispatch("8498", new Object[]{this});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("scm", "star_" + this.id);
        hashMap.put("star_name", this.name);
        hashMap.put("star_id", String.valueOf(this.id));
        return hashMap;
    }

    @Override
    public float[] viewSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8614")) {
            return (float[]) change.ipc$dispatch("8614", new Object[]{this});
        }
        return this.viewSize;
    }

    /**
     * No route is built for a tap on a basic star card, so callers receive null and must handle
     * it.
     */
    @Override
    public RouteParams clickAction(BaseCardVH baseCardVH, boolean longClickCard) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8481")) {
            return (RouteParams) change.ipc$dispatch("8481", new Object[]{this, baseCardVH, Boolean.valueOf(longClickCard)});
        }
        return null;
    }

    /**
     * Passes this basic star and the holder's context to the recommend-dialog service; baseCardVH
     * must not be null.
     */
    @Override
    public boolean longClickAction(BaseCardVH baseCardVH) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8578")) {
            return ((Boolean) change.ipc$dispatch("8578", new Object[]{this, baseCardVH})).booleanValue();
        }
        return ServiceManager.getService(IBlackRecommendDialog.class).longClickBasicStarDTO(this, baseCardVH.getContext());
    }

    /**
     * Draws no mark. Only a dispatcher that supports the key does anything here.
     */
    @Override
    public void handleMark(BaseCardVH baseCardVH) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8502")) {
            change.ipc$dispatch("8502", new Object[]{this, baseCardVH});
        }
    }
}
