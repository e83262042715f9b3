package com.youku.arch.v2.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.youku.arch.v2.core.IContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of one component inside the page's DelegateAdapter: its data, its layout helper and
 * how many of its rows are shown. The setters return the adapter, so they chain.
 */
public abstract class VBaseAdapter<DATA, VH extends VBaseHolder> extends DelegateAdapter.Adapter<VH> {

    protected Context mContext;
    protected IContext mPageContext;
    protected List<DATA> mData = new ArrayList<>();
    protected LayoutHelper mLayoutHelper;
    protected ViewTypeSupport mViewTypeSupport;
    protected int mLevel;
    protected int mItemCount;
    /** First row to show and how many; a count of 0 or less shows every row. */
    protected int mRenderStart;
    protected int mRenderCount;

    public VBaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    public LayoutHelper getLayoutHelper() {
        return mLayoutHelper;
    }

    public VBaseAdapter<DATA, VH> setLayoutHelper(LayoutHelper layoutHelper) {
        mLayoutHelper = layoutHelper;
        return this;
    }

    public List<DATA> getData() {
        return mData;
    }

    public VBaseAdapter<DATA, VH> setData(List<DATA> data) {
        mData = data == null ? new ArrayList<DATA>() : data;
        return this;
    }

    public VBaseAdapter<DATA, VH> setConfig(ViewTypeSupport viewTypeSupport) {
        mViewTypeSupport = viewTypeSupport;
        return this;
    }

    public VBaseAdapter<DATA, VH> setLevel(int level) {
        mLevel = level;
        return this;
    }

    public VBaseAdapter<DATA, VH> setItemCount(int itemCount) {
        mItemCount = itemCount;
        return this;
    }

    public VBaseAdapter<DATA, VH> setPageContext(IContext pageContext) {
        mPageContext = pageContext;
        return this;
    }

    public IContext getPageContext() {
        return mPageContext;
    }

    public void setRenderStart(int renderStart) {
        mRenderStart = renderStart;
    }

    public int getRenderStart() {
        return mRenderStart;
    }

    public void setRenderCount(int renderCount) {
        mRenderCount = renderCount;
    }

    @Override
    public int getItemCount() {
        if (mRenderCount > 0) {
            return Math.max(0, Math.min(mItemCount - mRenderStart, mRenderCount));
        }
        return mItemCount;
    }

    /** The data of an adapter row, counting from the first row shown. */
    protected DATA getItem(int position) {
        int index = position + (mRenderCount > 0 ? mRenderStart : 0);
        return mData != null && index >= 0 && index < mData.size() ? mData.get(index) : null;
    }
}
