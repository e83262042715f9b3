/*
 * Verdict of an IResultCheck; success starts false and errorCode stays null unless set.
 */
package com.yc.foundation.framework.network;

public class ApiResult {

    public boolean success=false;
    public String errorCode;
}
