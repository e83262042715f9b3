// Stand-in for the Alibaba login SDK's in-app broadcast helper (outside code, not served by any registry).
package com.ali.user.mobile.base.helper;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;

/**
 * Sends login broadcasts inside the app; receivers registered through LoginBroadcastHelper get them.
 */
public class BroadCastHelper {

    public static void sendLoginFailBroadcast(int code, String message) {
        Intent intent = new Intent(LoginAction.NOTIFY_LOGIN_FAILED.name());
        intent.putExtra("code", code);
        intent.putExtra("message", message);
        sendLocalBroadCast(intent);
    }

    public static void sendLocalBroadCast(Intent intent) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context != null && intent != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
