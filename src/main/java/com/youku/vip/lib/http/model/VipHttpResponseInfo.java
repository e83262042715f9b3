/*
 * Mutable record of how one membership request went: the API name, the return code and message,
 * and a set of boolean flags for the kind of failure. The flags are independent and all start
 * false; nothing here keeps more than one from being set at once.
 */
package com.youku.vip.lib.http.model;

/**
 * How a membership request went: the API, its return code and message, and which kind of error stopped it.
 */
public class VipHttpResponseInfo {

    /**
     * Like the other string fields, it is null until set.
     */
    private String api;
    private String retCode;
    private String retMsg;
    /**
     * Any combination of these flags may be true; readers must check each one they care about.
     */
    private boolean networkError;
    private boolean businessError;
    private boolean exceptionError;
    private String v;
    private boolean sessionInvalid;
    private boolean systemError;
    private boolean specialFail;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public boolean isNetworkError() {
        return networkError;
    }

    public void setNetworkError(boolean networkError) {
        this.networkError = networkError;
    }

    public boolean isBusinessError() {
        return businessError;
    }

    public void setBusinessError(boolean businessError) {
        this.businessError = businessError;
    }

    public boolean isExceptionError() {
        return exceptionError;
    }

    public void setExceptionError(boolean exceptionError) {
        this.exceptionError = exceptionError;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setSessionInvalid(boolean sessionInvalid) {
        this.sessionInvalid = sessionInvalid;
    }

    public void setSystemError(boolean systemError) {
        this.systemError = systemError;
    }

    public void setSpecialFail(boolean specialFail) {
        this.specialFail = specialFail;
    }
}
