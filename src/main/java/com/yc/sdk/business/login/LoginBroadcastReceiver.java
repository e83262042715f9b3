/*
 * Turns passport broadcasts received through LocalBroadcastManager into kubus events on the shared
 * event bus, updating the stored login flags first. register() builds a filter for four actions
 * and registers the receiver. Login and both logout actions post a LoginStateChange on the
 * login_change topic. Cancel posts a separate login_cancel event with no data.
 */
package com.yc.sdk.business.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.AppPreferences;
import com.youku.kubus.Event;

/**
 * 收听登录广播
 */
public class LoginBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug("ChildLoginBR", "onReceive " + intent.getAction());
        // Actions other than the four cases are ignored without posting anything.
        switch (intent.getAction()) {
            case "passport_user_login":
                postLoginEvent();
                break;
            case "passport_user_logout":
            case "passport_expire_logout":
                postLogoutEvent(intent.getAction());
                break;
            case "passport_login_cancel":
                onLoginCancel();
                break;
        }
    }

    private void postLoginEvent() {
        Logger2.debug("ChildLoginBR", "send login event ");
        Event event = new Event("kubus://child/notification/login_change");
        // Source 0 makes isUserLogin true, so every login arriving here counts as a user login,
        // never an auto login.
        event.data = new LoginStateChange(true, 0);
        //保存为登录状态
        AppPreferences.setIsLogin(true);
        // The preference is set before posting, so subscribers that read AppPreferences see the
        // new state.
        EventBusManager.getInstance().getEventBus().post(event);
    }

    private void postLogoutEvent(String action) {
        Logger2.debug("ChildLoginBR", "send logout event ");
        Event event = new Event("kubus://child/notification/login_change");
        LoginStateChange stateChange = new LoginStateChange(false,0);
        // The action is kept as the reason so LoginObserver can tell a user logout from an expired
        // session.
        stateChange.logoutReason = action;
        event.data = stateChange;
        //保存为未登录状态
        AppPreferences.setIsLogin(false);
        // Logging out also resets the user rights flag.
        AppPreferences.setLoderUserRightsInfo(false);
        EventBusManager.getInstance().getEventBus().post(event);
    }

    private void onLoginCancel() {
        Logger2.debug("ChildLoginBR", "send logcancel event ");
        EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/notification/login_cancel"));
    }

    /**
     * Each call creates and registers another receiver, so calling it twice delivers every
     * broadcast twice.
     */
    public static void register() {
        IntentFilter intentFilter = new IntentFilter();
        //用户登录
        intentFilter.addAction("passport_user_login");
        //登录取消
        intentFilter.addAction("passport_login_cancel");
        //用户登出
        intentFilter.addAction("passport_user_logout");
        //登录过期登出
        intentFilter.addAction("passport_expire_logout");
        LoginBroadcastReceiver receiver = new LoginBroadcastReceiver();
        Logger2.debug("ChildLoginBR", "register " + receiver);
        LocalBroadcastManager.getInstance(AppInfo2.getApplication())
                .registerReceiver(receiver, intentFilter);
    }
}
