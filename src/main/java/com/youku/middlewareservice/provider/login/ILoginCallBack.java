package com.youku.middlewareservice.provider.login;

/** Told of the outcome of a login, and of a logout, by DefaultLoginBroadcastReceiver. */
public interface ILoginCallBack {
    void onSuccess();

    void onCancel();

    void onFailed();

    void onLogout();

    /** Told while a login is already in progress; most callers ignore it. */
    default void isInLoginState() {
    }
}
