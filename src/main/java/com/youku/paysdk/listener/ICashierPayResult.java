package com.youku.paysdk.listener;

/**
 * Told the trade state a cashier page ended with.
 */
public interface ICashierPayResult {

    void onPayResult(int tradeState);
}
