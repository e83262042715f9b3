/*
 * Two-outcome callback: onSuccess receives varargs data and onError receives a DAIErrorInfo.
 */
package com.youku.behaviorsdk.algocall;

public interface DAICallback {
    void onSuccess(Object... data);

    void onError(DAIErrorInfo errorInfo);
}
