/*
 * Records one selected promotion as an activity id and a receiving id, both null until set.
 */
package com.youku.android.paysdk.payManager.entity;

import java.io.Serializable;

/**
 *  @description：已选优惠信息
 */
public class SelectedPromotionParamBean implements Serializable {

    private String activity_id;
    private String receiving_id;

    /**
     * Accessors for receiving_id come before those for activity_id, but each pair reads and writes
     * only its own field.
     */
    public String getReceiving_id() {
        return receiving_id;
    }

    public void setReceiving_id(String receiving_id) {
        this.receiving_id = receiving_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }
}
