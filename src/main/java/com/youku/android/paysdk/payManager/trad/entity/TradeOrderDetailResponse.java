package com.youku.android.paysdk.payManager.trad.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of an order as the order server answers it: its payment, the products it holds (as
 * JSON keyed by product) and how long the bought benefits last.
 */
public class TradeOrderDetailResponse implements Serializable {

    private PayOrderBean payOrder;
    private String productMap;
    private List<BenefitValidityPeriodsBean> benefitValidityPeriods;

    public PayOrderBean getPayOrder() {
        return payOrder;
    }

    public void setPayOrder(PayOrderBean payOrder) {
        this.payOrder = payOrder;
    }

    public String getProductMap() {
        return productMap;
    }

    public void setProductMap(String productMap) {
        this.productMap = productMap;
    }

    public List<BenefitValidityPeriodsBean> getBenefitValidityPeriods() {
        return benefitValidityPeriods;
    }

    public void setBenefitValidityPeriods(List<BenefitValidityPeriodsBean> benefitValidityPeriods) {
        this.benefitValidityPeriods = benefitValidityPeriods;
    }

    /**
     * The payment of an order.
     */
    public static class PayOrderBean implements Serializable {

        private String payState;

        public String getPayState() {
            return payState;
        }

        public void setPayState(String payState) {
            this.payState = payState;
        }
    }

    /**
     * A product of the order.
     */
    public static class ProductInfo implements Serializable {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * How long a bought benefit lasts.
     */
    public static class BenefitValidityPeriodsBean implements Serializable {

        private String validPeriod;

        public String getValidPeriod() {
            return validPeriod;
        }

        public void setValidPeriod(String validPeriod) {
            this.validPeriod = validPeriod;
        }
    }
}
