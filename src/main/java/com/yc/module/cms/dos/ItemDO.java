/*
 * Adapts one piece of card data to its component. Each ItemDO holds its owning ComponentDO plus
 * either wrapped ICardData or, for grid title placeholders, just the isTitle flag. Every ICardData
 * call except getCDImgUrl is delegated straight to the wrapped data. For ItemDTOs owned by star
 * components, the image URL is replaced with the avatar. toString gives a short form for logs and
 * tolerates missing card data.
 */
package com.yc.module.cms.dos;

import com.yc.module.cms.dto.ItemDTO;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class ItemDO extends BaseDTO implements ICardData {
    public ComponentDO componentDO;
    /**
     * Read by the grid view type resolver to give title placeholders their own view type.
     */
    public boolean isTitle;
    /**
     * Set by ComponentDO.setDataWithTitle on every inserted title except the first.
     */
    public boolean emptyTitle;
    public boolean useVImg;
    public boolean needMarkTitle;
    public int ageComponentType = 1;
    public ICardData iCardData;
    /**
     * Title placeholder constructor; iCardData stays null here.
     */
    public ItemDO(ComponentDO componentDO, boolean isTitle) {
        this.isTitle = isTitle;
        this.componentDO = componentDO;
    }

    /**
     * Wraps card data as a regular item; generateDOList and newItemDo both come through here.
     */
    public ItemDO(ICardData iCardData, ComponentDO componentDO) {
        this.iCardData = iCardData;
        this.isTitle = false;
        this.componentDO = componentDO;
    }

    @Override
    public String getCDImgUrl() {
        if (iCardData instanceof ItemDTO) {
            ItemDTO itemDTO = (ItemDTO) iCardData;
            boolean isStarType = false;
            // A null componentDO counts as non-star, so the plain img is returned.
            if (componentDO != null) {
                isStarType = "STAR".equals(componentDO.type)
                        || "CHILD_STAR_LIST".equals(componentDO.type)
                        || "STAR_2N".equals(componentDO.type);
            }
            return isStarType ? itemDTO.avatar : itemDTO.img;
        }
        // Data that is not an ItemDTO supplies its own URL.
        return iCardData.getCDImgUrl();
    }

    @Override
    public String getCDTitle() {
        return iCardData.getCDTitle();
    }

    @Override
    public String getCDMarkIcon() {
        return iCardData.getCDMarkIcon();
    }

    @Override
    public String getCDMarkText() {
        return iCardData.getCDMarkText();
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        return iCardData.getUtCommonParam();
    }

    @Override
    public int cardMode() {
        return iCardData.cardMode();
    }

    @Override
    public float[] viewSize() {
        return iCardData.viewSize();
    }

    @Override
    public RouteParams clickAction(BaseCardVH baseCardVH, boolean holdTouchPoint) {
        return iCardData.clickAction(baseCardVH, holdTouchPoint);
    }

    @Override
    public boolean longClickAction(BaseCardVH baseCardVH) {
        return iCardData.longClickAction(baseCardVH);
    }

    @Override
    public void handleMark(BaseCardVH baseCardVH) {
        iCardData.handleMark(baseCardVH);
    }

    @Override
    public String toString() {
        // A null iCardData prints as ItemDO@<hash>-null; ItemDTOs use their simple string form.
        String data = null;
        if (iCardData instanceof ItemDTO) {
            data = ((ItemDTO) iCardData).getSimpleString();
        } else if (iCardData != null) {
            data = iCardData.toString();
        }
        return "ItemDO" + "@" + hashCode() + "-" + data;
    }
}
