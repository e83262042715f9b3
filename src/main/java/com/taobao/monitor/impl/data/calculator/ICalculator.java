package com.taobao.monitor.impl.data.calculator;

/**
 * Works out how much of a page's view shows content.
 */
public interface ICalculator {
    CalculatorResult calculate();
}
