/*
 * Plain holder for a share failure's numeric code, message and detail text.
 */
package com.youku.share;

public class ShareError {
    public int code;
    public String detail;
    public String message;

    public ShareError(int code, String message, String detail) {
        this.message = message;
        this.code = code;
        this.detail = detail;
    }
}
