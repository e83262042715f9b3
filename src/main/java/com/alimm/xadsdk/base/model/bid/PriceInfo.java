/*
 * Carries the price fields that fastjson maps from sdk_bid_price, encript and bottom_price. All
 * three stay as strings, with no parsing or checks here.
 */
package com.alimm.xadsdk.base.model.bid;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.model.BaseInfo;

public class PriceInfo implements BaseInfo {
    @JSONField(name = "sdk_bid_price")
    private String bidPrice;
    /**
     * The JSON key is spelled encript, so changing this annotation would stop the key from mapping
     * in existing payloads.
     */
    @JSONField(name = "encript")
    private String encript;
    @JSONField(name = "bottom_price")
    private String bottomPrice;

    @JSONField(name = "sdk_bid_price")
    public void setBidPrice(String price) {
        this.bidPrice = price;
    }

    @JSONField(name = "sdk_bid_price")
    public String getBidPrice() {
        return bidPrice;
    }

    @JSONField(name = "encript")
    public void setEncript(String encript) {
        this.encript = encript;
    }

    @JSONField(name = "encript")
    public String getEncript() {
        return encript;
    }

    @JSONField(name = "bottom_price")
    public String getBottomPrice() {
        return bottomPrice;
    }

    @JSONField(name = "bottom_price")
    public void setBottomPrice(String bottomPrice) {
        this.bottomPrice = bottomPrice;
    }
}
