// Stands in for the openad library's error descriptor: the status, code and text of a response.
package org.openad.common.error;

public class CommonErrorDescriptor {
    private final String status;
    private final int code;
    private final String description;

    /** No error. */
    public CommonErrorDescriptor() {
        this(null, 0, null);
    }

    public CommonErrorDescriptor(String status, int code, String description) {
        this.status = status;
        this.code = code;
        this.description = description;
    }

    public boolean hasError() {
        return code != 0;
    }

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
