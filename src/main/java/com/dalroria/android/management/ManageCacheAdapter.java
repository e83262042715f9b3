/*
 * Adapter that creates holders for cache rows and two load-more footers. Everything other than
 * holder creation is inherited from the base adapter.
 */
package com.dalroria.android.Management;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.DalroRiaBaseAdapter;
import com.dalroria.android.EndlessRecyleView.LoadMoreCompleteHolder;
import com.dalroria.android.EndlessRecyleView.LoadMoreLoadingHolder;
import com.dalroria.android.R;

public class ManageCacheAdapter extends DalroRiaBaseAdapter {
    public ManageCacheAdapter(Activity context) {
        super(context);
    }

    /**
     * viewType -1 gives a ManageCacheHolder on the classify item layout, 1000 gives a loading
     * footer, and 1001 gives a load-complete footer. Any other type returns null, so the item
     * types reported must stay within these three.
     */
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview;
        BaseHolder holder = null;
        if (viewType == -1) {
            itemview = this.inflater.inflate(R.layout.item_classify_child, parent, false);
            holder = new ManageCacheHolder(itemview);
        } else if (viewType == 1000) {
            itemview = this.inflater.inflate(R.layout.item_loadingmore, parent, false);
            holder = new LoadMoreLoadingHolder(itemview);
        } else if (viewType == 1001) {
            itemview = this.inflater.inflate(R.layout.item_loading_more_complete, parent, false);
            holder = new LoadMoreCompleteHolder(itemview);
        }
        return holder;
    }
}
