/*
 * The base CMS card holder over ItemDO content. It reads grid size, spm and scm tracking strings,
 * page name, control name and common tracking params from the card's ItemDTO, and tags the card
 * view with item and component data. Most getters go through getItemDto, so they assume content is
 * set and its card data is an ItemDTO.
 */
package com.yc.module.cms.view.holder;

import android.text.TextUtils;

import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.common.R;
import com.yc.sdk.base.card.BaseCardVH;

import java.util.HashMap;

public class CmsCardVH extends BaseCardVH<ItemDO> implements ICMSCardVH{

    @Override
    public int[] getViewGridSize() {
        return getItemDto().getViewGridSize();
    }

    /**
     * Throws IllegalStateException naming the actual class rather than returning null; a null
     * iCardData fails the instanceof and then fails on getClass.
     */
    protected ItemDTO getItemDto(){
        if (content.iCardData instanceof ItemDTO) {
            return (ItemDTO) content.iCardData;
        }
        throw new IllegalStateException("iCardData type error class=" + content.iCardData.getClass());
    }

    @Override
    public int getWidth() {
        // The first entry of viewSize() is taken as dp and converted to pixels.
        return dp2px(content.iCardData.viewSize()[0]);
    }

    public int getMargin() {
        return dp2px(16);
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        // The null check is on the card data's params, but the returned map comes from getItemDto;
        // without params a new empty map is returned.
        if (content.iCardData.getUtCommonParam() != null) {
            return (HashMap<String, String>) getItemDto().getUtCommonParam();
        }
        return new HashMap<>();
    }

    @Override
    public String getPageName() {
        // The page name is the second dot-separated segment of spm, e.g. "a.b.c" gives "b"; an
        // empty spm or one with a single segment gives "".
        if (!TextUtils.isEmpty(getItemDto().getSpm()) && getItemDto().getSpm().split("\\.").length >= 2) {
            return getItemDto().getSpm().split("\\.")[1];
        }
        return "";
    }

    @Override
    public StringBuilder getSpm() {
        // A fresh builder is returned on each call, empty when spm is empty.
        StringBuilder spm = new StringBuilder();
        if (!TextUtils.isEmpty(getItemDto().getSpm())) {
            spm.append(getItemDto().getSpm());
        }
        return spm;
    }

    @Override
    public StringBuilder getScm() {
        StringBuilder scm = new StringBuilder();
        if (!TextUtils.isEmpty(getItemDto().getScm())) {
            scm.append(getItemDto().getScm());
        }
        return scm;
    }

    @Override
    public StringBuilder getUtPosition() {
        return new StringBuilder();
    }

    @Override
    public StringBuilder getControlName() {
        // The control name is the action's reportExtend arg1; a missing action, reportExtend or
        // arg1 gives an empty builder.
        if (content != null
                && getItemDto().action != null
                && getItemDto().action.reportExtend != null
                && !TextUtils.isEmpty(getItemDto().action.reportExtend.getArg1())) {
            return new StringBuilder(getItemDto().action.reportExtend.getArg1());
        }
        return new StringBuilder();
    }

    @Override
    protected void setTag(ItemDO content) {
        if (content == null) {
            return;
        }
        // Item data is always tagged once content is non-null; component data only when a
        // componentDO exists.
        cardView.setTag(R.id.id_item_data, content.iCardData);
        if (content.componentDO != null) {
            //cardView Vh中的数据
            cardView.setTag(R.id.id_component_data, content.componentDO.componentDTO);
        }
    }

    @Override
    protected HashMap<String, String> getAllUtCommonParam() {
        HashMap<String, String> param = getUtCommonParam();

        return param;
    }
}
