/*
 * Serializable body for the cashier render request, split into page configuration, business
 * (cashier) parameters and extension attributes. Each part is its own nested type. None of the
 * three declares any fields, so an instance only records which parts were set and which were left
 * null.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import java.io.Serializable;

/**
 * 最终的接口业务请求内容
 */
public class CashierRenderRequestData implements Serializable {

    /**
     * 页面配置参数
     */
    private CashierRenderPage page;
    /**
     * 主要承载页面收银数据
     */
    private CashierRenderBizParams bizParams;
    /**
     * 扩展属性，承载聚合管控信息，或者其他区分能力属性
     */
    private CashierRenderAttributes attributes;


    /**
     * Static nested classes can be created on their own, without an enclosing
     * CashierRenderRequestData.
     */
    public static class CashierRenderPage {

    }

    public static class CashierRenderBizParams {

    }

    public static class CashierRenderAttributes {

    }


    public CashierRenderPage getPage() {
        return page;
    }

    public void setPage(CashierRenderPage page) {
        this.page = page;
    }

    public CashierRenderBizParams getBizParams() {
        return bizParams;
    }

    public void setBizParams(CashierRenderBizParams bizParams) {
        this.bizParams = bizParams;
    }

    public CashierRenderAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(CashierRenderAttributes attributes) {
        this.attributes = attributes;
    }

}
