/*
 * RecyclerView adapter holding a flat list of arbitrary objects, with one cell class per view type
 * created by reflection. getItemViewType asks the ViewTypeMapper for an item's type and registers
 * it together with that item's holder class. createItemViewHolder later maps the type back to the
 * class, instantiates it with its no-argument constructor and wraps its view in a
 * RecyclerViewHolder. Binding hands each position's object and this adapter to the cell, which
 * lets cells read the adapter's tag. add, addAll and clear change the list without notifying
 * RecyclerView, so callers must notify themselves.
 */
package com.yc.sdk.base.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.widget.IAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用ViewHolder创建类
 */
public class CommonAdapter extends RecyclerView.Adapter implements IAdapter {
    private static transient IpChange $ipChange;
    private Context context;
    private ViewTypeMapper typeResolver;
    /**
     * Opaque object cells read through getTag; ChildBaseViewHolder takes page tracking data from
     * it when it is an IUtPageFragment.
     */
    private Object tag;

    /**
     * Backing list; getItems and getData return this same instance, so changes made through them
     * act on the adapter's data directly.
     */
    private ArrayList items = new ArrayList();

    /**
     * Optional callback run on each newly constructed cell, before its view is created.
     */
    private VHActionAfterNew newHolderCallback;

    @Override
    public List getData() {
        return getItems();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast relies on every holder this adapter creates being a RecyclerViewHolder.
        bindViewHolder((RecyclerViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleViewHolder((RecyclerViewHolder) holder);
    }

    public CommonAdapter(Context context, ViewTypeMapper typeMapper) {
        this.context = context;
        this.typeResolver = typeMapper;
        // Stable ids are on, but getItemId returns the position itself, so an id belongs to the
        // slot rather than to the object in it.
        setHasStableIds(true);
    }

    public CommonAdapter(Context context, ViewTypeMapper typeMapper, VHActionAfterNew action) {
        this(context, typeMapper);
        this.newHolderCallback = action;
    }

    public void setTag(Object tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2319")) {
            change.ipc$dispatch("2319", new Object[]{this, tag});
        } else this.tag = tag;
    }

    public Object getTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2254")) {
            return change.ipc$dispatch("2254", new Object[]{this});
        } else return tag;
    }

    public RecyclerViewHolder createItemViewHolder(ViewGroup viewGroup, int itemType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2265")) {
            return (RecyclerViewHolder) change.ipc$dispatch("2265", new Object[]{this, viewGroup, Integer.valueOf(itemType)});
        } else {
            Log.i("onCreateViewHolder", "itemType: " + itemType);
            Class<? extends BaseAdapterItem> resolveClassByViewType = typeResolver.getHolderClass(itemType);
            // A type with no registered class returns null instead of a holder.
            if (resolveClassByViewType == null) return null;
            BaseAdapterItem item = instantiateViewHolder(resolveClassByViewType);
            // The type is recorded on the cell before its view is built.
            item.setViewType(itemType);
            //use delegate
            RecyclerViewHolder vh = new RecyclerViewHolder(item.onCreateView(context, viewGroup));

            vh.setItem(item);
            // Click wiring happens only if a listener was set before this holder was created;
            // holders made earlier get none. The handler rereads the field, so a listener cleared
            // later stops dispatch.
            if (listener != null) {
                item.view.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "1983")) {
                            change.ipc$dispatch("1983", new Object[]{this, view});
                        } else if (CommonAdapter.this.listener != null) {
                            // Passes the cell's own viewPosition field rather than asking
                            // RecyclerView for the holder's position.
                            CommonAdapter.this.listener.onItemClick(item, item.viewPosition);
                        }
                    }
                });
                item.setOnItemClickListener(listener);
            }
            return vh;
        }
    }

    public void recycleViewHolder(@NonNull RecyclerViewHolder holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2268")) {
            change.ipc$dispatch("2268", new Object[]{this, holder});
        } else {
            super.onViewRecycled(holder);
            // Cells implementing IRecyclerViewRecycled are told when RecyclerView recycles their
            // holder.
            if (holder.getItem() instanceof IRecyclerViewRecycled) {
                ((IRecyclerViewRecycled) holder.getItem()).onViewRecycled();
            }
        }
    }

    public void bindViewHolder(RecyclerViewHolder viewHolder, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2262")) {
            change.ipc$dispatch("2262", new Object[]{this, viewHolder, Integer.valueOf(i)});
        } else if (viewHolder == null) {
        } else {
            // Out-of-range positions are skipped without binding; otherwise the cell receives the
            // position, the item and this adapter.
            if (isValidPosition(i))
                viewHolder.getItem().bindData(i, items.get(i), this);
        }
    }

    public @Override
    int getItemViewType(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2249")) {
            return ((Integer) change.ipc$dispatch("2249", new Object[]{this, Integer.valueOf(position)})).intValue();
        } else {
            // An out-of-range position gives a null item, which is still passed to the mapper.
            Object item = getItem(position);
            int viewType = typeResolver.getItemViewType(item);
            // registerType pairs the type with the item's holder class and its return value
            // replaces the type; that returned number is what RecyclerView later hands to
            // createItemViewHolder.
            viewType = typeResolver.registerType(viewType, typeResolver.resolveHolderClass(item));
            return viewType;
        }
    }

    public Object getItem(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2207")) {
            return change.ipc$dispatch("2207", new Object[]{this, Integer.valueOf(i)});
        } else {
            if (isValidPosition(i)) {
                return items.get(i);
            } else return null;
        }
    }

    public boolean isValidPosition(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2257")) {
            return ((Boolean) change.ipc$dispatch("2257", new Object[]{this, Integer.valueOf(i)})).booleanValue();
        } else return i < getItemCount() && i >= 0;
    }

    public @Override
    int getItemCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2211")) {
            return ((Integer) change.ipc$dispatch("2211", new Object[]{this})).intValue();
        }
        return items.size();
    }

    /*-------------------------------数据源处理--------------------------------------------*/

    public void add(Object item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1990")) {
            change.ipc$dispatch("1990", new Object[]{this, item});
        } else {
            // Null items are ignored, and no change notification is sent.
            if (item != null)
                items.add(item);
        }
    }

    public void addAll(List list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2056")) {
            change.ipc$dispatch("2056", new Object[]{this, list});
        } else {
            // A null or empty list is ignored; like add, this sends no notification.
            if (list != null && !list.isEmpty())
                items.addAll(list);
        }
    }

    public void setList(List list, boolean notifyChange) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2316")) {
            change.ipc$dispatch("2316", new Object[]{this, list, Boolean.valueOf(notifyChange)});
        } else {
            // Clearing first means a null list empties the adapter; elements are copied into the
            // internal list, so later changes to the argument list do not reach it.
            items.clear();
            if (list != null)
                items.addAll(list);
            if (notifyChange)
                notifyDataSetChanged();
        }
    }

    public void setList(List list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2317")) {
            change.ipc$dispatch("2317", new Object[]{this, list});
        } else setList(list, true);
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2100")) {
            change.ipc$dispatch("2100", new Object[]{this});
        } else {
            items.clear();
        }
    }

    public ArrayList getItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2161")) {
            return (ArrayList) change.ipc$dispatch("2161", new Object[]{this});
        } else return items;
    }


    public void notifyItemChanged(Object item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2259")) {
            change.ipc$dispatch("2259", new Object[]{this, item});
        } else notifyItemChanged(items.indexOf(item));
    }

    public void notifyItemRemoved(List list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2261")) {
            change.ipc$dispatch("2261", new Object[]{this, list});
        } else {
            // Removes every element equal to any in the argument, then refreshes the whole list
            // instead of sending per-item removal events.
            items.removeAll(list);
            notifyDataSetChanged();
        }
    }

    /*-------------------------------数据源处理--------------------------------------------*/

    @Override
    public long getItemId(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2246")) {
            return ((Long) change.ipc$dispatch("2246", new Object[]{this, Integer.valueOf(i)})).longValue();
        } else return i;
    }

    private OnRouteItemClickListener listener;

    @Override
    public boolean needReport() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2258")) {
            return ((Boolean) change.ipc$dispatch("2258", new Object[]{this})).booleanValue();
        } else return true;
    }

    public void setOnItemClickListener(OnRouteItemClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2318")) {
            change.ipc$dispatch("2318", new Object[]{this, listener});
        } else this.listener = listener;
    }

    private BaseAdapterItem instantiateViewHolder(Class<? extends BaseAdapterItem> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2110")) {
            return (BaseAdapterItem) change.ipc$dispatch("2110", new Object[]{this, clazz});
        } else {
            try {
                // Requires a public no-argument constructor; any reflection failure becomes a
                // RuntimeException naming the class's simple name.
                BaseAdapterItem holder = clazz.getConstructor().newInstance();
                if (newHolderCallback != null)
                    newHolderCallback.handleVHAfterNew(holder);
                return holder;
            } catch (InstantiationException e) {
                throw new RuntimeException("BaseViewHolder Missing default constructor" + clazz.getSimpleName());
            } catch (IllegalAccessException e) {
                throw new RuntimeException("BaseViewHolder Missing default constructor" + clazz.getSimpleName());
            } catch (InvocationTargetException e) {
                throw new RuntimeException("BaseViewHolder Missing default constructor" + clazz.getSimpleName());
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("BaseViewHolder Missing default constructor" + clazz.getSimpleName());
            }
        }
    }
}
