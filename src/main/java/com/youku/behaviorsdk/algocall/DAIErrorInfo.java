/*
 * Checked exception that carries an integer error code with its message and cause.
 */
package com.youku.behaviorsdk.algocall;

public class DAIErrorInfo extends Exception{

    public int errorCode;

    public DAIErrorInfo(int errorCode, String message, Throwable cause){
        super(message, cause);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // Shows the code and message but not the cause.
        return "{" +
                "errorCode=" + errorCode +
                ", message=" + getMessage() +
                '}';
    }
}
