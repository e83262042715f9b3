/*
 * Walks an ordered list of DataLoaders one step at a time. Each proceed hands the loader at mIndex
 * a fresh chain pointing at mIndex + 1 that carries the current param. Loaders share the same
 * list, and once the index reaches the list size proceed does nothing.
 */
package com.youku.arch.data;

import java.util.List;

/**
 * 责任链数据加载器类
 *
 */
class DataLoaderChain<T> implements Chain<T> {
    private final List<? extends DataLoader<T>> loaders;
    private final int mIndex;
    private T param;

    public DataLoaderChain(List<? extends DataLoader<T>> loaders, int index, T param) {
        this.loaders = loaders;
        this.mIndex = index;
        this.param = param;
    }

    @Override
    public void proceed() {
        if (mIndex < loaders.size()) {
            DataLoader<T> next = loaders.get(mIndex);
            next.process(new DataLoaderChain<T>(loaders, mIndex + 1, getParam()));
        }
    }

    @Override
    public T getParam() {
        return param;
    }

    @Override
    public void setParam(T param) {
        this.param = param;
    }
}
