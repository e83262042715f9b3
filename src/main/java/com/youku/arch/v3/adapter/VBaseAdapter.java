package com.youku.arch.v3.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.youku.arch.v2.adapter.ViewTypeSupport;
import com.youku.arch.v3.core.IContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of one component inside the page's content adapter: its items, its layout helper
 * and the view types it may show. The setters return the adapter, so they chain.
 */
public abstract class VBaseAdapter<DATA, VH extends VBaseHolder<?, ?>> extends DelegateAdapter.Adapter<VH> {

    protected Context mContext;
    protected IContext mPageContext;
    protected List<DATA> mData = new ArrayList<>();
    protected LayoutHelper mLayoutHelper;
    protected ViewTypeSupport mViewTypeSupport;
    protected int mRenderType;
    /** How many items show at most; negative shows all. */
    protected int mItemCount = -1;

    public VBaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    public VBaseAdapter<DATA, VH> setLayoutHelper(LayoutHelper layoutHelper) {
        mLayoutHelper = layoutHelper;
        return this;
    }

    public List<DATA> getData() {
        return mData;
    }

    /** A null list leaves the adapter empty. */
    public VBaseAdapter<DATA, VH> setItems(List<DATA> items) {
        mData = items == null ? new ArrayList<DATA>() : items;
        return this;
    }

    public VBaseAdapter<DATA, VH> setRenderType(int renderType) {
        mRenderType = renderType;
        return this;
    }

    public int getRenderType() {
        return mRenderType;
    }

    public VBaseAdapter<DATA, VH> setViewTypeSupport(ViewTypeSupport viewTypeSupport) {
        mViewTypeSupport = viewTypeSupport;
        return this;
    }

    public VBaseAdapter<DATA, VH> setPageContext(IContext pageContext) {
        mPageContext = pageContext;
        return this;
    }

    public IContext getPageContext() {
        return mPageContext;
    }

    public VBaseAdapter<DATA, VH> setItemCount(int itemCount) {
        mItemCount = itemCount;
        return this;
    }

    @Override
    public int getItemCount() {
        return mItemCount < 0 ? mData.size() : Math.min(mItemCount, mData.size());
    }

    protected DATA getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }
}
