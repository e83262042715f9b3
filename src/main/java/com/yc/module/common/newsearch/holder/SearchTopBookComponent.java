/*
 * Extends the book search component into a ranked block with a title, three rows and a "TOP" badge
 * on each card. The title view is looked up before the parent's setup runs. bindView enables top
 * marks before the parent binds the cards, then adds a badge to each card the parent created.
 * Analytics parameters report this block as "hot_book".
 */
package com.yc.module.common.newsearch.holder;

import android.widget.TextView;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.module.common.R;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.sdk.base.adapter.CommonAdapter;

import java.util.HashMap;
import java.util.List;

public class SearchTopBookComponent extends SearchBookComponent {

    private TextView mTitleView;

    @Override
    public int itemViewId() {
        return R.layout.child_search_top_component;
    }

    @Override
    public void afterViewCreated() {
        mTitleView = (TextView) findById(R.id.title);
        // The parent's setup runs after the title lookup, so the parent still finds its own views
        // in this component's layout.
        super.afterViewCreated();
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public void bindView(SearchComponentEntity<List<ChildPicturebookDTO>> searchBookComponentEntity, CommonAdapter params) {
        if(searchBookComponentEntity.data != null) {
            // Top marks must be switched on before super.bindView builds the cards.
            setHasTopMark(true);
            super.bindView(searchBookComponentEntity, params);
            int size = baseCardVHS.size();
            for (int i = 0; i < size; i++) {
                // Keys start at 0x03000001 for the first card. Card i gets title
                // TOP_MARK_TITLES[i], so i = 0 gives "TOP1".
                int tagKey = 0x03000000 + i + 1;
                baseCardVHS.get(i).createMark(tagKey).refresh(SearchTopShowComponent.TOP_MARK_TITLES[i], tagKey);
            }

            mTitleView.setText(getContext().getResources().getString(R.string.search_book_top));
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("spm", "hot_book");
        hashMap.put("controlName", "hot_book");
        return hashMap;
    }
}
