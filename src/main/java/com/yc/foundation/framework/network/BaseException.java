/*
 * A checked exception that carries an optional error code beside the message and cause. Only the
 * two constructors that take a code set mErrorCode, and the others leave it null. getCode()
 * returns the code as stored. toString() puts the runtime simple class name, the code and the
 * message on one line, so subclasses print their own name.
 */
package com.yc.foundation.framework.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BaseException extends Exception {
    protected String mErrorCode;

    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String code, String message) {
        this(message);
        mErrorCode = code;
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseException(String code, String message, Throwable cause) {
        super(message, cause);
        mErrorCode = code;
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    public String getCode() {
        if (AndroidInstantRuntime.support($ipChange, "1438")) {
            return (String) $ipChange.ipc$dispatch("1438", new Object[]{this});
        }
        return mErrorCode;
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "1444")) {
            return (String) $ipChange.ipc$dispatch("1444", new Object[]{this});
        }
        // For example, new BaseException("E1", "timeout") prints as [BaseException] code:E1
        // message:timeout, and without a code it prints code:null.
        return String.format("[%s] code:%s message:%s", getClass().getSimpleName(), mErrorCode, getMessage());
    }

    private static transient IpChange $ipChange;
}
