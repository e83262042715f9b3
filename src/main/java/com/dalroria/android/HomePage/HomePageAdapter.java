/*
 * Builds holders for two card view types: 31 gets a RecommendCardViewHolder and 32, the value
 * GuidePage4ListData reports, gets a GuidePage4CardViewHolder. Each is inflated with the parent
 * for layout params but not attached to it. Any other type yields null.
 */
package com.dalroria.android.HomePage;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.DalroRiaBaseAdapter;
import com.dalroria.android.R;

public class HomePageAdapter extends DalroRiaBaseAdapter {
    private Activity activity;

    public HomePageAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        switch (viewType) {
            case 31:
                holder = new RecommendCardViewHolder(inflater.inflate(R.layout.main_recommend_card_view_holder, parent, false), activity);
                break;
            case 32:
                holder = new GuidePage4CardViewHolder(inflater.inflate(R.layout.guide_page_4_view_holder, parent, false), activity);
                break;
        }

        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
