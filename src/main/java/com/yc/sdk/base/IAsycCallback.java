package com.yc.sdk.base;

/**
 * Single callback reporting success, a typed error payload, a numeric code and a message.
 */
public interface IAsycCallback<T> {
    void finish(boolean isSuccess, T error, int errorCode, String message);
}
