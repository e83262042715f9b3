// Stand-in for the pre-render (async card layout) framework (outside code, not served by any registry).
package com.alibaba.light;

/** Base of an item's pre-render: keeps the prepared data; layout and sizes are computed at draw time. */
public abstract class BasePreRender<T> implements IPreRenderProps<T> {
    protected T data;

    @Override
    public void asyncPrepare(T data) {
        this.data = data;
    }

    @Override
    public void asyncLayout() {
    }

    @Override
    public void prepareContentDescription() {
    }

    @Override
    public void resetSize() {
    }
}
