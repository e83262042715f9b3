/*
 * Serializable pair of a receivingId and an activityId string, both null until they are set
 * through their setters.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import java.io.Serializable;

public class Promotion implements Serializable {
    private String receivingId;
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
