package com.dalroria.android.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the app's screens: rows are {@link BaseItemInfo}s, each row's view type is its
 * item's, and a {@link BaseHolder} binds its item's data. Subclasses build the holders.
 */
public abstract class DalroRiaBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Activity activity;
    protected LayoutInflater inflater;
    protected List<BaseItemInfo> dataList = new ArrayList<BaseItemInfo>();
    private final WeakReference<Activity> activityRef;

    public DalroRiaBaseAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.activityRef = new WeakReference<Activity>(activity);
    }

    /** The list is used as given, not copied; null empties the adapter. */
    public void setItems(List<BaseItemInfo> items) {
        dataList = items != null ? items : new ArrayList<BaseItemInfo>();
    }

    public List<BaseItemInfo> getItems() {
        return dataList;
    }

    public BaseItemInfo getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseHolder) {
            ((BaseHolder) holder).bind(dataList.get(position), activityRef);
        }
    }
}
