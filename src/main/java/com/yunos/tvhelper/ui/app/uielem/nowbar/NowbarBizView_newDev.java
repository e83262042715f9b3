/*
 * Lays out the nowbar's new-device panel as a vertical LinearLayout with centered children.
 * NowbarExpandView holds it as the second child of its layer layout and calls update() when
 * switching to NEW_DEV_MODE.
 */
package com.yunos.tvhelper.ui.app.uielem.nowbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;

public class NowbarBizView_newDev extends LinearLayout {

    private String tag() {
        return Logger2.tag(this);
    }

    private boolean mOnFinishInflateCalled;

    public NowbarBizView_newDev(Context context) {
        super(context);
        constructor();
    }

    public NowbarBizView_newDev(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public NowbarBizView_newDev(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    /**
     * Shared by all three constructors, so orientation and gravity are the same whether built in
     * code or inflated.
     */
    private void constructor() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The flag marks inflation as handled, so any one-time setup added here runs once.
        if (!mOnFinishInflateCalled) {
            mOnFinishInflateCalled = true;
        }
    }

    void update() {
    }

}
