/*
 * Mutable bean describing one ordered product. Getters and setters store and return values as they
 * are, and the fields start at null, or 0 for quantity.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import java.util.List;

/**
 * A product in an order: product and sku ids, quantity, renewal type, promotions and attributes.
 */
public class Product {

    private String productId;
    private String skuId;
    /**
     * A primitive, so an unset quantity reads as 0, which is not a usable count; nothing here
     * enforces a minimum.
     */
    private int quantity;
    /**
     * A plain string; no set of allowed values is checked here.
     */
    private String cycleBuyType;
    /**
     * Holds the caller's list by reference. Null and empty both mean no promotions as far as this
     * bean is concerned.
     */
    private List<Promotion> promotions;
    /**
     * One string, as in BusinessParamsBean.attributes, not parsed here.
     */
    private String attributes;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getCycleBuyType() {
        return cycleBuyType;
    }

    public void setCycleBuyType(String cycleBuyType) {
        this.cycleBuyType = cycleBuyType;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<Promotion> promotions) {
        this.promotions = promotions;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }
}
