// Stand-in for the SecurityGuard signing SDK (no signing component) (outside code, not served by any registry).
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecException(int errorCode) {
        this("security guard error " + errorCode, errorCode);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
