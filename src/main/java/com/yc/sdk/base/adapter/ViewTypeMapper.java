/*
 * Records which holder class each view type was registered for, so the holder class can be looked
 * up again from a viewType; subclasses choose the holder per item.
 */
package com.yc.sdk.base.adapter;

import java.util.HashMap;

public abstract class ViewTypeMapper<T> {

    private HashMap<Integer, Class<? extends BaseAdapterItem>> map = new HashMap<>();

    public Class<? extends BaseAdapterItem> getHolderClass(int viewType) {
        return map.get(viewType);
    }

    public abstract Class<? extends BaseAdapterItem> resolveHolderClass(T t);

    public int getItemViewType(T t) {
        return -10001;
    }

    /**
     * @param viewType    如果viewType==-10001，则用holderClass.hashcode作为viewType
     */
    public int registerType(int viewType, Class<? extends BaseAdapterItem> holderClass) {
        // -10001 is the same sentinel getItemViewType returns by default, so such types fall back
        // to the holder class's hash; a null holder returns 10000 and registers nothing.
        if (viewType == -10001) { // -10001 默认用holdClass.hashcode()
            if (holderClass == null) {
                return 10000;
            }
            viewType = holderClass.hashCode();
        }
        map.put(viewType, holderClass);
        return viewType;
    }

}
