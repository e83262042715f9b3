/*
 * Holds one request's outcome in plain public fields. resultCode takes one of the four RESULT_
 * constants, and isSuccess compares it with RESULT_SUCCESS.
 */
package com.yc.foundation.framework.network;

/**
 * The outcome of one request as the request monitor records it.
 */
public class MonitorModel {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_NETWORK_FAILURE = 1;
    public static final int RESULT_SERVER_ERROR = 2;
    public static final int RESULT_CLIENT_ERROR = 3;

    /**
     * An unset model has 0 here, which equals RESULT_SUCCESS, so it reads as a success.
     */
    public int resultCode;
    public String name;
    public String version;
    public String serverErrorCode;
    public String serverErrorMsg;
    public String clientErrorCode;
    public String clientErrorMsg;
    public String params;
    public String tag;
    public long duration;

    public boolean isSuccess() {
        return resultCode == RESULT_SUCCESS;
    }

    @Override
    public String toString() {
        // params is not included in this text.
        return "MonitorModel{resultCode=" + resultCode + ", name=" + name + ", version=" + version
                + ", serverErrorCode=" + serverErrorCode + ", serverErrorMsg=" + serverErrorMsg
                + ", clientErrorCode=" + clientErrorCode + ", clientErrorMsg=" + clientErrorMsg
                + ", tag=" + tag + ", duration=" + duration + "}";
    }
}
