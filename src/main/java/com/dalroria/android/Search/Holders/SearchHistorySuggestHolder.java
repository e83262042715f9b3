/*
 * Shows one past search term in the search list and reports a tap on it. initView binds the text
 * view through ButterKnife, and bindData remembers and displays the term. A tap hands that
 * remembered term to the shared item-click listener and then records a recent-search event.
 */
package com.dalroria.android.Search.Holders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.R;
import com.dalroria.android.Search.OnRecyclerViewItemClickListener;
import com.dalroria.android.Search.SearchManager;

import java.util.List;

public class SearchHistorySuggestHolder extends BaseHolder<String> {

    /**
     * Holds the term from the last bindData call; the click handler sends this value rather than
     * reading the TextView.
     */
    public String currentText;

    @InjectView(R.id.searchSuggestText)
    public TextView searchSuggestText;

    public OnRecyclerViewItemClickListener itemClickListener;

    public SearchHistorySuggestHolder(View rootView, OnRecyclerViewItemClickListener itemClick) {
        super(rootView);
        itemClickListener = itemClick;
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public void initView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void bindData(String object) {
        currentText = object;
        searchSuggestText.setText(object);
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }


    @OnClick(R.id.searchSuggestText)
    public void onSuggestClick() {
        // With no listener the tap does nothing, and no tracking event is recorded either.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(searchSuggestText, currentText);
            SearchManager.trackSearchRecent();
        }
    }

}
