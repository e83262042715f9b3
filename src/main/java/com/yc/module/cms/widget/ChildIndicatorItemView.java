/*
 * One dot of a page indicator that cross-fades between a selected child view and a normal child
 * view whenever its selected state changes. Both children are looked up in onFinishInflate, so the
 * item must come from inflation before setSelected is called.
 */
package com.yc.module.cms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yc.module.common.R;

public class ChildIndicatorItemView extends RelativeLayout {
    public ChildIndicatorItemView(Context context) {
        super(context);
    }

    public ChildIndicatorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildIndicatorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View mSelectedView;
    private View mNormalView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSelectedView = findViewById(R.id.child_indicator_selected);
        mNormalView = findViewById(R.id.child_indicator_normal);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selecting grows the selected view from half to full size while fading it in, and fades
        // the normal view out; deselecting reverses this.
        if (selected) {
            mSelectedView.animate().scaleX(1f).scaleY(1f).alpha(1f).start();
            mNormalView.animate().alpha(0f).start();
        } else {
            mSelectedView.animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).start();
            mNormalView.animate().alpha(1f).start();
        }
    }
}
