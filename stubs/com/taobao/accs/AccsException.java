// Stand-in for the ACCS push service SDK (push not rebuilt) (outside code, not served by any registry).
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
