/*
 * Holds the outcome of an HTTP request in three plain mutable fields with no checks: the status
 * code, which stays 0 until set, the headers as a map from name to values, and the raw body bytes,
 * both null until set.
 */
package com.dalroria.flutter.ykchildapi.uniapi.network;

import java.util.List;
import java.util.Map;

/**
 * The status code, headers and body of a finished HTTP request.
 */
public class RVHttpResponse {
    private int statusCode;
    private Map<String, List<String>> headers;
    private byte[] data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
