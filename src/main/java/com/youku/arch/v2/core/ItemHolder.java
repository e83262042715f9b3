/*
 * Wraps one component's data value together with its integer type, an index and the page context
 * it belongs to. The context is fixed at construction; type, data and index are set afterwards.
 */
package com.youku.arch.v2.core;

/**
 *
 * 组件的数据外包装
 *
 */
public class ItemHolder<T> {

    private final IContext context;
    /**
     * 组件类型
     */
    private int mType;
    /**
     * 组件数据
     */
    private T mData;
    /**
     * 索引
     */
    private int index;
    private boolean loaded;

    public ItemHolder(IContext context) {
        // -1 marks a type not yet assigned; index starts at 0 and data at null.
        mType = -1;
        this.context = context;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }

    public IContext getContext() {
        return context;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isLoaded() {
        return loaded;
    }

}
