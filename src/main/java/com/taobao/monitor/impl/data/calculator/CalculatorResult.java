/*
 * Carries one calculator run's outcome, with no setters: the covered ratio, whether any overlap
 * was seen, the hit main view and the matched root view. The type field records which calculator
 * produced it but has no getter.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

// 计算结果
public class CalculatorResult {
    private Class type;            // 计算器类型
    private float percent = 0;     // 计算得出的比例
    private boolean overlapped = false;    // 计算过程中是否有部分被遮挡了
    private View mainView;                 // 最终命中的主体元素
    private View rootView;                 // 最终挂载的根布局

    public CalculatorResult(Class type, float percent, boolean overlapped, View mainView, View rootView) {
        this.type = type;
        this.percent = percent;
        this.overlapped = overlapped;
        this.mainView = mainView;
        this.rootView = rootView;
    }

    public float getPercent() {
        return percent;
    }

    public boolean isOverlapped() {
        return overlapped;
    }

    public View getMainView() {
        return mainView;
    }

    public View getRootView() {
        return rootView;
    }
}
