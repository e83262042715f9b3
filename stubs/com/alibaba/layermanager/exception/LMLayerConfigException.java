// Stand-in for the popup layer manager SDK (outside code, not served by any registry).
package com.alibaba.layermanager.exception;

public class LMLayerConfigException extends Exception {
    public LMLayerConfigException(String message) {
        super(message);
    }
}
