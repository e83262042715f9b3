/*
 * Supplies the rows of a RecyclerView list of user-id suggestions. Every row is a LoginHolder
 * built from the login_userid_adapter layout. The listener given to the constructor is passed to
 * each holder, so a tap on any row goes back to the caller.
 */
package com.dalroria.android.User.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.DalroRiaBaseAdapter;
import com.dalroria.android.R;
import com.dalroria.android.Search.OnRecyclerViewItemClickListener;

public class AutoCompleteAdapter extends DalroRiaBaseAdapter {
    private OnRecyclerViewItemClickListener itemClickListener;

    public AutoCompleteAdapter(Activity activity, OnRecyclerViewItemClickListener listener) {
        super(activity);
        this.itemClickListener = listener;
    }

    /**
     * Inflates the row without attaching it to the parent, because RecyclerView attaches the view
     * itself; viewType is not used, so every row shares this one layout.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        return new LoginHolder(inflater.inflate(R.layout.login_userid_adapter, parent, false),itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses createHolder for every view type, so all rows are built the same way.
        return createHolder(parent,viewType);
    }
}
