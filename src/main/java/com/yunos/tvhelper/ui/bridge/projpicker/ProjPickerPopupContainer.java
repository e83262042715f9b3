/*
 * Shows a centered vertical popup of three children (top, middle, bottom) on the popup background,
 * and limits the middle child's height so the whole popup fits on the screen. After inflation the
 * first three children are cached. Each measure pass measures the top and bottom first, works out
 * the available height from the display size, and gives what is left to the middle AtmostLayout
 * before the normal LinearLayout measure runs.
 */
package com.yunos.tvhelper.ui.bridge.projpicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ViewUtil;
import com.dalroria.android.R;
import com.yunos.tvhelper.ui.app.view.AtmostLayout;

public class ProjPickerPopupContainer extends LinearLayout {

    // ---------------------------------------------------------------------------------------------

    private String tag() {
        return Logger2.tag(this);
    }

    public ProjPickerPopupContainer(Context context) {
        super(context);
        constructor();
    }

    public ProjPickerPopupContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public ProjPickerPopupContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructor();
    }

    /**
     * Every constructor funnels here, so the gravity, orientation and background are the same
     * however the view is created.
     */
    private void constructor() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.proj_popup_bg);
    }

    // ---------------------------------------------------------------------------------------------

    private boolean mOnFinishInflateCalled;
    private View mTopContainer;
    private AtmostLayout mMidContainer;
    private View mBtmContainer;
    private Point mScreenSizePt = new Point();
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The guard keeps the child lookup to the first call. The layout must have at least three
        // children, and the second must be an AtmostLayout or the cast fails.
        if (!mOnFinishInflateCalled) {
            mOnFinishInflateCalled = true;

            mTopContainer = getChildAt(0);
            mMidContainer = (AtmostLayout)getChildAt(1);
            mBtmContainer = getChildAt(2);

        } // if
    }

    /**
     * The context must be an Activity, because its WindowManager supplies the display size. The
     * top and bottom must be measured first, since their heights are subtracted below.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure top and bottom with unspecified height
        mTopContainer.measure(widthMeasureSpec, 0);
        mBtmContainer.measure(widthMeasureSpec, 0);

        //handle popup view size
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getSize(mScreenSizePt);
        int wh = 0;
        if (mScreenSizePt.x < mScreenSizePt.y) {
            //if vertical
            int height = ViewUtil.getStatusBarHeight() + mScreenSizePt.x * 3 / 4; //add status bar height

            // In portrait, the status bar plus three quarters of the width is reserved above the
            // popup. For example, a 1080x1920 display with a 60 px status bar reserves 60 + 810 =
            // 870, leaving 1050.
            wh = mScreenSizePt.y - height;
        }
        else
        {
            //if horizontal
            wh = mScreenSizePt.y;
        }
        // Whatever the top and bottom use comes out of the middle's cap. With 1050 available and
        // 100 px each for top and bottom, the middle may grow to at most 850.
        mMidContainer.setAtmostHeight(wh - mTopContainer.getMeasuredHeight() - mBtmContainer.getMeasuredHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
