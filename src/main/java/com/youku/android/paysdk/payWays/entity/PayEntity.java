/*
 * Serializable bundle of everything one payment needs, read by PayManager.startPay according to
 * payType. Types 0 and 1 use the Alipay entity, type 2 the web URL and response, types 3 and 4 the
 * WeChat entity or web URL, and types 5 and 6 the CMB entity. After the payment, onPayMessage
 * checks incoming callbacks against the WeChat prepayId or CMB request stored here.
 */
package com.youku.android.paysdk.payWays.entity;

import java.io.Serializable;

public class PayEntity implements Serializable {
    /**
     * 订单id
     */
    public String orderId;

    /**
     * PayManager never reads this field, but it is public, so it is included when startPay
     * serializes the entity to JSON for its reports.
     */
    public PayScoreEntity payScoreEntity;

    /**
     * 支付宝支付
     */
    private AliPayEntity aliPayEntity;

    /**
     * 微信支付接口
     */
    private WeiXinPayEntity weiXinPayEntity;
    /**
     * 招商支付
     */
    public CMBPayEntity CMBPayEntity;

    /**
     * 网页支付url
     */
    private String webPayUrl;

    /**
     * 网页生成的response
     */
    public String response;

    public AliPayEntity getAliPayEntity() {
        return aliPayEntity;
    }

    public void setAliPayEntity(AliPayEntity aliPayEntity) {
        this.aliPayEntity = aliPayEntity;
    }

    public WeiXinPayEntity getWeiXinPayEntity() {
        return weiXinPayEntity;
    }

    public void setWeiXinPayEntity(WeiXinPayEntity weiXinPayEntity) {
        this.weiXinPayEntity = weiXinPayEntity;
    }

    /**
     * Used by types 2 and 4; type 4 does not start when this URL is empty.
     */
    public String getWebPayUrl() {
        return webPayUrl;
    }

    public void setWebPayUrl(String webPayUrl) {
        this.webPayUrl = webPayUrl;
    }

}
