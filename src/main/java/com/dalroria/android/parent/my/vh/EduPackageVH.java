/*
 * Shows up to three package cards in a single grid row inside the shared ParentNormalVH frame. The
 * base class calls dataValid first, so only a non-empty package list reaches setContentByData,
 * which passes it to showHistory. Card holders are kept in baseCardVHS from one bind to the next.
 * Existing holders are reused and made visible, missing ones are created and added to the grid,
 * and any surplus ones are hidden.
 */
package com.dalroria.android.parent.my.vh;

import android.support.v7.widget.GridLayout;
import android.view.View;

import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.helper.GridCardHelper;
import com.yc.module.common.dto.ChildBrandDTO;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.dalroria.android.R;
import com.dalroria.android.parent.dto.my.EduPackageComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品推荐VH
 */

public class EduPackageVH extends ParentNormalVH<EduPackageComponent> {
    private static final String TAG = "EduPackageVH";
    private static final int COL_NUM = 3;
    private GridLayout gridLayout;

    @Override
    protected String getTextFromDO(EduPackageComponent data) {
        return data.text;
    }


    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        gridLayout = (GridLayout) findById(R.id.glCard);
    }


    @Override
    protected int getContentId() {
        return R.layout.parent_edu_pacakge_content;
    }

    @Override
    protected void setContentByData(EduPackageComponent data, CommonAdapter adapter) {
        showHistory(adapter, data.edupackage);
    }

    /**
     * Kept across binds so that holders created for an earlier, longer list can be reused. Index i
     * in this list matches grid cell i.
     */
    protected ArrayList<BaseCardVH> baseCardVHS = new ArrayList<>();

    private void showHistory(CommonAdapter adapter, List<ChildBrandDTO> list) {

        // Capped at COL_NUM: a list of 5 shows cards 0–2, and a list of 2 shows cards 0–1.
        int size = Math.min(COL_NUM, list.size());
        int lastSize = baseCardVHS.size();

        for (int i = 0; i < size; i++) {

            BaseCardVH baseCardVH = null;

            if (i < lastSize) {
                baseCardVH = baseCardVHS.get(i);
                baseCardVH.getView().setVisibility(View.VISIBLE);
            } else {
                baseCardVH = new BaseCardVH();
                baseCardVH.setParent(this);

                baseCardVH.onCreateView(context, gridLayout);
                baseCardVH.setViewPosition(i);
                baseCardVHS.add(baseCardVH);

                //初始化BaseCardVH的View的布局参数
                int bigSize = ScreenUtils.dip2px(list.get(i).viewSize()[0]);

                // Placement and size in dp come from the first viewSize() value of the item at
                // this index. They are set only when a holder is created, so a reused holder keeps
                // the size chosen at creation.
                GridCardHelper.addToGrid(1, 1, 0, ScreenUtils.dip2px(16), bigSize, gridLayout, baseCardVH.getView());
            }

            baseCardVH.bindData(i, list.get(i), adapter);
        }

        int newSize = baseCardVHS.size();

        // Surplus holders are hidden, not removed. For example, three holders from an earlier bind
        // and a list of 2 leave holder 2 GONE.
        if (newSize > size) {
            for (int i = size; i < newSize; i++) {
                BaseCardVH baseCardVH = baseCardVHS.get(i);
                baseCardVH.getView().setVisibility(View.GONE);
            }
        }

    }


    @Override
    protected boolean dataValid(EduPackageComponent s) {
        return ListUtil.isNotEmpty(s.edupackage);
    }


}
