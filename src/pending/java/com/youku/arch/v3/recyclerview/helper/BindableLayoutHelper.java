/*
 * Extends a vlayout helper so it can bind a background view. g measures the first view it gets to
 * the width of e and to the screen height, lays the view out at the bounds in e, notifies the
 * listener given to a, and then zeroes e. Anything thrown by the superclass b is caught, and it is
 * printed only in debuggable builds.
 */
package com.youku.arch.v3.recyclerview.helper;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.k;
import com.youku.arch.v3.util.ScreenUtil2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class BindableLayoutHelper extends k {

    public BindableLayoutHelper() {
        super();
    }

    public BindableLayoutHelper(final int count) {
        super(count);
    }

    @Override
    public void b(int position, LayoutManagerHelper helper) {
        // Any Throwable from the superclass is swallowed so layout can go on; its stack trace
        // prints only when the app is debuggable.
        try {
            super.b(position, helper);
        }catch (Throwable e){
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void c(LayoutManagerHelper helper) {
        super.c(helper);
    }

    /**
     * 背景上的可绑定的布局
     */
    private View bindView;
    protected boolean autoMeasured = false;
    @Override
    public void g(@NonNull View view) {
        // Only the first view passed in is stored and measured. Later views, even different ones,
        // are laid out here without being measured.
        if (this.bindView == null) {
            this.bindView = view;
            // The width is exactly the width of e and the height is exactly the screen height from
            // ScreenUtil2, whatever the view's own layout parameters request.
            int width = e.width();
            this.bindView.measure(
                    View.MeasureSpec.makeMeasureSpec(width,
                            View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenHeight(),
                            View.MeasureSpec.EXACTLY
                    ));
        }
        view.layout(e.left, e.top, e.right, e.bottom);
        if (this.bindListener != null) {
            this.bindListener.onBind(view, this);
        }
        //释放占位view的使用
        e.set(0, 0, 0, 0);
    }

    /**
     * The listener is kept here as well as passed to the superclass, so g can call onBind after
     * layout.
     */
    private BaseLayoutHelper.LayoutViewBindListener bindListener;
    @Override
    public void a(BaseLayoutHelper.LayoutViewBindListener listener) {
        super.a(listener);
        this.bindListener = listener;
    }
}
