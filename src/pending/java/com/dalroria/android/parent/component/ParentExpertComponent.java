/*
 * Expert card in the parent feed that fills five fixed expert slots from the feed item's expert
 * list and hides any slots left over. afterViewCreated wraps each slot view in an ExpertViewHolder
 * whose parent is this component, and it must run before bindView, which relies on those holders.
 * bindView parses the raw JSON only once and caches the result on the DTO. reportExpose then
 * reports only the slots that bindView left visible.
 */
package com.dalroria.android.parent.component;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.dalroria.android.R;
import com.dalroria.android.parent.dto.ParentFeedDTO;
import com.dalroria.android.parent.dto.my.ExpertDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专家卡
 */
public class ParentExpertComponent extends ParentBaseComponent {

    /**
     * Slot holders in layout order; afterViewCreated adds five, so the size of this list caps how
     * many experts can show.
     */
    protected List<ExpertViewHolder> mItems = new ArrayList<>();

    @Override
    protected boolean hasTitleLayout() {
        return true;
    }

    @Override
    protected boolean hasAvatarLayout() {
        return false;
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        mItems.add(createExpertVh(findById(R.id.item1)));
        mItems.add(createExpertVh(findById(R.id.item2)));
        mItems.add(createExpertVh(findById(R.id.item3)));
        mItems.add(createExpertVh(findById(R.id.item4)));
        mItems.add(createExpertVh(findById(R.id.item5)));
    }

    @Override
    public void bindView(ParentFeedDTO dto, CommonAdapter adapter) {
        super.bindView(dto, adapter);
        // Stays 0 when the DTO is null, the JSON fails to parse or the list is empty, so the loop
        // at the end hides every slot.
        int showCount = 0;
        if (dto != null) {
            if (dto.getData() == null) {
                // Parsing happens only while data is null, so the parsed list stays on the DTO and
                // is reused on later binds; a parse error is printed and leaves data null.
                try {
                    dto.data = JSON.parseArray(dto.datas, ExpertDTO.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (dto.getData() != null) {
                List<ExpertDTO> items = (List<ExpertDTO>) dto.getData();
                if (items != null && !items.isEmpty()) {
                    // showCount is the smaller of the list size and the slot count: 7 experts fill
                    // all 5 slots, and 3 experts fill slots 0 to 2.
                    if (items.size() > mItems.size()) {
                        showCount = mItems.size();
                    } else {
                        showCount = items.size();
                    }
                    for (int i = 0; i < showCount; i++) {
                        mItems.get(i).getView().setVisibility(View.VISIBLE);
                        mItems.get(i).bindData(i, items.get(i), adapter);
                    }
                }
            }
        }
        // Hides the slots past showCount, which matters when a recycled view last showed more
        // experts; for example, 3 experts after 5 hides slots 3 and 4.
        for (int i = showCount; i < mItems.size(); i++) {
            mItems.get(i).getView().setVisibility(View.GONE);
        }

    }

    /**
     * Wraps one slot view in a holder set up with this component's context and with this component
     * as its parent.
     */
    private ExpertViewHolder createExpertVh(View view) {
        ExpertViewHolder vh = new ExpertViewHolder();
        vh.initView(context, view);
        vh.setParent(this);
        return vh;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> utParams = super.getUtCommonParam();
        // Replaces the base spm and control name so that clicks on this card report as expert
        // clicks.
        utParams.put("spm", "expert");
        utParams.put("controlName", "Click_expert");
        return utParams;
    }

    @Override
    public void reportExpose() {
        // Only visible slots report exposure, so slots hidden for a shorter list are not counted.
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            if (mItems.get(i).getView().getVisibility() == View.VISIBLE) {
                mItems.get(i).reportExpose();
            }
        }
    }

    @Override
    public int itemViewId() {
        return R.layout.parent_expert_component;
    }
}
