/*
 * Builds view holders for the activity list. View type 1 gets an item_active row wired to the skip
 * callback, while 1000 and 1001 get the load-more loading and completed footers.
 */
package com.dalroria.android.Management;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.DalroRiaBaseAdapter;
import com.dalroria.android.EndlessRecyleView.LoadMoreCompleteHolder;
import com.dalroria.android.EndlessRecyleView.LoadMoreLoadingHolder;
import com.dalroria.android.HomePage.HomeResult;
import com.dalroria.android.R;

public class ManageActiveAdapter extends DalroRiaBaseAdapter {
    /**
     * Handed to every item holder created for view type 1.
     */
    private HomeResult.SkipCallback skipCallback;

    public ManageActiveAdapter(Activity context, HomeResult.SkipCallback callback) {
        super(context);
        skipCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createHolder, so the mapping from view type to holder sits in one public
        // method.
        return createHolder(parent, viewType);
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        if (viewType == 1) {
            // Inflating with the parent but attachToRoot false gives the row the RecyclerView's
            // layout params while leaving the RecyclerView to attach it.
            View v = inflater.inflate(R.layout.item_active, parent, false);
            holder = new ManageActiveHolder(v, skipCallback);
        } else if (viewType == 1000) {
            View v = inflater.inflate(R.layout.loadmore_loading, parent, false);
            holder = new LoadMoreLoadingHolder(v);
        } else if (viewType == 1001) {
            View v = inflater.inflate(R.layout.item_loading_more_complete, parent, false);
            holder = new LoadMoreCompleteHolder(v);
        }

        return holder;
    }
}
