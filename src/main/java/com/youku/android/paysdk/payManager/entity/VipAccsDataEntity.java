/*
 * Serializable wrapper for one piece of data. The two string tags default to empty strings, while
 * data is an untyped Object that stays null until set.
 */
package com.youku.android.paysdk.payManager.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * desc: 通过ACCS上报给VIPDynamicPushService的数据
 */
@Keep
public class VipAccsDataEntity implements Serializable {

    private String bizType = "";

    private String dataType = "";

    /**
     * Typed Object so that any payload fits. Java serialization of this class succeeds only when
     * the object held here is Serializable too.
     */
    private Object data;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
