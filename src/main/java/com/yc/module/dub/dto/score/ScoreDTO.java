/*
 * Serializable holder for a response made of a request id, a numeric status, an error code and
 * message, and a Data payload. Each is read and written through plain getters and setters that do
 * no checks.
 */
package com.yc.module.dub.dto.score;

import java.io.Serializable;

public class ScoreDTO implements Serializable{
    /**
     * Accessor names copy the underscored field names exactly, as in getRequest_id, so renaming a
     * field means renaming its getter and setter too.
     */
    private String request_id;
    private int status;
    private int error_code;
    private String error_message;
    private Data data;

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public String getError_message() {
        return error_message;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
