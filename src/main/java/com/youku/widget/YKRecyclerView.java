package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView; pages add their scroll and attach listeners only to lists of this type.
 */
public class YKRecyclerView extends RecyclerView {

    public YKRecyclerView(Context context) {
        super(context);
    }

    public YKRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YKRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
