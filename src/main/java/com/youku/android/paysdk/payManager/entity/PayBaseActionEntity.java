/*
 * Callback bean handed to outside code, with action type, extra JSON text and URL, each starting
 * as "". @Keep keeps the class and its members from being removed or renamed by code shrinking.
 */
package com.youku.android.paysdk.payManager.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * desc: 支付sdk吐给外界的回调实体类
 */
@Keep
public class PayBaseActionEntity implements Serializable {

    /**
     * 业务 用户操作行为 type
     */
    private String actionType = "";

    /**
     * 扩展字段
     */
    private String jsonExtr = "";

    /**
     * 接入方url
     */
    private String url = "";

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

}
