// Stand-in for the cloud API gateway SDK's URL schemes (outside code, not served by any registry).
package com.alibaba.cloudapi.sdk.enums;

public enum Scheme {
    HTTPS("https");

    private final String value;

    Scheme(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
