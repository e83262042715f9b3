// Stand-in for the cloud API gateway SDK's request methods (outside code, not served by any registry).
package com.alibaba.cloudapi.sdk.enums;

public enum HttpMethod {
    /** POST with a raw byte body. */
    POST_BODY("POST");

    private final String value;

    HttpMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
