/*
 * Book variant of SearchBookComponent with three rows, a heading, and TOP1 to TOP3 marks on its
 * cards. bindView turns on top marks before the parent binds, then labels each card and sets the
 * heading. It reports as "hot_book".
 */
package com.dalroria.android.newsearch.holder;

import android.widget.TextView;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.dalroria.android.R;
import com.dalroria.android.newsearch.dto.SearchComponentEntity;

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
        super.afterViewCreated();
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public void bindView(SearchComponentEntity<List<ChildPicturebookDTO>> data, CommonAdapter adapter) {
        // A null list skips the whole bind, so the heading and marks keep their previous state.
        if (data.data != null) {
            setHasTopMark(true);
            super.bindView(data, adapter);
            // Card i takes TOP_MARK_TITLES[i], so this loop relies on baseCardVHS holding no more
            // than that array's three entries.
            int rowCount = baseCardVHS.size();
            for (int i = 0; i < rowCount; i++) {
                // Each card gets its own group id: the fixed base plus its 1-based position, so
                // card 0 uses base + 1 and card 2 uses base + 3.
                int groupId = i + 1 + 50331648;
                baseCardVHS.get(i).createMark(groupId).refresh(SearchTopShowComponent.TOP_MARK_TITLES[i], groupId);
            }

            mTitleView.setText(getContext().getResources().getString(R.string.search_book_top));
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        // A fresh map is returned, replacing the parent's params with "hot_book" for both spm and
        // control name.
        HashMap<String,String> utMap = new HashMap<>();
        utMap.put("spm", "hot_book");
        utMap.put("controlName", "hot_book");
        return utMap;
    }
}
