/*
 * Shows a picture book feed as up to three book cards under the shared title bar and author row.
 * afterViewCreated makes one card holder for each of the three item slots. bindView parses the
 * feed's JSON text into ChildPicturebookDTO items on first use, fills the first min(3, count)
 * slots and hides the rest. Exposure is reported for each visible card.
 */
package com.dalroria.android.parent.component;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.dalroria.android.R;
import com.dalroria.android.ranklist.vh.NewRankCardVH;
import com.dalroria.android.parent.dto.ParentFeedDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParentBookComponent extends ParentBaseComponent {
    /**
     * Card holders in slot order; slot i shows book i.
     */
    protected List<BaseCardVH> mItems = new ArrayList<BaseCardVH>();
    protected int dataSize;

    @Override
    protected boolean hasTitleLayout() {
        return true;
    }

    @Override
    protected boolean hasAvatarLayout() {
        return true;
    }

    @Override
    public int itemViewId() {
        return R.layout.parent_book_component;
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        mItems.add(ParentShowComponent.createTopBaseCard(context, findById(R.id.item1)));
        mItems.add(ParentShowComponent.createTopBaseCard(context, findById(R.id.item2)));
        mItems.add(ParentShowComponent.createTopBaseCard(context, findById(R.id.item3)));
    }

    @Override
    public void bindView(ParentFeedDTO data, CommonAdapter adapter) {
        super.bindView(data, adapter);
        if (data != null) {
            // A feed with no JSON text returns after the base bind and leaves the cards as last
            // bound.
            if (TextUtils.isEmpty(data.datas)) return;
            if (data.getData() == null) {
                try {
                    data.data = JSON.parseArray(data.datas, ChildPicturebookDTO.class);
                } catch (Exception e) {
                    // A parse failure logs the raw text and leaves the cards as last bound.
                    Logger2.e("ParentBookComponent", data.datas);
                    return;
                }
            }
            if (data.getData() != null) {
                List<ChildPicturebookDTO> items = (List<ChildPicturebookDTO>) data.getData();
                dataSize = items.size();
                if (dataSize > 0) {
                    // With 2 books showCount is 2 and slot 3 is hidden; with 5 books all three
                    // slots show and books 4 and 5 are not shown.
                    int showCount = mItems.size() > dataSize ? dataSize : mItems.size();
                    for (int i = 0; i < mItems.size(); ++i) {
                        BaseCardVH vh = mItems.get(i);
                        if (i < showCount) {
                            vh.getView().setVisibility(View.VISIBLE);
                            vh.setParent(this);
                            vh.bindData(i, items.get(i), adapter);
                            // View type 77 gets fixed top marks: slot i uses title
                            // TOP_MARK_TITLES[i] and level 50331648 + i + 1, so slot 0 gets
                            // 50331649. Other types let each book apply its own mark through
                            // handleMark.
                            if (getViewType() == 77) {//排行榜定制
                                int markLevel = 50331648 + i + 1;
                                vh.createMark(markLevel).refresh(NewRankCardVH.TOP_MARK_TITLES[i], markLevel);
                            } else {
                                items.get(i).handleMark(vh);
                            }
                        } else {
                            vh.getView().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> args = super.getUtCommonParam();
        // Set after the base parameters, so these book values override same-named entries.
        args.put("spm", "book");
        args.put("controlName", "Click_bookmore");
        return args;
    }

    @Override
    public void reportExpose() {
        for (int i = 0, size = mItems.size(); i < size; ++i) {
            if (mItems.get(i).getView().getVisibility() == View.VISIBLE) {//只上报可见的条目
                mItems.get(i).reportExpose();
            }
        }
    }
}
