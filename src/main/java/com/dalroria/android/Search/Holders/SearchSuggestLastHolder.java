/*
 * Shows the closing row of the suggestion list, a text view whose label comes from bindData. A tap
 * on it becomes a clear-history request to the shared item-click listener.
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

import java.util.List;

public class SearchSuggestLastHolder extends BaseHolder<String> {

    /**
     * Stored at bind time but not used by onClear.
     */
    public String currentText;

    @InjectView(R.id.searchSuggestDeleteText)
    public TextView searchSuggestDeleteText;

    public OnRecyclerViewItemClickListener itemClickListener;

    public SearchSuggestLastHolder(View rootView, OnRecyclerViewItemClickListener itemClick) {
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
        searchSuggestDeleteText.setText(object);
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }


    @OnClick(R.id.searchSuggestDeleteText)
    public void onClear(){
        if (itemClickListener != null) {
            // A fixed marker string is sent instead of the displayed text, so the listener can
            // tell a clear request from a search term; no tracking event is recorded.
            itemClickListener.onItemClick(searchSuggestDeleteText, "com.child.android.able.clear.history");
        }
    }

}
