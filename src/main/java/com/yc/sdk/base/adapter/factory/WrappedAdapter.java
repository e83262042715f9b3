/*
 * Adapts a CommonAdapter to the IRAdapter interface by forwarding each call to it. Callers give
 * data, tags, click listeners and change notifications to this wrapper, and attach the
 * RecyclerView to the object getDelegate returns, so list contents and redraws live in the one
 * wrapped CommonAdapter. Each overridden method other than getData first offers the call to a
 * handler held in $ipChange and returns early when that handler takes it.
 */
package com.yc.sdk.base.adapter.factory;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.IRAdapter;
import com.yc.sdk.base.adapter.OnRouteItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 将CommonAdapter包装为IRAdapter
 */
public class WrappedAdapter implements IRAdapter {

    private static transient IpChange $ipChange;

    /**
     * The sole delegate, fixed by the constructor; if it is null, every call except getDelegate
     * throws NullPointerException once it reaches the forwarding line.
     */
    private CommonAdapter adapter;

    /**
     * Has no handler check of its own; it reads the data through getItemList, so a handler
     * registered for getItemList also changes what this returns.
     */
    @Override
    public List getData() {
        return getItemList();
    }

    public WrappedAdapter(CommonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
	public void setTag(Object tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2736")) {
            change.ipc$dispatch("2736", new Object[]{this, tag});
            return;
        }
        adapter.setTag(tag);
    }

    /**
     * Returns the wrapped CommonAdapter itself; that is the object to set on the RecyclerView so
     * the notify calls forwarded here reach the view.
     */
    @Override
    public RecyclerView.Adapter getDelegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2707")) {
            return (RecyclerView.Adapter) change.ipc$dispatch("2707", new Object[]{this});
        }
        return adapter;
    }

    /**
     * The refresh flag is passed through untouched; how it affects redrawing is decided inside
     * CommonAdapter.setList.
     */
    @Override
    public void setList(List list, boolean refresh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2731")) {
            change.ipc$dispatch("2731", new Object[]{this, list, Boolean.valueOf(refresh)});
            return;
        }
        adapter.setList(list, refresh);
    }

    @Override
    public void notifyDataSetChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2716")) {
            change.ipc$dispatch("2716", new Object[]{this});
            return;
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Reads the items straight from the delegate; unlike getData it declares the ArrayList type
     * that CommonAdapter.getItems returns.
     */
    public ArrayList getItemList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2705")) {
            return (ArrayList) change.ipc$dispatch("2705", new Object[]{this});
        }
        return adapter.getItems();
    }

    /**
     * Gives the same adapter.getItems() result as getItemList, typed as List; after editing items
     * through it, call one of the notify methods here so the RecyclerView redraws.
     */
    @Override
    public List getModifyableData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2711")) {
            return (List) change.ipc$dispatch("2711", new Object[]{this});
        }
        return adapter.getItems();
    }

	@Override
	public void setOnItemClickListener(OnRouteItemClickListener listener) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "2734")) {
			change.ipc$dispatch("2734", new Object[]{this, listener});
			return;
		}
		adapter.setOnItemClickListener(listener);
	}

	@Override
	public Object getItem(int position) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "2708")) {
			return (Object) change.ipc$dispatch("2708", new Object[]{this, Integer.valueOf(position)});
		}
		return adapter.getItem(position);
	}

	/**
	 * Identifies the changed row by the item object instead of its position; finding that row is
	 * left to CommonAdapter.
	 */
	@Override
	public void notifyItemChanged(Object o) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "2719")) {
			change.ipc$dispatch("2719", new Object[]{this, o});
			return;
		}
		adapter.notifyItemChanged(o);
	}

    /**
     * List overload: the rows to drop are given as a list and handed on as is.
     */
    @Override
    public void notifyItemRemoved(List list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2725")) {
            change.ipc$dispatch("2725", new Object[]{this, list});
            return;
        }
        this.adapter.notifyItemRemoved(list);
    }

    /**
     * The positional notifiers below forward the index unchanged, so it must match the
     * CommonAdapter's current item order.
     */
    @Override
    public void notifyItemRemoved(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2727")) {
            change.ipc$dispatch("2727", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        this.adapter.notifyItemRemoved(position);
    }

    @Override
    public void notifyItemInserted(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2722")) {
            change.ipc$dispatch("2722", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        this.adapter.notifyItemInserted(position);
    }

    @Override
    public void notifyItemChanged(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2721")) {
            change.ipc$dispatch("2721", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        this.adapter.notifyItemChanged(position);
    }
}
