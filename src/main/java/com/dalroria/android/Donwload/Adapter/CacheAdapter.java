/*
 * Feeds a RecyclerView of download-cache rows held as BaseItemInfo entries. It picks one of three
 * holder kinds from each item's view type and leaves binding to the holder itself. Each
 * RecyclerView callback forwards to a public method (bindItem, createHolder, attachHolder,
 * detachHolder), so those methods carry the real behaviour. The layout inflater is built lazily
 * from the first parent view and reused. Caching holders listen for changes only while attached to
 * the window, and setEditMode redraws every row.
 */
package com.dalroria.android.Donwload.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Donwload.OnCacheItemClickListener;
import com.dalroria.android.Donwload.holder.CacheMoreAdapterHolder;
import com.dalroria.android.Donwload.holder.CachedAdapterHolder;
import com.dalroria.android.Donwload.holder.CachingAdapterHolder;
import com.dalroria.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CacheAdapter extends RecyclerView.Adapter {

    /**
     * Replaced as a whole by setItems with a copy, so later changes to the caller's list are not
     * seen until setItems is called again.
     */
    protected List<BaseItemInfo> items = new ArrayList<>();
    protected LayoutInflater inflater;
    /**
     * Held weakly so the adapter does not keep the activity alive; each holder receives this
     * reference on bind, not the activity itself.
     */
    protected WeakReference<Activity> activityRef;
    /**
     * cacheMode and editable are fixed at construction and handed to each cached or caching holder
     * when it is created, while editMode changes later through setEditMode.
     */
    private boolean cacheMode;
    private boolean editMode;
    private boolean editable;
    OnCacheItemClickListener itemClickListener;

    View.OnClickListener moreClickListener;
    public String showId = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((BaseHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((BaseHolder) holder);
    }

    /**
     * Defaults editable to false.
     */
    public CacheAdapter(Activity activity, OnCacheItemClickListener listener, boolean cache, View.OnClickListener more, String parentId) {
        this(activity, listener, cache, false, more, parentId);
    }

    public CacheAdapter(Activity activity, OnCacheItemClickListener listener, boolean cache, boolean editable, View.OnClickListener more, String parentId) {
        activityRef = new WeakReference<Activity>(activity);
        this.cacheMode = cache;
        this.editable = editable;
        itemClickListener = listener;
        moreClickListener = more;
        showId = parentId;
    }

    /**
     * Defaults editable to false and passes a null "more" listener, so type 3 holders created by
     * this adapter receive null.
     */
    public CacheAdapter(Activity activity, OnCacheItemClickListener listener, boolean cache, String parentId) {
        this(activity, listener, cache, null, parentId);
    }

    public void setItems(List<BaseItemInfo> items) {
        // Copies the list but sends no notification, so the caller must call notifyDataSetChanged
        // for rows already shown.
        this.items = new ArrayList<>(items);
    }

    public void bindItem(BaseHolder holder, int position) {
        holder.bind(getItem(position), activityRef);
    }


    @Override
    public int getItemCount() {
        // A null items list counts as zero rows.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        BaseItemInfo item = getItem(position);
        // A position with no item yields -1, which matches none of the cases in createHolder.
        return item != null ? item.getViewType() : -1;
    }

    public BaseItemInfo getItem(int position) {
        // Out-of-range positions return null instead of throwing; for example, position 5 in a
        // five-item list gives null.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public BaseHolder createHolder(ViewGroup viewGroup, int viewType) {
        if (inflater == null) {
            // The inflater comes from the first parent's context and is reused for every later
            // holder.
            inflater = LayoutInflater.from(viewGroup.getContext());
        }
        BaseHolder holder = null;
        // view types: 1 cached item, 2 caching item, 3 "more" entry
        switch (viewType) {
            case 1:
                // Cached and caching holders get the same item listener and mode flags and differ
                // only in layout and holder class.
                holder = new CachedAdapterHolder(inflater.inflate(R.layout.cached_recycler_view_item, viewGroup, false), this, itemClickListener, cacheMode, editable);
                break;
            case 2:
                holder = new CachingAdapterHolder(inflater.inflate(R.layout.cache_recycler_view_item, viewGroup, false), this, itemClickListener, cacheMode, editable);
                break;
            case 3:
                holder = new CacheMoreAdapterHolder(inflater.inflate(R.layout.cache_more_recycler_view_item, viewGroup, false), moreClickListener,this);
                break;
            default:
                break;
        }
        return holder;
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every visible row so the holders can reflect the new mode.
        notifyDataSetChanged();
    }

    public void attachHolder(BaseHolder baseHolder) {
        super.onViewAttachedToWindow(baseHolder);
        // Only caching holders register for changes, and only between attach and detach, so
        // off-screen rows stop receiving updates.
        if (baseHolder instanceof CachingAdapterHolder) {
            ((CachingAdapterHolder) baseHolder).registerChangeListener();
        }
    }

    public void detachHolder(BaseHolder baseHolder) {
        super.onViewDetachedFromWindow(baseHolder);
        if (baseHolder instanceof CachingAdapterHolder) {
            ((CachingAdapterHolder) baseHolder).unregisterChangeListener();
        }
    }
}
