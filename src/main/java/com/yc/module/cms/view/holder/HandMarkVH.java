/*
 * A generic card holder that, after the base mark handling, adds a title corner mark and may hide
 * mark 0. Both are on by default, and ItemDO content can switch them off.
 */
package com.yc.module.cms.view.holder;

import android.text.TextUtils;

import com.yc.module.cms.dos.ItemDO;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;

public class HandMarkVH<T extends ICardData> extends BaseCardVH<T> {

    @Override
    public void handleMark(ICardData content) {
        super.handleMark(content);

        boolean needMarkTitle = true;
        boolean needShowMark = true;
        boolean ageModule = false;
        if (content instanceof ItemDO) {
            ItemDO itemDO = (ItemDO) content;
            needMarkTitle = itemDO.needMarkTitle;
            // Mark 0 is hidden only when extraExtend holds displayMark as an Integer equal to 0;
            // componentDO and componentDTO must be non-null here.
            needShowMark = !(itemDO.componentDO.componentDTO.extraExtend != null
                    && itemDO.componentDO.componentDTO.extraExtend.get("displayMark") instanceof Integer
                    && (Integer) itemDO.componentDO.componentDTO.extraExtend.get("displayMark") == 0);

            ageModule = "AGE".equals(itemDO.componentDO.moduleDO.getModuleDTO().type);
        }

        //内容title角标
        if (needMarkTitle && !TextUtils.isEmpty(content.getCDTitle()) && !ageModule) {
            createMark(8).refresh(content.getCDTitle(), cardView.mUrlImageView);
        }

        if (!needShowMark) {
            if (getMarkView(0) != null) {
                getMarkView(0).hide();
            }
        }
    }
}
