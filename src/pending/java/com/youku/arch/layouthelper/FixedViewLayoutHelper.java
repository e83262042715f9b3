/*
 * Positions a fixed view inside a vlayout layout: the child given to layoutChildView is placed at
 * the current layoutRect, the bind listener is told, and the rect is then cleared. Throwables from
 * the base class's layoutAtPosition are caught and dropped, with a stack trace printed only in
 * debuggable builds.
 */
package com.youku.arch.layouthelper;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.youku.arch.util.UIUtils;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class FixedViewLayoutHelper extends BaseFixedLayoutHelper {
    private BaseLayoutHelper.LayoutViewBindListener bindListener;
    protected boolean measured = false;
    private View cachedView;

    @Override
    public void onAfterLayout(LayoutManagerHelper helper) {

    }

    @Override
    public void layoutAtPosition(int position, LayoutManagerHelper helper) {
        try {
            super.layoutAtPosition(position, helper);
        } catch (Throwable e){
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void layoutChildView(@NonNull View child) {
        // Measurement happens once, for the first child seen, at exactly the rect's width and the
        // full screen height; cachedView is never reset, so later calls skip it.
        if (cachedView == null) {
            cachedView = child;
            cachedView.measure(View.MeasureSpec.makeMeasureSpec(layoutRect.width(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(UIUtils.getScreenHeight(cachedView.getContext()), View.MeasureSpec.EXACTLY));
        }
        child.layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom);
        if (null != bindListener) {
            bindListener.onBind(child,this);
        }
        layoutRect.set(0, 0, 0, 0); //子view布局完成后就不需要再保存了
    }

    @Override
    public void setBindListener(BaseLayoutHelper.LayoutViewBindListener listener) {
        super.setBindListener(listener);
        // Kept here because layoutChildView invokes onBind itself.
        this.bindListener = listener;
    }


}
