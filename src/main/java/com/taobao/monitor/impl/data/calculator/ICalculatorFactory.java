package com.taobao.monitor.impl.data.calculator;

import android.view.View;

/**
 * Chooses the calculator for a page; null when no algorithm applies.
 */
public interface ICalculatorFactory {
    ICalculator createCalculator(String pageName, View view, View rootView);
}
