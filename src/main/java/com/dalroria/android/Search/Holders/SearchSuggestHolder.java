/*
 * Shows one suggested search word and reports a tap on it. bindData keeps the DropWord and shows
 * its title, and it shows the audio icon only when the stream type equals the string audio. A tap
 * sends the stored word's title to the shared listener and records a recommend-search event.
 */
package com.dalroria.android.Search.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.R;
import com.dalroria.android.Search.Beans.SearchSuggestBean;
import com.dalroria.android.Search.OnRecyclerViewItemClickListener;
import com.dalroria.android.Search.SearchManager;

import java.util.List;

public class SearchSuggestHolder extends BaseHolder<SearchSuggestBean.DropWord> {

    public SearchSuggestBean.DropWord currentItem;

    @InjectView(R.id.searchSuggestText)
    public TextView searchSuggestText;

    @InjectView(R.id.searchsuggestIcon)
    public ImageView searchSuggestIcon;

    public OnRecyclerViewItemClickListener itemClickListener;

    public SearchSuggestHolder(View rootView, OnRecyclerViewItemClickListener itemClick) {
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
    public void bindData(SearchSuggestBean.DropWord object) {
        currentItem = object;
        searchSuggestText.setText(object.title);
        // INVISIBLE rather than GONE keeps the icon's space in the layout for words that are not
        // audio.
        if (object.stream_type.equals("audio")) {
            searchSuggestIcon.setVisibility(View.VISIBLE);
        } else {
            searchSuggestIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }


    @OnClick(R.id.searchSuggestText)
    public void onSuggestClick() {
        if (itemClickListener != null) {
            // Only the title string is passed on, not the DropWord; this is the same kind of
            // payload the history holder sends.
            itemClickListener.onItemClick(searchSuggestText, currentItem.title);
            SearchManager.trackSearchRecommend();
        }
    }

}
