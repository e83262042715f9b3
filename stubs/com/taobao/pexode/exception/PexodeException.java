// Stand-in for the Pexode image decoder SDK (outside code, not served by any registry).
package com.taobao.pexode.exception;

public class PexodeException extends Exception {
    public PexodeException(String message) {
        super(message);
    }
}
