/*
 * Holds pricing data from fastjson, with every field mapped to an upper-case key. Prices are kept
 * as the raw strings received, so any numeric comparison needs the caller to parse them and to
 * handle null or malformed text.
 */
package com.youku.oneadsdk.model.detail;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

import java.util.List;

public class PriceInfo implements BaseInfo {

    @JSONField(name = "ENCRIPT")
    private String mEncript;

    @JSONField(name = "WIN_PRICE")
    private String mWinPrice;

    /**
     * SDK_BID_PRICE fills this single string, while the similarly named BIDPRICE key fills a
     * separate list, so getBidPrice and getBidPriceList read different data.
     */
    @JSONField(name = "SDK_BID_PRICE")
    private String mBidPrice;

    @JSONField(name = "BOTTOM_PRICE")
    private String mBottomPrice;

    /**
     * A missing BIDPRICE key leaves this list null rather than empty.
     */
    @JSONField(name = "BIDPRICE")
    private List<BidPrice> mBidPriceList;

    @JSONField(name = "ENCRIPT")
    public String getEncript() {
        return mEncript;
    }

    @JSONField(name = "WIN_PRICE")
    public String getWinPrice() {
        return mWinPrice;
    }

    @JSONField(name = "BOTTOM_PRICE")
    public String getBottomPrice() {
        return mBottomPrice;
    }

    @JSONField(name = "ENCRIPT")
    public void setEncript(String encript) {
        this.mEncript = encript;
    }

    @JSONField(name = "WIN_PRICE")
    public void setWinPrice(String winPrice) {
        this.mWinPrice = winPrice;
    }

    @JSONField(name = "BOTTOM_PRICE")
    public void setBottomPrice(String bottomprice) {
        this.mBottomPrice = bottomprice;
    }

    @JSONField(name = "BIDPRICE")
    public List<BidPrice> getBidPriceList() {
        return mBidPriceList;
    }

    @JSONField(name = "BIDPRICE")
    public void setBidPriceList(List<BidPrice> bidprice) {
        this.mBidPriceList = bidprice;
    }

    @JSONField(name = "SDK_BID_PRICE")
    public void setBidPrice(String mBidPrice) {
        this.mBidPrice = mBidPrice;
    }

    @JSONField(name = "SDK_BID_PRICE")
    public String getBidPrice() {
        return mBidPrice;
    }


}
