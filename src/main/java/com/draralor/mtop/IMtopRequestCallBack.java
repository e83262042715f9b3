/*
 * Receives one request's outcome: a success flag, the result and a response or cache code.
 */
package com.draralor.mtop;

public interface IMtopRequestCallBack<T> {
    void onResult(boolean success, T result, int ResponseCode);
}
