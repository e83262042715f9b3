/*
 * Snake_case twin of SelectedPromotionParam: receiving_id and activity_id are nullable strings.
 * Their getters are named getReceiving_id and getActivity_id, so derived property names keep the
 * underscores.
 */
package com.youku.paysdk.entity;

import java.io.Serializable;

public class SelectedPromotionParamBean implements Serializable{
    //是否领取优惠
    private String receiving_id;
    //活动id
    private String activity_id;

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
