package com.taobao.chargecenter.base;

/**
 * Generic result callback with no bound on the response type.
 */
public interface InnerCallback<T> {
    /** 回调函数
     * @param response  返回值类.
     */
    void onResult(T response);
}
