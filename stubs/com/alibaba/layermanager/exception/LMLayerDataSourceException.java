// Stand-in for the popup layer manager SDK (outside code, not served by any registry).
package com.alibaba.layermanager.exception;

public class LMLayerDataSourceException extends Exception {
    public LMLayerDataSourceException(String message) {
        super(message);
    }
}
