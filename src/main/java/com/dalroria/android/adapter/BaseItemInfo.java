package com.dalroria.android.Adapter;

/**
 * One row of a list adapter: the data that its holder binds, and the view type that picks the
 * holder.
 */
public abstract class BaseItemInfo<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public abstract int getViewType();
}
