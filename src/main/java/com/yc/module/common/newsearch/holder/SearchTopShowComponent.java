/*
 * Extends the show search component into a ranked block with a title and a "TOP" badge per card.
 * Its badge titles array is also used by the book ranking. bindView turns on top marks before the
 * parent binds, then gives each card a badge keyed from 0x03000001 upward. Analytics parameters
 * report the block as "hot_show".
 */
package com.yc.module.common.newsearch.holder;

import android.widget.TextView;

import com.yc.module.common.R;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.common.dto.ChildShowDTO;

import java.util.HashMap;
import java.util.List;

public class SearchTopShowComponent extends SearchShowComponent {

    private TextView mTitleView;
    /**
     * Has three entries. Card i reads entry i, so for example card 1 shows "TOP2".
     */
    public static final String[] TOP_MARK_TITLES = new String[]{"TOP1", "TOP2", "TOP3"};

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
    public void bindView(SearchComponentEntity<List<ChildShowDTO>> searchBookComponentEntity, CommonAdapter params) {
        if (searchBookComponentEntity.data != null) {
            // This must come before super.bindView so the parent builds its cards with the
            // top-mark setting.
            setHasTopMark(true);
            super.bindView(searchBookComponentEntity, params);
            int size = baseCardVHS.size();
            for (int i = 0; i < size; i++) {
                // The key is a fixed base plus i + 1, so the third card uses 0x03000003.
                int tagKey = 0x03000000 + i + 1;
                baseCardVHS.get(i).createMark(tagKey).refresh(TOP_MARK_TITLES[i], tagKey);
            }

            mTitleView.setText(getContext().getResources().getString(R.string.search_show_top));
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("spm", "hot_show");
        hashMap.put("controlName", "hot_show");
        return hashMap;
    }
}
