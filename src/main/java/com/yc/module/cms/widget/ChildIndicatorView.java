/*
 * A LinearLayout of ChildIndicatorItemView dots. setIndicatorCount inflates or removes items to
 * match a page count, and setSelectedIndex moves the selection from one item to another,
 * remembering the current one in mSelectedView. Every child is cast to ChildIndicatorItemView, so
 * only that type should be added.
 */
package com.yc.module.cms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.yc.module.common.R;

public class ChildIndicatorView extends LinearLayout {
    public ChildIndicatorView(Context context) {
        super(context);
    }

    public ChildIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ChildIndicatorItemView mSelectedView;

    private final static String TAG = "ChildIndicatorView";

    @UiThread
    public void setIndicatorCount(int count) {
        // A count of zero or less is ignored, so this method cannot empty the indicator.
        if (count <= 0) {
            Log.w(TAG, "Set wrong indicator count");
            return;
        }
        int diff = count - getChildCount();
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                addIndicator();
            }
        } else if (diff < 0) {
            // Extra items are removed from the front: with 5 items and a count of 3, diff is -2
            // and the first two items are removed.
            removeViews(0, -diff);
        }
    }

    @UiThread
    public void setSelectedIndex(int index) {
        int count = getChildCount();
        if (index < 0 || index >= count) {
            Log.w(TAG, "Set a wrong index");
            return;
        }
        ChildIndicatorItemView v = (ChildIndicatorItemView) getChildAt(index);
        // Reselecting the current item does nothing; otherwise the new item is selected before the
        // old one is cleared.
        if (v != null && mSelectedView != v) {
            v.setSelected(true);
            if (mSelectedView != null) {
                mSelectedView.setSelected(false);
            }
            mSelectedView = v;
        }
    }

    public int getSelectedIndex() {
        // If setIndicatorCount removed the selected item, indexOfChild no longer finds it and this
        // returns -1.
        return mSelectedView == null ? -1 : indexOfChild(mSelectedView);
    }

    private void addIndicator() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.child_indicator_item_view, this, false);
        // Appends at the end and requests a layout pass, so an indicator added to a laid-out view shows.
        addView(v, -1, v.getLayoutParams());
    }
}
