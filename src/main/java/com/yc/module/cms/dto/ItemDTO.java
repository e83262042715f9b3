/*
 * A content item's data, used as card data: display fields (title, images, marks) plus an
 * extraExtend map whose "type" entry sets the layout. Card code calls the ICardData methods.
 * cardMode, viewSize and getViewGridSize choose a layout from getExtendType, which falls back to
 * 1002 when no type is stored. handleMark decorates a view holder. clickAction and longClickAction
 * use childMediaType and childDataId to route, check the blacklist or open a blacklist dialog.
 * Tracking strings come from action.reportExtend.
 */
package com.yc.module.cms.dto;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.IBlackRecommendDialog;
import com.yc.sdk.base.FeatureFlags;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.business.black.IBlackRecommendManager;
import com.yc.sdk.business.common.dto.MarkVTwoDTO;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Item对应内容
 */
public class ItemDTO extends AbstractItemDTO implements SimpleString, ICardData {
    private static final String TAG = "ItemDTO";
    public String subtitle;
    public String subtitleType;
    public String summary;
    public String img;
    public String vImg;
    public String gifImg;
    public MarkDTO mark;
    public MarkVTwoDTO markV2;
    public Map<Integer, ItemDTO> itemData;
    public String avatar;
    // ip 通用字段
    public String childMediaType;
    public String childDataId;
    /**
     * Starts as an empty map, but the field is public and can be set to null, so getExtraExtend
     * checks for null while setExtendType does not.
     */
    public Map<String, Serializable> extraExtend = new HashMap<>();
    // 说明信息
    public String desc;
    // 热度
    public Integer heatLevel;
    public Map<String, Serializable> extend = new HashMap<>();
    public Map<String, ItemDTO> extendItems;

    @Override
    public String toString() {
        return "ItemDTO{" +
                "subtitle='" + subtitle + '\'' +
                ", subtitleType='" + subtitleType + '\'' +
                ", summary='" + summary + '\'' +
                ", img='" + img + '\'' +
                ", vImg='" + vImg + '\'' +
                ", gifImg='" + gifImg + '\'' +
                ", mark=" + (mark != null ? mark.toString() : "null") +
                ", markV2=" + (markV2 != null ? markV2.toString() : "null") +
                ", itemData=" + (itemData != null ? itemData.toString() : "null") +
                ", avatar='" + avatar + '\'' +
                ", childMediaType='" + childMediaType + '\'' +
                ", childDataId='" + childDataId + '\'' +
                ", extraExtend=" + (extraExtend != null ? extraExtend.toString() : "null") +
                ", desc='" + desc + '\'' +
                ", heatLevel=" + heatLevel +
                ", extend=" + (extend != null ? extend.toString() : "null") +
                ", extendItems=" + extendItems +
                ", itemId=" + itemId +
                ", title='" + title + '\'' +
                ", action=" + (action != null ? action.toString() : "null") +
                ", type='" + type + '\'' +
                ", abTest='" + abTest + '\'' +
                ", property=" + (property != null ? property.toString() : "null") +
                ", reportExtend=" + (reportExtend != null ? reportExtend.toString() : "null") +
                ", itemTrackInfo=" + (itemTrackInfo != null ? itemTrackInfo.toString() : "null") +
                ", operateItem=" + operateItem +
                '}';
    }

    @Override
    public String getCDImgUrl() {
        return img;
    }

    @Override
    public String getCDTitle() {
        return title;
    }

    @Override
    public String getCDMarkIcon() {
        return mark != null ? mark.icon : null;
    }

    @Override
    public String getCDMarkText() {
        return mark != null ? mark.text : null;
    }

