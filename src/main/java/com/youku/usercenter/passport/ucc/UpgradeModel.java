/*
 * Serializable holder for the fields of a response (code, message, success flag, action and
 * redirect URLs, groups), with no behaviour of its own.
 */
package com.youku.usercenter.passport.ucc;

import java.io.Serializable;

public class UpgradeModel implements Serializable {
    /**
     * Boxed Integer, so it is null when the code is absent, unlike the primitive success flag.
     */
    public Integer code;
    public String message;
    public boolean success;
    public String msgCode;
    public String msgInfo;
    public String actionType;
    public String returnUrl;
    public String h5Url;
    public String codeGroup;
}
