/*
 * A bid price for one creative, bound from the CRID, PRICE and DSPID JSON keys and kept as
 * strings. It carries the same three values as BidPriceInfo, but names its keys explicitly on both
 * fields and accessors.
 */
package com.youku.oneadsdk.model.detail;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

public class BidPrice implements BaseInfo {
    @JSONField(name = "CRID")
    private String mCrid;
    @JSONField(name = "PRICE")
    private String mPrice;
    @JSONField(name = "DSPID")
    private String mDspId;

    /**
     * PRICE stays text, so callers parse it.
     */
    @JSONField(name = "PRICE")
    public String getPrice() {
        return mPrice;
    }

    @JSONField(name = "PRICE")
    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    @JSONField(name = "CRID")
    public String getCrid() {
        return mCrid;
    }

    @JSONField(name = "CRID")
    public void setCrid(String mCrid) {
        this.mCrid = mCrid;
    }

    @JSONField(name = "DSPID")
    public String getDspId() {
        return mDspId;
    }

    @JSONField(name = "DSPID")
    public void setDspId(String mDspId) {
        this.mDspId = mDspId;
    }

}
