/*
 * Wraps one blacklist entry whose entityType string picks which of four nested DTOs holds its
 * data, and presents that entry as card data. deserialize reads entityType and a "data" value from
 * an org.json object. It then parses the data text with fastjson into the matching field and
 * leaves the other three null. Most card methods test entityType against "show", "star",
 * "bookseries" and "picturebook" in that order and call the same method on the matching field.
 * viewSize instead picks a size from CardSizeHelper. When nothing matches, the methods return
 * null, 0, false or an empty array. Each method first asks AndroidInstantRuntime whether $ipChange
 * supports its key, and if so returns the result of ipc$dispatch instead of running its own body.
 */
package com.dalroria.android.blacklist.dto;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.dto.BookSerieDTO;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildStarBasicDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;
import com.dalroria.android.blacklist.CardSizeHelper;
import com.dalroria.android.init.ActivityManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forwarding methods dereference the matched nested field without a null check, so they rely
 * on deserialize, or whoever fills this object, having set the field that entityType names.
 */
public class BlackListItemDto extends BaseDTO implements ICardData {
    /**
     * Static hook read at the top of every method; when AndroidInstantRuntime.support accepts it
     * for that method's key, the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    public BookSerieDTO bookSerieDTO;
    public ChildStarBasicDTO childStarBasicDTO;
    /**
     * Selects the active nested DTO. It is compared with TextUtils.equals, so null or any other
     * string, including a different case, matches no branch and gives the default results.
     */
    public String entityType;
    public ChildPicturebookDTO pictureBookDTO;
    public ChildShowDTO showDTO;

