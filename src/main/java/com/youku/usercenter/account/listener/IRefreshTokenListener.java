/*
 * Callback that receives the new token string after a refresh.
 */
package com.youku.usercenter.account.listener;

/**
 * 刷新Token回调
 */
public interface IRefreshTokenListener {
    void onTokenRefreshed(String tokenStr);
}
