/*
 * Mutable bean naming one product and sku to buy, with the promotions chosen for it. The
 * snake_case accessor names give bean mappers the properties product_id, sku_id and
 * selected_promotion_param.
 */
package com.youku.android.paysdk.payManager.entity;

import java.util.List;

/**
 * A product the cashier page asks to buy, with the promotions chosen for it.
 */
public class ProductBuyParam {

    private String product_id;
    private String sku_id;
    /**
     * Holds the caller's list itself, and the getter returns that same reference, so changes made
     * through either side are shared. Null means no promotions were set.
     */
    private List<SelectedPromotionParamBean> selected_promotion_param;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public List<SelectedPromotionParamBean> getSelected_promotion_param() {
        return selected_promotion_param;
    }

    public void setSelected_promotion_param(List<SelectedPromotionParamBean> selected_promotion_param) {
        this.selected_promotion_param = selected_promotion_param;
    }
}
