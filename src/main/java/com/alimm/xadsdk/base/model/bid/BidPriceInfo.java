/*
 * Holds one bid entry that fastjson maps from the keys crid, bid_mode, price and dsp_id;
 * SDKBidInfo carries a list of these under bid_price.
 */
package com.alimm.xadsdk.base.model.bid;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.model.BaseInfo;

public class BidPriceInfo implements BaseInfo {
    @JSONField(name = "crid")
    private String crid;

    @JSONField(name = "bid_mode")
    private String bidMode;

    /**
     * The price arrives and stays as text, and nothing here parses or checks it, so callers must
     * convert it and handle null when the key is absent.
     */
    @JSONField(name = "price")
    private String price;

    /**
     * Kept as a String, unlike the int dsp_id in DspInfo, so matching the two needs a conversion.
     */
    @JSONField(name = "dsp_id")
    private String dspId;

    @JSONField(name = "crid")
    public String getCrid() {
        return crid;
    }

    @JSONField(name = "crid")
    public void setCrid(String crid) {
        this.crid = crid;
    }

    @JSONField(name = "bid_mode")
    public String getBidMode() {
        return bidMode;
    }

    @JSONField(name = "bid_mode")
    public void setBidMode(String bidMode) {
        this.bidMode = bidMode;
    }

    @JSONField(name = "price")
    public String getPrice() {
        return price;
    }

    @JSONField(name = "price")
    public void setPrice(String price) {
        this.price = price;
    }

    @JSONField(name = "dsp_id")
    public String getDspId() {
        return dspId;
    }

    @JSONField(name = "dsp_id")
    public void setDspId(String dspId) {
        this.dspId = dspId;
    }
}
