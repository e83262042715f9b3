// Stand-in for the cloud API gateway SDK's response (outside code, not served by any registry).
package com.alibaba.cloudapi.sdk.model;

public class c_2 {

    private final int code;
    private final String message;
    private final byte[] body;

    public c_2(int code, String message, byte[] body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    /** The HTTP status, or -1 when no answer came. */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public byte[] getBody() {
        return body;
    }
}
