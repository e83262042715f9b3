/*
 * Generic success/failure callback; WikiTabHelper passes the response data JSON string to
 * onSuccess.
 */
package com.youku.aipartner.utils;

/**
 * mtop请求回调接口
 */
public interface MtopCallBack<T> {
    void onSuccess(T t);

    void onFailed(String s);
}