    /**
     * Always returns a new map, left empty when trackInfo is null or empty; otherwise trackInfo
     * must parse as a JSON object of string values, which are copied in.
     */
    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> utPairs = new HashMap<>();
        String trackInfoStr = getTrackInfo();
        if (!TextUtils.isEmpty(trackInfoStr)) {
            HashMap<String, String> trackInfoMap = JSON.parseObject(trackInfoStr, new TypeReference<Map<String, String>>() {
            }.getType());
            utPairs.putAll(trackInfoMap);
        }
        return utPairs;

    }

    /**
     * The extend type decides first: 1001 and 1009 give -1, 1002 (also the default when no type is
     * stored) gives 0, and 1011 gives 5. For example, type 1003 with an action and childMediaType
     * "star" gives 3, and the same item with "video" gives 0.
     */
    @Override
    public int cardMode() {

        int type = getExtendType();
        if (type == 1001 || type == 1009) {
            return -1;
        } else if (type == 1002) {
            return 0;
        } else if (type == 1011) {
            return 5;
        }

        // The media-type modes apply only with an action; "show", "video" and any unlisted type
        // fall through to 0.
        if (action != null && !(TextUtils.equals(childMediaType, "show") || TextUtils.equals(childMediaType, "video"))) {
            if (TextUtils.equals(childMediaType, "picturebook") || TextUtils.equals(childMediaType, "bookseries")) {
                return 1;
            } else if (TextUtils.equals(childMediaType, "star")) {
                return 3;
            } else if (TextUtils.equals(childMediaType, "album")) {
                return 9;
            } else if (TextUtils.equals(childMediaType, "audio")) {
                return 8;
            }
        }
        return 0;
    }

    @Override
    public float[] viewSize() {
        return LayoutDimens.getCardSize(getExtendType());
    }

    /**
     * The blacklist service is looked up only when both childMediaType and the data id are
     * non-empty. A blacklisted item logs, shows a tip and returns null instead of routing.
     */
    @Override
    public RouteParams clickAction(BaseCardVH baseCardVH, boolean autoPlay) {
        if (!TextUtils.isEmpty(childMediaType) && !TextUtils.isEmpty(getDataId())
                && ServiceManager.getService(IBlackRecommendManager.class).isInBlack(getDataId(), childMediaType)) {
            Logger2.error(TAG, "is in black");
            ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_addBlack_success);
            return null;
        } else {
            return RouterUtils.routeByActionAndFlag(baseCardVH.getContext(), action, autoPlay);
        }
    }

    /**
     * Returns a two-element array keyed by extend type; for example 1004 gives {2, 1}, and
     * unlisted types, including the default 1002, give {1, 1}.
     */
    public int[] getViewGridSize() {

        switch (getExtendType()) {
            case 1001:
            case 1009:
                return new int[]{1, 2};
            case 1003:
                return new int[]{1, 1};
            case 1004:
                return new int[]{2, 1};
            case 1005:
            case 1007:
                return new int[]{2, 2};
            default:
                return new int[]{1, 1};
        }
    }

    /**
     * With featureOne off, every long click returns true and nothing is shown. Album, video and
     * playlist items also return true with no dialog. A "star" item with an id gets the star
     * dialog, and any other typed item with an id gets the generic dialog. False comes back only
     * when the type or id is empty, for instance a "star" item without an id.
     */
    @Override
    public boolean longClickAction(BaseCardVH baseCardVH) {

        if (!FeatureFlags.featureOne) {
            return true;
        }

        if (TextUtils.equals("album", childMediaType)) {
            return true;
        } else if (TextUtils.equals("video", childMediaType)) {
            return true;
        } else if (TextUtils.equals("playlist", childMediaType)) {
            return true;
        } else if (TextUtils.equals(childMediaType, "star") && !TextUtils.isEmpty(getDataId())) {
            ServiceManager.getService(IBlackRecommendDialog.class).showStarBlackDialog(baseCardVH.getContext(), getDataId());
            return true;
        } else if (!TextUtils.isEmpty(childMediaType) && !TextUtils.isEmpty(getDataId())) {
            ServiceManager.getService(IBlackRecommendDialog.class).showBlackRecommendDialog(baseCardVH.getContext(), childMediaType, getDataId(), null);
            return true;
        }
        return false;
    }


    /**
     * Type 1002 hides the title and skips mark slot 0; other types fill slot 0 when either mark
     * form is present.
     */
    @Override
    public void handleMark(BaseCardVH baseCardVH) {
        if (getExtendType() == 1002) {
            baseCardVH.getTitle().setVisibility(View.GONE);
        } else {
            if (markV2 != null || mark != null) {
                baseCardVH.createMark(0).refresh(getCDMarkText(), getCDMarkIcon(), markV2);
            }
        }

        // Book series get a second mark in slot 4 showing the totalBooks count, coloured from
        // cornerMarkColor.
        if (action != null && TextUtils.equals(childMediaType, "bookseries")) {
            baseCardVH.createMark(4)
                    .refresh("共" + getExtraExtend("totalBooks") + "本", getExtraExtend("cornerMarkColor"), 1);
        }

        // Types 1005 and 1007 use the large placeholder; every other type, including the default
        // 1002, uses the normal one.
        if (getExtendType() == 1005 || getExtendType() == 1007) {
            baseCardVH.getCardView().setPlaceHoldImageResId(R.drawable.child_ip_card_big_normal);
        } else {
            baseCardVH.getCardView().setPlaceHoldImageResId(R.drawable.child_ip_card_normal);
        }

    }

    /**
     * The stored value is cast to Integer, so a "type" held as another Serializable class, such as
     * a Long or String, throws ClassCastException here.
     */
    public Integer getExtendType() {

        if (null == getExtraExtend("type")) {
            return 1002;
        }
        return (Integer) getExtraExtend("type");
    }

    /**
     * Writes straight into extraExtend and returns this for chaining; storing null makes
     * getExtendType fall back to 1002.
     */
    public ItemDTO setExtendType(Integer extendType) {
        extraExtend.put("type", extendType);
        return this;
    }

    /**
     * Returns null for a null map or an absent key. The cast is unchecked, so a type mismatch
     * surfaces as ClassCastException where the caller uses the value.
     */
    public <T> T getExtraExtend(String key) {
        if (null == extraExtend) {
            return null;
        }
        return (T) extraExtend.get(key);
    }

    public String getDataId() {
        return childDataId;
    }

    /**
     * getSpm, getTrackInfo and getScm all return null unless both action and its reportExtend are
     * set.
     */
    public String getSpm() {
        if (action != null && action.reportExtend != null) {
            return action.reportExtend.getSpm();
        }
        return null;
    }

    public String getTrackInfo() {
        if (action != null && action.reportExtend != null) {
            return action.reportExtend.getTrackInfo();
        }
        return null;
    }

    public String getScm() {
        if (action != null && action.reportExtend != null) {
            return action.reportExtend.getScm();
        }
        return null;
    }


    /**
     * Appends the title, or the img URL when the title is empty, or nothing, right after the hash
     * code with no separator; hash 12345 and title "Foo" give "ItemDTO@12345Foo".
     */
    @Override
    public String getSimpleString() {
        String title = "";
        if (!TextUtils.isEmpty(this.title)) {
            title += this.title;
        } else if (!TextUtils.isEmpty(img)) {
            title += img;
        }
        return "ItemDTO" + "@" + hashCode() + title;
    }
}
