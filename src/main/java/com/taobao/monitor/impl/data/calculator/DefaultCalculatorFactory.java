/*
 * Picks a calculator for a page in two passes. First a per-page choice from PageLists, each gated
 * by its GlobalConfig2 switch, is tried in the order specific area, shadow, canvas. If none
 * applies, the globally configured algorithm is used, gated by the same switch. Returns null when
 * nothing enabled matches. A null or empty page name skips the first pass.
 */
package com.taobao.monitor.impl.data.calculator;

import android.text.TextUtils;
import android.view.View;

import com.taobao.monitor.impl.common.GlobalConfig2;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.processor.activity.PageLists;

// 默认的计算器工厂 根据页面配置和全局算法选择计算器
public class DefaultCalculatorFactory implements ICalculatorFactory {


    @Override
    public ICalculator createCalculator(String pageName, View view, View rootView) {
        ICalculator calculator = null;
        if (!TextUtils.isEmpty(pageName)) {
            if (GlobalConfig2.needSpecificViewAreaAlgorithm && PageLists.isTrusted(pageName)) {
                calculator = new SpecificAreaCalculator(view, rootView);
            } else if (GlobalConfig2.needShadowAlgorithm && PageLists.hasFlag(pageName)) {
                calculator = new RectSweepCalculator(view, rootView, PageLists.getFlag(pageName));
            } else if (GlobalConfig2.needCanvasAlgorithm && PageLists.isExcluded(pageName)) {
                calculator = new CanvasCalculator(view, rootView);
            }
        }

        if (calculator == null) {
            if (GlobalConfig2.needSpecificViewAreaAlgorithm && GlobalConfig2.pageVisibleAlgorithm == PageVisibleAlgorithm.SPECIFIC_VIEW_AREA) {
                calculator = new SpecificAreaCalculator(view, rootView);
            } else if (GlobalConfig2.needShadowAlgorithm && GlobalConfig2.pageVisibleAlgorithm == PageVisibleAlgorithm.SHADOW) {
                // shadowAware defaults to true and is false only when the page carries a flag
                // whose value is false.
                boolean shadowAware = !PageLists.hasFlag(pageName) || PageLists.getFlag(pageName);
                calculator = new RectSweepCalculator(view, rootView, shadowAware);
            } else if (GlobalConfig2.needCanvasAlgorithm && GlobalConfig2.pageVisibleAlgorithm == PageVisibleAlgorithm.CANVAS) {
                calculator = new CanvasCalculator(view, rootView);
            }
        }
        return calculator;
    }
}
