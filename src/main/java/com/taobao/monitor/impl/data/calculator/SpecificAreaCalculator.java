/*
 * Scores coverage with per-side padding. ViewVisibilityHelper collects content bounds, and
 * PerSidePaddingCalculator measures their share of the target view's area. The bounds are recycled
 * and the helper is released. The result carries the helper's overlap flag and main view, plus its
 * root view when that differs from the one given.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

import com.taobao.monitor.logger.MonitorLogger;

import java.util.List;

public class SpecificAreaCalculator implements ICalculator {
    private final View view;    // 目标View
    private final View rootView; // 父布局
    public SpecificAreaCalculator(View view, View rootView) {
        this.view = view;
        this.rootView = rootView;
    }

    @Override
    public CalculatorResult calculate() {
        ViewVisibilityHelper viewVisibilityHelper = new ViewVisibilityHelper(view, rootView);
        List<ViewBounds> contentList = viewVisibilityHelper.collectContentBounds();
        View newRootView = viewVisibilityHelper.getRootView();

        PerSidePaddingCalculator paddingCalculator = new PerSidePaddingCalculator();

        // Measured relative to the constructor's rootView, not newRootView.
        float percent = paddingCalculator.calculatePercent(view, contentList, rootView);
        MonitorLogger.log("DrawCalculator2", "SpecificViewAreaCalculator calculate percent = " + percent);
        for (ViewBounds vb : contentList) {
            vb.recycle();
        }
        viewVisibilityHelper.release();
        boolean overlapped = viewVisibilityHelper.isOverlapped();
        View mainView = viewVisibilityHelper.getMainView();
        return new CalculatorResult(SpecificAreaCalculator.class, percent, overlapped, mainView, newRootView == rootView ? null : newRootView);
    }
}
