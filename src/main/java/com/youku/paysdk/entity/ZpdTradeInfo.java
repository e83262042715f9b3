/*
 * Serializable poll result with public error, msg and status fields, where status is compared with
 * the two STATE_TRADE constants. status defaults to 0, the same value as STATE_TRADE_FAIL, so an
 * object that is never filled in reads as a failed trade.
 */
package com.youku.paysdk.entity;

import java.io.Serializable;

/**
 * 轮询支付结果
 */

public class ZpdTradeInfo implements Serializable {

    // 支付失败
    public static final int STATE_TRADE_FAIL = 0;
    // 支付成功
    public static final int STATE_TRADE_SUCCESS = 1;

    /**
     * 获取支付结果
     */
    public int error = 0;

    /**
     * 错误信息
     */
    public String msg = "";

    /**
     *　支付状态
     */
    public int status = 0;

    @Override
    public String toString() {
        return "ZpdTradeInfo{" +
                "error=" + error +
                ", msg='" + msg + '\'' +
                ", status=" + status +
                '}';
    }
}
