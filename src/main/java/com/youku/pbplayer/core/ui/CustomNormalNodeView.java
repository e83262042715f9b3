/*
 * ViewGroup that pairs child views with their PbNode records in a hash map. View does not override
 * equals or hashCode, so each child view is a distinct key.
 */
package com.youku.pbplayer.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.youku.pbplayer.core.data.PbNode;

import java.util.HashMap;

public class CustomNormalNodeView extends ViewGroup {

    // 记录单位范围内View应显示的位置和尺寸
    private HashMap<View, PbNode> mChildren = new HashMap<>();

    public CustomNormalNodeView(Context context) {
        super(context);
    }

    /**
     * The two-argument form is the one the layout inflater uses for XML declarations.
     */
    public CustomNormalNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNormalNodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addView(View view, PbNode nodeInfo) {

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
