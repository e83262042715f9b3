/*
 * A ListView with an optional maximum height, taken from the layout_maxHeight attribute or set
 * through setMaxHeight. The cap applies whenever the parent does not demand an exact height. While
 * the list's content does not fully fit, a touch makes the list ask its parents not to intercept,
 * so the list keeps the scroll gesture.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.youku.usercenter.passport.R;

/**
 * Desc: 最大高度listview
 */
public class MaxHeightListView extends ListView {
    private int maxHeight;

    public MaxHeightListView(Context context) {
        this(context, null);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightListView);
        // -1 means no cap, because onMeasure applies the limit only to positive values.
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightListView_layout_maxHeight, -1);
        a.recycle();

        // MeasureSpec keeps the size in the low 30 bits, and this bound keeps the value well
        // inside that range.
        if (maxHeight > Integer.MAX_VALUE>>2)
            throw new IllegalArgumentException("MaxHeightListView: maxHeight is invalid");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY spec is left as it is. Otherwise the height becomes AT_MOST maxHeight. For
        // example, a cap of 300 with ten rows of 50px measures at 300 and scrolls.
        if (maxHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        if (maxHeight > Integer.MAX_VALUE>>2)
            throw new IllegalArgumentException("MaxHeightRecyclerView: maxHeight is invalid");

        this.maxHeight = maxHeight;
        // A new layout pass is needed so that the new cap takes effect.
        this.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If not at the edges, don't allow the parents to intercept the touch events.
        if (!isAtEdges()) {
            // Stops ancestors, such as an enclosing scroll view, from taking the gesture while the
            // list can still scroll.
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    // 触边情况：第一项的上边缘和最后一项的下边缘都可见
    private boolean isAtEdges() {
        // True only when the first item's top and the last item's bottom are both inside the view,
        // meaning everything fits. An empty list also counts as at the edges.
        boolean atEdge = false;
        if (getChildCount() == 0) return true;
        int firstPosition = getFirstVisiblePosition();
        boolean top = (firstPosition == 0 && getChildAt(0).getTop() >= 0);
        if (top) {
            int lastPosition = getLastVisiblePosition();
            boolean bottom = false;
            if (getAdapter() != null && lastPosition == getAdapter().getCount() - 1) {
                // The child index is the adapter position minus the first visible position. Here
                // firstPosition is 0, so lastPosition is used directly.
                View lastChildView = getChildAt(lastPosition - firstPosition);
                bottom = getHeight() >= lastChildView.getBottom();
            }
            atEdge = top && bottom;
        }
        return atEdge;
    }
}
