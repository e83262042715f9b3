/*
 * Serializable pair of promotion ids, receivingId and activityId, held as nullable strings with
 * plain accessors. SelectedPromotionParamBean carries the same two values under snake_case names.
 */
package com.youku.paysdk.entity;

import java.io.Serializable;

public class SelectedPromotionParam implements Serializable{
    //是否领取优惠
    private String receivingId;
    //活动id
    private String activityId;

    public String getReceivingId() {
        return receivingId;
    }

    public void setReceivingId(String receivingId) {
        this.receivingId = receivingId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

}
