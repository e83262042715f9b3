/*
 * Resolves every item to the one holder class given at construction; view type keeps the base
 * default.
 */
package com.yc.sdk.base.adapter;

public class SingleTypeMapper<T> extends ViewTypeMapper<T> {
    private Class<? extends BaseAdapterItem> clazz;

    public SingleTypeMapper(Class<? extends BaseAdapterItem> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Class<? extends BaseAdapterItem> resolveHolderClass(T t) {
        return clazz;
    }
}
