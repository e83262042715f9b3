/*
 * Title-only dialog view. After inflation it looks up its title TextView once and exposes
 * chainable title setters. In landscape it measures itself exactly as wide as the display's
 * height.
 */
package com.yunos.tvhelper.ui.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalroria.android.R;

public class YKHintAppDlgView extends LinearLayout {

    private boolean mOnFinishInflateCalled;
    private TextView mTitleView;
    private Point mScreenSizePt = new Point();

    public YKHintAppDlgView(Context context) {
        super(context);
        constructor();
    }

    public YKHintAppDlgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public YKHintAppDlgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The guard limits the lookup to a single run. Calling setTitle before inflation would hit
        // a null title view.
        if (!mOnFinishInflateCalled) {
            mOnFinishInflateCalled = true;

            mTitleView = (TextView) findViewById(R.id.dlg_title);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getSize(mScreenSizePt);
            // The display height replaces the parent's width spec, so a display reported as
            // 1280x720 in landscape gives a view measured 720 px wide, whatever the parent
            // offered. In portrait the incoming spec is kept unchanged.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mScreenSizePt.y, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public YKHintAppDlgView setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    /**
     * Resolves the string resource through the view's context and delegates to the String setter.
     */
    public YKHintAppDlgView setTitle(int titleResId) {
        return setTitle(getContext().getString(titleResId));
    }

    private void constructor() {
    }

}
