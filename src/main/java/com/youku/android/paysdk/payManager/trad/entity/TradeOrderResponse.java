package com.youku.android.paysdk.payManager.trad.entity;

import java.util.List;

/**
 * Answer of the order detail query: the details of the orders asked for.
 */
public class TradeOrderResponse {

    private List<TradeOrderDetailResponse> result;

    public List<TradeOrderDetailResponse> getResult() {
        return result;
    }

    public void setResult(List<TradeOrderDetailResponse> result) {
        this.result = result;
    }
}
