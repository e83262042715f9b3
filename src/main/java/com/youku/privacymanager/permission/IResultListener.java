/*
 * Generic callback that receives one result of type T.
 */
package com.youku.privacymanager.permission;

public interface IResultListener<T> {
    void onAsyncResult(final T result);
}
