/*
 * Describes one user action sent to PayRegisterManager.reportAction, which reads actionType,
 * actionStatus and jsonExtr to build the report. The five private strings start as "" so the empty
 * checks there pass on unset values, and clean resets them for reuse.
 */
package com.youku.android.paysdk.payManager.entity;

import java.io.Serializable;

/**
 * desc:生成订单后上报数据实体类
 */
public class PayActionEntity implements Serializable {

    /**
     * 订单号
     */
    private String tridId = "";

    /**
     * 业务 用户操作行为 type
     */
    private String actionType = "";

    /**
     * 扩展字段
     */
    private String jsonExtr = "";

    /**
     * 用户当前操作状态
     */
    private String actionStatus = "";

    /**
     * 用户所在h5页面
     */
    private String url = "";




    /**
     * 以下为后端
     */
    public String message = "";

    /**
     * The public response fields start as "" and are left unchanged by clean.
     */
    public String resultCode = "";


    public String response = "";

    public String getTridId() {
        return tridId;
    }

    public void setTridId(String tridId) {
        this.tridId = tridId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getJsonExtr() {
        return jsonExtr;
    }

    public void setJsonExtr(String jsonExtr) {
        this.jsonExtr = jsonExtr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(String actionStatus) {
        this.actionStatus = actionStatus;
    }

    public PayActionEntity() {

    }

    /**
     * Resets only the five private fields to "" and returns the same object, so a reset and a
     * reuse can be chained.
     */
    public PayActionEntity clean() {
        tridId = "";
        actionType = "";
        url = "";
        jsonExtr = "";
        actionStatus = "";

        return this;
    }


}
