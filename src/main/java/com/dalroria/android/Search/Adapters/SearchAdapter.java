/*
 * Creates the RecyclerView holders for the search screen, choosing a holder class and layout from
 * the integer view type each item reports (SearchHotItem gives 1, SearchSuggestItem 2,
 * SearchSuggestSearchLastItem 3, SearchHistorySuggestItem 4). Row data and binding come from the
 * inherited DalroRiaBaseAdapter; this class only builds holders. The click listener is kept in a
 * field and passed to the hot, suggestion and history holders as they are created, so it must be
 * set before those rows are first shown.
 */
package com.dalroria.android.Search.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.draralor.utils.Logger;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.DalroRiaBaseAdapter;
import com.dalroria.android.EndlessRecyleView.LoadMoreCompleteHolder;
import com.dalroria.android.EndlessRecyleView.LoadMoreLoadingHolder;
import com.dalroria.android.R;
import com.dalroria.android.Search.Holders.SearchDivideHolder;
import com.dalroria.android.Search.Holders.SearchHistorySuggestHolder;
import com.dalroria.android.Search.Holders.SearchHotHolder;
import com.dalroria.android.Search.Holders.SearchResultHolder;
import com.dalroria.android.Search.Holders.SearchSuggestHolder;
import com.dalroria.android.Search.Holders.SearchSuggestLastHolder;
import com.dalroria.android.Search.OnRecyclerViewItemClickListener;

public class SearchAdapter extends DalroRiaBaseAdapter {

    /**
     * Stays null when the one-argument constructor is used, and holders created then receive null.
     */
    public OnRecyclerViewItemClickListener itemClickListener;

    public SearchAdapter(Activity context) {
        super(context);
    }

    public SearchAdapter(Activity context, OnRecyclerViewItemClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return buildHolder(viewGroup, viewType);
    }

    /**
     * Public, so the type-to-holder mapping can be reused outside onCreateViewHolder. Every layout
     * is inflated against viewGroup with attachToRoot false, which gives the view the parent's
     * layout params while leaving RecyclerView to attach it itself. A viewType outside the listed
     * cases leaves holder null, and null is returned.
     */
    public BaseHolder buildHolder(ViewGroup viewGroup, int viewType) {
        BaseHolder holder = null;
        Logger.d("SearchAdapter", "onCreateViewHolder viewType : " + viewType);
        switch (viewType) {
            case 0:
                holder = new SearchResultHolder(inflater.inflate(R.layout.search_result_list_item_layout, viewGroup,
                false));
                break;
            case 1:
                holder = new SearchHotHolder(inflater.inflate(R.layout.search_hot_item_layout, viewGroup, false),
                itemClickListener);
                break;
            case 2:
                holder = new SearchSuggestHolder(inflater.inflate(R.layout.search_suggest_item_layout, viewGroup, false),
                itemClickListener);
                break;
            case 3:
                holder = new SearchSuggestLastHolder(
                inflater.inflate(R.layout.search_suggest_history_last_item_layout, viewGroup, false), itemClickListener);
                break;
            case 4:
                holder = new SearchHistorySuggestHolder(
                inflater.inflate(R.layout.search_history_suggest_item_layout, viewGroup, false), itemClickListener);
                break;
            // Types 0 and 5 build the same holder from the same layout.
            case 5:
                holder = new SearchResultHolder(inflater.inflate(R.layout.search_result_list_item_layout, viewGroup,
                false));
                break;
            case 1005:
                holder = new SearchDivideHolder(
                inflater.inflate(R.layout.search_divide_layout, viewGroup, false));
                break;

            /**
             * 加载更多
             */
            case 1000:
                // 1000 gives the loading footer and 1001 the completed one; like the result and
                // divider holders, neither gets the click listener.
                holder = new LoadMoreLoadingHolder(inflater.inflate(R.layout.loadmore_loading, viewGroup, false));
                break;
            case 1001:
                holder = new LoadMoreCompleteHolder(inflater.inflate(R.layout.item_loading_more_complete, viewGroup, false));
                break;

        }
        return holder;
    }
}