    @Override
    public String getCDImgUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25680")) {
            return (String) change.ipc$dispatch("25680", new Object[]{this});
        }
        // Example: entityType "star" fails the "show" test and returns childStarBasicDTO's image
        // URL, while "Show" with a capital matches nothing and yields null.
        if (TextUtils.equals("show", this.entityType)) {
            return this.showDTO.getCDImgUrl();
        }
        if (TextUtils.equals("star", this.entityType)) {
            return this.childStarBasicDTO.getCDImgUrl();
        }
        if (TextUtils.equals("bookseries", this.entityType)) {
            return this.bookSerieDTO.getCDImgUrl();
        }
        if (TextUtils.equals("picturebook", this.entityType)) {
            return this.pictureBookDTO.getCDImgUrl();
        }
        // Null also results when deserialize cleared entityType because the data value was missing
        // or empty.
        return null;
    }

    @Override
    public String getCDTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25691")) {
            return (String) change.ipc$dispatch("25691", new Object[]{this});
        }
        if (TextUtils.equals("show", this.entityType)) {
            return this.showDTO.getCDTitle();
        }
        if (TextUtils.equals("star", this.entityType)) {
            return this.childStarBasicDTO.getCDTitle();
        }
        if (TextUtils.equals("bookseries", this.entityType)) {
            return this.bookSerieDTO.getCDTitle();
        }
        if (TextUtils.equals("picturebook", this.entityType)) {
            return this.pictureBookDTO.getCDTitle();
        }
        return null;
    }

    @Override
    public String getCDMarkIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25685")) {
            return (String) change.ipc$dispatch("25685", new Object[]{this});
        }
        if (TextUtils.equals("show", this.entityType)) {
            return this.showDTO.getCDMarkIcon();
        }
        if (TextUtils.equals("star", this.entityType)) {
            return this.childStarBasicDTO.getCDMarkIcon();
        }
        if (TextUtils.equals("bookseries", this.entityType)) {
            return this.bookSerieDTO.getCDMarkIcon();
        }
        if (TextUtils.equals("picturebook", this.entityType)) {
            return this.pictureBookDTO.getCDMarkIcon();
        }
        return null;
    }

    @Override
    public String getCDMarkText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25689")) {
            return (String) change.ipc$dispatch("25689", new Object[]{this});
        }
        if (TextUtils.equals("show", this.entityType)) {
            return this.showDTO.getCDMarkText();
        }
        if (TextUtils.equals("star", this.entityType)) {
            return this.childStarBasicDTO.getCDMarkText();
        }
        if (TextUtils.equals("bookseries", this.entityType)) {
            return this.bookSerieDTO.getCDMarkText();
        }
        if (TextUtils.equals("picturebook", this.entityType)) {
            return this.pictureBookDTO.getCDMarkText();
        }
        return null;
    }

    /**
     * The map comes from the nested DTO itself; unknown types give null rather than an empty map,
     * so callers must handle null.
     */
    @Override
    public HashMap<String, String> getUtCommonParam() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25692")) {
            return (HashMap) change.ipc$dispatch("25692", new Object[]{this});
        }
        if (TextUtils.equals("show", this.entityType)) {
            return this.showDTO.getUtCommonParam();
        }
        if (TextUtils.equals("star", this.entityType)) {
            return this.childStarBasicDTO.getUtCommonParam();
        }
        if (TextUtils.equals("bookseries", this.entityType)) {
            return this.bookSerieDTO.getUtCommonParam();
        }
        if (TextUtils.equals("picturebook", this.entityType)) {
            return this.pictureBookDTO.getUtCommonParam();
        }
        return null;
    }

    @Override
    public int cardMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25670")) {
            return (Integer) change.ipc$dispatch("25670", new Object[]{this});
        }
        if (TextUtils.equals("show", this.entityType)) {
            return this.showDTO.cardMode();
        }
        if (TextUtils.equals("star", this.entityType)) {
            return this.childStarBasicDTO.cardMode();
        }
        if (TextUtils.equals("bookseries", this.entityType)) {
            return this.bookSerieDTO.cardMode();
        }
        if (TextUtils.equals("picturebook", this.entityType)) {
            return this.pictureBookDTO.cardMode();
        }
        // Unknown types report mode 0 instead of throwing.
        return 0;
    }

    @Override
    public float[] viewSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25699")) {
            return (float[]) change.ipc$dispatch("25699", new Object[]{this});
        }
        // Unlike the other methods this never touches the nested DTO, so it works even when that
        // field is null. The size is measured against the current top activity: show takes the
        // first size, star the third, and both book kinds share the second.
        if (TextUtils.equals("show", this.entityType)) {
            return CardSizeHelper.getFirstCardSize(ActivityManager.getTopActivity());
        }
        if (TextUtils.equals("star", this.entityType)) {
            return CardSizeHelper.getThirdCardSize(ActivityManager.getTopActivity());
        }
        if (TextUtils.equals("bookseries", this.entityType)) {
            return CardSizeHelper.getSecondCardSize(ActivityManager.getTopActivity());
        }
        if (TextUtils.equals("picturebook", this.entityType)) {
            return CardSizeHelper.getSecondCardSize(ActivityManager.getTopActivity());
        }
        // An empty array, not null, is returned for unknown types, so callers see length 0.
        return new float[0];
    }

    @Override
    public RouteParams clickAction(BaseCardVH baseCardVH, boolean longClickCard) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25672")) {
            return (RouteParams) change.ipc$dispatch("25672", new Object[]{this, baseCardVH, longClickCard});
        }
        if (TextUtils.equals("show", this.entityType)) {
            return this.showDTO.clickAction(baseCardVH, longClickCard);
        }
        if (TextUtils.equals("star", this.entityType)) {
            return this.childStarBasicDTO.clickAction(baseCardVH, longClickCard);
        }
        if (TextUtils.equals("bookseries", this.entityType)) {
            return this.bookSerieDTO.clickAction(baseCardVH, longClickCard);
        }
        if (TextUtils.equals("picturebook", this.entityType)) {
            return this.pictureBookDTO.clickAction(baseCardVH, longClickCard);
        }
        return null;
    }

    @Override
    public boolean longClickAction(BaseCardVH baseCardVH) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25697")) {
            return (Boolean) change.ipc$dispatch("25697", new Object[]{this, baseCardVH});
        }
        if (TextUtils.equals("show", this.entityType)) {
            return this.showDTO.longClickAction(baseCardVH);
        }
        if (TextUtils.equals("star", this.entityType)) {
            return this.childStarBasicDTO.longClickAction(baseCardVH);
        }
        if (TextUtils.equals("bookseries", this.entityType)) {
            return this.bookSerieDTO.longClickAction(baseCardVH);
        }
        if (TextUtils.equals("picturebook", this.entityType)) {
            return this.pictureBookDTO.longClickAction(baseCardVH);
        }
        // Unknown types report false.
        return false;
    }

    @Override
    public void handleMark(BaseCardVH baseCardVH) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25694")) {
            change.ipc$dispatch("25694", new Object[]{this, baseCardVH});
            return;
        }
        // The else-if chain hands the view holder to at most one nested DTO; unknown types leave
        // it untouched.
        if (TextUtils.equals("show", this.entityType)) {
            this.showDTO.handleMark(baseCardVH);
        } else if (TextUtils.equals("star", this.entityType)) {
            this.childStarBasicDTO.handleMark(baseCardVH);
        } else if (TextUtils.equals("bookseries", this.entityType)) {
            this.bookSerieDTO.handleMark(baseCardVH);
        } else if (TextUtils.equals("picturebook", this.entityType)) {
            this.pictureBookDTO.handleMark(baseCardVH);
        }
    }

    /**
     * Returns null for a null, JSONObject.NULL or empty object. Otherwise it returns a new item,
     * even when neither key is present.
     */
    public static BlackListItemDto deserialize(JSONObject jSONObject) throws JSONException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25675")) {
            return (BlackListItemDto) change.ipc$dispatch("25675", new Object[]{jSONObject});
        }
        if (jSONObject == null || jSONObject == JSONObject.NULL || jSONObject.length() <= 0) {
            return null;
        }
        String dataJson = null;
        BlackListItemDto blackListItemDto = new BlackListItemDto();
        // isNull is true both for a missing key and for a JSON null, so in either case entityType
        // stays null.
        if (!jSONObject.isNull("entityType")) {
            blackListItemDto.entityType = jSONObject.optString("entityType");
        }
        if (!jSONObject.isNull("data")) {
            // optString gives the text of the value, so a nested object arrives here as JSON text
            // for fastjson to parse below.
            dataJson = jSONObject.optString("data");
        }
        // Non-empty data with an unrecognized entityType keeps that type but leaves all four
        // fields null, so the card methods fall through to their defaults.
        if (!TextUtils.isEmpty(dataJson)) {
            if (TextUtils.equals("show", blackListItemDto.entityType)) {
                blackListItemDto.showDTO = JSON.parseObject(dataJson, ChildShowDTO.class);
            } else if (TextUtils.equals("star", blackListItemDto.entityType)) {
                blackListItemDto.childStarBasicDTO = JSON.parseObject(dataJson, ChildStarBasicDTO.class);
            } else if (TextUtils.equals("bookseries", blackListItemDto.entityType)) {
                blackListItemDto.bookSerieDTO = JSON.parseObject(dataJson, BookSerieDTO.class);
            } else if (TextUtils.equals("picturebook", blackListItemDto.entityType)) {
                blackListItemDto.pictureBookDTO = JSON.parseObject(dataJson, ChildPicturebookDTO.class);
            }
        } else {
            // Without data there is no DTO to forward to, so the item is treated as an unknown type.
            blackListItemDto.entityType = null;
        }
        return blackListItemDto;
    }
}
