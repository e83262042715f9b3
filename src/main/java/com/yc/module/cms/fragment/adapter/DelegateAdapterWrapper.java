/*
 * Adapts ChildDelegateAdapter to the IRAdapter interface by forwarding each call, and getDelegate
 * exposes the underlying RecyclerView adapter.
 */
package com.yc.module.cms.fragment.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.sdk.base.adapter.IRAdapter;
import com.yc.sdk.base.adapter.OnRouteItemClickListener;

import java.util.List;

public class DelegateAdapterWrapper implements IRAdapter {
    private   ChildDelegateAdapter delegate;

    public DelegateAdapterWrapper(ChildDelegateAdapter delegate){
        this.delegate = delegate;
    }

    @Override
    public void setTag(Object o){
        delegate.setTag(o);
    }

    @Override
    public RecyclerView.Adapter getDelegate() {
        return delegate;
    }

    @Override
    public void setList(List list, boolean needNotify) {
        delegate.setList(list,needNotify);

    }

    @Override
    public void notifyDataSetChanged() {
        delegate.notifyDataSetChanged();
    }

    @Override
    public List getData() {
        return delegate.getData();
    }

    /**
     * getModifyableData forwards to getDataList, while getData forwards to getData.
     */
    @Override
    public List getModifyableData() {
        return delegate.getDataList();
    }

    @Override
    public Object getItem(int index) {
        return delegate.getItem(index);
    }

    @Override
    public void notifyItemChanged(Object o) {

    }

    @Override
    public void notifyItemChanged(int pos) {
        delegate.notifyItemChanged(pos);
    }

    @Override
    public void notifyItemInserted(int positionStart) {
        delegate.notifyItemInserted(positionStart);
    }

    @Override
    public void notifyItemRemoved(List items) {

    }

    /**
     * After the removal notice, it notifies a changed range from pos with a count equal to the
     * current item count. This rebinds the items after pos, whose positions have shifted.
     */
    @Override
    public void notifyItemRemoved(int pos) {
        delegate.notifyItemRemoved(pos);
        delegate.notifyItemRangeChanged(pos,delegate.getItemCount());
    }

    @Override
    public void setOnItemClickListener(OnRouteItemClickListener onItemClickListener) {

    }
}
