/*
 * Deprecated callback that receives a refreshed cookie string.
 */
package com.youku.usercenter.account.listener;

/**
 * 刷新Cookie回调
 */
@Deprecated
public interface IRefreshCookieListener {
    @Deprecated
    void onCookieRefreshed(String cookie);
}
