/*
 * Serializable holder for a numeric code, a message and a state string, with unchecked getters and
 * setters.
 */
package com.yc.module.dub.dto.score;

import java.io.Serializable;

public class Status implements Serializable{
    private int code;
    private String message;
    /**
     * state is free text here: no value set is enforced.
     */
    private String state;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }


    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
