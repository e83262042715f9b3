/*
 * Turns login broadcasts into calls on an ILoginCallBack. onReceive maps the intent's action
 * string to a LoginAction constant. It then calls the matching onSuccess, onCancel, onFailed or
 * onLogout method and ignores any other action. The callback is fixed at construction and may be
 * null, in which case events are dropped.
 */
package com.youku.middlewareservice.provider.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.login4android.broadcast.LoginAction;

public class DefaultLoginBroadcastReceiver extends BroadcastReceiver {

    private final ILoginCallBack loginCallBack;

    public DefaultLoginBroadcastReceiver(ILoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Enum.valueOf needs the action string to equal a constant name exactly, case included.
        LoginAction action = LoginAction.valueOf(intent.getAction());
        if (action == null) {
            return;
        }
        switch (action) {
            case NOTIFY_LOGIN_SUCCESS: {
                // Each case checks for null because the constructor accepts a null callback.
                if (loginCallBack != null) {
                    loginCallBack.onSuccess();
                }
                break;
            }
            case NOTIFY_LOGIN_CANCEL: {
                if (loginCallBack != null) {
                    loginCallBack.onCancel();
                }
                break;
            }
            case NOTIFY_LOGIN_FAILED: {
                if (loginCallBack != null) {
                    loginCallBack.onFailed();
                }
                break;
            }
            case NOTIFY_LOGOUT: {
                if (loginCallBack != null) {
                    loginCallBack.onLogout();
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
