package com.youku.network;

import java.util.List;
import java.util.Map;

import anetwork.channel.statist.StatisticData;

/**
 * The result of a network call: the HTTP status, the body, the response headers, and, when the
 * call failed on the client side, an error code below zero with its description or exception.
 */
public class NetworkResponse {
    private int responseCode;
    private int errorCode;
    private String desc;
    private Throwable error;
    private byte[] bytedata;
    private Map<String, List<String>> connHeadFields;
    private StatisticData statisticData;

    public static NetworkResponse create() {
        return new NetworkResponse();
    }

    public static NetworkResponse newInstance() {
        return new NetworkResponse();
    }

    public static NetworkResponse newResponse() {
        return new NetworkResponse();
    }

    /** The call reached the server and came back: no client error and an HTTP status. */
    public boolean isCallSuccess() {
        return error == null && errorCode >= 0 && responseCode > 0;
    }

    /** The call came back with a 2xx status. */
    public boolean isSuccess() {
        return isCallSuccess() && responseCode >= 200 && responseCode < 300;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getYkErrorCode() {
        return errorCode;
    }

    /** The description of the failure, else the message of its exception. */
    public String getErrorMessage() {
        if (desc != null) {
            return desc;
        }
        return error != null ? error.getMessage() : null;
    }

    public String getErrorMsg() {
        return getErrorMessage();
    }

    public String getYkErrorMsg() {
        return getErrorMessage();
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Throwable getError() {
        return error;
    }

    public void setException(Exception exception) {
        this.error = exception;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public Map<String, List<String>> getConnHeadFields() {
        return connHeadFields;
    }

    public void setConnHeadFields(Map<String, List<String>> connHeadFields) {
        this.connHeadFields = connHeadFields;
    }

    public StatisticData getStatisticData() {
        return statisticData;
    }

    public void setStatisticData(StatisticData statisticData) {
        this.statisticData = statisticData;
    }

    /** The connection stays open: the server did not answer "Connection: close". */
    public boolean isPersistentConnection() {
        if (connHeadFields == null) {
            return true;
        }
        for (Map.Entry<String, List<String>> entry : connHeadFields.entrySet()) {
            if (entry.getKey() != null && "connection".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null) {
                for (String value : entry.getValue()) {
                    if ("close".equalsIgnoreCase(value)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "NetworkResponse{responseCode=" + responseCode + ", errorCode=" + errorCode + ", desc=" + desc
                + ", bytes=" + (bytedata != null ? bytedata.length : 0) + "}";
    }
}
