/*
 * Shows a search-result heading: afterViewCreated looks up the title view once, and bindView then
 * writes the entity's string payload into it.
 */
package com.dalroria.android.newsearch.holder;

import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.newsearch.dto.SearchComponentEntity;

/**
 * 搜索结果标题
 */
public class SearchTitleComponent extends ChildBaseViewHolder<SearchComponentEntity<String>> {

    private ChildTextView mTextView;

    @Override
    public int itemViewId() {
        return R.layout.search_component_title;
    }

    @Override
    public void afterViewCreated() {
        // The cast requires the title view to be a ChildTextView, and this must run before
        // bindView uses mTextView.
        mTextView = (ChildTextView) findById(R.id.title);
    }

    @Override
    public void bindView(SearchComponentEntity<String> data, CommonAdapter adapter) {
        // A null entity or a null or non-string payload skips the update, so a recycled view keeps
        // its previous title.
        if (data != null && (data.getData() instanceof String)) {
            mTextView.setText(data.getData());
        }
    }
}
