/*
 * Push message fields parsed from the JSON body; Serializable so ChildAgooService can pass it as
 * an intent extra.
 */
package com.dalroria.android.push;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;

public class PushDataBean extends BaseDTO implements Serializable {
    public int actionType;
    public String badge;
    public String image;
    public String jumpUrl;
    public String msgId;
    public String msgType;
    public String text;
    public String title;
}
