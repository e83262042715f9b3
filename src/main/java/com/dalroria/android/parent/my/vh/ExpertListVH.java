/*
 * Lays out expert entries in up to two fixed rows of the content layout, five per row, inside the
 * ParentNormalVH frame. setContentByData splits the list into a first row of up to COL_NUM entries
 * and a second row holding the rest. bindOneRow then fills each row's existing child views in
 * order. Both row containers are looked up once in afterViewCreated and reused on every bind.
 */
package com.dalroria.android.parent.my.vh;

import android.view.View;
import android.view.ViewGroup;

import com.yc.foundation.util.ListUtil;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.dalroria.android.R;
import com.dalroria.android.parent.component.ExpertViewHolder;
import com.dalroria.android.parent.dto.my.ExpertDTO;
import com.dalroria.android.parent.dto.my.MyExpertComponent;

import java.util.List;

public class ExpertListVH extends ParentNormalVH<MyExpertComponent> {

    private static final int COL_NUM = 5;
    private ViewGroup vg1;
    private ViewGroup vg2;


    @Override
    protected String getTextFromDO(MyExpertComponent data) {
        return data.text;
    }


    @Override
    public void afterViewCreated() {
        super.afterViewCreated();

        vg1 = (ViewGroup) findById(R.id.layout1);
        vg2 = (ViewGroup) findById(R.id.layout2);

    }

    @Override
    protected int getContentId() {
        return R.layout.parent_expertlist_content;
    }

    @Override
    protected void setContentByData(MyExpertComponent data, CommonAdapter adapter) {
        // Row one is always shown, because the base class has already checked through dataValid
        // that the list is non-empty.
        vg1.setVisibility(View.VISIBLE);
        List<ExpertDTO> expert = data.expert;

        // For 7 experts, row one gets entries 0–4 and row two gets 5–6. With 5 or fewer, the
        // second row is hidden. Entries beyond the second row's child count are not shown.
        if (expert.size() > COL_NUM) {
            // 第一行
            bindOneRow(vg1, expert.subList(0, COL_NUM), adapter);
            // 第二行
            bindOneRow(vg2, expert.subList(COL_NUM, expert.size()), adapter);
            vg2.setVisibility(View.VISIBLE);
        } else {
            //第一行
            bindOneRow(vg1, expert.subList(0, Math.min(COL_NUM,expert.size())), adapter);
            // 第二行
            vg2.setVisibility(View.GONE);
        }
    }


    @Override
    protected boolean dataValid(MyExpertComponent expertComponent) {

        return ListUtil.isNotEmpty(expertComponent.expert);
    }

    private void bindOneRow(ViewGroup vg, List<ExpertDTO> expertDTOList, CommonAdapter adapter) {
        // Bounded by both the row's child views and the entries, so surplus entries are dropped
        // and surplus children stay unbound.
        int size = Math.min(vg.getChildCount(), expertDTOList.size());

        for (int i = 0; i < size; i++) {
            ViewGroup childAt = (ViewGroup) vg.getChildAt(i);
            bindExpert(childAt, expertDTOList.get(i), adapter);
        }
        for (int i = 0; i < vg.getChildCount(); i++) {
            if (i < size) {
                vg.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps unused slots taking up space, so a short row
                // keeps the same column positions as a full one.
                vg.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * A new ExpertViewHolder is built over the existing child view on each bind and is not stored.
     */
    private void bindExpert(ViewGroup viewGroup, ExpertDTO expertDTO, CommonAdapter adapter) {
        ExpertViewHolder expertViewHolder = new ExpertViewHolder();
        expertViewHolder.initView(context, viewGroup);
        expertViewHolder.bindView(expertDTO, adapter);

    }


}
