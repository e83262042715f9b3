/*
 * Serializable result of a reservation add or cancel. Each of its two constructors marks a
 * different path through operationResult, and tag and src let the caller recognise its own
 * request.
 */
package com.youku.onepage.service.reservation;

import java.io.Serializable;

public class ReservationResultInfo implements Serializable {

    public String bizId;
    public String contentId;
    public String contentType;
    public boolean businessResult;
    public boolean isAdd;
    public boolean operationResult = false;
    public String errorMsg;
    public Object tag; //自定义的字段
    public String src; //自定义的字段，用于区分多个业务的同时两个半屏入口的时候

    /**
     * Request-failed path: it stores errorMsg and leaves operationResult and businessResult at
     * false.
     */
    public ReservationResultInfo(boolean isAdd, String bizId, String contentType, String contentId, String src, String errorMsg){
        this.isAdd = isAdd;
        this.bizId = bizId;
        this.contentType = contentType;
        this.contentId = contentId;
        this.src = src;
        this.errorMsg = errorMsg;
    }

    /**
     * Request-completed path: it sets operationResult to true and keeps the business outcome,
     * while errorMsg stays null.
     */
    public ReservationResultInfo(boolean businessResult, boolean isAdd, String bizId, String contentType, String contentId, String src){
        operationResult = true;
        this.businessResult = businessResult;
        this.isAdd = isAdd;
        this.bizId = bizId;
        this.contentType = contentType;
        this.contentId = contentId;
        this.src = src;
    }
}
