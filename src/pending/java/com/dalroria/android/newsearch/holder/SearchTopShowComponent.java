/*
 * Show variant of SearchShowComponent with a heading and TOP1 to TOP3 marks on its cards. bindView
 * turns on top marks before the parent binds, then labels each card and sets the heading. It
 * reports as "hot_show".
 */
package com.dalroria.android.newsearch.holder;

import android.widget.TextView;

import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.dalroria.android.R;
import com.dalroria.android.newsearch.dto.SearchComponentEntity;

import java.util.HashMap;
import java.util.List;

public class SearchTopShowComponent extends SearchShowComponent {

    private TextView mTitleView;

    /**
     * Card i takes the title at index i. SearchTopBookComponent reads this array too, so both top
     * components label cards the same way.
     */
    public static final String[] TOP_MARK_TITLES = new String[] { "TOP1", "TOP2", "TOP3" };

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
    public void bindView(SearchComponentEntity<List<ChildShowDTO>> data, CommonAdapter adapter) {
        // A null list skips the whole bind, so the heading and marks keep their previous state.
        if (data.data != null) {
            setHasTopMark(true);
            super.bindView(data, adapter);
            int rowCount = baseCardVHS.size();
            for (int i = 0; i < rowCount; i++) {
                // The group id is the fixed base plus the card's 1-based position, e.g. base + 1
                // for the first card, so each card's mark is distinct.
                int groupId = i + 1 + 50331648;
                baseCardVHS.get(i).createMark(groupId).refresh(TOP_MARK_TITLES[i], groupId);
            }

            mTitleView.setText(getContext().getResources().getString(R.string.search_show_top));
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        // A fresh map is returned, overriding SearchShowComponent's recommend/show choice with
        // "hot_show".
        HashMap<String,String> utMap = new HashMap<>();
        utMap.put("spm", "hot_show");
        utMap.put("controlName", "hot_show");
        return utMap;
    }
}
