/*
 * Serializable record with public fields, each defaulting to an empty string rather than null.
 */
package com.youku.android.paysdk.payManager.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * desc: 用户行为埋点数据
 */
@Keep
public class PayUserActionEntitiy implements Serializable {

    public String action = "";

    public String message = "";

    /**
     * 扩展信息
     */
    public String extr = "";
}
