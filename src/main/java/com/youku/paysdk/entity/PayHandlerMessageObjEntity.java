/*
 * Serializable carrier of a failure message text, empty string unless set.
 */
package com.youku.paysdk.entity;

import java.io.Serializable;

/**
 * 支付失败时随Handler消息带出的提示信息
 */
public class PayHandlerMessageObjEntity implements Serializable {

    public String message = "";
}
