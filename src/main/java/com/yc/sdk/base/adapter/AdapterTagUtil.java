/*
 * Reads the tag from a RecyclerView adapter when it is a CommonAdapter or IChildDelegateAdapter;
 * any other adapter, or null, yields null.
 */
package com.yc.sdk.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterTagUtil {

    public static final Object getAdapterTag(RecyclerView.Adapter adapter) {
        if (adapter instanceof CommonAdapter) {
            return ((CommonAdapter) adapter).getTag();
        } else if (adapter instanceof IChildDelegateAdapter) {
            return ((IChildDelegateAdapter) adapter).getTag();
        }
        return null;
    }

}
