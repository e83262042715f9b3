/*
 * Wraps the vlayout DelegateAdapter, which joins several child adapters into one RecyclerView
 * adapter with view reuse turned on, and adds a plain item list and a free tag for callers. The
 * item list is separate from the child adapters: setList, getData and getItem never touch them,
 * while getItemCount and every position lookup come from the children. getItemViewType finds the
 * child that owns a global position and hands it its start offset before the superclass asks it
 * for a type. removeTail drops the last child only when its view type resolver is one of three
 * SubAdapterStyle values.
 */
package com.yc.module.cms;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.util.CmsHelper;
import com.yc.module.cms.util.CmsLog;
import com.yc.module.cms.view.ITempPosition;
import com.yc.module.cms.view.SubAdapter;
import com.yc.module.cms.view.area.SubAdapterStyle;
import com.yc.module.cms.view.area.ViewTypeResolver;
import com.yc.sdk.base.adapter.IChildDelegateAdapter;
import com.yc.sdk.widget.IAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 基于 DelegateAdapter，由多个子 adapter（DelegateAdapter.Adapter）组成
 */
public class ChildDelegateAdapter extends DelegateAdapter implements IChildDelegateAdapter, IAdapter {
    /**
     * Owned copy of the caller's data, filled only by setList; getDataList exposes it directly and
     * getData through a read-only view.
     */
    private ArrayList items = new ArrayList();
    private Object tag;
    private VirtualLayoutManager layoutManager;

    public ChildDelegateAdapter(VirtualLayoutManager layoutManager) {
        super(layoutManager, true);//启用重用
        this.layoutManager = layoutManager;
    }

    public VirtualLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public List getData() {
        // The wrapper is a live view, so later setList calls show through it, but callers cannot
        // add or remove items.
        return Collections.unmodifiableList(items);
    }

    public List getDataList() {
        return items;
    }

    public void setList(List items, boolean notify) {
        // Clearing before copying means a call with the list from getDataList empties it, and a
        // null argument leaves the adapter with no items.
        this.items.clear();
        if(items != null){
            this.items.addAll(items);
        }
        CmsLog.log("ChildDelegateAdapter","setList: "+this.items);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isValidPosition(int position) {
        // Bounds come from getItemCount, the total across all child adapters, not from the items
        // list.
        return !(position >= getItemCount() || position < 0);
    }

    public Object getItem(int position) {
        // Both checks are needed because the child adapters may hold more or fewer rows than the
        // items list; with 10 rows across children but 4 items, position 6 passes the first check
        // and fails the second, giving null.
        if (isValidPosition(position) && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int totalPosition) {
        // Set the start offset before super.getItemViewType so the child can turn a global
        // position back into its own; a child starting at 5 gets 5, and global position 7 becomes
        // its row 2.
        Pair<AdapterDataObserver, Adapter> pair = findAdapterByPosition(totalPosition);//更新tempStartPosition
        if (pair != null && pair.second instanceof ITempPosition) {
            ((ITempPosition) (pair.second)).setTempStartPosition(pair.first.getStartPosition());
        }
        int type = super.getItemViewType(totalPosition);
        if (CmsHelper.debugEnabled && pair != null) {
            Logger2.e("ChildDelegateAdapter", "getItemViewType2: adapter=" + pair.second + " totalPosition=" + totalPosition);
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // A null holder is only logged and returned to the caller as it is.
        if (null == viewHolder) {
            CmsLog.log("ChildDelegateAdapter", "onCreateViewHolder.viewHolder viewType=" + viewType);
        }
        return viewHolder;
    }

    /**
     * Removes the footer at the end (the no more, load more or page fail row), if there is one.
     */
    public void removeTail() {
        int count = getAdaptersCount();
        // The early return keeps count - 1 from becoming -1 in the lookup below.
        if (count == 0) {
            return;
        }
        Adapter last = findAdapterByIndex(count - 1);
        if (last instanceof SubAdapter) {
            ViewTypeResolver resolver = ((SubAdapter) last).typeResolver;
            // Resolvers are compared by reference against the three style constants; any other
            // resolver keeps the last child in place.
            if (resolver == SubAdapterStyle.TYPE_1 || resolver == SubAdapterStyle.TYPE_2 || resolver == SubAdapterStyle.TYPE_3) {
                removeLastAdapter();
            }
        }
    }

    /**
     * The argument is an index into the list of child adapters, not a row position, as removeTail
     * passes count - 1.
     */
    @Override
    public Adapter findAdapterByIndex(int totalPosition) {
        Adapter adapter = super.findAdapterByIndex(totalPosition);
        if (null == adapter) {
            CmsLog.log("ChildDelegateAdapter", "findAdapterByIndex adapter is null index=" + totalPosition);
        }
        return adapter;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public boolean needReport() {
        return true;
    }
}
