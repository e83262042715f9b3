/*
 * Holds one bid entry for a creative: its ID, bidding mode, price and DSP ID, all kept as strings
 * with no parsing or checks. Unlike the other bid models, it has no JSON name annotations, so
 * fastjson binds it by the plain bean property names.
 */
package com.youku.oneadsdk.model.bid;

import com.youku.oneadsdk.model.BaseInfo;

public class BidPriceInfo implements BaseInfo {
    /**
     * 素材ID
     */
    private String crid;
    /**
     * 竟价模式
     */
    private String bidMode;
    /**
     * 竟价价格
     */
    private String price;

    /**
     * dsp id
     */
    private String dspId;

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public String getBidMode() {
        return bidMode;
    }

    public void setBidMode(String bidMode) {
        this.bidMode = bidMode;
    }

    /**
     * Returns the price text exactly as stored, so callers must parse it themselves and handle
     * null or non-numeric values.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDspId() {
        return dspId;
    }

    public void setDspId(String dspId) {
        this.dspId = dspId;
    }

}
