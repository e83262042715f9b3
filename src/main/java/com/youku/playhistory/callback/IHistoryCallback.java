package com.youku.playhistory.callback;

/**
 * Result of a play-history call: the value on success, else the error code and message.
 */
public interface IHistoryCallback<T> {
    void onSuccess(T result);

    void onFailure(String errCode, String errMsg);
}
