/*
 * Serializable holder of public string fields for a result, covering code, message, status and
 * identifier values, all null until assigned.
 */
package com.taobao.chargecenter.mtop;

import java.io.Serializable;

public class IF4Result implements Serializable {
    public String resultcode;

    public String message;

    public String expandParams;

    public String msgId;

    public String systemTime;

    public String pcId;

    public String desc;

    public String orderStatus;
}
