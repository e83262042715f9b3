/*
 * Reshapes a component's raw items into a two-cell row. The first cell is one banner item that
 * gathers the CHILD_LUNBO_PLAY items, and the second is the first GENERAL item. handleCustom
 * rewrites itemDTOList to exactly those two entries, or marks the component invalid when either
 * part is missing. createVData then lays the item objects out in a three-column grid, where the
 * first cell spans two columns and the second takes the remaining one.
 */
package com.yc.module.cms.channel.component;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.channel.BannerDO;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.cms.util.CmsHelper;
import com.yc.module.cms.view.SubAdapter;
import com.yc.module.cms.view.area.DefaultLayoutStyle;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;
import java.util.List;

public class BannerComponentDO extends ComponentDO {
    private static final String TAG = "BannerComponentDO";

    public BannerComponentDO(ComponentDTO dto, ModuleDO moduleDO) {
        super(dto, moduleDO);
    }

    @Override
    protected void handleCustom() {
        // With no items the method returns early and leaves valid unchanged, unlike the failed
        // check at the end.
        if (!ListUtil.isNotEmpty(itemDTOList)) {
            return;
        }
        List<ItemDTO> list = new ArrayList<>();
        // The banner is added first so it lands at position 0, which the span lookup widens to two
        // columns.
        BannerDO bannerDO = new BannerDO();
        bannerDO.setExtendType(1001);
        list.add(bannerDO);
        ItemDTO packageItem = null;
        for (int i = 0; i < itemDTOList.size(); i++) {
            if (itemDTOList.get(i) != null) {
                String type1 = itemDTOList.get(i).type;
                if (TextUtils.isEmpty(type1)) {
                    continue;
                }
                // Carousel items go inside the banner rather than into list, so list grows only by
                // the single GENERAL item.
                if (type1.equals("CHILD_LUNBO_PLAY")) {
                    bannerDO.list.add((ItemDTO) itemDTOList.get(i).setExtendType(1001));
                } else if (type1.equals("GENERAL") && packageItem == null) {
                    itemDTOList.get(i).setExtendType(1002);
                    packageItem = itemDTOList.get(i);
                    list.add(packageItem);
                }
            }
        }

        // This passes only with the banner plus one GENERAL item and at least one carousel item.
        // For example, two carousel items and no GENERAL item give list size 1, so the component
        // is marked invalid.
        if (list.size() == 2 && ListUtil.isNotEmpty(bannerDO.list)) {
            // The list is cleared and refilled in place rather than reassigned, so the same list
            // object now holds the two-entry form.
            itemDTOList.clear();
            itemDTOList.addAll(list);
        } else {
            Logger2.e(TAG, "合法性校验不通过 剔除");
            this.valid = false;
        }
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter delegateAdapter) {
        List<BaseDTO> showList = new ArrayList<>();
        for (ItemDO itemDO : itemDOList) {
            showList.add(itemDO);
        }

        // With three columns, span 2 for the banner plus span 1 for the package item fills exactly
        // one row.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setHGap(LayoutDimens.gap16);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setPadding(0, 0, LayoutDimens.gap16, 0);
        gridLayoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {  //轮播图 占两格
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        SubAdapter subAdapter = new SubAdapter(gridLayoutHelper, itemDOList.size(), context, delegateAdapter);
        subAdapter.componentDO = this;
        subAdapter.typeResolver = new DefaultLayoutStyle();
        CmsHelper.adjustLayoutSpacing(subAdapter);
        return VData.createList(showList, subAdapter);
    }

    @Override
    protected boolean isNormalType() {
        return false;
    }
}
