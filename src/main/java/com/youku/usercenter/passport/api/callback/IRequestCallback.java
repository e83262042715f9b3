package com.youku.usercenter.passport.api.callback;

/**
 * Answer of an asynchronous Passport API call.
 */
public interface IRequestCallback<T> {

    void onSuccess(T result);

    void onFailure(T result);
}
