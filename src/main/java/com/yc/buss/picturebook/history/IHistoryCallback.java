/*
 * Generic callback that delivers either a typed result or an error code with a message.
 */
package com.yc.buss.picturebook.history;

public interface IHistoryCallback<T> {
    public void onSuccess(T resp);
    public void onFailure(String errCode, String msg);
}
