package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list a MUSRecyclerView shows. mTopHeaderOffset is the scroll offset at which the list first
 * hit its bottom edge (0 until then).
 */
public class MusNestedRecyclerView extends RecyclerView {
    public int mTopHeaderOffset;

    public MusNestedRecyclerView(Context context) {
        super(context);
    }
}
