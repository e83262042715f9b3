package com.youku.android.paysdk.payManager.entity;

import com.youku.android.paysdk.payManager.trad.entity.Product;

import java.util.List;

/**
 * Parameters of a payment that the cashier page hands to the pay service: the business, the
 * activity, the products bought and the app version.
 */
public class PayServiceParamsEntity extends PayParamsEntity {

    private String biz;
    private String activityCode;
    private List<Product> products;
    private String vipVersion;

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getVipVersion() {
        return vipVersion;
    }

    public void setVipVersion(String vipVersion) {
        this.vipVersion = vipVersion;
    }
}
